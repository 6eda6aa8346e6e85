/*
 * Tree node holding a user object plus tooltip text and a class name, both null until set.
 */
package hec.script;

import javax.swing.tree.DefaultMutableTreeNode;

public class FolderNode extends DefaultMutableTreeNode {

	private String _toolTipText;
	private String _classname;

	public FolderNode() {
	}

	public FolderNode(Object object) {
		super(object);
	}

	/**
	 * Always false, so a tree treats this node as a folder even when it has no children.
	 */
	public boolean isLeaf() {
		return false;
	}

	public void setToolTipText(String toolTipText) {
		_toolTipText = toolTipText;
	}

	public String getToolTipText() {
		return _toolTipText;
	}

	public void setClassname(String classname) {
		_classname = classname;
	}

	public String getClassname() {
		return _classname;
	}
}
