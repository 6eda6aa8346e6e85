/*
 * Edits one ThresholdLineStyle in place. The constructor builds the form, attaches the listeners,
 * then loads a fresh default style through setData, which pushes each field into its control. Each
 * control handler writes its value straight into the held object and repaints the sample panel,
 * which holds the same object, so getData returns the live edited instance. The Draw Line check
 * box sets the enabled state of every other control and of the sample. The three fill radio
 * buttons are kept mutually exclusive by hand, without a button group.
 */
package hec.gfx2d.swing.charts.thresholds;

import hec.gfx2d.G2dFillPatternRenderer;
import hec.gfx2d.G2dLinePatternRenderer;
import hec.gfx2d.G2dLineProperties;
import hec.gfx2d.G2dLinePropertiesPanel;
import hec.gfx2d.G2dLineWidthRenderer;
import hec.gfx2d.swing.charts.data.ThresholdLineStyle;
import hec.gfx2d.swing.charts.data.ThresholdLineStyle.ThresholdFillStyle;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JPanel;

import rma.swing.RmaInsets;
import rma.swing.RmaJCheckBox;
import rma.swing.RmaJColorComboBox;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJLabel;
import rma.swing.RmaJRadioButton;

@SuppressWarnings("serial")
class ThresholdLineStylePanel extends JPanel
{
    /**
     * The style being edited. setData shares it by reference with the sample panel, and each
     * handler changes it directly.
     */
    private ThresholdLineStyle _data;

    /**
     * Fixed choices for the dash pattern control. Arrays compare by identity, so setData can only
     * show a style as selected when its array is one of these same constant instances.
     */
    private final ComboBoxModel<float[]> _lineStyleComboModel = new DefaultComboBoxModel<>(new float[][] {
            G2dLinePropertiesPanel.SOLID_LINE, G2dLineProperties.DASH_STYLE_PATTERN,
            G2dLineProperties.DOT_STYLE_PATTERN, G2dLineProperties.DASHDOT_STYLE_PATTERN,
            G2dLineProperties.DASHDOTDOT_STYLE_PATTERN });
    /**
     * Weights 1 to 10. Float compares by value, so a stored weight of 3.0f selects the third
     * entry, while a value outside the list leaves this non-editable combo's selection unchanged.
     */
    private final ComboBoxModel<Float> _lineWeightComboModel = new DefaultComboBoxModel<>(new Float[] {
            1.0f, 2.0f, 3.0f, 4.0f, 5.0f, 6.0f, 7.0f, 8.0f, 9.0f, 10.0f });
    /**
     * Fill pattern codes in display order, which is not numeric: 4 is listed before 3. The sample
     * panel draws code 0 as a solid fill.
     */
    private final ComboBoxModel<Integer> _fillPatternComboModel = new DefaultComboBoxModel<>(new Integer[] {
            0, 1, 2, 4, 3, 5, 6 });

    private RmaJCheckBox _lineCheckBox;
    private RmaJLabel _colorLabel;
    private RmaJColorComboBox _lineColorComboBox;
    private RmaJLabel _styleLabel;
    private RmaJComboBox<float[]> _lineStyleComboBox;
    private RmaJLabel _weightLabel;
    private RmaJComboBox<Float> _lineWeightComboBox;
    private RmaJLabel _fillLabel;
    private RmaJRadioButton _fillNoneRButton;
    private RmaJRadioButton _fillBelowRButton;
    private RmaJRadioButton _fillAboveRButton;
    private RmaJLabel _fillColorLabel;
    private RmaJColorComboBox _fillColorComboBox;
    private RmaJLabel _patternLabel;
    private RmaJComboBox<Integer> _fillPatternComboBox;
    private ThresholdLineStyleSamplePanel _samplePanel;

    /**
     * The controls must exist before listeners attach. The listeners are attached before setData,
     * so combo selections made while loading can fire the handlers, which write the same values
     * back into the new style.
     */
    ThresholdLineStylePanel()
    {
        super();
        buildLayout();
        addListeners();

        ThresholdLineStyle lineStyle = new ThresholdLineStyle();
        setData(lineStyle);
    }

