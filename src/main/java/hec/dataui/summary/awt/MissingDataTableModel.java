/*
 * Read-only table model in which each vector element is one row, held as a JLabel array. Its four
 * columns are number missing, hours, start and end.
 */
package hec.dataui.summary.awt;

import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.table.AbstractTableModel;

class MissingDataTableModel
  extends AbstractTableModel
{
  public MissingDataTableModel(DataStatusSummary owner, Vector missingDataInfo)
  {
    super();
    this.owner = owner;
    _missingDataInfo = missingDataInfo;
  }

  public int getColumnCount()
  {
    return 4;
  }

  public int getRowCount()
  {
    return _missingDataInfo.size();
  }

  public Object getValueAt(int row,int col)
  {
    // Each element must be a JLabel array with at least four entries, or this cast or index fails.
    return ((JLabel[])_missingDataInfo.elementAt(row))[col];
  }

  public Class getColumnClass(int col)
  {
     return JLabel.class;
  }

  public String getColumnName(int col)
  {
    if(col == 0)
      return "Number Missing";
    if(col == 1)
      return "Hours";
    if(col == 2)
      return "Start";
      return "End"; 
  }

  Vector _missingDataInfo;
  DataStatusSummary owner;
}
