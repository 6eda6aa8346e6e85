package hec.script;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Tree model of the script editor: folders ("Current Watershed", "All Watersheds" and their
 * modules) holding the scripts.
 */
public class ScriptTreeModel extends DefaultTreeModel
{
  public ScriptTreeModel(DefaultMutableTreeNode root)
  {
    super(root);
  }

  /**
   * @return the first node, breadth first, whose text is name, or null
   */
  public DefaultMutableTreeNode findNode(String name)
  {
    Enumeration e = ((DefaultMutableTreeNode) getRoot()).breadthFirstEnumeration();
    while (e.hasMoreElements())
    {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
      if (name.equals(String.valueOf(node.getUserObject())))
      {
        return node;
      }
    }
    return null;
  }
}
