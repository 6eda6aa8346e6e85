/*
 * Copies the given items into two lists, shows each list as a one-column table, and moves the rows
 * selected in one table to the end of the other list. Both tables are refilled after every move.
 * OK or Cancel only hides the dialog, so the caller reads isCanceled and getSelectedItems
 * afterwards.
 */
package hec.gui;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTable;

/**
 * A dialog that moves items between a table of available items and a table of selected items
 * with Add and Remove, and closes with OK or Cancel.
 */
public class MoverDialog2 extends RmaJDialog {

    final RmaJTable _availableTable;
    final RmaJTable _selectedTable;
    private final Vector<Object> _availableItems = new Vector<>();
    private final Vector<Object> _selectedItems = new Vector<>();
    /**
     * Starts true, so closing the window without a button reads as canceled.
     */
    private boolean _canceled = true;

    public MoverDialog2(Frame owner, String title) {
        super(owner, title, true);
        JPanel center = new JPanel(new GridLayout(1, 3, 5, 5));
        _availableTable = new MoverDialog2$1(this, center, new Object[] {"Available"});
        _selectedTable = new MoverDialog2$2(this, center, new Object[] {"Selected"});
        _availableTable.setEditable(false);
        _selectedTable.setEditable(false);
        JButton add = new JButton("Add >>");
        JButton remove = new JButton("<< Remove");
        add.addActionListener(e -> move(_availableTable, _availableItems, _selectedItems));
        remove.addActionListener(e -> move(_selectedTable, _selectedItems, _availableItems));
        JPanel buttons = new JPanel(new GridLayout(2, 1, 5, 5));
        buttons.add(add);
        buttons.add(remove);
        JPanel buttonHolder = new JPanel();
        buttonHolder.add(buttons);
        center.add(_availableTable.getScrollPane());
        center.add(buttonHolder);
        center.add(_selectedTable.getScrollPane());
        ButtonCmdPanel cmd = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON_PRESSED
                | ButtonCmdPanel.CANCEL_BUTTON_PRESSED);
        cmd.addCmdPanelListener(e -> {
            // Any button other than OK counts as cancel; the dialog is hidden, not disposed.
            _canceled = e.getID() != ButtonCmdPanel.OK_BUTTON_PRESSED;
            setVisible(false);
        });
        getContentPane().add(center, BorderLayout.CENTER);
        getContentPane().add(cmd, BorderLayout.SOUTH);
        pack();
    }

    public void setItems(Collection<?> available, Collection<?> selected) {
        _availableItems.clear();
        // The items are copied into the dialog's own lists, so later moves do not change the
        // caller's collections.
        _availableItems.addAll(available);
        _selectedItems.clear();
        _selectedItems.addAll(selected);
        fill(_availableTable, _availableItems);
        fill(_selectedTable, _selectedItems);
    }

    /** @return the selected items, in their order */
    public List<Object> getSelectedItems() {
        // A copy, so the caller cannot change the dialog's list.
        return new Vector<>(_selectedItems);
    }

    /** @return true unless the dialog was closed by OK */
    public boolean isCanceled() {
        return _canceled;
    }

    private void move(RmaJTable from, Vector<Object> fromItems, Vector<Object> toItems) {
        // Rows are read from the table before either list is shown again, since the tables are
        // refilled only after the loop.
        for (int row : from.getSelectedRows()) {
            Object item = from.getValueAt(row, 0);
            // Removes the first equal item, so with duplicates any equal one leaves; the item goes
            // to the end of the target list.
            fromItems.remove(item);
            toItems.add(item);
        }
        fill(_availableTable, _availableItems);
        fill(_selectedTable, _selectedItems);
    }

    private static void fill(RmaJTable table, Vector<Object> items) {
        // Clears every row before appending one row per item in list order.
        table.deleteCells();
        for (Object item : items) {
            Vector<Object> row = new Vector<>(1);
            row.add(item);
            table.appendRow(row);
        }
    }
}
