/*
 * Moves items between two tables, each with a filter field. The vectors _availableItems and
 * _selectedItems hold the real contents, and each table only shows the rows that filterTable
 * copies from its vector. After any change, the vectors are re-sorted where needed and refiltered.
 * filterTable also refreshes Up and Down, which swap neighbouring selected items only while the
 * table shows every item, so that a row number is also a vector index.
 */
package hec.gui;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

import rma.swing.RmaJTable;

/**
 * Moves items between a table of available items and a table of selected items. Each table has
 * a filter field that shows only the rows containing its text, ignoring case. Add and Remove
 * move the selected rows across; Up and Down reorder the selected items while no filter hides
 * any of them. The available items are kept sorted, ignoring case.
 */
public class MoverPanel2 extends JPanel {

    RmaJTable _availableTable = new MoverPanel2$1(this, this, new Object[] {"Available"});
    RmaJTable _selectedTable = new MoverPanel2$2(this, this, new Object[] {"Selected"});
    JTextField _filterAvailableTxt = new JTextField();
    JTextField _filterSelectedTxt = new JTextField();

    private final Vector<Object> _availableItems = new Vector<>();
    private final Vector<Object> _selectedItems = new Vector<>();
    private final JButton _addButton = new JButton("Add >>");
    private final JButton _removeButton = new JButton("<< Remove");
    private final JButton _upButton = new JButton("Up");
    private final JButton _downButton = new JButton("Down");

    public MoverPanel2() {
        // One row of three equal columns holds the available table, the buttons and the selected
        // table.
        super(new GridLayout(1, 3, 5, 5));
        ActionListener actions = new MoverPanel2ActionListener(this);
        JPanel buttons = new JPanel(new GridLayout(4, 1, 5, 5));
        for (JButton b : new JButton[] {_addButton, _removeButton, _upButton, _downButton}) {
            b.addActionListener(actions);
            // A single listener handles all four buttons, which start disabled.
            b.setEnabled(false);
            buttons.add(b);
        }
        _availableTable.getSelectionModel().addListSelectionListener(new MoverPanel2SelectionListener(this));
        _selectedTable.getSelectionModel().addListSelectionListener(new TableSelectionListener(this));
        // With single selection, Up and Down always act on exactly one row, the one getSelectedRow
        // returns.
        _selectedTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        _availableTable.setEditable(false);
        _selectedTable.setEditable(false);
        _filterAvailableTxt.getDocument().addDocumentListener(new AvailableFilterListener(this));
        _filterSelectedTxt.getDocument().addDocumentListener(new SelectedFilterListener(this));
        JPanel buttonHolder = new JPanel();
        buttonHolder.add(buttons);
        add(tablePanel(_availableTable, _filterAvailableTxt));
        add(buttonHolder);
        add(tablePanel(_selectedTable, _filterSelectedTxt));
    }

    private static JPanel tablePanel(RmaJTable table, JTextField filter) {
        JPanel panel = new JPanel(new BorderLayout(2, 2));
        panel.add(filter, BorderLayout.NORTH);
        panel.add(table.getScrollPane(), BorderLayout.CENTER);
        return panel;
    }

    public void setAvailableItems(Collection<?> items) {
        _availableItems.clear();
        _availableItems.addAll(items);
        // The items are sorted before filtering, so the table shows them in sorted order.
        _availableItems.sort(new CaseInsensitiveComparator(this));
        filterTable(_availableTable, _filterAvailableTxt.getText());
    }

    public void setSelectedItems(Collection<?> items) {
        _selectedItems.clear();
        _selectedItems.addAll(items);
        // Selected items keep the order given and are not sorted.
        filterTable(_selectedTable, _filterSelectedTxt.getText());
    }

    /** @return the selected items, in their order */
    public List<Object> getSelectedItems() {
        // Wrapping a copy means callers cannot change the panel's list, and later moves do not
        // show in a list already returned.
        return Collections.unmodifiableList(new Vector<>(_selectedItems));
    }

    /**
     * Fills the table with those of its items whose text contains the filter, ignoring case.
     */
    void filterTable(RmaJTable table, String filter) {
        // The table is matched by identity, so any table other than _availableTable shows the
        // selected items.
        Vector<Object> items = table == _availableTable ? _availableItems : _selectedItems;
        // Both sides are upper-cased, so "riv" matches "Big River". An empty filter matches every
        // item, because contains("") is true.
        String f = filter.toUpperCase();
        table.deleteCells();
        for (Object item : items) {
            if (item.toString().toUpperCase().contains(f)) {
                Vector<Object> row = new Vector<>(1);
                row.add(item);
                table.appendRow(row);
            }
        }
        // Rebuilding can change the row count, so Up and Down are checked again.
        updateMoverButtons();
    }

    /** enables Up and Down for a selected row that can move while no filter hides a row */
    void updateMoverButtons() {
        int row = _selectedTable.getSelectedRow();
        // The two counts are equal only when the filter hides nothing. For example, with 4 items
        // and row 3 selected, Up is on and Down is off (3 < 3 fails); with no row selected (-1),
        // both are off.
        boolean all = _selectedTable.getRowCount() == _selectedItems.size();
        _upButton.setEnabled(all && row > 0);
        _downButton.setEnabled(all && row >= 0 && row < _selectedItems.size() - 1);
    }

    private static List<Object> selectedValues(RmaJTable table) {
        Vector<Object> values = new Vector<>();
        for (int row : table.getSelectedRows()) {
            values.add(table.getValueAt(row, 0));
        }
        return values;
    }

    static void handleAction(MoverPanel2 panel, ActionEvent e) {
        Object source = e.getSource();
        if (source == panel._addButton || source == panel._removeButton) {
            boolean add = source == panel._addButton;
            // Only visible selected rows move. removeAll then drops every element equal to a moved
            // value, and the moved values are appended to the other vector in row order.
            List<Object> moved = selectedValues(add ? panel._availableTable : panel._selectedTable);
            (add ? panel._availableItems : panel._selectedItems).removeAll(moved);
            (add ? panel._selectedItems : panel._availableItems).addAll(moved);
            // The available vector is re-sorted after each move, because Remove appends returned
            // items at its end.
            panel._availableItems.sort(new CaseInsensitiveComparator(panel));
        } else if (source == panel._upButton || source == panel._downButton) {
            int row = panel._selectedTable.getSelectedRow();
            int other = source == panel._upButton ? row - 1 : row + 1;
            // Row equals vector index here because the buttons are only enabled while nothing is
            // hidden. For example, Up on row 2 swaps items 2 and 1.
            Collections.swap(panel._selectedItems, row, other);
            panel.filterTable(panel._selectedTable, panel._filterSelectedTxt.getText());
            // The moved item is selected again after the rebuild, so repeated clicks keep moving
            // the same item.
            panel._selectedTable.setRowSelectionInterval(other, other);
            // Reordering leaves the available items untouched, so only the selected table is
            // refiltered.
            return;
        }
        // Add and Remove change both vectors, so both tables are rebuilt with their current
        // filters.
        panel.filterTable(panel._availableTable, panel._filterAvailableTxt.getText());
        panel.filterTable(panel._selectedTable, panel._filterSelectedTxt.getText());
    }

    static JButton getAddButton(MoverPanel2 panel) {
        return panel._addButton;
    }

    /**
     * This gives package access to the Remove button.
     */
    static JButton getSelectionEnabledComponent(MoverPanel2 panel) {
        return panel._removeButton;
    }
}
