/*
 * Script text area whose tooltips come from the panel's getScriptTextToolTip for each mouse event.
 */
package hec.script;

import java.awt.event.MouseEvent;

class AbstractScriptBuilderPanel$2 extends AbstractScriptBuilderPanel$ScriptTextArea
{
  final AbstractScriptBuilderPanel panel;

  AbstractScriptBuilderPanel$2(AbstractScriptBuilderPanel panel, int rows, int columns)
  {
    super(panel, rows, columns);
    this.panel = panel;
  }

  //override to get a different tooltip text
  @Override
  public String getToolTipText(MouseEvent mEvent)
  {
      return panel.getScriptTextToolTip(mEvent);
  }

  @Override
  public int getTabSize(){
    return 4;
  }
}
