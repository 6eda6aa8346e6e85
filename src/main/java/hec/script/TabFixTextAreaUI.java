package hec.script;

import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.JTextArea;
import javax.swing.plaf.basic.BasicTextAreaUI;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * Text area UI that draws tabs at the tab size last set on the area. A JTextArea keeps its tab
 * size in its document, so a new document (read(Reader, Object) makes one) would fall back to
 * 8; this UI puts the area's tab size on each new document.
 */
public class TabFixTextAreaUI extends BasicTextAreaUI
{
  private int _tabSize = 8;

  @Override
  public void installUI(JComponent c)
  {
    super.installUI(c);
    _tabSize = ((JTextArea) c).getTabSize();
  }

  @Override
  protected void propertyChange(PropertyChangeEvent evt)
  {
    if ("tabSize".equals(evt.getPropertyName()))
    {
      _tabSize = (Integer) evt.getNewValue();
    }
    else if ("document".equals(evt.getPropertyName()) && evt.getNewValue() != null)
    {
      ((Document) evt.getNewValue()).putProperty(PlainDocument.tabSizeAttribute, _tabSize);
    }
    super.propertyChange(evt);
  }
}
