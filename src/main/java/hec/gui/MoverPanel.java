/*
 * Moves items between two lists shown side by side, each backed by a DefaultListModel. Add moves
 * the left list's selected items to the end of the right list, and Remove does the reverse. Both
 * buttons start disabled, and selectionChanged and altSelectionChanged enable each one from
 * whether its own list has a selection.
 */
package hec.gui;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.Collections;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;

/**
 * Moves items between a list of available items (left) and a list of selected items (right)
 * with Add and Remove buttons, each enabled while its list has a selection.
 */
public class MoverPanel extends JPanel {

    private final DefaultListModel<Object> _availableModel = new DefaultListModel<>();
    private final DefaultListModel<Object> _selectedModel = new DefaultListModel<>();
    final JList<Object> _availableList = new JList<>(_availableModel);
    final JList<Object> _selectedList = new JList<>(_selectedModel);
    final JButton _addButton = new JButton("Add >>");
    final JButton _removeButton = new JButton("<< Remove");

    public MoverPanel() {
        super(new BorderLayout(5, 5));
        _availableList.addListSelectionListener(new MoverPanelSelectionListener(this));
        _selectedList.addListSelectionListener(new MoverPanelAltSelectionListener(this));
        _addButton.setEnabled(false);
        _removeButton.setEnabled(false);
        // Each button passes its source list and both models in opposite order, so a single move
        // method serves both directions.
        _addButton.addActionListener(e -> move(_availableList, _availableModel, _selectedModel));
        _removeButton.addActionListener(e -> move(_selectedList, _selectedModel, _availableModel));
        JPanel buttons = new JPanel(new GridLayout(2, 1, 5, 5));
        buttons.add(_addButton);
        buttons.add(_removeButton);
        JPanel buttonHolder = new JPanel();
        buttonHolder.add(buttons);
        add(new JScrollPane(_availableList), BorderLayout.WEST);
        add(buttonHolder, BorderLayout.CENTER);
        add(new JScrollPane(_selectedList), BorderLayout.EAST);
    }

    public void setAvailableItems(List<?> items) {
        _availableModel.clear();
        // The model is cleared first, so the new items replace the old ones in the order given;
        // items must not be null.
        items.forEach(_availableModel::addElement);
    }

    public void setSelectedItems(List<?> items) {
        _selectedModel.clear();
        items.forEach(_selectedModel::addElement);
    }

    /** @return the items in the selected list, in their order */
    public List<Object> getSelectedItems() {
        // Collections.list copies the elements into a new list, so later moves do not change a
        // list already returned.
        return Collections.list(_selectedModel.elements());
    }

    private static void move(JList<Object> from, DefaultListModel<Object> fromModel, DefaultListModel<Object> toModel) {
        // The selected values are taken as a list before the loop, so removing them from the model
        // cannot upset the iteration. For example, with left [a, b, c] and a and c selected, the
        // left list becomes [b] and a, c are appended to the right. removeElement drops the first
        // element equal to the item, which matters when equal items repeat.
        for (Object item : from.getSelectedValuesList()) {
            fromModel.removeElement(item);
            toModel.addElement(item);
        }
    }

    static void selectionChanged(MoverPanel panel, ListSelectionEvent e) {
        // Add is enabled exactly while the left list has at least one selected row.
        panel._addButton.setEnabled(!panel._availableList.isSelectionEmpty());
    }

    static void altSelectionChanged(MoverPanel panel, ListSelectionEvent e) {
        panel._removeButton.setEnabled(!panel._selectedList.isSelectionEmpty());
    }
}
