/*
 * A Swing panel where the user turns threshold display on or off and adds, edits or removes
 * thresholds shown in a table. load() hands a list to the table model and save() reads it back. A
 * selection listener keeps _selectedThreshold in step with the selected row. The New, Edit and
 * Remove buttons act on that selection through modal JOptionPane dialogs, then call the optional
 * firer. Edit and Remove are enabled only when the check box is selected and a row within the
 * table's row count is selected.
 */
package hec.gfx2d.swing.charts.thresholds;

import hec.gfx2d.swing.charts.util.PropertyFireable;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;

import rma.swing.RmaInsets;
import rma.swing.RmaJCheckBox;

/**
 * A panel that can be inserted into a chart dialog to manipulate thresholds.
 */
public class ThresholdOptionsPanel extends JPanel {
    /**
     * May stay null; changes from the dialogs still reach the model, but no update is fired.
     */
    private PropertyFireable _firer;

    private RmaJCheckBox _showThresholdsBox;
    private JButton _addThresholdButton;
    private JButton _editThresholdButton;
    private JButton _removeThresholdButton;
    private ThresholdsTableModel _thresholdsTableModel;
    private ThresholdsTable _thresholdsTable;

    /**
     * Threshold in the selected row, or null when no valid row is selected; set by updateButtons
     * and used by Edit, Remove and setEnabled.
     */
    private Threshold _selectedThreshold = null;

    public ThresholdOptionsPanel() {
        // Must run before addListeners and load, which both dereference the components created
        // here.
        initLayout();
        addListeners();

        // call load and set defaults
        load(new ArrayList<>());
        // After loading an empty list no row is selected, so Edit and Remove stay disabled and
        // only New follows the check box.
        setShowThresholds(true);
    }

    /**
     * The model keeps copies of these thresholds, so New, Edit and Remove leave the caller's list
     * as it is until save(). updateButtons() brings _selectedThreshold and Edit/Remove in line
     * with the selection after the reload.
     */
    public void load(List<Threshold> thresholds){
        _thresholdsTableModel.setThresholds(thresholds);
        updateButtons();
    }

    /**
     * Returns the model's live list, the edited copies of what was last passed to load().
     */
    public List<Threshold> save() {
        return _thresholdsTableModel.getThresholds();
    }

    /**
     * setSelected fires no ActionEvent, so onShowThresholdsToggled does not run and the button
     * states are worked out again here; the table's enabled state is left as it is.
     */
    public void setShowThresholds(boolean showThresholds) {
        _showThresholdsBox.setSelected(showThresholds);
        _addThresholdButton.setEnabled(_showThresholdsBox.isSelected());
        int selectedRow = _thresholdsTable.getSelectedRow();
        // getSelectedRow returns -1 when nothing is selected, which fails the first test.
        boolean validRow = selectedRow >= 0 && selectedRow < _thresholdsTable.getRowCount();
        _editThresholdButton.setEnabled(_showThresholdsBox.isSelected() && validRow);
        _removeThresholdButton.setEnabled(_showThresholdsBox.isSelected() && validRow);
    }

    public boolean isShowThresholds() {
        return _showThresholdsBox.isSelected();
    }

    public void setPropertyFirer(PropertyFireable firer) {
        _firer = firer;
    }

