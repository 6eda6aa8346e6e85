/*
 * Named Swing action that forwards each firing to copy on the panel given at construction,
 * ignoring the event.
 */
package hec.script;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class AbstractScriptBuilderPanel$5 extends AbstractAction
{
  final AbstractScriptBuilderPanel panel;

  AbstractScriptBuilderPanel$5(AbstractScriptBuilderPanel panel, String name)
  {
    super(name);
    this.panel = panel;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    panel.copy();
  }
}
