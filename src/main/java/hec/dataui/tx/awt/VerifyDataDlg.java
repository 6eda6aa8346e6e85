/*
 * Shows one data set of the list at a time. Choosing one in the combo box copies its series into
 * _edited and fills the table from it, and the plot draws that copy over the data set. Cell edits
 * go through valueEdited into the copy and set _modified. save then merges the copy into the
 * stored series by the storage rule, and writes it when the data set is in a DSS file. askToSave
 * stands between unsaved edits and any change of data set or close. The precision and the storage
 * rule are kept in the preferences.
 */
package hec.dataui.tx.awt;

import hec.data.Parameter;
import hec.data.Units;
import hec.data.tx.DataSetTx;
import hec.dssmapgui.client.QualityColorBar;
import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecDss;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;

import rma.swing.RmaJTable;
import rma.util.RMAIO;

/**
 * Shows the values of data sets one at a time, in a table and a plot of the edited values over
 * the stored ones, and lets them be corrected. The Edit menu makes the values editable, the
 * Precision menu sets the decimals shown, the Storage Rule menu how Save stores the edits: all
 * values, only where the stored value is missing, or only the edited values that are not
 * missing. Up and Down move through the values, Alt+Up and Alt+Down through the data sets.
 */
public class VerifyDataDlg extends JDialog
{
    /**
     * The index of a rule is the value kept under "storageRule" and tested in save: 0 stores every
     * value that differs, 1 only where the stored value is missing, 2 only where the edited value
     * is not missing.
     */
    static final String[] STORAGE_RULES = {"Replace All", "Replace Missing Values Only", "Replace With Non-Missing Values"};
    /**
     * The value valueEdited writes for a cell left blank.
     */
    static final double MISSING = -901.0;

    protected final List<DataSetTx> _dataSets;
    /**
     * Holds the data sets in list order; the Alt arrow keys move through them by index.
     */
    protected final JComboBox<DataSetTx> _dataSetCombo;
    JTextArea textAreaMessages = new JTextArea(3, 40);
    RmaJTable _dataTable = new RmaJTable(this, new String[] {"Date / Time", "Value"});
    VerifyDataDlg$MyG2dPanel _plotPnl = new VerifyDataDlg$MyG2dPanel(this, null);
    JCheckBoxMenuItem editableDataMenuItem = new JCheckBoxMenuItem("Editable Data");
    ButtonGroup _storageButtonGroup = new ButtonGroup();
    /**
     * Keeps "precision" and "storageRule" between uses of the dialog.
     */
    Preferences _preferences;
    protected final JButton _saveButton = new JButton("Save");
    protected final JButton _closeButton = new JButton("Close");
    /** the data set shown and the copy of its series that is edited */
    protected DataSetTx _dataSet;
    /**
     * Owns a values array of its own, so table edits leave the stored series unchanged until save.
     */
    protected TimeSeriesContainer _edited;
    protected int _precision;
    /**
     * Set by valueEdited; cleared when a data set is shown, after a save that succeeds, and when
     * the user declines to save.
     */
    protected boolean _modified;
    /**
     * True while fillTable replaces the cells, so the model events this fires are not taken as
     * user edits.
     */
    private boolean _filling;

