/*
 * Builds a chart model from time-series containers by turning every time step of every series into
 * a chart item keyed by that step's date. The model as a whole gets one fixed descriptive id,
 * while each series gets its own id from its full name, location and parameter.
 */
package hec.gfx2d.swing.charts.data;

import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import java.util.Calendar;
import java.util.Date;

/**
 * Factory class for creating <code>ChartModel</code> objects.
 *
 */
public class ChartModelFactory {

  public static ChartModel createChartModel(TimeSeriesContainer[] tscs) {
    RmaDataId idHD = new RmaDataId("example chart data name", 
            "example chart location (watershed)", 
            "example chart description");

    ChartSnapshotsMap snapshots = new ChartSnapshotsMap();
    // One Calendar and one HecTime are reused for all steps; cal.getTime() returns a new Date each
    // time, so keys are not shared between steps.
    Calendar cal = Calendar.getInstance();
    HecTime time = new HecTime(cal);
    
    for(TimeSeriesContainer tsc : tscs) {
      RmaDataId idTS = new RmaDataId(tsc.fullName, tsc.getLocationName(), tsc.getParameterName());

      for (int i = 0; i < tsc.times.length; i++) {
        time.set(tsc.times[i]);
        time.getTimeInMillis(cal);
        Date key = cal.getTime();
        int qual = 0;
        // Quality is 0 for every step when the series has no quality array.
        if(tsc.quality != null)
          qual = tsc.quality[i];
        // Each item carries the minimum and maximum of its whole series, not just of its own step.
        DefaultChartItemModel item = new DefaultChartItemModel(idTS, tsc.values[i],
                tsc.minimumValue(), tsc.maxmimumValue(), qual, tsc.units);
        snapshots.put(key, item);
      }      
    }
    
    return new DefaultChartModel(idHD, snapshots);
  }
}
