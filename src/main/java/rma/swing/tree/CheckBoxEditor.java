/*
 * Edits JTree cells by reusing the renderer's checkbox as the editor component.
 * getTreeCellEditorComponent must run first, recording the node, tree and value being edited. A
 * later checkbox click writes its state into that node and notifies the tree. getCellEditorValue
 * then returns a user object.
 */
package rma.swing.tree;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

import rma.swing.RmaJCheckBox;

public class CheckBoxEditor extends AbstractCellEditor implements TreeCellEditor {

    protected CheckBoxEditorRenderer _renderer = new CheckBoxEditorRenderer();
    /**
     * Editor and renderer share one checkbox, so the component handed out for editing is the one
     * whose clicks the listener below hears.
     */
    protected RmaJCheckBox _checkBox = _renderer.getCheckBox();
    protected CheckBoxNode _node;
    protected JTree _tree;
    private Object _value;

    public CheckBoxEditor() {
        super();
        _checkBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // _node and _tree are set together, so a non-null _node means _tree is usable;
                // clicks on a non-CheckBoxNode value are ignored.
                if (_node != null) {
                    boolean checked = _checkBox.isSelected();
                    _node.setSelected(checked);
                    _tree.repaint();
                    TreeModel model = _tree.getModel();
                    // Only a DefaultTreeModel holding a TreeNode gets nodeChanged; other models
                    // get just the repaint.
                    if (model instanceof DefaultTreeModel && _node instanceof TreeNode) {
                        ((DefaultTreeModel) model).nodeChanged((TreeNode) _node);
                    }
                }
            }
        });
    }

    /**
     * Implementation of TreeCellEditor method
     *
     * @param tree
     * @param value
     * @param isSelected
     * @param expanded
     * @param leaf
     * @param row
     * @return
     */
    @Override
    public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row) {
        // A value that is not a CheckBoxNode clears _node, so checkbox clicks are ignored and the
        // edit hands back that value's own user object.
        if (value instanceof CheckBoxNode) {
            this._node = (CheckBoxNode) value;
        } else {
            this._node = null;
        }
        this._tree = tree;
        this._value = value;

        // hasFocus is always passed as true, so the edited cell draws as focused.
        return _renderer.getTreeCellRendererComponent(tree, value, isSelected, expanded, leaf, row, true);
    }

    /**
     * Cell Editor Implementation
     *
     * @return
     */
    @Override
    public Object getCellEditorValue() {
        // A DefaultMutableTreeNode yields its user object; any other value is returned as given.
        if (_node == null) {
            return _value instanceof DefaultMutableTreeNode ? ((DefaultMutableTreeNode) _value).getUserObject() : _value;
        }
        return _node.getUserObject();
    }
}