    private void initLayout() {
        setLayout(new GridBagLayout());
        // Layout: the check box fills the top row, the scrolled table sits below on the left, and
        // the button column sits on its right.
        setBorder(BorderFactory.createTitledBorder("Thresholds"));

        // Show thresholds check box
        _showThresholdsBox = new RmaJCheckBox();
        _showThresholdsBox.setText("Show Thresholds");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx           = GridBagConstraints.RELATIVE;
        gridBagConstraints.gridy           = GridBagConstraints.RELATIVE;
        gridBagConstraints.fill            = GridBagConstraints.BOTH;
        // REMAINDER ends the row after the check box, so the table starts on a new row.
        gridBagConstraints.gridwidth       = GridBagConstraints.REMAINDER;
        gridBagConstraints.weightx         = 0;
        gridBagConstraints.weighty         = 0;
        gridBagConstraints.anchor          = GridBagConstraints.WEST;
        gridBagConstraints.insets          = RmaInsets.INSETS5505;
        add(_showThresholdsBox, gridBagConstraints);

        // Table of thresholds: Visible, Display Name, Type, Value, Line Style
        _thresholdsTableModel = new ThresholdsTableModel();
        _thresholdsTable = new ThresholdsTable(_thresholdsTableModel);

        // With no horizontal scroll bar, the table's columns are squeezed into the viewport width.
        JScrollPane graphs = new JScrollPane(_thresholdsTable, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx           = GridBagConstraints.RELATIVE;
        gridBagConstraints.gridy           = GridBagConstraints.RELATIVE;
        gridBagConstraints.fill            = GridBagConstraints.BOTH;
        gridBagConstraints.gridheight      = GridBagConstraints.REMAINDER;
        // The only component with nonzero weights, so the table takes all spare width and height
        // when the panel grows.
        gridBagConstraints.weightx         = 1;
        gridBagConstraints.weighty         = 1;
        gridBagConstraints.anchor          = GridBagConstraints.WEST;
        gridBagConstraints.insets          = RmaInsets.INSETS5555;
        add(graphs, gridBagConstraints);

        // Panel for the new, edit and remove buttons
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new GridBagLayout());

        _addThresholdButton = new JButton();
        _addThresholdButton.setText("New");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx           = GridBagConstraints.RELATIVE;
        gridBagConstraints.gridy           = GridBagConstraints.RELATIVE;
        gridBagConstraints.gridwidth       = GridBagConstraints.REMAINDER;
        gridBagConstraints.anchor          = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets          = RmaInsets.INSETS5505;
        buttonPanel.add(_addThresholdButton, gridBagConstraints);

        _editThresholdButton = new JButton();
        _editThresholdButton.setText("Edit");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx           = GridBagConstraints.RELATIVE;
        gridBagConstraints.gridy           = GridBagConstraints.RELATIVE;
        gridBagConstraints.gridwidth       = GridBagConstraints.REMAINDER;
        gridBagConstraints.anchor          = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets          = RmaInsets.INSETS5505;
        buttonPanel.add(_editThresholdButton, gridBagConstraints);

        _removeThresholdButton = new JButton();
        _removeThresholdButton.setText("Remove");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx           = GridBagConstraints.RELATIVE;
        gridBagConstraints.gridy           = GridBagConstraints.RELATIVE;
        gridBagConstraints.gridwidth       = GridBagConstraints.REMAINDER;
        // This weight takes the spare height in the button panel, and NORTHWEST keeps all three
        // buttons packed at the top.
        gridBagConstraints.weighty         = 1;
        gridBagConstraints.anchor          = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets          = RmaInsets.INSETS5555;
        buttonPanel.add(_removeThresholdButton, gridBagConstraints);

        // Add button panel
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx           = GridBagConstraints.RELATIVE;
        gridBagConstraints.gridy           = GridBagConstraints.RELATIVE;
        gridBagConstraints.gridwidth       = GridBagConstraints.REMAINDER;
        gridBagConstraints.gridheight      = GridBagConstraints.REMAINDER;
        // VERTICAL fill stretches the button panel to the table's height without widening it.
        gridBagConstraints.fill            = GridBagConstraints.VERTICAL;
        gridBagConstraints.anchor          = GridBagConstraints.EAST;
        gridBagConstraints.insets          = RmaInsets.INSETS5555;
        add(buttonPanel, gridBagConstraints);
    }

    private void addListeners() {
        _showThresholdsBox.addActionListener(this::onShowThresholdsToggled);
        _addThresholdButton.addActionListener(this::onNewClicked);
        _editThresholdButton.addActionListener(this::onEditClicked);
        _removeThresholdButton.addActionListener(this::onDeleteClicked);
        // Listens to the selection model rather than the table, so every selection change reaches
        // updateButtons.
        _thresholdsTable.getSelectionModel().addListSelectionListener(this::onSelectionChanged);
    }

