/*
 * Swing action with no name whose every firing simply calls displayTreeHelp on the panel given at
 * construction.
 */
package hec.script;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class AbstractScriptBuilderPanel$10 extends AbstractAction
{
  final AbstractScriptBuilderPanel panel;

  AbstractScriptBuilderPanel$10(AbstractScriptBuilderPanel panel)
  {
    super();
    this.panel = panel;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    panel.displayTreeHelp();
  }
}
