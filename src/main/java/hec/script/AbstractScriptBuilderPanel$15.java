/*
 * Mouse listener that calls the panel's launchExternalEditor on every click, whatever the click
 * count or button, so a single click is enough.
 */
package hec.script;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * same action as clicking the external editor button
 */
class AbstractScriptBuilderPanel$15 extends MouseAdapter
{
  final AbstractScriptBuilderPanel panel;

  AbstractScriptBuilderPanel$15(AbstractScriptBuilderPanel panel)
  {
    super();
    this.panel = panel;
  }

  @Override
  public void mouseClicked(MouseEvent me)
  {
  panel.launchExternalEditor();
  }
}
