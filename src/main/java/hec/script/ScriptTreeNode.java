package hec.script;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree node for one function of the script API: the text it puts into a script, and a tooltip.
 */
public class ScriptTreeNode extends DefaultMutableTreeNode
{
  protected String _functionString;
  protected String _toolTipText;

  public ScriptTreeNode(String name, String functionString, String toolTipText)
  {
    super(name, false);
    _functionString = functionString;
    _toolTipText = toolTipText;
  }

  /**
   * @return the text that a drag, a copy or a double click puts into the script
   */
  public String getFunctionString()
  {
    return _functionString;
  }

  public String getToolTipText()
  {
    return _toolTipText;
  }
}
