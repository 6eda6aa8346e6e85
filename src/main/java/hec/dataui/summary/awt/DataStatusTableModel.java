package hec.dataui.summary.awt;

import hec.heclib.dss.DSSPathAndFilename;

import java.awt.Color;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.table.AbstractTableModel;

/**
 * Manages the data table. The table displays four columns of data:
 * <UL>
 * <LI>Data Set: The path name
 * <LI>Quality Color Bar: Summary of data quality
 * <LI>Missing: Total number of missing values
 * <LI>Time of Last Value: Last time value displayed on screen
 * </UL>
 * The first column appears as a text field. The rest appear as JLabels. The
 * table model enforces the following rules: <BR>
 * <UL>
 * <LI>Inserting with one or more rows selected adds a blank row
 *     above each selected row.<BR>
 * <LI>If the last row in the table is among the selected rows, a blank
 *     row is also added to the end of the table.<BR>
 * <LI>Inserting with no row selected adds a single blank row to the
 *     end of the table.<BR>
 * <LI>Deleting with no row selected deletes all blank rows.<BR>
 * <LI>Deleting with one or more rows selected deletes all
 *     selected rows.<BR>
 * </UL>
 */
class DataStatusTableModel 
  extends AbstractTableModel
{
  /**
   * Rows come from owner._dataSetList; this model holds no rows of its own.
   */
  DataStatusTableModel(DataStatusSummary owner)
  {
    super();
    this.owner = owner;
  }

  /**
   * Returns 4 for the four display columns.
   *
   * @return int numbers of columns
   */
  public int getColumnCount()
  {
    return 4;
  }

  /**
   * Returns the number of rows to display. This is the total number of data
   * sets in the table, plus one blank row when in insert mode.
   *
   * @return int rowCount
   */
  public int getRowCount()
  {
    // In insert mode one blank row follows the last data set. getValueAt serves it because its
    // index equals the list size.
    if(owner._insertMode)
    {
      return owner._dataSetList.size()+1;
    }
    else
    {
      return owner._dataSetList.size();
    }
  }

  /**
   * Returns a data set name for the first column. For the other columns,
   * returns a JLabel with the appropriate image and/or text.
   *
   * @param row The row in the table
   * @param col The column in the table
   * @return The data path or JLabel, depending on the column requested.
   */
  public Object getValueAt(int row, int col)
  {
    if(row < owner._dataSetList.size())
    {
      DataSetInfo dsi =
          (DataSetInfo)(owner._dataSetList.elementAt(row));
      if(col == 0) //name
      {
        // Only the display changes; dsi.name keeps the full string.
        if(dsi.name.endsWith("/"))
        {
          DSSPathAndFilename dssPath = new DSSPathAndFilename(dsi.name);
          // split drops trailing empty strings. A file name made only of slashes gives no parts,
          // so only the pathname is shown.
          String[] parts = dssPath.filename().split("/");
          String displayPath = dssPath.getPathname();
          if(parts.length > 0)
            displayPath = parts[parts.length-1] + ":" + displayPath; 
          return displayPath;
        } 
        return dsi.name;
      }
      else if(col == 1)
      {
          return new JLabel((Icon)dsi.qualityBar);
      }
      else
      {
        // Start out with an empty label
        JLabel showField = new JLabel("");
        // The status columns stay blank until hasInfo is set.
        if(dsi.hasInfo)
        {
          // If there is info but no defined last time, the set has no data. Column 2 shows "All",
          // column 3 shows "-- No Data --", and both are red.
          if(dsi.lastTime.isDefined())
          {
            if(col == 2) // missing counts 
            {
              showField.setText(new Integer(dsi.missingCount).toString());
            }
            else if(col == 3) // Time of last value
            {
              showField.setText(dsi.lastTime.toString(14));
              // highlighted colours only the time column.
              if(dsi.highlighted == true)
              {
                showField.setForeground(Color.blue);
              }
            }
          }
          else
          {
            if(col == 2)
            {
                showField.setText("All");
            }
            showField.setForeground(Color.red);
            if(col == 3)
            {
              showField.setText("-- No Data --");
              showField.setForeground(Color.red);
            }
          }
        }
        return showField;
      }

    }
    else //row requested is after the last data set
    {
      // Rows past the list return an empty String for the editable name column and an empty label
      // elsewhere.
      if(col == 0)
      {
        return "";
      }
      return new JLabel("");
    }
  }

  /**
   * Returns the Class for each column in the table. If the col is "0", then the 
   * class type is "String". For any other column, the class type is 
   * "JLabel".
   *
   * @param col The requested column
   * @return The type of object for that column
   */
  public Class getColumnClass(int col)
  {
    // Must match the types returned by getValueAt.
    if(col == 0)
    {
      return String.class;
    }
    return JLabel.class;
  }

  /**
   * Gets the column name.
   *
   * @param col integer column
   * @return Column name as a String
   */
  public String getColumnName(int col)
  {
    if(col == 0)
    {
      return "Data Set";
    }
    else if(col == 1)
    {
      return "Quality Color Bar";
    }
    else if(col == 2)
    {
      return "Missing";
    }
    return "Time of Last Value";
  }
  /**
  * Returns true if this cell is editable.
  * Only the first column is editable, and only when the summary is editable.
  * @param row int
  * @param col int
  * @return boolean
  */
  public boolean isCellEditable(int row, int col)
  {
    if(owner._editable == false)
    {
      return false;
    }
    else
    {
      if(col == 0)
        return true;
    }
      return false;
  }


  /**
   * Insert rows before the ones with the given numbers. A new blank row will be
   * added above each given row number in the list. If no rows are given, then
   * a single blank row will be added to the end of the table.
   *
   * @param rows array of int
   */
  public void insertRows(int[] rows)
  {
    if(rows.length == 0)
    {
      // Only insert mode is switched on here. Nothing joins _dataSetList until setValueAt receives
      // a non-blank path.
      owner._insertMode = true;
      fireTableRowsInserted(getRowCount()-1, getRowCount()-1);
    }
    else
    {
      // Selected rows are collected as objects and located with indexOf at insert time. Each
      // insertion shifts the indices of the rows after it.
      Vector<DataSetInfo> rowsToInsertAbove = new Vector<DataSetInfo>();
        for(int z = 0; z < rows.length; z++)
        {
            int row = rows[z];
            // Row numbers past the list, such as the insert-mode blank row, add nothing here.
            if(row < owner._dataSetList.size())
            {
              rowsToInsertAbove.addElement(
                  (DataSetInfo)owner._dataSetList.elementAt(row));
            }
            // Selecting the last row also adds a blank row at the end
            if(row == owner._dataSetList.size()-1)
            {
              owner._insertMode = true;
            }

        }

        for(int i = 0; i < rowsToInsertAbove.size(); i++)
        {
          int pos = owner._dataSetList.indexOf(
              rowsToInsertAbove.elementAt(i));
          // Inserting at the object's current index puts the blank row directly above it.
          owner._dataSetList.insertElementAt(new DataSetInfo(owner,""),pos);
        }
        fireTableDataChanged();
    }
  }

  /**
   * Delete the rows with the given row numbers.
   * If no rows are given, then all empty rows will be removed.
   *
   * @param rows array of int
   * @return -1 if no rows were given and there was nothing to delete; 0 otherwise
   */
  public int deleteRows(int[] rows)
  {
    Vector<DataSetInfo> rowsToDelete = new Vector<DataSetInfo>();
    // With no selection, blank names are collected. Turning insert mode off also counts as a
    // deletion; -1 is returned only when neither applies.
    if(rows.length == 0)
    {

        // Delete any blank pathnames
        for(int i = 0; i < owner._dataSetList.size(); i++)
        {
          DataSetInfo tmpDSI =
                  (DataSetInfo)owner._dataSetList.elementAt(i);
          if(tmpDSI.name.length() == 0)
          {
            rowsToDelete.addElement(tmpDSI);
          }
        }
        if(owner._insertMode)
        {
          owner._insertMode = false;
        }
        else if(rowsToDelete.size() == 0)
        {
          return -1;
        }
      }

      int row;
      // This loop is empty when no rows are given. A selected row past the list turns insert mode
      // off.
      for(int i = 0; i < rows.length; i++)
      {
        row = rows[i];
        if(row < owner._dataSetList.size())
        {
          rowsToDelete.addElement(
            (DataSetInfo)owner._dataSetList.elementAt(row));
        }
        else
        {
          owner._insertMode = false;
        }
      }
      // Removal is by object, not index, so earlier removals do not shift later targets.
      for(int i = 0; i < rowsToDelete.size(); i++)
      {
        owner._dataSetList.removeElement(rowsToDelete.elementAt(i));
      }
      owner._dataListChanged = true;
      // The save menu is enabled only for an editable summary.
      owner._saveMenu.setEnabled(owner._editable);
      fireTableDataChanged();
      return 0;
   }

/**
 * value is cast to String because only column 0 is editable. Clearing an existing path deletes its
 * row. A non-blank path past the list appends a new data set.
 */
public void setValueAt(Object value, int row, int col)
{
  // Remove leading and lagging white spaces around path
  String path = ((String)value).trim();

  if(row < owner._dataSetList.size())
  {
    if(path.length() == 0)
    {
      owner._dataSetList.remove(row);
      fireTableRowsDeleted(row,row);
    }
    else
    {
      DataSetInfo tmp = (DataSetInfo)owner._dataSetList.elementAt(row);
      tmp.name = path;
      fireTableRowsUpdated(row,row);
    }
  }
  else
  {
    // Blank path entered below the last path, nothing to do.
    if(path.length() == 0) { return; }

    DataSetInfo newDataSet = new DataSetInfo(owner, path);
    owner._dataSetList.add(newDataSet);

    fireTableRowsInserted(row+1,row+1);
  }

 // A blank entry past the list returns early, so _dataListChanged is not set.
 owner._dataListChanged = true;
 owner._saveMenu.setEnabled(owner._editable);
}
  DataStatusSummary owner;
}
