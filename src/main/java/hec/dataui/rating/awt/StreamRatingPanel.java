/*
 * Edits one stream rating across a tree on the left and, on the right, a value table above an
 * offset section. setRating makes a StreamRatingNode the tree's root, expands the tree and selects
 * the root; finishEdit then refreshes the offset field and the variable offset table. Each tree
 * selection goes to showTable: a ShiftNode shows its stage and shift table, and any other node
 * shows the base table. A right click asks the clicked node to build its popup menu, passing this
 * panel as its actions. RatingNodeEditor lets a node edit itself in its own component and keeps
 * that node's value only when the edit is stopped.
 */
package hec.dataui.rating.awt;

import hec.data.ParamDouble;
import hec.data.usgsRating.StreamRatingProxy;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import rma.swing.RmaJDecimalField;
import rma.swing.RmaJTable;
import rma.swing.table.RmaTableModel;
import rma.swing.tree.RmaMutableTreeNode;
import rma.swing.tree.RmaTreeModel;
import rma.util.RMAIO;

/**
 * Editor of a stream rating: the rating's tree (dates, datum, serial number and shifts, with
 * their popup menus), the table of the rating or shift selected in it, and the constant and
 * variable offsets. Apply takes the constant offset; Save stores the rating.
 */
public class StreamRatingPanel extends JPanel implements IRatingEditorNodeActions {

    /**
     * Shared by the tree and the nodes; expandPath and selectPath use its getPathToRoot to build
     * tree paths from nodes.
     */
    protected final RmaTreeModel _treeModel = new RmaTreeModel();
    protected final JTree _tree = new RatingTree(_treeModel);
    protected final JLabel _valueLabel = new JLabel(" ");
    protected final RmaJTable _valueTable = new RmaJTable(this);
    protected final RmaJDecimalField _constantOffsetField = new RmaJDecimalField();
    protected final RmaJTable _variableOffsetTable = new RmaJTable(this);
    protected final JButton _applyButton = new JButton("Apply");
    protected final JButton _saveButton = new JButton("Save");
    /**
     * Root node of the rating shown, or null before setRating and after close; showTable and
     * finishEdit check it.
     */
    protected StreamRatingNode _ratingNode;

