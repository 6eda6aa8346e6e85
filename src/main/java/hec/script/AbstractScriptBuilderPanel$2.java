/*
 * Script text area whose tooltips come from the panel's getScriptTextToolTip for each mouse event,
 * and whose reported tab size is always 4, whatever setTabSize stores.
 */
package hec.script;

import java.awt.event.MouseEvent;

class AbstractScriptBuilderPanel$2 extends AbstractScriptBuilderPanel$ScriptTextArea
{
  final AbstractScriptBuilderPanel this$0;

  AbstractScriptBuilderPanel$2(AbstractScriptBuilderPanel panel, int rows, int columns)
  {
    super(panel, rows, columns);
    this$0 = panel;
  }

  //override to get a different tooltip text
  @Override
  public String getToolTipText(MouseEvent mEvent)
  {
      return this$0.getScriptTextToolTip(mEvent);
  }

  @Override
  public int getTabSize(){
    return 4;
  }
}
