package rma.swing.colorchooser;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.colorchooser.AbstractColorChooserPanel;

/**
 * Colour chooser page of red, green, blue and alpha values (0 to 255). The chosen colour
 * carries the alpha.
 */
public class DefaultRGBAChooserPanel extends AbstractColorChooserPanel
{
	private static final String[] NAMES = {"Red", "Green", "Blue", "Alpha"};
	private final JSpinner[] _spinners = new JSpinner[4];
	private int _alpha = 255;
	/** true while the spinners follow the selected colour, so they do not set it back */
	private boolean _updating;

	/**
	 * Sets the alpha (0 to 255) that the chosen colour gets.
	 */
	public void setAlpha(int alpha)
	{
		_alpha = Math.max(0, Math.min(255, alpha));
		if (_spinners[3] != null) _spinners[3].setValue(_alpha);
	}

	@Override
	public void updateChooser()
	{
		Color c = getColorFromModel();
		if (c == null || _spinners[0] == null) return;
		_updating = true;
		_spinners[0].setValue(c.getRed());
		_spinners[1].setValue(c.getGreen());
		_spinners[2].setValue(c.getBlue());
		_spinners[3].setValue(c.getAlpha() != 255 ? c.getAlpha() : _alpha);
		_updating = false;
	}

	@Override
	protected void buildChooser()
	{
		removeAll(); // the chooser builds its pages again each time they are installed
		setLayout(new GridBagLayout());
		for (int i = 0; i < NAMES.length; i++)
		{
			GridBagConstraints c = new GridBagConstraints();
			c.gridy = i;
			c.insets = new Insets(2, 5, 2, 5);
			c.anchor = GridBagConstraints.WEST;
			add(new JLabel(NAMES[i]), c);
			_spinners[i] = new JSpinner(new SpinnerNumberModel(i == 3 ? _alpha : 0, 0, 255, 1));
			_spinners[i].addChangeListener(e -> {
				if (_updating) return;
				_alpha = (Integer)_spinners[3].getValue();
				getColorSelectionModel().setSelectedColor(new Color((Integer)_spinners[0].getValue(),
						(Integer)_spinners[1].getValue(), (Integer)_spinners[2].getValue(), _alpha));
			});
			c.gridx = 1;
			add(_spinners[i], c);
		}
	}

	@Override
	public String getDisplayName()
	{
		return "RGBA";
	}

	@Override
	public Icon getSmallDisplayIcon()
	{
		return null;
	}

	@Override
	public Icon getLargeDisplayIcon()
	{
		return null;
	}
}
