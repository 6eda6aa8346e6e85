/*
 * Checks the tree renderer with LabelIconObject nodes, the CheckBoxEditor with check box and plain
 * nodes, and how RmaTreeModel passes edited text to nodes. Editing goes from the model's
 * valueForPathChanged to the last node of the path: an RmaMutableTreeNode subclass receives the
 * text, and the plain root stores it as its user object.
 */
package rma.swing.tree;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;

import rma.swing.RmaJCheckBox;

class TreeRenderersAndEditorsTest
{
	@Test
	void rendererShowsLabelIconObjectsAndCheckBoxEditorChecksTheNode()
	{
		Icon icon = new ImageIcon();
		// The renderer takes the label and the icon from a LabelIconObject user object.
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(new LabelIconObject()
		{
			public Icon getIcon()
			{
				return icon;
			}

			public String getLabel()
			{
				return "Gage";
			}
		});
		JTree tree = new JTree(node);
		JLabel label = (JLabel)new RmaTreeCellRenderer().getTreeCellRendererComponent(tree, node, false, false, true, 0, false);
		assertEquals("Gage", label.getText());
		assertSame(icon, label.getIcon());

		CheckBoxNode box = new CheckBoxNode("Visible", false);
		CheckBoxEditor editor = new CheckBoxEditor();
		RmaJCheckBox check = (RmaJCheckBox)editor.getTreeCellEditorComponent(new JTree(box), box, false, false, true, 0);
		assertEquals("Visible", check.getText());
		// Clicking the editor's check box toggles the node itself, while the editor value stays
		// the node's text.
		check.doClick();
		assertTrue(box.isSelected());
		assertEquals("Visible", editor.getCellEditorValue());
	}

	@Test
	void modelHandsEditedTextToTheNode()
	{
		RmaTreeModel model = new RmaTreeModel();
		RmaMutableTreeNode root = (RmaMutableTreeNode)model.getRoot();
		StringBuilder seen = new StringBuilder();
		// The child overrides the String form of valueForPathChanged to record what the model
		// passes in.
		RmaMutableTreeNode child = new RmaMutableTreeNode(model)
		{
			@Override
			public void valueForPathChanged(String newValue)
			{
				seen.append(newValue);
			}
		};
		root.add(child);
		// The model sends the text to the last node of the path.
		model.valueForPathChanged(new TreePath(new Object[] { root, child }), "2024-01-01");
		assertEquals("2024-01-01", seen.toString());
		// The root does not override the method, so the text becomes its user object.
		model.valueForPathChanged(new TreePath(root), "Root");
		assertEquals("Root", root.getUserObject());
	}

	@Test
	void checkBoxEditorGivesAnotherNodeBackItsOwnValue()
	{
		CheckBoxNode box = new CheckBoxNode("Visible", false);
		DefaultMutableTreeNode plain = new DefaultMutableTreeNode("Gage");
		JTree tree = new JTree(box);
		CheckBoxEditor editor = new CheckBoxEditor();
		editor.getTreeCellEditorComponent(tree, box, false, false, true, 0);
		// Editing a plain node after a check box node must return the plain node's own value.
		editor.getTreeCellEditorComponent(tree, plain, false, false, true, 0);
		assertEquals("Gage", editor.getCellEditorValue(), "the last check box node's value is not written onto it");
	}
}
