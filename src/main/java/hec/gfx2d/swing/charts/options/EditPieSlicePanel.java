/*
 * Edits one pie slice's render settings on three tabs: General, Label and Thresholds. load copies
 * a PieSliceRenderControls into the widgets and works out which ones are enabled. save builds a
 * fresh controls object from whatever the widgets hold. Show Item gates the Show Exact Value,
 * Single Color and Show Label boxes, the label panel and the threshold panel. The label panel also
 * needs Show Label, and the threshold panel also needs its own show-thresholds flag. The two
 * action listeners reapply these rules when a user toggles a box.
 */
package hec.gfx2d.swing.charts.options;

import hec.gfx2d.swing.charts.color.ColorContourOptionsPanel;
import hec.gfx2d.swing.charts.pie.PieSliceRenderControls;
import hec.gfx2d.swing.charts.thresholds.ThresholdOptionsPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import rma.swing.RmaInsets;
import rma.swing.RmaJCheckBox;

public class EditPieSlicePanel extends JPanel
{
    /**
     * Master switch for enablement; while unchecked, every control except the colour contour panel
     * is disabled.
     */
    private RmaJCheckBox _visibleBox;
    private RmaJCheckBox _showValueBox;
    private RmaJCheckBox _singleColorBox;
    private ColorContourOptionsPanel _colorOptionsPanel;
    private RmaJCheckBox _showLabelBox;
    private TextOptionsPanel _labelPanel;
    private ThresholdOptionsPanel _thresholdOptionsPanel;

    private static final String GENERAL_TAB = "General";
    private static final String TITLE_TAB = "Label";
    private static final String THRESHOLD_TAB = "Thresholds";

    public EditPieSlicePanel()
    {
        // Layout must run first, because the listeners attached next are added to checkboxes that
        // buildLayout creates; reversing the order would meet null fields.
        buildLayout();
        attachListeners();
    }

    /**
     * A null argument leaves every widget unchanged. Setting selections here does not go through
     * onVisibleToggled or onLabelToggled, so each enablement rule is applied inline right after
     * the values it reads.
     */
    public void load(PieSliceRenderControls renderControls)
    {
        if(renderControls != null)
        {
            _visibleBox.setSelected(renderControls.isVisible());
            _showValueBox.setSelected(renderControls.isShowValue());
            _showValueBox.setEnabled(_visibleBox.isSelected());
            _singleColorBox.setSelected(renderControls.isSingleColor());
            _singleColorBox.setEnabled(_visibleBox.isSelected());
            _colorOptionsPanel.loadContour(renderControls.getContour(), renderControls.getContourType());
            _showLabelBox.setSelected(renderControls.isShowLabel());
            _showLabelBox.setEnabled(_visibleBox.isSelected());
            _labelPanel.setObjectText(renderControls.getLabelFormat());
            _labelPanel.setObjectFont(renderControls.getLabelFont());
            _labelPanel.setObjectColor(renderControls.getLabelColor());
            // The label panel needs both boxes checked; for example, Show Item checked with Show
            // Label unchecked leaves it disabled.
            _labelPanel.setEnabled(_visibleBox.isSelected() && _showLabelBox.isSelected());
            _thresholdOptionsPanel.setShowThresholds(renderControls.isShowThresholds());
            // The panel's show flag was set just above, before this line; the enablement rule
            // below reads that flag back from the panel, so the two steps must stay in this order.
            _thresholdOptionsPanel.load(renderControls.getThresholds());
            _thresholdOptionsPanel.setEnabled(_visibleBox.isSelected() && _thresholdOptionsPanel.isShowThresholds());
        }
    }

    /**
     * Builds a new object on every call from the widgets' current values, including disabled ones.
     * Unchecking Show Item therefore keeps the label and threshold settings rather than clearing
     * them.
     */
    public PieSliceRenderControls save()
    {
        PieSliceRenderControls sliceRenderControls = new PieSliceRenderControls();

        sliceRenderControls.setVisible(_visibleBox.isSelected());
        sliceRenderControls.setShowValue(_showValueBox.isSelected());
        sliceRenderControls.setSingleColor(_singleColorBox.isSelected());
        sliceRenderControls.setContour(_colorOptionsPanel.saveContour());
        sliceRenderControls.setContourType(_colorOptionsPanel.getContourType());

        sliceRenderControls.setShowLabel(_showLabelBox.isSelected());
        sliceRenderControls.setLabelFormat(_labelPanel.getObjectText());
        sliceRenderControls.setLabelFont(_labelPanel.getObjectFont());
        sliceRenderControls.setLabelColor(_labelPanel.getObjectColor());

        sliceRenderControls.setShowThresholds(_thresholdOptionsPanel.isShowThresholds());
        sliceRenderControls.setThresholds(_thresholdOptionsPanel.save());

        return sliceRenderControls;
    }

