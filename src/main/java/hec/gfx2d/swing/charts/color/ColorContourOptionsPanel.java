/*
 * Offers three contour types in a combo and builds a ColorContourRecord from the chosen one. The
 * banded colours are held apart from the type, so switching to RGB and back keeps them; Colors...
 * edits them and is live only for the banded type. Saving copies the value range and clippings
 * from the loaded record's contour, or from the banded colours when no record was loaded.
 */
package hec.gfx2d.swing.charts.color;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.swing.RmaInsets;
import rma.swing.RmaJButton;
import rma.swing.RmaJComboBox;
import rma.util.BandedColorContour;
import rma.util.ColorContour;
import rma.util.PrecipColorContour;
import rma.util.RGBColorContour;
import rma.util.contour.ColorContourRecord;

/**
 * Chooses the colour contour of a chart: banded colours (edited in the ColorConfigDialog), a
 * red-green-blue ramp or the precipitation colours. The record saved keeps the value range,
 * clippings, opacity and tic interval of the record loaded.
 */
public class ColorContourOptionsPanel extends JPanel
{
	private static final ColorContourType[] TYPES =
		{ColorContourType.BANDED, ColorContourType.RGB, ColorContourType.PRECIPITATION};

	private final RmaJComboBox<ColorContourType> _typeBox = new RmaJComboBox<>(TYPES);
	private final RmaJButton _colorsButton = new RmaJButton();
	private ColorContourRecord _record;
	/**
	 * Starts from the built-in banded colours until a banded record is loaded or the colours are
	 * edited.
	 */
	private BandedColorContour _banded = BandedColorContour.buildSwtBandedColor();

	public ColorContourOptionsPanel()
	{
		super(new GridBagLayout());
		_colorsButton.setText("Colors...");
		_typeBox.addActionListener(e -> updateColorsButton());
		_colorsButton.addActionListener(e -> editBandedColors());
		GridBagConstraints cons = new GridBagConstraints();
		cons.anchor = GridBagConstraints.WEST;
		cons.insets = RmaInsets.INSETS5505;
		add(new JLabel("Color Scheme:"), cons);
		add(_typeBox, cons);
		cons.weightx = 1.0;
		add(_colorsButton, cons);
		updateColorsButton();
	}

	/** shows the record's contour; a banded one becomes the colours that Colors... edits */
	public void loadContour(ColorContourRecord record, ColorContourType type)
	{
		_record = record;
		ColorContour cc = record == null ? null : record.getColorContour();
		// Other contour kinds leave the held banded colours as they were.
		if (cc instanceof BandedColorContour)
			_banded = (BandedColorContour) cc;
		_typeBox.setSelectedItem(type);
		updateColorsButton();
	}

	/** @return a record of the chosen contour */
	public ColorContourRecord saveContour()
	{
		ColorContour cc;
		switch (getContourType())
		{
			case RGB:
				cc = new RGBColorContour();
				break;
			case PRECIPITATION:
				cc = new PrecipColorContour();
				break;
			default:
				// The held banded object itself is returned, so the range set below is also
				// written into it.
				cc = _banded;
		}
		ColorContour loaded = _record == null ? _banded : _record.getColorContour();
		cc.setMinValue(loaded.getMinValue());
		cc.setMaxValue(loaded.getMaxValue());
		cc.setMinClipping(loaded.getMinClipping());
		cc.setMaxClipping(loaded.getMaxClipping());
		// Without a loaded record the contour is fully opaque and the tic interval is 10.
		float alpha = _record == null ? 1f : _record.getAlpha();
		double ticInterval = _record == null ? 10.0 : _record.getTicInterval();
		return new PieChartColorContourRecord(cc, alpha, ticInterval);
	}

	public ColorContourType getContourType()
	{
		return (ColorContourType) _typeBox.getSelectedItem();
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		for (Component c : getComponents())
			c.setEnabled(enabled);
		// Runs after the loop, which would otherwise leave Colors... enabled for RGB or
		// precipitation.
		updateColorsButton();
	}

	private void updateColorsButton()
	{
		_colorsButton.setEnabled(isEnabled() && getContourType() == ColorContourType.BANDED);
	}

	/** opens the colour dialog on the banded colours; OK there replaces them */
	private void editBandedColors()
	{
		ColorConfigDialog dialog = new ColorConfigDialog(this, false);
		// Modal, so setVisible below blocks until the dialog closes and its colours can be read.
		dialog.setModal(true);
		List<BandedColor> colors = new ArrayList<>();
		for (Double index : _banded.getIndexes())
			colors.add(new BandedColor(_banded.getColorAtIndex(index), index));
		dialog.fillColors(colors);
		dialog.setVisible(true);
		BandedColorContour banded = new BandedColorContour();
		for (BandedColor bc : dialog.getColors())
			banded.setColorAtIndex(bc.getDist(), bc.getColor() == null ? Color.WHITE : bc.getColor());
		// The new banded colours take the range and clippings of the ones they replace.
		banded.setMinValue(_banded.getMinValue());
		banded.setMaxValue(_banded.getMaxValue());
		banded.setMinClipping(_banded.getMinClipping());
		banded.setMaxClipping(_banded.getMaxClipping());
		_banded = banded;
		dialog.dispose();
	}
}
