package rma.util.contour;

import java.util.Observer;

import rma.util.ColorContour;

/**
 * A color contour with the settings for drawing it: opacity, tic interval of its legend and
 * the units of the values it colors.
 */
public interface ColorContourRecord {

    ColorContour getColorContour();

    /** @return opacity, 0..1 */
    float getAlpha();

    /** @return the legend's tic interval; 0 or less for none */
    double getTicInterval();

    int getUnitSystem();

    String getUnits();

    int getParamId();

    void addObserver(Observer o);

    void deleteObserver(Observer o);
}
