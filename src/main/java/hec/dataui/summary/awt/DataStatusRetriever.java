/*
 * Forwards retrieval results to the summary window. Each container reaching addContainerToVector
 * is first stored by the superclass and then sent to updateRowData, retrieved times go to
 * updateStatus, and errors reset the cursor. Window calls happen only when the parent frame is a
 * DataStatusSummary. Once the inherited _canceled flag is set, results are no longer passed on.
 */
package hec.dataui.summary.awt;

import hec.data.tx.DataSetTxTemplate;
import hec.db.DataAccessFactory;
import hec.db.DataRetriever;
import hec.io.TimeSeriesContainer;

import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Retrieves time series data and passes the results to the
 * owning DataStatusSummary window.
 * @see DataRetriever
 *
 */
public class DataStatusRetriever 
  extends DataRetriever
{

  public DataStatusRetriever(JFrame parent,
                      DataAccessFactory factory,
                      Vector<DataSetTxTemplate> _templates,
                      int startCollection)
  {
    super(factory, _templates, new Vector<>(), startCollection);
    this.parent = parent;
  }

protected void addContainerToVector(TimeSeriesContainer tsc)
{

  // Once canceled, a container is neither stored by the superclass nor sent to the window.
  if(this._canceled)
    return;

  super.addContainerToVector(tsc);
  // Pass each retrieved container on to the summary window.
  if(parent instanceof DataStatusSummary)
  {
    ((DataStatusSummary)parent).updateRowData(tsc);
  }
}

  public void displayData(Vector retrievedTimes,
                          Vector retrievalParameters)
  {
    if(this._canceled)
      return;

    if(parent instanceof DataStatusSummary)
    {
      ((DataStatusSummary)parent).updateStatus(retrievedTimes);
    }

  }



  public void showErrors(String error)
  {
    // The cursor is reset for every error, including those starting with "Data not" that get no
    // dialog.
    if(parent instanceof DataStatusSummary)
    {
      ((DataStatusSummary)parent).resetCursor();
    }

    if(!error.startsWith("Data not")) // no dialog for missing-data messages
    {
        JOptionPane.showMessageDialog(parent, error, "", JOptionPane.WARNING_MESSAGE);
    }
  }


 JFrame parent = null;
  int pendingCount;


}
