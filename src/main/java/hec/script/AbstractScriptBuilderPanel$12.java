/*
 * Named Swing action that forwards each firing to gotoLineAction on the panel given at
 * construction, ignoring the event.
 */
package hec.script;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class AbstractScriptBuilderPanel$12 extends AbstractAction
{
  final AbstractScriptBuilderPanel panel;

  AbstractScriptBuilderPanel$12(AbstractScriptBuilderPanel panel, String name)
  {
    super(name);
    this.panel = panel;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    panel.gotoLineAction();
  }
}
