/*
 * Named Swing action whose trigger calls the panel's static resetExternalEditor with the owning
 * panel; the name passed in becomes the action's label.
 */
package hec.script;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class AbstractScriptBuilderPanel$11 extends AbstractAction
{
  final AbstractScriptBuilderPanel this$0;

  AbstractScriptBuilderPanel$11(AbstractScriptBuilderPanel panel, String name)
  {
    super(name);
    this$0 = panel;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    AbstractScriptBuilderPanel.resetExternalEditor(this$0);
  }
}
