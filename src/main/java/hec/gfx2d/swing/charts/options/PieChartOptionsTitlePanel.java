/*
 * Edits the title, subtitle and footer of a pie chart. Each one uses a TextOptionsPanel that pairs
 * a format string with a font and a color. load and save map the three groups one to one onto the
 * controls' format, font and color getters and setters. Because the title panel does not end its
 * row, the title and subtitle sit side by side and the footer spans the row below.
 */
package hec.gfx2d.swing.charts.options;

import hec.gfx2d.swing.charts.pie.PieChartRenderControls;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;

import rma.swing.RmaInsets;

public class PieChartOptionsTitlePanel extends JPanel
{
	private TextOptionsPanel _titleOptionsPanel;
	private TextOptionsPanel _subtitleOptionsPanel;
	private TextOptionsPanel _footerOptionsPanel;

	public PieChartOptionsTitlePanel()
	{
		buildLayout();
		addListeners();
	}

	public void load(PieChartRenderControls pieRcs)
	{
		// The stored format string goes into the text field unchanged, and save reads it back the
		// same way.
		_titleOptionsPanel.setObjectText(pieRcs.getTitleFormat());
		_titleOptionsPanel.setObjectFont(pieRcs.getTitleFont());
		// setObjectColor also pushes the color into the font chooser preview, so the preview
		// matches the loaded color.
		_titleOptionsPanel.setObjectColor(pieRcs.getTitleColor());

		_subtitleOptionsPanel.setObjectText(pieRcs.getSubtitleFormat());
		_subtitleOptionsPanel.setObjectFont(pieRcs.getSubtitleFont());
		_subtitleOptionsPanel.setObjectColor(pieRcs.getSubtitleColor());

		_footerOptionsPanel.setObjectText(pieRcs.getFooterFormat());
		_footerOptionsPanel.setObjectFont(pieRcs.getFooterFont());
		_footerOptionsPanel.setObjectColor(pieRcs.getFooterColor());
	}

	public void save(PieChartRenderControls pieRcs)
	{
		// The values are read from the widgets at the moment of the call, so save reflects any
		// edits the user has not otherwise confirmed.
		pieRcs.setTitleFormat(_titleOptionsPanel.getObjectText());
		pieRcs.setTitleFont(_titleOptionsPanel.getObjectFont());
		pieRcs.setTitleColor(_titleOptionsPanel.getObjectColor());

		pieRcs.setSubtitleFormat(_subtitleOptionsPanel.getObjectText());
		pieRcs.setSubtitleFont(_subtitleOptionsPanel.getObjectFont());
		pieRcs.setSubtitleColor(_subtitleOptionsPanel.getObjectColor());

		pieRcs.setFooterFormat(_footerOptionsPanel.getObjectText());
		pieRcs.setFooterFont(_footerOptionsPanel.getObjectFont());
		pieRcs.setFooterColor(_footerOptionsPanel.getObjectColor());
	}

	private void buildLayout()
	{
		setLayout(new GridBagLayout());

		_titleOptionsPanel = new TextOptionsPanel();
		_titleOptionsPanel.setObjectTitle("Title");
		GridBagConstraints gbc1 = new GridBagConstraints();
		gbc1.gridx = GridBagConstraints.RELATIVE;
		gbc1.gridy = GridBagConstraints.RELATIVE;
		gbc1.fill = GridBagConstraints.HORIZONTAL;
		gbc1.weightx = 1.0;
		gbc1.weighty = 1.0;
		gbc1.anchor = GridBagConstraints.WEST;
		gbc1.insets = RmaInsets.INSETS5505;
		// The title panel has no REMAINDER width, which lets the subtitle panel share its row.
		add(_titleOptionsPanel, gbc1);

		_subtitleOptionsPanel = new TextOptionsPanel();
		_subtitleOptionsPanel.setObjectTitle("Subtitle");
		GridBagConstraints gbc2 = new GridBagConstraints();
		gbc2.gridx = GridBagConstraints.RELATIVE;
		gbc2.gridy = GridBagConstraints.RELATIVE;
		gbc2.gridwidth = GridBagConstraints.REMAINDER;
		gbc2.fill = GridBagConstraints.HORIZONTAL;
		gbc2.weightx = 1.0;
		gbc2.weighty = 1.0;
		gbc2.anchor = GridBagConstraints.WEST;
		gbc2.insets = RmaInsets.INSETS5505;
		// The subtitle panel's REMAINDER width closes the first row, so the footer starts a new
		// row.
		add(_subtitleOptionsPanel, gbc2);

		_footerOptionsPanel = new TextOptionsPanel();
		_footerOptionsPanel.setObjectTitle("Footer");
		GridBagConstraints gbc3 = new GridBagConstraints();
		gbc3.gridx = GridBagConstraints.RELATIVE;
		gbc3.gridy = GridBagConstraints.RELATIVE;
		gbc3.gridwidth = GridBagConstraints.REMAINDER;
		gbc3.fill = GridBagConstraints.HORIZONTAL;
		gbc3.weightx = 1.0;
		gbc3.weighty = 1.0;
		gbc3.anchor = GridBagConstraints.WEST;
		gbc3.insets = RmaInsets.INSETS5555;
		// The footer spans the whole second row, under both the title and the subtitle panels.
		add(_footerOptionsPanel, gbc3);

	}

	/**
	 * Each TextOptionsPanel wires its own color listener, so this panel has nothing to connect.
	 */
	private void addListeners()
	{

	}
}