    public VerifyDataDlg(Window owner, List<DataSetTx> dataSets, Preferences preferences)
    {
        super(owner, "Verify Data");
        _dataSets = dataSets;
        _preferences = preferences;
        _precision = preferences.getInt("precision", 2);
        _dataSetCombo = new JComboBox<>(new Vector<>(dataSets));
        _dataSetCombo.setRenderer(new VerifyDataDlg$ToolTipComboBoxRenderer(this));
        // selectDataSet runs later on the event thread, after the combo's event returns; when it
        // puts the previous item back on cancel, this listener fires again and finds the data set
        // unchanged.
        _dataSetCombo.addActionListener(e -> SwingUtilities.invokeLater(new VerifyDataDlgSelectDataSetTask(this)));
        _dataSetCombo.addFocusListener(new VerifyDataDlgFocusListener(this));
        buildMenus();

        // The table stays read only until Editable Data is checked; the time column never takes
        // edits, and the value column takes doubles.
        _dataTable.setEditable(false);
        _dataTable.setColumnEnabled(false, 0);
        _dataTable.setDoubleCellEditor(1, true);
        _dataTable.getModel().addTableModelListener(this::valueEdited);
        // Registered WHEN_FOCUSED, so these keys act only while the table has the focus.
        registerKey(KeyEvent.VK_UP, 0, new VerifyDataDlgUpArrowListener(this));
        registerKey(KeyEvent.VK_DOWN, 0, new VerifyDataDlgDownArrowListener(this));
        registerKey(KeyEvent.VK_UP, InputEvent.ALT_DOWN_MASK, new VerifyDataDlgAltUpArrowListener(this));
        registerKey(KeyEvent.VK_DOWN, InputEvent.ALT_DOWN_MASK, new VerifyDataDlgAltDownArrowListener(this));
        _plotPnl.addFocusListener(new VerifyDataDlgFocusListener(this));
        _plotPnl.setFocusable(true);

        textAreaMessages.setEditable(false);
        JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
        top.add(_dataSetCombo);
        JSplitPane center = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, _dataTable.getScrollPane(), _plotPnl);
        center.setDividerLocation(260);
        JPanel bottom = new JPanel(new BorderLayout());
        bottom.add(new VerifyDataDlg$1(this, textAreaMessages, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
            JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED), BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(_saveButton);
        buttons.add(_closeButton);
        bottom.add(buttons, BorderLayout.SOUTH);
        _saveButton.addActionListener(e -> save());
        _closeButton.addActionListener(e -> close(null));
        getContentPane().add(top, BorderLayout.NORTH);
        getContentPane().add(center, BorderLayout.CENTER);
        getContentPane().add(bottom, BorderLayout.SOUTH);
        // The close button does not dispose the dialog; disposal goes through close, which first
        // asks about unsaved edits.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new VerifyDataDlgWindowAdapter(this));
        setSize(820, 520);
        setLocationRelativeTo(owner);
    }

    private void buildMenus()
    {
        JMenuBar menuBar = new JMenuBar();
        JMenu edit = new JMenu("Edit");
        editableDataMenuItem.addActionListener(new VerifyDataDlgEditableListener(this));
        edit.add(editableDataMenuItem);
        menuBar.add(edit);
        JMenu precision = new JMenu("Precision");
        ButtonGroup precisionGroup = new ButtonGroup();
        // Offers 0 to 4 decimals and selects the one matching the kept precision; a kept value
        // outside 0 to 4 leaves none selected.
        for (int i = 0; i <= 4; i++)
        {
            VerifyDataDlg$PrecisionJRadioButtonMenuItem item = new VerifyDataDlg$PrecisionJRadioButtonMenuItem(this, i + " decimals", i);
            item.setSelected(i == _precision);
            item.addActionListener(e -> setPrecision(item.getPrecision()));
            precisionGroup.add(item);
            precision.add(item);
        }
        menuBar.add(precision);
        JMenu storage = new JMenu("Storage Rule");
        int rule = _preferences.getInt("storageRule", 0);
        VerifyDataDlgStorageRuleListener ruleListener = new VerifyDataDlgStorageRuleListener(this);
        // The items share a ButtonGroup, so only one rule is checked at a time.
        for (int i = 0; i < STORAGE_RULES.length; i++)
        {
            JCheckBoxMenuItem item = new JCheckBoxMenuItem(STORAGE_RULES[i], i == rule);
            item.addActionListener(ruleListener);
            _storageButtonGroup.add(item);
            storage.add(item);
        }
        menuBar.add(storage);
        setJMenuBar(menuBar);
    }

    private void registerKey(int key, int modifiers, java.awt.event.ActionListener listener)
    {
        _dataTable.registerKeyboardAction(listener, KeyStroke.getKeyStroke(key, modifiers), JComponent.WHEN_FOCUSED);
    }