    /**
     * Builds three GridBag panels and makes them tabs. Every component gets RELATIVE position with
     * REMAINDER width, so each takes its own row in the order it is added.
     */
    private void buildLayout()
    {
        JPanel generalPanel = new JPanel();
        generalPanel.setLayout(new GridBagLayout());

        GridBagConstraints cons;

        _visibleBox = new RmaJCheckBox();
        _visibleBox.setText("Show Item");
        cons = new GridBagConstraints();
        cons.gridx = GridBagConstraints.RELATIVE;
        cons.gridy = GridBagConstraints.RELATIVE;
        cons.gridwidth = GridBagConstraints.REMAINDER;
        cons.weightx = 1.0; cons.weighty = 0.0;
        cons.anchor = GridBagConstraints.WEST;
        cons.insets = RmaInsets.INSETS5505;
        generalPanel.add(_visibleBox, cons);

        _showValueBox = new RmaJCheckBox();
        _showValueBox.setText("Show Exact Value");
        cons = new GridBagConstraints();
        cons.gridx = GridBagConstraints.RELATIVE;
        cons.gridy = GridBagConstraints.RELATIVE;
        cons.gridwidth = GridBagConstraints.REMAINDER;
        cons.weightx = 1.0; cons.weighty = 0.0;
        cons.anchor = GridBagConstraints.WEST;
        cons.insets = RmaInsets.INSETS5505;
        generalPanel.add(_showValueBox, cons);

        _singleColorBox = new RmaJCheckBox();
        _singleColorBox.setText("Single Color");
        cons = new GridBagConstraints();
        cons.gridx = GridBagConstraints.RELATIVE;
        cons.gridy = GridBagConstraints.RELATIVE;
        cons.gridwidth = GridBagConstraints.REMAINDER;
        cons.weightx = 1.0; cons.weighty = 0.0;
        cons.anchor = GridBagConstraints.WEST;
        cons.insets = RmaInsets.INSETS5505;
        generalPanel.add(_singleColorBox, cons);

        _colorOptionsPanel = new ColorContourOptionsPanel();
        cons = new GridBagConstraints();
        cons.gridx = GridBagConstraints.RELATIVE;
        cons.gridy = GridBagConstraints.RELATIVE;
        cons.gridwidth = GridBagConstraints.REMAINDER;
        cons.anchor = GridBagConstraints.WEST;
        // Only the contour panel has vertical weight on the General tab, so it takes any extra
        // height while the three checkboxes stay packed at the top.
        cons.fill = GridBagConstraints.BOTH;
        cons.weightx = 1.0; cons.weighty = 1.0;
        cons.insets = RmaInsets.INSETS5505;
        generalPanel.add(_colorOptionsPanel, cons);

        JPanel titlePanel = new JPanel();
        titlePanel.setLayout(new GridBagLayout());

        _showLabelBox = new RmaJCheckBox();
        _showLabelBox.setText("Show Label");
        cons = new GridBagConstraints();
        cons.gridx = GridBagConstraints.RELATIVE;
        cons.gridy = GridBagConstraints.RELATIVE;
        cons.gridwidth = GridBagConstraints.REMAINDER;
        cons.anchor = GridBagConstraints.WEST;
        cons.insets = RmaInsets.INSETS5505;
        cons.weightx = 1.0; cons.weighty = 0.0;
        titlePanel.add(_showLabelBox, cons);

        _labelPanel = new TextOptionsPanel();
        _labelPanel.setObjectTitle("Label");
        cons = new GridBagConstraints();
        cons.gridx = GridBagConstraints.RELATIVE;
        cons.gridy = GridBagConstraints.RELATIVE;
        cons.gridwidth = GridBagConstraints.REMAINDER;
        cons.fill = GridBagConstraints.BOTH;
        cons.anchor = GridBagConstraints.WEST;
        cons.insets = RmaInsets.INSETS5505;
        cons.weightx = 1.0; cons.weighty = 1.0;
        // Same pattern as the General tab: the text options panel takes the spare space below its
        // checkbox.
        titlePanel.add(_labelPanel, cons);


        JPanel thresholdsPanel = new JPanel();
        thresholdsPanel.setLayout(new GridBagLayout());

        _thresholdOptionsPanel = new ThresholdOptionsPanel();
        cons = new GridBagConstraints();
        cons.gridx = GridBagConstraints.RELATIVE;
        cons.gridy = GridBagConstraints.RELATIVE;
        cons.gridwidth = GridBagConstraints.REMAINDER;
        cons.fill = GridBagConstraints.BOTH;
        cons.weightx = 1.0; cons.weighty = 1.0;
        cons.anchor = GridBagConstraints.WEST;
        // Uses equal insets on all sides, unlike the other tabs, since this panel is the tab's
        // only component.
        cons.insets = RmaInsets.INSETS5555;
        thresholdsPanel.add(_thresholdOptionsPanel, cons);

        JTabbedPane tabbedPane = new JTabbedPane();
        tabbedPane.addTab(GENERAL_TAB, generalPanel);
        tabbedPane.addTab(TITLE_TAB, titlePanel);
        tabbedPane.addTab(THRESHOLD_TAB, thresholdsPanel);

        // The constructor sets no layout, so this panel keeps JPanel's default FlowLayout and
        // shows the tabbed pane at its preferred size.
        add(tabbedPane);
    }

    private void attachListeners()
    {
        // Only these two boxes change other widgets' enablement; Show Exact Value and Single Color
        // affect nothing until save reads them.
        _visibleBox.addActionListener(this::onVisibleToggled);
        _showLabelBox.addActionListener(this::onLabelToggled);
    }

    /**
     * Only the label panel depends on Show Label, so only it is recomputed here, still gated by
     * Show Item.
     */
    private void onLabelToggled(ActionEvent event)
    {
        _labelPanel.setEnabled(_visibleBox.isSelected() && _showLabelBox.isSelected());
    }

    /**
     * Reapplies the rules that load uses, so toggling after a load gives the same states that
     * loading those values would. The threshold panel still also needs its own show flag: with
     * Show Item checked but thresholds off, it stays disabled.
     */
    private void onVisibleToggled(ActionEvent event)
    {
        _showLabelBox.setEnabled(_visibleBox.isSelected());
        _singleColorBox.setEnabled(_visibleBox.isSelected());
        _labelPanel.setEnabled(_visibleBox.isSelected() && _showLabelBox.isSelected());
        _showValueBox.setEnabled(_visibleBox.isSelected());
        _thresholdOptionsPanel.setEnabled(_visibleBox.isSelected() && _thresholdOptionsPanel.isShowThresholds());
    }
}
