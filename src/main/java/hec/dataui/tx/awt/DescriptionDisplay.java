package hec.dataui.tx.awt;

import hec.data.tx.DataSetTx;

import java.awt.BorderLayout;
import java.util.List;
import java.util.TreeSet;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows the descriptions of the data sets of one time interval (the E part of their names),
 * chosen in a combo box of the intervals they have.
 */
public class DescriptionDisplay extends JPanel
{
    protected final List<DataSetTx> _dataSets;
    protected final JComboBox<String> _intervalCombo = new JComboBox<>();
    protected final JTextArea _text = new JTextArea(10, 50);

    public DescriptionDisplay(List<DataSetTx> dataSets)
    {
        super(new BorderLayout());
        _dataSets = dataSets;
        _text.setEditable(false);
        JPanel top = new JPanel();
        top.add(new JLabel("Interval:"));
        top.add(_intervalCombo);
        add(top, BorderLayout.NORTH);
        add(new JScrollPane(_text), BorderLayout.CENTER);
        _intervalCombo.addItemListener(new DescriptionDisplayIntervalListener(this));
        TreeSet<String> intervals = new TreeSet<>();
        for (DataSetTx dataSet : dataSets)
        {
            intervals.add(interval(dataSet));
        }
        for (String interval : intervals)
        {
            _intervalCombo.addItem(interval);
        }
    }

    /** the E part of a data set's pathname */
    static String interval(DataSetTx dataSet)
    {
        String[] parts = dataSet.getPathname().split("/", -1);
        return parts.length > 5 ? parts[5] : "";
    }

    /** shows the descriptions of the data sets of the new interval */
    void intervalChanged(Object oldInterval, Object newInterval)
    {
        StringBuilder text = new StringBuilder();
        for (DataSetTx dataSet : _dataSets)
        {
            if (interval(dataSet).equals(newInterval))
            {
                text.append(dataSet.getName()).append('\n').append("    ").append(dataSet.getDescription()).append('\n');
            }
        }
        _text.setText(text.toString());
    }
}