    public StreamRatingPanel() {
        super(new BorderLayout());
        _tree.setEditable(true);
        _tree.setCellEditor(new RatingNodeEditor(_tree));
        // A null path passes null to showTable, which then shows the base table while a rating is
        // open.
        _tree.addTreeSelectionListener(e -> showTable(e.getPath() == null ? null : e.getPath().getLastPathComponent()));
        _tree.addMouseListener(new PopupListener());
        _valueTable.setEditable(true);
        _variableOffsetTable.setEditable(true);
        // an empty offset table still fills its pane, so its popup (Append Row) can be reached
        _variableOffsetTable.setFillsViewportHeight(true);

        JPanel offsetPanel = new JPanel(new BorderLayout());
        JPanel constantPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        constantPanel.add(new JLabel("Constant Offset:"));
        _constantOffsetField.setColumns(8);
        constantPanel.add(_constantOffsetField);
        constantPanel.add(_applyButton);
        offsetPanel.add(constantPanel, BorderLayout.NORTH);
        offsetPanel.add(_variableOffsetTable.getScrollPane(), BorderLayout.CENTER);
        JPanel savePanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        savePanel.add(_saveButton);
        offsetPanel.add(savePanel, BorderLayout.SOUTH);
        _applyButton.addActionListener(new ApplyOffsetListener(this));
        _saveButton.addActionListener(new SaveRatingListener(this));

        JPanel valuePanel = new JPanel(new BorderLayout());
        valuePanel.add(_valueLabel, BorderLayout.NORTH);
        valuePanel.add(_valueTable.getScrollPane(), BorderLayout.CENTER);
        JPanel right = new JPanel(new GridLayout(2, 1));
        right.add(valuePanel);
        right.add(offsetPanel);
        JScrollPane treePane = new JScrollPane(_tree);
        treePane.setPreferredSize(new java.awt.Dimension(240, 300));
        add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, treePane, right), BorderLayout.CENTER);
    }

    /** shows the rating in the tree, with its base table and offsets */
    public void setRating(StreamRatingProxy ratingProxy) {
        // The node must be the model's root before fillForm runs, because fillForm adds the child
        // nodes.
        _ratingNode = new StreamRatingNode(_treeModel, ratingProxy);
        _treeModel.setRoot(_ratingNode);
        _ratingNode.fillForm(ratingProxy);
        // getRowCount is read on every pass, so rows that appear when a row is expanded are also
        // reached and expanded.
        for (int i = 0; i < _tree.getRowCount(); i++) {
            _tree.expandRow(i);
        }
        // Selecting row 0, the root, fires the selection listener, so the base table is shown
        // without a separate call.
        _tree.setSelectionRow(0);
        finishEdit();
    }

    /** shows the values of the node's shift, or else the rating's base table */
    protected void showTable(Object node) {
        if (node instanceof ShiftNode) {
            SimpleRatingTableModel model = new SimpleRatingTableModel(((ShiftNode) node).getSimpleRatingProxy());
            // Replaces the model's own column names; the label below names the shift by its
            // effective time.
            model.setColumnNames(new String[] {"Stage", "Shift"});
            setModel(_valueTable, model);
            _valueLabel.setText("Shift " + ((ShiftNode) node).getEffectiveTime());
        } else if (_ratingNode != null) {
            // The root, the date, datum and serial nodes all fall here and show the base table.
            setModel(_valueTable, new RatingNamedTableModel(_ratingNode.getStreamRatingProxy()));
            _valueLabel.setText(_ratingNode.getStreamRatingProxy().toString());
        }
    }

    /** puts the model in the table, with cells edited as numbers */
    protected static void setModel(RmaJTable table, SimpleRatingTableModel model) {
        table.setModel(model);
        // Editors are set after setModel so that each column of the new model gets its own
        // ParamDoubleEditor.
        for (int i = 0; i < table.getColumnCount(); i++) {
            table.getColumnModel().getColumn(i).setCellEditor(new ParamDoubleEditor());
        }
    }

    /**
     * Static form of finishEdit, taking the panel to refresh.
     */
    static void finishEdit(StreamRatingPanel panel) {
        panel.finishEdit();
    }

    /** shows the rating's offsets and values again after an edit */
    protected void finishEdit() {
        if (_ratingNode == null) {
            _constantOffsetField.setText("");
            // Models with no columns leave both tables empty while no rating is open.
            _valueTable.setModel(new RmaTableModel(new String[0], null, null));
            _variableOffsetTable.setModel(new RmaTableModel(new String[0], null, null));
            return;
        }
        StreamRatingProxy ratingProxy = _ratingNode.getStreamRatingProxy();
        double offset = ratingProxy.getConstantOffset();
        // -Float.MAX_VALUE marks an undefined constant offset and shows as an empty field; any
        // other offset is shown rounded to two decimals.
        _constantOffsetField.setText(offset == -Float.MAX_VALUE ? "" : RMAIO.setPrecision2(offset, 2));
        // The variable offset table gets a fresh model, while the value table is only repainted so
        // it keeps the table the tree selection chose.
        setModel(_variableOffsetTable, new VariableOffsetTableModel(ratingProxy.getVariableOffset()));
        _valueTable.repaint();
        _tree.repaint();
    }

    @Override
    public Frame getParentFrame() {
        Window window = SwingUtilities.getWindowAncestor(this);
        // Null when the panel's window isn't a Frame, such as a dialog, or when the panel has no
        // window yet.
        return window instanceof Frame ? (Frame) window : null;
    }

    @Override
    public void expandPath(TreeNode node) {
        _tree.expandPath(new TreePath(_treeModel.getPathToRoot(node)));
    }

    @Override
    public void selectPath(TreeNode node) {
        _tree.setSelectionPath(new TreePath(_treeModel.getPathToRoot(node)));
    }

    @Override
    public void close(StreamRatingNode node) {
        // Closing any node other than the rating shown changes nothing.
        if (node == _ratingNode) {
            _ratingNode = null;
            _treeModel.setRoot(null);
            finishEdit();
        }
    }

    /** the popup menu of the node at the point, as the tree shows it on a right click */
    protected JPopupMenu buildPopupMenu(TreePath path) {
        JPopupMenu popup = new JPopupMenu();
        Object node = path == null ? null : path.getLastPathComponent();
        // A null path or a node that isn't an AbstractRatingNode leaves the menu empty, and popup
        // then doesn't show it.
        if (node instanceof AbstractRatingNode) {
            ((AbstractRatingNode) node).buildPopupMenu(popup, this);
        }
        return popup;
    }

    /** opens the popup menu of the node under a right click */
    class PopupListener extends MouseAdapter {
        /**
         * The popup trigger comes on press on some platforms and on release on others, so both
         * events are checked.
         */
        @Override
        public void mousePressed(MouseEvent e) {
            popup(e);
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            popup(e);
        }

        private void popup(MouseEvent e) {
            if (!e.isPopupTrigger()) {
                return;
            }
            TreePath path = _tree.getPathForLocation(e.getX(), e.getY());
            // The clicked node is selected first so the menu acts on it; a click on empty space
            // clears the selection.
            _tree.setSelectionPath(path);
            JPopupMenu popup = buildPopupMenu(path);
            if (popup.getComponentCount() > 0) {
                popup.show(_tree, e.getX(), e.getY());
            }
        }
    }

    /** a tree whose editable nodes are those marked so */
    static class RatingTree extends JTree {
        RatingTree(RmaTreeModel model) {
            super(model);
        }

        @Override
        public boolean isPathEditable(TreePath path) {
            // setEditable(true) on the tree isn't enough on its own: only RmaMutableTreeNodes
            // marked editable can be edited.
            Object node = path.getLastPathComponent();
            return node instanceof RmaMutableTreeNode && ((RmaMutableTreeNode) node).isEditable();
        }
    }

    /**
     * edits a node in its own editor when it has one, else as text; Enter in the node's field
     * ends the edit, and the node stores its value only then, not when the edit is cancelled
     */
    static class RatingNodeEditor extends DefaultTreeCellEditor {
        /**
         * Null when the node is edited as plain text by the default editor.
         */
        private AbstractRatingNode _editedNode;
        /**
         * Captured in stopCellEditing before the tree asks for the value.
         */
        private Object _editedValue;
        private JTextField _editedField;
        /**
         * A single listener instance, so that endEdit can remove exactly what was added.
         */
        private final ActionListener _stopOnEnter = e -> stopCellEditing();

        RatingNodeEditor(JTree tree) {
            super(tree, (DefaultTreeCellRenderer) tree.getCellRenderer());
        }

        @Override
        public Component getTreeCellEditorComponent(JTree tree, Object value, boolean selected, boolean expanded,
                boolean leaf, int row) {
            // A node that returns no component falls back to the default text editor.
            Component editor = value instanceof AbstractRatingNode ? ((AbstractRatingNode) value).getEditorComponent() : null;
            _editedNode = editor == null ? null : (AbstractRatingNode) value;
            // When the editor is a panel, its first child is taken as the field; for example, a
            // panel holding a text field gets the Enter listener on that field.
            Component field = editor instanceof JPanel && ((JPanel) editor).getComponentCount() > 0
                    ? ((JPanel) editor).getComponent(0) : editor;
            if (field instanceof JTextField) {
                _editedField = (JTextField) field;
                // Added once per edit and removed in endEdit, so repeated edits of the same field
                // don't stack listeners.
                _editedField.addActionListener(_stopOnEnter);
            }
            return editor != null ? editor : super.getTreeCellEditorComponent(tree, value, selected, expanded, leaf, row);
        }

        @Override
        public boolean stopCellEditing() {
            endEdit();
            // The value must be read before super.stopCellEditing, because that call tells the
            // tree to fetch getCellEditorValue and store it.
            _editedValue = _editedNode != null ? _editedNode.getEditorValue() : null;
            return super.stopCellEditing();
        }

        @Override
        public void cancelCellEditing() {
            // _editedValue is left unchanged here, so a cancelled edit stores nothing in the node.
            endEdit();
            super.cancelCellEditing();
        }

        private void endEdit() {
            if (_editedField != null) {
                _editedField.removeActionListener(_stopOnEnter);
                _editedField = null;
            }
        }

        @Override
        public Object getCellEditorValue() {
            return _editedNode != null ? _editedValue : super.getCellEditorValue();
        }

        @Override
        public boolean isCellEditable(EventObject event) {
            // A null event, as when editing is started from code, is always allowed; mouse and
            // other events follow the default rules.
            return event == null || super.isCellEditable(event);
        }
    }

    /** edits a value cell as a number; an empty cell is an undefined value */
    static class ParamDoubleEditor extends DefaultCellEditor {
        ParamDoubleEditor() {
            super(new JTextField());
        }

        @Override
        public Object getCellEditorValue() {
            String text = super.getCellEditorValue().toString().trim();
            // An empty cell becomes -Float.MAX_VALUE, the marker that ParamDouble prints as an
            // empty string, so clearing a cell makes its value undefined; the parameter id -1 is
            // ParamDouble's unset id.
            return new ParamDouble(text.isEmpty() ? -Float.MAX_VALUE : RMAIO.parseDouble(text), -1);
        }
    }
}
