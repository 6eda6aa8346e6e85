/*
 * Passes any action event to the summary's browseDss call and ignores the event's contents.
 */
package hec.dataui.summary.awt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DssBrowseListener
  implements ActionListener
{
  DataStatusSummary summary;

  DssBrowseListener(DataStatusSummary summary)
  {
    this.summary =summary;
  }

  public void actionPerformed(ActionEvent e)
  {
    summary.browseDss();
  }
}