    /**
     * Loads a style into the form. _data is assigned before any control changes, so handlers fired
     * by the selections below write into the incoming object and not the previous one. Each
     * enabled state follows the check box value just set, as in onDrawLineToggled. A null argument
     * is stored, but the controls and the sample keep showing the prior style.
     */
    void setData(ThresholdLineStyle data)
    {
        _data = data;
        if(_data != null)
        {
            _lineCheckBox.setSelected(_data.isDrawLine());
            _colorLabel.setEnabled(_lineCheckBox.isSelected());
            _lineColorComboBox.setSelectedColor(_data.getLineColor());
            _lineColorComboBox.setEnabled(_lineCheckBox.isSelected());
            _styleLabel.setEnabled(_lineCheckBox.isSelected());
            _lineStyleComboBox.setSelectedItem(_data.getLineStyle());
            _lineStyleComboBox.setEnabled(_lineCheckBox.isSelected());
            _weightLabel.setEnabled(_lineCheckBox.isSelected());
            _lineWeightComboBox.setSelectedItem(_data.getLineWeight());
            _lineWeightComboBox.setEnabled(_lineCheckBox.isSelected());
            _fillLabel.setEnabled(_lineCheckBox.isSelected());
            // The buttons are not grouped, and each one is set from its own comparison. A NONE,
            // BELOW or ABOVE style therefore selects exactly one of them.
            _fillNoneRButton.setSelected(_data.getFillStyle() == ThresholdFillStyle.NONE);
            _fillNoneRButton.setEnabled(_lineCheckBox.isSelected());
            _fillBelowRButton.setSelected(_data.getFillStyle() == ThresholdFillStyle.BELOW);
            _fillBelowRButton.setEnabled(_lineCheckBox.isSelected());
            _fillAboveRButton.setSelected(_data.getFillStyle() == ThresholdFillStyle.ABOVE);
            _fillAboveRButton.setEnabled(_lineCheckBox.isSelected());
            _fillColorLabel.setEnabled(_lineCheckBox.isSelected());
            _fillColorComboBox.setSelectedColor(_data.getFillColor());
            _fillColorComboBox.setEnabled(_lineCheckBox.isSelected());
            _patternLabel.setEnabled(_lineCheckBox.isSelected());
            _fillPatternComboBox.setSelectedItem(_data.getFillPattern());
            _fillPatternComboBox.setEnabled(_lineCheckBox.isSelected());
            _samplePanel.setEnabled(_lineCheckBox.isSelected());
            // Points the sample at the same object, so later handler edits show on a plain repaint
            // without calling setLineStyle again.
            _samplePanel.setLineStyle(_data);
        }
    }

    ThresholdLineStyle getData()
    {
        return _data;
    }

