/*
 * Named Swing action that, when fired, hands control to the owning panel's gotoLineAction; the
 * constructor's name becomes its label.
 */
package hec.script;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class AbstractScriptBuilderPanel$12 extends AbstractAction
{
  final AbstractScriptBuilderPanel this$0;

  AbstractScriptBuilderPanel$12(AbstractScriptBuilderPanel panel, String name)
  {
    super(name);
    this$0 = panel;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    this$0.gotoLineAction();
  }
}
