/*
 * Edits a pie chart's start angle, the unit it is measured in and whether drawing is clockwise,
 * moving those settings in and out of PieChartRenderControls through load and save. Switching the
 * unit in the combo box converts the number already in the field between degrees and radians and
 * resets the field's upper bound and the titled border. A flag records which unit the field
 * currently holds, so a conversion runs only when the unit really changes.
 */
package hec.gfx2d.swing.charts.options;

import hec.gfx2d.swing.charts.pie.PieChartRenderControls;
import hec.gfx2d.swing.charts.util.AngleOption;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import rma.swing.RmaInsets;
import rma.swing.RmaJCheckBox;
import rma.swing.RmaJDecimalField;

public class AngleOptionsPanel extends JPanel
{
    private JComboBox<AngleOption> _angleOptionsBox;
    private RmaJDecimalField _startAngleField;
    private RmaJCheckBox _drawClockwiseBox;
    /**
     * True while the field's number is in degrees; only setDegreesMode and setRadiansMode change
     * it, and it starts true to match the degree border set in buildLayout.
     */
    private boolean _startAngleInDegrees;

    private static final String DEGREE_BORDER = "Start Angle In Degrees (0 - 360)";
    private static final String RADIAN_BORDER = "Start Angle In Radians (0 - 2\u03c0)";

    public AngleOptionsPanel()
    {
        _startAngleInDegrees = true;
        buildLayout();
        attachListeners();
    }

    public void load(PieChartRenderControls controls)
    {
        // Selecting the unit first lets the combo's action listener switch mode and convert
        // whatever the field held; the stored angle is written afterwards, so it is not converted
        // again.
        _angleOptionsBox.setSelectedItem(controls.getStartAngleMeasure());
        _startAngleField.setValue(controls.getStartAngle());
        _startAngleField.setMinValue(0.0);
        _drawClockwiseBox.setSelected(controls.isDrawClockwise());

        // The switch repeats the bound and border choice so they match the loaded unit; any other
        // unit leaves an empty border title.
        String border = "";
        switch(controls.getStartAngleMeasure())
        {
            case RADIANS:
                border = RADIAN_BORDER;
                _startAngleField.setMaxValue(2 * Math.PI);
                break;
            case DEGREES:
                border = DEGREE_BORDER;
                _startAngleField.setMaxValue(360.0);
                break;
            default:
                break;
        }

        setBorder(BorderFactory.createTitledBorder(border));
    }

    public void save(PieChartRenderControls controls)
    {
        controls.setStartAngleMeasure(_angleOptionsBox.getItemAt(_angleOptionsBox.getSelectedIndex()));
        controls.setStartAngle(_startAngleField.getValue());
        controls.setDrawClockwise(_drawClockwiseBox.isSelected());
    }

    private void buildLayout()
    {
        // The three controls sit in one row; only the angle field has horizontal weight and ends
        // the row, so it takes the spare width.
        setLayout(new GridBagLayout());

        setBorder(BorderFactory.createTitledBorder(DEGREE_BORDER));

        _drawClockwiseBox = new RmaJCheckBox();
        _drawClockwiseBox.setText("Draw Clockwise");
        GridBagConstraints cons = new GridBagConstraints();
        cons.gridx = GridBagConstraints.RELATIVE;
        cons.gridy = GridBagConstraints.RELATIVE;
        cons.anchor = GridBagConstraints.WEST;
        cons.insets = RmaInsets.INSETS5555;
        cons.weightx = 0.0; cons.weighty = 1.0;
        add(_drawClockwiseBox, cons);

        _angleOptionsBox = new JComboBox<>(AngleOption.values());
        cons = new GridBagConstraints();
        cons.gridx = GridBagConstraints.RELATIVE;
        cons.gridy = GridBagConstraints.RELATIVE;
        cons.anchor = GridBagConstraints.WEST;
        cons.insets = RmaInsets.INSETS5555;
        cons.weightx = 0.0; cons.weighty = 1.0;
        add(_angleOptionsBox, cons);

        _startAngleField = new RmaJDecimalField();
        cons = new GridBagConstraints();
        cons.gridx = GridBagConstraints.RELATIVE;
        cons.gridy = GridBagConstraints.RELATIVE;
        cons.anchor = GridBagConstraints.WEST;
        cons.gridwidth = GridBagConstraints.REMAINDER;
        cons.fill = GridBagConstraints.HORIZONTAL;
        cons.insets = RmaInsets.INSETS5555;
        cons.weightx = 1.0; cons.weighty = 1.0;
        add(_startAngleField, cons);
    }

    private void attachListeners()
    {
        _angleOptionsBox.addActionListener(this::onAngleOptionChanged);
    }

    private void setDegreesMode()
    {
        setBorder(BorderFactory.createTitledBorder(DEGREE_BORDER));
        _startAngleField.setMaxValue(360.0);
        if(!_startAngleInDegrees)
        {
            // Example: a field holding π in radians becomes 180 after Math.toDegrees.
            double angle = _startAngleField.getValue();
            angle = Math.toDegrees(angle);
            _startAngleField.setValue(angle);
            _startAngleInDegrees = true;
        }
    }

    private void setRadiansMode()
    {
        setBorder(BorderFactory.createTitledBorder(RADIAN_BORDER));
        // Example: a field holding 90 degrees becomes about 1.5708 radians, under the new bound of
        // 2π.
        _startAngleField.setMaxValue(2 * Math.PI);
        if(_startAngleInDegrees)
        {
            double angle = _startAngleField.getValue();
            angle = Math.toRadians(angle);
            _startAngleField.setValue(angle);
            _startAngleInDegrees = false;
        }
    }

    private void onAngleOptionChanged(ActionEvent event)
    {
        // Reads the selection by index; the action event can fire for a selection of the unit
        // already in use, and the mode methods then skip conversion through the flag.
        switch(_angleOptionsBox.getItemAt(_angleOptionsBox.getSelectedIndex()))
        {
            case RADIANS:
                setRadiansMode();
                break;
            case DEGREES:
                setDegreesMode();
                break;
            default:
                break;
        }
    }
}