    /** shows the data set selected in the combo box */
    void selectDataSet()
    {
        DataSetTx dataSet = (DataSetTx) _dataSetCombo.getSelectedItem();
        // Also stops the second event caused by putting the previous item back.
        if (dataSet == null || dataSet == _dataSet)
            return;
        // Cancel keeps the current data set and restores it in the combo box.
        if (!askToSave())
        {
            _dataSetCombo.setSelectedItem(_dataSet);
            return;
        }
        _dataSet = dataSet;
        // A data set not yet retrieved gets a fresh container with nothing cloned into it.
        _edited = new TimeSeriesContainer();
        if (dataSet.getTimeSeries() != null)
        {
            dataSet.getTimeSeries().clone(_edited);
            if (_edited.values != null)
                _edited.values = _edited.values.clone();
        }
        _modified = false;
        fillTable();
        // Stays -1 when the pathname's C part does not name a known parameter; the plot gets it
        // with English units.
        int parameterId = -1;
        try
        {
            parameterId = new Parameter(new DSSPathname(dataSet.getPathname()).cPart()).getParameterId();
        }
        catch (Exception e)
        {
            // a parameter that is not known keeps -1
        }
        // The edited copy and the data set's stored series are both plotted, so edits show against
        // the stored values.
        _plotPnl.buildComponents(Arrays.asList(new VerifyDataDlg$10(this, parameterId, Units.ENGLISH_ID, _edited),
            new VerifyDataDlg$12(this, dataSet, true)));
        message(dataSet.getName() + ": " + _edited.numberValues + " values");
    }

    protected void fillTable()
    {
        _filling = true;
        Vector<Vector<Object>> rows = new Vector<>();
        for (int i = 0; i < _edited.numberValues; i++)
        {
            double value = _edited.values[i];
            // A missing value is shown as a blank cell, which valueEdited turns back into MISSING
            // if it is edited.
            rows.add(new Vector<>(Arrays.asList(new HecTime(_edited.times[i], 1).dateAndTime(104),
                QualityColorBar.isMissing(value) ? "" : RMAIO.setPrecision2(value, _precision))));
        }
        _dataTable.setCells(rows);
        _filling = false;
    }

    /** takes an edited value into the edited series; a blank cell is a missing value */
    protected void valueEdited(TableModelEvent e)
    {
        int row = e.getFirstRow();
        // Skips events fired by fillTable, inserts and deletes, edits in other columns, header or
        // whole-table events (row below 0), and rows past the series.
        if (_filling || e.getType() != TableModelEvent.UPDATE || e.getColumn() != 1 || row < 0 || row >= _edited.numberValues)
            return;
        Object value = _dataTable.getModel().getValueAt(row, 1);
        String text = value == null ? "" : value.toString().trim();
        // Writes into _edited's own array; the stored series is changed only in save.
        _edited.values[row] = text.isEmpty() ? MISSING : RMAIO.parseDouble(text, MISSING);
        _modified = true;
        _plotPnl.repaint();
        message("Value of " + _dataTable.getModel().getValueAt(row, 0) + " changed to " + (text.isEmpty() ? "missing" : text));
    }

    protected void setPrecision(int precision)
    {
        _precision = precision;
        _preferences.putInt("precision", precision);
        // Nothing is refilled until a data set has been shown.
        if (_edited != null)
            fillTable();
    }

    void setEditable(boolean editable)
    {
        _dataTable.setEditable(editable);
        message(editable ? "The values may be edited." : "The values are read only.");
    }

    protected void moveTo(int row)
    {
        // Commits a value still being typed before the selection moves.
        _dataTable.commitEdit(true);
        // Past the first or last row, the selection stays put and only a beep results.
        if (row < 0 || row >= _dataTable.getRowCount())
        {
            Toolkit.getDefaultToolkit().beep();
            return;
        }
        _dataTable.changeSelection(row, 1, false, false);
    }

