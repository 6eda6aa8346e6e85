package hec.dataui.summary.awt;

import hec.dssmapgui.client.QualityColorBar;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

/**
 * The DataSetInfo class is used as elements in the _dataSetList vector.
 * It stores the last time of data collected, the number of missing
 * values, and the TimeSeriesContainer. Whenever a table is redrawn, the 
 * data set information is used to fill the table.
 */

class DataSetInfo
{
  /**
   * missingCount -1 and hasInfo false mark a set with no retrieved data. Its status columns show
   * blank until hasInfo is set. The path is stored as given.
   */
  public DataSetInfo(DataStatusSummary owner, String path)
  {
    this.owner = owner;
    name = "";
    lastTime = new HecTime();
    missingCount = -1;
    highlighted = false;
    hasInfo = false;
    container = new TimeSeriesContainer();
    qualityBar = new QualityColorBar();
    name = path;
  }

  public String toString()
  {
    return name;
  }
  public String name;
  public int index;
  public int position;
  public int rowCount;
  public HecTime lastTime;
  public int missingCount;
  public boolean highlighted;
  public boolean hasInfo;
  public TimeSeriesContainer container;
  public QualityColorBar qualityBar;
  DataStatusSummary owner;
}