    /**
     * Keeps _selectedThreshold and the Edit/Remove buttons consistent: a valid row enables both
     * only if the check box is selected, and no row clears the selection and disables both.
     */
    private void updateButtons() {
        int selectedRowIndex = _thresholdsTable.getSelectedRow();
        if (selectedRowIndex >= 0 && selectedRowIndex < _thresholdsTable.getRowCount()) {
            // The selected view row is passed straight to the model as its list index.
            _selectedThreshold = _thresholdsTableModel.getThreshold(selectedRowIndex);
            _removeThresholdButton.setEnabled(_showThresholdsBox.isSelected());
            _editThresholdButton.setEnabled(_showThresholdsBox.isSelected());
        } else {
            _selectedThreshold = null;
            _removeThresholdButton.setEnabled(false);
            _editThresholdButton.setEnabled(false);
        }
    }

    @Override
    public void setEnabled(boolean b) {
        super.setEnabled(b);
        // The check box stays enabled whatever b is, so display can be toggled even when the rest
        // of the panel is disabled.
        _showThresholdsBox.setEnabled(true);
        _addThresholdButton.setEnabled(b);
        // Uses the cached _selectedThreshold rather than re-reading the table selection.
        _removeThresholdButton.setEnabled(b && _selectedThreshold != null);
        _editThresholdButton.setEnabled(b && _selectedThreshold != null);
        _thresholdsTable.setEnabled(b);
    }

    private void onSelectionChanged(ListSelectionEvent lse) {
        // Skips the intermediate events fired while a selection is being dragged and updates once
        // when it settles.
        if (lse.getValueIsAdjusting()) {
            return;
        }

        updateButtons();
    }

    private void onDeleteClicked(ActionEvent actionEvent) {
        // The prompt shows the selected threshold's label format, so _selectedThreshold must be
        // non-null here.
        int result = JOptionPane.showConfirmDialog(this, _selectedThreshold.getLabelFormat(), "Confirm Delete Threshold", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
        // JOptionPane.YES_OPTION and OK_OPTION are both 0, so this matches OK; Cancel or closing
        // the dialog returns another value and nothing changes.
        if (result == JOptionPane.YES_OPTION) {
            // remove the threshold
            _thresholdsTableModel.removeThreshold(_selectedThreshold);

            // notify listeners of the change
            if (_firer!=null) {
                _firer.fireUpdate();
            }
        }
    }

    private void onEditClicked(ActionEvent actionEvent) {
        // A fresh editor panel is filled from the selected threshold; p.save() builds the result,
        // and replaceThreshold finds the old entry by equals and puts the result at its index, or
        // appends it if none is found.
        EditThresholdPanel p = new EditThresholdPanel();
        p.load(_selectedThreshold);
        int result = JOptionPane.showConfirmDialog(this, p, "Modify Threshold Properties", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
        if (result == JOptionPane.YES_OPTION) {
            // modify the threshold
            Threshold newThreshold = p.save();
            _thresholdsTableModel.replaceThreshold(_selectedThreshold, newThreshold);
            // Re-reads the selected row so that _selectedThreshold refers to the replacement; a
            // later Edit or Remove would otherwise look up the replaced object.
            updateButtons();

            // notify listeners of the change
            if (_firer!=null) {
                _firer.fireUpdate();
            }
        }
    }

    private void onNewClicked(ActionEvent actionEvent) {
        EditThresholdPanel p = new EditThresholdPanel();
        // The dialog starts from a default Threshold.
        p.load(new Threshold());
        int result = JOptionPane.showConfirmDialog(this, p, "New Threshold", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
        if (result == JOptionPane.YES_OPTION) {
            // add a threshold
            Threshold newThreshold = p.save();
            // Appended as the last row; the current selection and _selectedThreshold are
            // unchanged.
            _thresholdsTableModel.addThreshold(newThreshold);

            // notify listeners of the change
            if (_firer!=null) {
                _firer.fireUpdate();
            }
        }
    }

    private void onShowThresholdsToggled(ActionEvent actionEvent) {
        _addThresholdButton.setEnabled(_showThresholdsBox.isSelected());
        // Unlike setShowThresholds, this also enables or disables the table itself to match the
        // check box.
        _thresholdsTable.setEnabled(_showThresholdsBox.isSelected());
        int selectedRow = _thresholdsTable.getSelectedRow();
        boolean validRow = selectedRow >= 0 && selectedRow < _thresholdsTable.getRowCount();
        _editThresholdButton.setEnabled(_showThresholdsBox.isSelected() && validRow);
        _removeThresholdButton.setEnabled(_showThresholdsBox.isSelected() && validRow);
    }
}
