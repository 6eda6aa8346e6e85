/*
 * Shows the selected colour as three sliders and turns slider moves back into a colour.
 * buildChooser lays out one label and slider row for each component and keeps the sliders in
 * fields. updateChooser copies the model's colour into those sliders under the _updating flag. The
 * flag stops the shared change listener, which rebuilds an HSB colour from all three slider values
 * and selects it, from writing that colour back into the model. updateChooser does nothing until
 * buildChooser has created the sliders.
 */
package rma.swing.colorchooser;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.colorchooser.AbstractColorChooserPanel;

/**
 * Colour chooser page of hue (0 to 359 degrees), saturation and brightness (0 to 100 %)
 * sliders.
 */
public class DefaultHSBChooserPanel extends AbstractColorChooserPanel
{
	private JSlider _hue;
	private JSlider _saturation;
	private JSlider _brightness;
	/** true while the sliders follow the selected colour, so they do not set it back */
	private boolean _updating;

	@Override
	public void updateChooser()
	{
		Color c = getColorFromModel();
		// Before buildChooser has run the sliders are null, so there is nothing to set yet.
		if (c == null || _hue == null) return;
		float[] hsb = Color.RGBtoHSB(c.getRed(), c.getGreen(), c.getBlue(), null);
		_updating = true;
		// The hue fraction is scaled to degrees, and the modulo folds a rounded 360 back to 0
		// because the slider stops at 359: hue 0.999 gives round(359.64) = 360, shown as 0.
		_hue.setValue(Math.round(hsb[0] * 360) % 360);
		_saturation.setValue(Math.round(hsb[1] * 100));
		_brightness.setValue(Math.round(hsb[2] * 100));
		_updating = false;
	}

	@Override
	protected void buildChooser()
	{
		removeAll(); // the chooser builds its pages again each time they are installed
		setLayout(new GridBagLayout());
		_hue = addSlider("Hue", 359, 0);
		_saturation = addSlider("Saturation", 100, 1);
		_brightness = addSlider("Brightness", 100, 2);
	}

	private JSlider addSlider(String name, int max, int row)
	{
		GridBagConstraints c = new GridBagConstraints();
		c.gridy = row;
		c.insets = new Insets(2, 5, 2, 5);
		c.anchor = GridBagConstraints.WEST;
		add(new JLabel(name), c);
		JSlider slider = new JSlider(0, max, 0);
		slider.setPaintLabels(true);
		// The hue slider (max 359) gets labels every 90 degrees, and the 0 to 100 sliders get them
		// every 50.
		slider.setMajorTickSpacing(max < 200 ? 50 : 90);
		slider.addChangeListener(e -> {
			if (!_updating)
			{
				// Slider values map back to HSB fractions, e.g. hue 180 gives 0.5 and saturation
				// 50 gives 0.5.
				Color c0 = Color.getHSBColor(_hue.getValue() / 360f,
						_saturation.getValue() / 100f, _brightness.getValue() / 100f);
				getColorSelectionModel().setSelectedColor(c0);
			}
		});
		c.gridx = 1;
		c.weightx = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		add(slider, c);
		return slider;
	}

	@Override
	public String getDisplayName()
	{
		return "HSB";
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
