/*
 * Narrows a pie chart panel so that only slices whose id name ends in 1, 2 or 5 count as visible;
 * with the names testData_0 to testData_11, that leaves 1, 2, 5 and 11.
 */
package hec.gfx2d.swing.charts.pie;

import hec.gfx2d.swing.charts.data.ChartModel;
import hec.gfx2d.swing.charts.data.RmaDataId;

class TestFiltering extends PieChartPanel {

    public TestFiltering(ChartModel model, PieChartRenderControls controls) {
        super(model, controls);
    }
    
    
    @Override 
    public boolean isSliceVisible(RmaDataId id){
        // In the legend, hidden slices pass a zero arc and cannot be selected.
        boolean val = id.getName().endsWith("1") || id.getName().endsWith("5") || id.getName().endsWith("2");
        return val;
    }
    
}
