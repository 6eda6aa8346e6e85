/*
 * Mouse listener for the panel's tree: a double click inserts the selected node's code into the
 * script through insertNodeInScript, and does nothing when no node is selected.
 */
package hec.script;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * double click on node adds code to script
 */
class AbstractScriptBuilderPanel$13 extends MouseAdapter
{
  final AbstractScriptBuilderPanel panel;

  AbstractScriptBuilderPanel$13(AbstractScriptBuilderPanel panel)
  {
    super();
    this.panel = panel;
  }

  @Override
  public void mouseClicked(MouseEvent me)
  {
    if (me.getClickCount() == 2)
    {
      if (panel._tree.getSelectedNode() == null)
        return;
      panel.insertNodeInScript();
    }
  }
}
