/*
 * Passes any action event to the summary's browseOracle call and ignores the event's contents.
 */
package hec.dataui.summary.awt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OracleBrowseListener
  implements ActionListener
{
  DataStatusSummary summary;

  OracleBrowseListener(DataStatusSummary summary)
  {
    this.summary =summary;
  }

  public void actionPerformed(ActionEvent e)
  {
    summary.browseOracle();
  }
}
