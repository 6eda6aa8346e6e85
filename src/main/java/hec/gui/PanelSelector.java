package hec.gui;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;

/**
 * Lists the names of its cards on the left and shows the selected card on the right.
 */
public class PanelSelector extends JPanel {

    /** holds the cards, each under its tab name */
    Container editorPanelContainer = new JPanel(new CardLayout());

    private final DefaultListModel<String> _names = new DefaultListModel<>();

    private final JList<String> _list = new JList<>(_names);

    public PanelSelector() {
        super(new BorderLayout());
        _list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        _list.addListSelectionListener(new PanelSelectorSelectionListener(this));
        add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(_list), editorPanelContainer),
                BorderLayout.CENTER);
    }

    /**
     * Adds a card (a component) under its tab name; the first card added is selected.
     */
    public void addCard(PanelSelectorCard card) {
        editorPanelContainer.add((Component) card, card.getTabname());
        _names.addElement(card.getTabname());
        if (_list.getSelectedIndex() < 0) {
            _list.setSelectedIndex(0);
        }
    }
}
