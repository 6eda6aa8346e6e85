/*
 * Named Swing action that, on each firing, passes its panel to the static
 * AbstractScriptBuilderPanel.resetExternalEditor; the event itself is ignored.
 */
package hec.script;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class AbstractScriptBuilderPanel$11 extends AbstractAction
{
  final AbstractScriptBuilderPanel panel;

  AbstractScriptBuilderPanel$11(AbstractScriptBuilderPanel panel, String name)
  {
    super(name);
    this.panel = panel;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    AbstractScriptBuilderPanel.resetExternalEditor(panel);
  }
}
