/*
 * Edits the general pie-chart settings held in a PieChartRenderControls: whether the legend shows
 * and on which side, the radial sum with its single-color flag and color contour, and the start
 * angle and rounding, which it passes to nested panels. load copies values from a controls object
 * into the widgets and sets which widgets are enabled. save writes the widget state back into a
 * controls object the caller supplies. Two checkbox listeners keep the legend side box and the
 * radial-sum sub-options enabled only while their checkbox is selected.
 */
package hec.gfx2d.swing.charts.options;

import hec.gfx2d.swing.charts.color.ColorContourOptionsPanel;
import hec.gfx2d.swing.charts.pie.PieChartRenderControls;
import hec.gfx2d.swing.charts.util.LegendSide;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;

public class PieChartOptionsGeneralPanel extends JPanel
{

	private JCheckBox _showLegendBox;
	private RmaJComboBox<LegendSide> _legendSideBox;

	private AngleOptionsPanel _startAnglePanel;
	private JCheckBox _showRadialSumBox;
	private JCheckBox _singleColorSumBox;
	private ColorContourOptionsPanel _colorOptionsPanel;
	private RoundingOptionsPanel _roundingPanel;

	public PieChartOptionsGeneralPanel()
	{
		// buildLayout must run first because addListeners dereferences the checkboxes it creates;
		// swapping the two calls would throw a NullPointerException.
		buildLayout();
		addListeners();
	}

	public void load(PieChartRenderControls pieRcs)
	{
		_showLegendBox.setSelected(pieRcs.isShowLegend());
		_legendSideBox.setSelectedItem(pieRcs.getLegendSide());
		// Setting a checkbox with setSelected does not fire its action listener, so load has to
		// sync the dependent enabled states itself.
		_legendSideBox.setEnabled(_showLegendBox.isSelected());
		_showRadialSumBox.setSelected(pieRcs.isShowRadialSum());
		_singleColorSumBox.setSelected(pieRcs.isSingleColorSum());
		_singleColorSumBox.setEnabled(_showRadialSumBox.isSelected());
		// The contour is loaded even when the radial sum is hidden, so its settings survive while
		// the panel is disabled.
		_colorOptionsPanel.loadContour(pieRcs.getRadialSumContour(), pieRcs.getRadialSumContourType());
		_colorOptionsPanel.setEnabled(_showRadialSumBox.isSelected());
		// The nested panels read their own fields from the same controls object.
		_startAnglePanel.load(pieRcs);
		_roundingPanel.load(pieRcs);
	}

	public void save(PieChartRenderControls pieRcs)
	{
		pieRcs.setShowLegend(_showLegendBox.isSelected());
		// The item is looked up by the selected index rather than read with getSelectedItem, so
		// the value passed on is typed as LegendSide.
		pieRcs.setLegendSide(_legendSideBox.getItemAt((_legendSideBox.getSelectedIndex())));
		pieRcs.setShowRadialSum(_showRadialSumBox.isSelected());
		pieRcs.setSingleColorSum(_singleColorSumBox.isSelected());
		// The contour and the single-color flag are saved even when the radial sum is off, so
		// turning it back on later restores the earlier choices.
		pieRcs.setRadialSumContour(_colorOptionsPanel.saveContour());
		pieRcs.setRadialSumContourType(_colorOptionsPanel.getContourType());
		_startAnglePanel.save(pieRcs);
		_roundingPanel.save(pieRcs);
	}

