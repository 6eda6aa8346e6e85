/*
 * Lets the user choose a rounding type and a precision for pie-chart values. A separate precision
 * is remembered for each type (decimals, digits, significant figures), so switching types swaps
 * the field to that type's value without losing the others. The type-change handler first stores
 * the field's value under the previously shown type, then loads the new type's value, and only
 * then records the new type. _roundingType therefore always names the type whose precision the
 * field is showing.
 */
package hec.gfx2d.swing.charts.options;

import hec.gfx2d.swing.charts.pie.PieChartRenderControls;
import hec.gfx2d.swing.charts.util.RoundingTool.RoundingType;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import rma.swing.RmaInsets;
import rma.swing.RmaJIntegerField;

public class RoundingOptionsPanel extends JPanel
{

	private JComboBox<RoundingType> _roundingTypeBox;
	private RmaJIntegerField _roundingPrecisionField;

	/**
	 * This field lags the combo box until onRoundingTypeChanged finishes, which is how that
	 * handler knows where to store the outgoing value.
	 */
	private RoundingType _roundingType;
	private int _decimals;
	private int _digits;
	private int _sigFigs;

	public RoundingOptionsPanel()
	{
		// Until load is called, the type is decimals and every per-type precision is 1.
		_roundingType = RoundingType.DECIMALS;
		_decimals = 1;
		_digits = 1;
		_sigFigs = 1;

		buildLayout();
		addListeners();
	}

	public void load(PieChartRenderControls pieRcs)
	{
		_roundingType = pieRcs.getRoundingStyle();
		_decimals = pieRcs.getRoundingDecimals();
		_digits = pieRcs.getRoundingDigits();
		_sigFigs = pieRcs.getRoundingSigFigs();
		_roundingTypeBox.setSelectedItem(_roundingType);
		// The field is filled from the controls' own precision value, not from the per-type value
		// for the loaded type.
		_roundingPrecisionField.setValue(pieRcs.getRoundingPrecision());
	}

	public void save(PieChartRenderControls pieRcs)
	{
		// The type saved is the tracked _roundingType. The precision saved is whatever the field
		// shows when save is called.
		pieRcs.setRoundingStyle(_roundingType);
		pieRcs.setRoundingDecimals(_decimals);
		pieRcs.setRoundingDigits(_digits);
		pieRcs.setRoundingSigFigs(_sigFigs);
		pieRcs.setRoundingPrecision(_roundingPrecisionField.getValue());
	}

	private void buildLayout()
	{
		setLayout(new GridBagLayout());
		setBorder(BorderFactory.createTitledBorder("Rounding Precision"));

		_roundingTypeBox = new JComboBox<>(RoundingType.values());
		GridBagConstraints gbc1 = new GridBagConstraints();
		gbc1.gridx = GridBagConstraints.RELATIVE;
		gbc1.gridy = GridBagConstraints.RELATIVE;
		gbc1.anchor = GridBagConstraints.WEST;
		gbc1.insets = RmaInsets.INSETS5555;
		gbc1.weightx = 0.0;
		gbc1.weighty = 1.0;
		add(_roundingTypeBox, gbc1);

		_roundingPrecisionField = new RmaJIntegerField();
		GridBagConstraints gbc2 = new GridBagConstraints();
		gbc2.gridx = GridBagConstraints.RELATIVE;
		gbc2.gridy = GridBagConstraints.RELATIVE;
		gbc2.gridwidth = GridBagConstraints.REMAINDER;
		gbc2.anchor = GridBagConstraints.WEST;
		gbc2.fill = GridBagConstraints.HORIZONTAL;
		gbc2.insets = RmaInsets.INSETS5555;
		gbc2.weightx = 1.0;
		gbc2.weighty = 1.0;
		add(_roundingPrecisionField, gbc2);
	}

	private void addListeners()
	{
		_roundingTypeBox.addActionListener(this::onRoundingTypeChanged);
	}

	/**
	 * Only the slot for the current _roundingType changes; any other type leaves all three slots
	 * alone.
	 */
	private void setPrecisionForType(int precision)
	{
		switch(_roundingType)
		{
		case DECIMALS:
			_decimals = precision;
			break;
		case DIGITS:
			_digits = precision;
			break;
		case SIG_FIGS:
			_sigFigs = precision;
			break;
		default:
			break;
		}
	}

	/**
	 * Example: the type is DECIMALS and the field shows 2, and the user picks SIG_FIGS while
	 * _sigFigs is 3. The handler stores 2 into _decimals, sets the field to 3, and makes SIG_FIGS
	 * the current type.
	 */
	private void onRoundingTypeChanged(ActionEvent e)
	{
		setPrecisionForType(_roundingPrecisionField.getValue());
		switch(_roundingTypeBox.getItemAt( _roundingTypeBox.getSelectedIndex()))
		{
		case DECIMALS:
			_roundingPrecisionField.setValue(_decimals);
			break;
		case DIGITS:
			_roundingPrecisionField.setValue(_digits);
			break;
		case SIG_FIGS:
			_roundingPrecisionField.setValue(_sigFigs);
			break;
		default:
			break;
		}
		// This is updated last so that setPrecisionForType above writes to the outgoing type, not
		// the newly chosen one.
		_roundingType = _roundingTypeBox.getItemAt(_roundingTypeBox.getSelectedIndex());
	}
}
