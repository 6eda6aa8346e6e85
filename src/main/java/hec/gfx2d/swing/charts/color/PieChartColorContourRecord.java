/*
 * Adapts a fixed color contour, opacity and tick interval to the ColorContourRecord interface, so
 * pie-chart code can pass them wherever that record type is expected. The three values are set
 * once in the constructor and have no setters, so observer registration is ignored, and unit
 * system and parameter id both return 0 with empty units.
 */
package hec.gfx2d.swing.charts.color;

import java.util.Observer;

import rma.util.ColorContour;
import rma.util.contour.ColorContourRecord;

public class PieChartColorContourRecord implements ColorContourRecord {
    private ColorContour colorContour;
    private float alpha;
    private double ticInterval;
    
    public PieChartColorContourRecord(ColorContour contour, float alpha,
            double ticInterval) {
        super();
        this.colorContour = contour;
        this.alpha = alpha;
        this.ticInterval = ticInterval;
    }

    @Override
    public float getAlpha() {
        return alpha;
    }

    /**
     * Observers are not stored, so anything registered here is never notified; none of this
     * record's values change after construction.
     */
    @Override
    public void deleteObserver(Observer o) {
        // nothing
    }

    @Override
    public void addObserver(Observer o) {
        // nothing
    }

    @Override
    public ColorContour getColorContour() {
        return colorContour;
    }

    @Override
    public int getUnitSystem() {
        return 0;
    }

    @Override
    public double getTicInterval() {
        return ticInterval;
    }

    @Override
    public String getUnits() {
        return "";
    }

    @Override
    public int getParamId() {
        return 0;
    }

}