	private void buildLayout()
	{
		// Every component uses RELATIVE cells. The legend panel has no REMAINDER width, so the
		// rounding panel sits to its right on the first row. Each later component ends its own
		// row.
		setLayout(new GridBagLayout());

		JPanel legendPanel = buildLegendPanel();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RmaInsets.INSETS5505;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		add(legendPanel, gbc);

		_roundingPanel = new RoundingOptionsPanel();
		GridBagConstraints gbc2 = new GridBagConstraints();
		gbc2.gridx = GridBagConstraints.RELATIVE;
		gbc2.gridy = GridBagConstraints.RELATIVE;
		gbc2.anchor = GridBagConstraints.NORTHWEST;
		gbc2.gridwidth = GridBagConstraints.REMAINDER;
		gbc2.insets = RmaInsets.INSETS5505;
		gbc2.fill = GridBagConstraints.HORIZONTAL;
		gbc2.weightx = 1.0;
		gbc2.weighty = 0.0;
		add(_roundingPanel, gbc2);

		_startAnglePanel = new AngleOptionsPanel();
		GridBagConstraints gbc3 = new GridBagConstraints();
		gbc3.gridx = GridBagConstraints.RELATIVE;
		gbc3.gridy = GridBagConstraints.RELATIVE;
		gbc3.gridwidth = GridBagConstraints.REMAINDER;
		gbc3.anchor = GridBagConstraints.NORTHWEST;
		gbc3.insets = RmaInsets.INSETS5505;
		gbc3.fill = GridBagConstraints.HORIZONTAL;
		gbc3.weightx = 1.0;
		gbc3.weighty = 0.0;
		add(_startAnglePanel, gbc3);

		_showRadialSumBox = new JCheckBox();
		_showRadialSumBox.setText("Show Radial Sum");
		GridBagConstraints gbc4 = new GridBagConstraints();
		gbc4.gridx = GridBagConstraints.RELATIVE;
		gbc4.gridy = GridBagConstraints.RELATIVE;
		gbc4.gridwidth = GridBagConstraints.REMAINDER;
		gbc4.anchor = GridBagConstraints.NORTHWEST;
		gbc4.insets = RmaInsets.INSETS5505;
		gbc4.weightx = 1.0;
		gbc4.weighty = 0.0;
		// This constraint has no fill, so the checkbox keeps its preferred width instead of
		// stretching across the row.
		add(_showRadialSumBox, gbc4);

		_singleColorSumBox = new JCheckBox();
		_singleColorSumBox.setText("Single Color");
		GridBagConstraints gbc5 = new GridBagConstraints();
		gbc5.gridx = GridBagConstraints.RELATIVE;
		gbc5.gridy = GridBagConstraints.RELATIVE;
		gbc5.gridwidth = GridBagConstraints.REMAINDER;
		gbc5.anchor = GridBagConstraints.NORTHWEST;
		gbc5.insets = RmaInsets.INSETS5505;
		gbc5.weightx = 1.0;
		gbc5.weighty = 0.0;
		add(_singleColorSumBox, gbc5);

		_colorOptionsPanel = new ColorContourOptionsPanel();
		GridBagConstraints gbc7 = new GridBagConstraints();
		gbc7.gridx = GridBagConstraints.RELATIVE;
		gbc7.gridy = GridBagConstraints.RELATIVE;
		gbc7.gridwidth = GridBagConstraints.REMAINDER;
		gbc7.anchor = GridBagConstraints.NORTHWEST;
		gbc7.insets = RmaInsets.INSETS5555;
		gbc7.fill = GridBagConstraints.HORIZONTAL;
		gbc7.weightx = 1.0;
		// Only the color panel has a vertical weight, so it takes all extra height and the rows
		// above stay packed at the top.
		gbc7.weighty = 1.0;
		add(_colorOptionsPanel, gbc7);


	}

	private JPanel buildLegendPanel()
	{
		JPanel legendPanel = new JPanel();
		legendPanel.setLayout(new GridBagLayout());
		legendPanel.setBorder(BorderFactory.createTitledBorder("Legend Options"));

		_showLegendBox = new JCheckBox();
		_showLegendBox.setText("Show Legend");
		GridBagConstraints gbc1 = new GridBagConstraints();
		gbc1.gridx = GridBagConstraints.RELATIVE;
		gbc1.gridy = GridBagConstraints.RELATIVE;
		gbc1.anchor = GridBagConstraints.WEST;
		gbc1.insets = RmaInsets.INSETS5555;
		gbc1.weightx = 1.0;
		gbc1.weighty = 1.0;
		legendPanel.add(_showLegendBox, gbc1);

		// The box is filled with every LegendSide constant in declaration order.
		_legendSideBox = new RmaJComboBox<>(LegendSide.values());
		GridBagConstraints gbc2 = new GridBagConstraints();
		gbc2.gridx = GridBagConstraints.RELATIVE;
		gbc2.gridy = GridBagConstraints.RELATIVE;
		gbc2.gridwidth = GridBagConstraints.REMAINDER;
		gbc2.anchor = GridBagConstraints.WEST;
		gbc2.insets = RmaInsets.INSETS5555;
		gbc2.weightx = 1.0;
		gbc2.weighty = 1.0;
		legendPanel.add(_legendSideBox, gbc2);

		return legendPanel;
	}

	private void addListeners()
	{
		// These listeners respond to user clicks. Programmatic changes made in load are handled by
		// load itself.
		_showLegendBox.addActionListener(this::onLegendToggled);
		_showRadialSumBox.addActionListener(this::onRadialSumToggled );
	}

	/**
	 * Both radial-sum sub-options follow the single checkbox together, matching the enabled states
	 * that load sets.
	 */
	private void onRadialSumToggled(ActionEvent e){
		_singleColorSumBox.setEnabled(_showRadialSumBox.isSelected());
		_colorOptionsPanel.setEnabled(_showRadialSumBox.isSelected());
	}

	private void onLegendToggled(ActionEvent e)
	{
		_legendSideBox.setEnabled(_showLegendBox.isSelected());
	}
}
