/*
 * Named Swing action that forwards its trigger to the owning panel's paste method; the
 * constructor's name becomes the action's label.
 */
package hec.script;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class AbstractScriptBuilderPanel$7 extends AbstractAction
{
  final AbstractScriptBuilderPanel this$0;

  AbstractScriptBuilderPanel$7(AbstractScriptBuilderPanel panel, String name)
  {
    super(name);
    this$0 = panel;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    this$0.paste();
  }
}
