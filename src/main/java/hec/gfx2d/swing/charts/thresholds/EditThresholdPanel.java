/*
 * Builds a Swing form that edits one threshold's label, type, value and line style. The
 * constructor creates every child control before any load, so load can only be called afterwards.
 * load copies the given threshold's values into the controls. save reads the controls back into a
 * newly built Threshold and leaves the loaded one untouched. Visibility has no control here: it is
 * remembered at load and passed through at save.
 */
package hec.gfx2d.swing.charts.thresholds;

import hec.gfx2d.swing.charts.data.ThresholdLineStyle;
import hec.gfx2d.swing.charts.options.TextOptionsPanel;
import hec.gfx2d.swing.charts.thresholds.Threshold.ThresholdType;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JPanel;

import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJDecimalField;

/**
 * Holder panel that repackages various panels to edit one {@link Threshold} at a time. 
 */
class EditThresholdPanel extends JPanel {
		
	private TextOptionsPanel _namePanel;
	private RmaJComboBox<ThresholdType> _typeBox;
	private RmaJDecimalField _valueField;
	private ThresholdLineStylePanel _lineStylePanel;
	/**
	 * Starts true, so save before any load yields a visible threshold.
	 */
	private boolean _visible = true;
	
	/**
	 * Constructor
	 */
	EditThresholdPanel() {
		// Must run first, because load and save dereference the controls that buildLayout creates.
		buildLayout();
		postInit();
	}
	
	/**
	 * Loads the panel with the specified Threshold properties
	 * @param properties Threshold properties to edit
	 */
	public void load(Threshold properties) {
		
		_namePanel.setObjectText(properties.getLabelFormat());
		_namePanel.setObjectFont(properties.getLabelFont());
		_namePanel.setObjectColor(properties.getLabelColor());
		
		// The combo box model holds the enum constants themselves, so the enum value selects its
		// entry directly.
		_typeBox.setSelectedItem(properties.getType());
		// Shows the raw stored number, so a PORTION threshold at 25% appears as 0.25, since the
		// label code multiplies it by 100.
		_valueField.setValue(properties.getValue());
		
		// The style panel writes into what it is given, so it edits a copy until save.
		_lineStylePanel.setData(new ThresholdLineStyle(properties.getLineProperties()));
		// Kept only so save can return it; no control in this panel changes it.
		_visible = properties.isVisible();
	}
			
	/**
	 * Convenience method that creates a Threshold
	 * with the specified panels' properties
	 * @return Resulting threshold
	 */
	public Threshold save() {
		// The result is a fresh object, so listeners registered on the loaded threshold get no
		// events from these setters; the caller must store or apply the result.
		Threshold result = new Threshold();
		
		result.setLabelFormat(_namePanel.getObjectText());
		result.setLabelFont(_namePanel.getObjectFont());
		result.setLabelColor(_namePanel.getObjectColor());
		
		// Reads by index rather than getSelectedItem, which yields a typed ThresholdType without a
		// cast.
		result.setType(_typeBox.getItemAt(_typeBox.getSelectedIndex()));
		result.setValue(_valueField.getValue());
		
		result.setLineProperties(_lineStylePanel.getData());
		result.setVisible(_visible);

		return result;
	}
	
	private void buildLayout() {
		setLayout(new GridBagLayout());
		GridBagConstraints gbc;
		
		JPanel topPanel = new JPanel();
		topPanel.setLayout(new GridBagLayout());
		
		//Threshold name
		_namePanel = new TextOptionsPanel();
		_namePanel.setObjectTitle("Name:");
		gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		// REMAINDER ends the row, so the next component with RELATIVE placement starts on a new
		// row below the name editor.
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.insets = RmaInsets.INSETS5505;
		gbc.weightx = 1;
		gbc.weighty = 0;
		topPanel.add(_namePanel, gbc);
		
		JPanel stylePanel = new JPanel();
		stylePanel.setLayout(new GridBagLayout());
		stylePanel.setBorder(BorderFactory.createTitledBorder("Type and Value"));
		
		//Type selection
		_typeBox = new RmaJComboBox<>();
		// The entries follow the enum's declaration order, Portion then Unit, and show their
		// display names.
		_typeBox.setModel(new DefaultComboBoxModel<>(ThresholdType.values()));
		gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.insets = RmaInsets.INSETS5505;
		gbc.weightx = 0;
		gbc.weighty = 0;
		stylePanel.add(_typeBox, gbc);

		//Value box
		_valueField = new RmaJDecimalField();
		gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		// Placed after the type box on the same row, and it alone takes the extra width, since the
		// type box has weightx 0.
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.insets = RmaInsets.INSETS5505;
		gbc.weightx = 1;
		gbc.weighty = 0;
		stylePanel.add(_valueField, gbc);

		gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.insets = RmaInsets.INSETS5505;
		gbc.weightx = 1;
		gbc.weighty = 0;
		topPanel.add(stylePanel, gbc);
		
		gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		// Spans all remaining rows, so the line style panel added next sits in the column to the
		// right rather than below it.
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = RmaInsets.INSETS5505;
		gbc.weightx = 1;
		gbc.weighty = 1;
		add(topPanel, gbc);
		
		_lineStylePanel = new ThresholdLineStylePanel();
		gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = RmaInsets.INSETS5505;
		gbc.weightx = 1;
		gbc.weighty = 1;
		add(_lineStylePanel, gbc);		
			
	}
	
	private void postInit() {
		
	}
	
}