    void upArrowKey()
    {
        moveTo(_dataTable.getSelectedRow() - 1);
    }

    void downArrowKey(ActionEvent e)
    {
        moveTo(_dataTable.getSelectedRow() + 1);
    }

    void altUpArrowKey()
    {
        int index = _dataSetCombo.getSelectedIndex();
        // Changing the index fires the combo's listener, so moving through data sets also asks
        // about unsaved edits.
        if (index > 0)
            _dataSetCombo.setSelectedIndex(index - 1);
    }

    void altDownArrowKey()
    {
        int index = _dataSetCombo.getSelectedIndex();
        if (index < _dataSetCombo.getItemCount() - 1)
            _dataSetCombo.setSelectedIndex(index + 1);
    }

    /** the storage rule checked in the menu */
    protected int storageRule()
    {
        // Read from the preferences at each save, not from the menu items.
        return _preferences.getInt("storageRule", 0);
    }

    /** stores the edits in the data set by the storage rule, and in its DSS file */
    protected void save()
    {
        if (_dataSet == null || _dataSet.getTimeSeries() == null)
            return;
        // Takes a cell still being edited into _edited first.
        _dataTable.commitEdit(true);
        TimeSeriesContainer stored = _dataSet.getTimeSeries();
        int rule = storageRule();
        int changed = 0;
        // Only the rows both series have are compared. For stored [1, M, 3] and edited [5, 6, M]
        // (M missing), rule 0 stores 3 values, rule 1 only the 6 (the stored value there is
        // missing), and rule 2 the 5 and the 6.
        for (int i = 0; i < Math.min(stored.numberValues, _edited.numberValues); i++)
        {
            boolean store = rule == 0 || (rule == 1 && QualityColorBar.isMissing(stored.values[i]))
                || (rule == 2 && !QualityColorBar.isMissing(_edited.values[i]));
            // Equal values are skipped, so changed counts only real changes.
            if (store && stored.values[i] != _edited.values[i])
            {
                stored.values[i] = _edited.values[i];
                changed++;
            }
        }
        try
        {
            // A data set outside DSS is changed only in its series in memory; nothing is written
            // here.
            if (_dataSet.isDss())
            {
                HecDss dss = HecDss.open(_dataSet.getDssFileName());
                try
                {
                    dss.write(stored);
                }
                finally
                {
                    // Closes the file even when the write throws.
                    dss.close();
                }
            }
            // Reached only when the write succeeds; after a failure _modified stays true, so
            // askToSave reports the save as not done.
            _modified = false;
            message("Saved " + changed + " values of " + _dataSet.getName() + " (" + STORAGE_RULES[rule] + ")");
            _plotPnl.repaint();
        }
        catch (Exception e)
        {
            JOptionPane.showMessageDialog(this, e.getMessage(), "Save", JOptionPane.WARNING_MESSAGE);
        }
    }

    /** asks whether to save unsaved edits; false when canceled */
    protected boolean askToSave()
    {
        if (!_modified)
            return true;
        // Yes saves, No drops the edits by clearing the flag, and Cancel or closing this prompt
        // changes nothing.
        int answer = JOptionPane.showConfirmDialog(this, "Save the changed values of " + _dataSet.getName() + "?",
            getTitle(), JOptionPane.YES_NO_CANCEL_OPTION);
        if (answer == JOptionPane.YES_OPTION)
            save();
        else if (answer == JOptionPane.NO_OPTION)
            _modified = false;
        // True for No, and for Yes only when the save cleared _modified; false for Cancel, a
        // closed prompt, or a failed save.
        return (answer == JOptionPane.YES_OPTION && !_modified) || answer == JOptionPane.NO_OPTION;
    }

    void close(WindowEvent e)
    {
        // Stays open when the user cancels or the save fails.
        if (askToSave())
            dispose();
    }

    protected void message(String text)
    {
        // Messages add up in the text area and are never cleared.
        textAreaMessages.append(text + "\n");
    }
}
