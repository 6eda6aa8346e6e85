/*
 * Swing action that forwards any trigger to the owning panel's displayTreeHelp, using the panel
 * reference it was built with.
 */
package hec.script;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class AbstractScriptBuilderPanel$10 extends AbstractAction
{
  final AbstractScriptBuilderPanel this$0;

  AbstractScriptBuilderPanel$10(AbstractScriptBuilderPanel panel)
  {
    super();
    this$0 = panel;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    this$0.displayTreeHelp();
  }
}
