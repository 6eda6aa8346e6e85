/*
 * Named Swing action that forwards its trigger to the owning panel's print method; the
 * constructor's name becomes the action's label.
 */
package hec.script;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class AbstractScriptBuilderPanel$9 extends AbstractAction
{
  final AbstractScriptBuilderPanel this$0;

  AbstractScriptBuilderPanel$9(AbstractScriptBuilderPanel panel, String name)
  {
    super(name);
    this$0 = panel;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    this$0.print();
  }
}