    /**
     * Uses GridBagLayout with relative placement: a cell without REMAINDER takes the next slot,
     * and one with gridwidth REMAINDER closes the row. This gives rows for Draw Line, Color,
     * Style, Weight, Fill with its three buttons, Fill Color, Fill Pattern and the sample. The
     * paired labels have weightx 0 and their controls 1, so extra width goes to the controls.
     */
    private void buildLayout()
    {
        GridBagConstraints gbc;
        setLayout(new GridBagLayout());
        // The preferred size of 300 by 320 is also reported as the minimum size.
        setPreferredSize(new Dimension(300, 320));
        setMinimumSize(getPreferredSize());

        setBorder(BorderFactory.createTitledBorder("Line"));
        _lineCheckBox = new RmaJCheckBox();
        _lineCheckBox.setText("Draw Line");
        gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = RmaInsets.INSETS5505;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        add(_lineCheckBox, gbc);

        _colorLabel = new RmaJLabel();
        _colorLabel.setText("Color:");
        gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.insets = RmaInsets.INSETS5505;
        gbc.weightx = 0.0;
        gbc.weighty = 1.0;
        add(_colorLabel, gbc);

        _lineColorComboBox = new RmaJColorComboBox();
        gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.insets = RmaInsets.INSETS5505;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        add(_lineColorComboBox, gbc);

        _styleLabel = new RmaJLabel();
        _styleLabel.setText("Style:");
        gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.insets = RmaInsets.INSETS5505;
        gbc.weightx = 0.0;
        gbc.weighty = 1.0;
        add(_styleLabel, gbc);

        _lineStyleComboBox = new RmaJComboBox<>();
        _lineStyleComboBox.setModel(_lineStyleComboModel);
        // Blue is only the colour used to draw the entries of this list. It does not follow the
        // style's line colour.
        _lineStyleComboBox.setRenderer(new G2dLinePatternRenderer(Color.BLUE));
        gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.insets = RmaInsets.INSETS5505;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        add(_lineStyleComboBox, gbc);

        _weightLabel = new RmaJLabel();
        _weightLabel.setText("Weight:");
        gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.insets = RmaInsets.INSETS5505;
        gbc.weightx = 0.0;
        gbc.weighty = 1.0;
        add(_weightLabel, gbc);

        _lineWeightComboBox = new RmaJComboBox<>();
        _lineWeightComboBox.setModel(_lineWeightComboModel);
        _lineWeightComboBox.setRenderer(new G2dLineWidthRenderer(Color.BLUE));
        gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.insets = RmaInsets.INSETS5505;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        add(_lineWeightComboBox, gbc);

        _fillLabel = new RmaJLabel();
        _fillLabel.setText("Fill:");
        gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = RmaInsets.INSETS5505;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        // Unlike the paired labels, Fill has no REMAINDER, so None, Below and Above follow it on
        // the same row, and Above closes that row.
        add(_fillLabel, gbc);

        _fillNoneRButton = new RmaJRadioButton();
        _fillNoneRButton.setText("None");
        gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = RmaInsets.INSETS5505;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        add(_fillNoneRButton, gbc);

        _fillBelowRButton = new RmaJRadioButton();
        _fillBelowRButton.setText("Below");
        gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = RmaInsets.INSETS5505;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        add(_fillBelowRButton, gbc);

        _fillAboveRButton = new RmaJRadioButton();
        _fillAboveRButton.setText("Above");
        gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = RmaInsets.INSETS5505;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        add(_fillAboveRButton, gbc);

        _fillColorLabel = new RmaJLabel();
        _fillColorLabel.setText("Fill Color:");
        gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.insets = RmaInsets.INSETS5505;
        gbc.weightx = 0.0;
        gbc.weighty = 1.0;
        add(_fillColorLabel, gbc);

        _fillColorComboBox = new RmaJColorComboBox();
        gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.insets = RmaInsets.INSETS5505;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        add(_fillColorComboBox, gbc);

        _patternLabel = new RmaJLabel();
        _patternLabel.setText("Fill Pattern:");
        gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.insets = RmaInsets.INSETS5505;
        gbc.weightx = 0.0;
        gbc.weighty = 1.0;
        add(_patternLabel, gbc);

        _fillPatternComboBox = new RmaJComboBox<>();
        _fillPatternComboBox.setModel(_fillPatternComboModel);
        _fillPatternComboBox.setRenderer(new G2dFillPatternRenderer());
        gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.insets = RmaInsets.INSETS5505;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        add(_fillPatternComboBox, gbc);

        // _data is still null at this point. The sample only receives its style when the
        // constructor later calls setData.
        _samplePanel = new ThresholdLineStyleSamplePanel(_data);
        _samplePanel.setBorder(BorderFactory.createTitledBorder("Sample"));
        gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = RmaInsets.INSETS5555;
        // Only the sample stretches in both directions. ipadx and ipady add 10 pixels to its
        // minimum width and height within the grid.
        gbc.fill = GridBagConstraints.BOTH;
        gbc.ipadx = 10;
        gbc.ipady = 10;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        add(_samplePanel, gbc);
    }

    /**
     * One handler per control. Check boxes and radio buttons fire on user clicks, while combo
     * boxes also fire when their selection is set in code, as setData does.
     */
    private void addListeners()
    {
        _lineCheckBox.addActionListener(this::onDrawLineToggled);
        _lineColorComboBox.addActionListener(this::onLineColorChanged);
        _lineStyleComboBox.addActionListener(this::onLineStyleChanged);
        _lineWeightComboBox.addActionListener(this::onLineWeightChanged);
        _fillNoneRButton.addActionListener(this::onFillNoneSelected);
        _fillBelowRButton.addActionListener(this::onFillBelowSelected);
        _fillAboveRButton.addActionListener(this::onFillAboveSelected);
        _fillColorComboBox.addActionListener(this::onFillColorChanged);
        _fillPatternComboBox.addActionListener(this::onFillPatternChanged);
    }

