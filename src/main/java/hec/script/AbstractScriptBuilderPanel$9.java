/*
 * Named Swing action that forwards each firing to print on the panel given at construction,
 * ignoring the event.
 */
package hec.script;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class AbstractScriptBuilderPanel$9 extends AbstractAction
{
  final AbstractScriptBuilderPanel panel;

  AbstractScriptBuilderPanel$9(AbstractScriptBuilderPanel panel, String name)
  {
    super(name);
    this.panel = panel;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    panel.print();
  }
}
