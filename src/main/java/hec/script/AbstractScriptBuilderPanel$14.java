/*
 * Action listener that calls the owning panel's launchExternalEditor on every action event it
 * receives, with no checks of its own.
 */
package hec.script;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Launches the external script editor
 */
class AbstractScriptBuilderPanel$14 implements ActionListener
{
  final AbstractScriptBuilderPanel panel;

  AbstractScriptBuilderPanel$14(AbstractScriptBuilderPanel panel)
  {
    this.panel = panel;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    panel.launchExternalEditor();
  }
}