    /**
     * getItemAt returns the model's element type, so the Integer code reaches the style without a
     * cast.
     */
    private void onFillPatternChanged(ActionEvent e)
    {
        _data.setFillPattern(_fillPatternComboBox.getItemAt(_fillPatternComboBox.getSelectedIndex()));
        _samplePanel.repaint();
    }

    private void onFillColorChanged(ActionEvent e)
    {
        _data.setFillColor(_fillColorComboBox.getSelectedColor());
        _samplePanel.repaint();
    }

    /**
     * With no shared group, a click on the already selected button turns it off. Setting all three
     * explicitly puts exactly one back on and keeps the buttons in step with the stored fill
     * style.
     */
    private void onFillAboveSelected(ActionEvent e)
    {
        _data.setFillStyle(ThresholdFillStyle.ABOVE);
        _fillNoneRButton.setSelected(false);
        _fillBelowRButton.setSelected(false);
        _fillAboveRButton.setSelected(true);
        _samplePanel.repaint();
    }

    private void onFillBelowSelected(ActionEvent e)
    {
        _data.setFillStyle(ThresholdFillStyle.BELOW);
        _fillNoneRButton.setSelected(false);
        _fillBelowRButton.setSelected(true);
        _fillAboveRButton.setSelected(false);
        _samplePanel.repaint();
    }

    /**
     * Choosing None keeps the stored fill colour and pattern. The sample just draws no fill area
     * for NONE.
     */
    private void onFillNoneSelected(ActionEvent e)
    {
        _data.setFillStyle(ThresholdFillStyle.NONE);
        _fillNoneRButton.setSelected(true);
        _fillBelowRButton.setSelected(false);
        _fillAboveRButton.setSelected(false);
        _samplePanel.repaint();
    }

    /**
     * The chosen Float becomes the BasicStroke width that the sample uses for the line.
     */
    private void onLineWeightChanged(ActionEvent e)
    {
        _data.setLineWeight(_lineWeightComboBox.getItemAt(_lineWeightComboBox.getSelectedIndex()));
        _samplePanel.repaint();
    }

    private void onLineStyleChanged(ActionEvent e)
    {
        _data.setLineStyle(_lineStyleComboBox.getItemAt(_lineStyleComboBox.getSelectedIndex()));
        _samplePanel.repaint();
    }

    private void onLineColorChanged(ActionEvent e)
    {
        _data.setLineColor(_lineColorComboBox.getSelectedColor());
        _samplePanel.repaint();
    }

    /**
     * Writes the flag first, then enables or disables every other control to match. A disabled
     * sample paints only its background and border, so unchecking hides the preview. The fill
     * controls are gated too, because the sample draws a fill only when the line is drawn.
     */
    private void onDrawLineToggled(ActionEvent e)
    {
        _data.setDrawLine(_lineCheckBox.isSelected());
        _colorLabel.setEnabled(_lineCheckBox.isSelected());
        _lineColorComboBox.setEnabled(_lineCheckBox.isSelected());
        _styleLabel.setEnabled(_lineCheckBox.isSelected());
        _lineStyleComboBox.setEnabled(_lineCheckBox.isSelected());
        _weightLabel.setEnabled(_lineCheckBox.isSelected());
        _lineWeightComboBox.setEnabled(_lineCheckBox.isSelected());
        _fillLabel.setEnabled(_lineCheckBox.isSelected());
        _fillNoneRButton.setEnabled(_lineCheckBox.isSelected());
        _fillBelowRButton.setEnabled(_lineCheckBox.isSelected());
        _fillAboveRButton.setEnabled(_lineCheckBox.isSelected());
        _fillColorLabel.setEnabled(_lineCheckBox.isSelected());
        _fillColorComboBox.setEnabled(_lineCheckBox.isSelected());
        _patternLabel.setEnabled(_lineCheckBox.isSelected());
        _fillPatternComboBox.setEnabled(_lineCheckBox.isSelected());
        _samplePanel.setEnabled(_lineCheckBox.isSelected());
        _samplePanel.repaint();
    }
}
