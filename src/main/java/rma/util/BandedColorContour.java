/*
 * Maps a value to a color by bands, where each key in a sorted map is the lower bound of a band. A
 * value takes the color of the greatest key at or below it. Values below every key, or any value
 * when the map is empty, use a default color, which is white unless changed. getRGB0 uses this
 * lookup to fill red, green and blue components. XML access is NONE, so only the annotated band
 * map and default color are written out.
 */
package rma.util;

import java.awt.Color;
import java.util.Map;
import java.util.NavigableMap;
import java.util.NavigableSet;
import java.util.TreeMap;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import rma.xml.adapters.XmlColorAdapter;
import rma.xml.adapters.XmlDoubleColorNavMapAdapter;

@XmlRootElement(name = "BandedColorContour")
@XmlAccessorType(XmlAccessType.NONE)
public class BandedColorContour extends ColorContour {

    private static final long serialVersionUID = 8386257662262005414L;
    @XmlElement(name = "bandedColors")
    @XmlJavaTypeAdapter(XmlDoubleColorNavMapAdapter.class)
    private NavigableMap<Double, Color> _colorMap;
    /**
     * Fallback color that getRGB0 uses when no band covers a value.
     */
    @XmlElement(name = "defaultColor")
    @XmlJavaTypeAdapter(XmlColorAdapter.class)
    private Color _defaultColor = Color.WHITE;

    public BandedColorContour() {
        _colorMap = new TreeMap<>();
    }

    /**
     * Builds eight bands with lower bounds from 0 to 150 and sets the inherited range to 0 through
     * 100. For example, 60 falls in the band at 50, and 130 falls in the band at 125.
     */
    public static BandedColorContour buildSwtBandedColor() {
        BandedColorContour build = new BandedColorContour();
        build.setColorAtIndex(150, new Color(0xFF0000));
        build.setColorAtIndex(125, new Color(0xAE0000));
        build.setColorAtIndex(100, new Color(0xEE8C8C));
        build.setColorAtIndex(75, new Color(0xffff00));
        build.setColorAtIndex(50, new Color(0xB57D00));
        build.setColorAtIndex(25, new Color(0x559696));
        build.setColorAtIndex(10, new Color(0x00ff00));
        build.setColorAtIndex(0, new Color(0x008000));

        build.setMinValue(0);
        build.setMaxValue(100);
        return build;
    }

    /**
     * Get a list of all the indexes
     *
     * @return
     */
    public NavigableSet<Double> getIndexes() {
        // Returns a live view of the map keys, highest first, for example 150, 125 and so on down
        // to 0 for the preset.
        return this._colorMap.descendingKeySet();
    }

    /**
     * Add a new color to the model.
     *
     * @param index
     * @param color
     * @return
     */
    public Color setColorAtIndex(double index, Color color) {
        // Setting a color at an existing key replaces it. The method returns the previous color,
        // or null if that key was new.
        return _colorMap.put(index, color);
    }

    /**
     * Get color by index.
     *
     * @param index
     * @return
     */
    public Color getColorAtIndex(double index) {
        Color c = null;
        // floorEntry picks the band holding the value. For example, 24.9 maps to key 10 and -1
        // maps to null in the preset.
        Map.Entry<Double, Color> entry = _colorMap.floorEntry(index);
        if (entry != null) {
            c = entry.getValue();
        }

        return c;
    }

    /**
     * Remove the color band at the floor of the given index.
     *
     * @param index
     * @return the removed entry, or null.
     */
    public Map.Entry<Double, Color> removeColorAtIndex(double index) {
        // Find floor index
        Map.Entry<Double, Color> entry = _colorMap.floorEntry(index);
        // Removes the whole band that covers the index, not just an exact key. For example,
        // removing at 60 deletes key 50, so values from 50 to 75 then take the color of band 25.
        if (entry != null) {
            _colorMap.remove(entry.getKey());
        }

        return entry;
    }

    /**
     * Clears all colors for the color contour.
     */
    public void clearColors() {
        _colorMap.clear();
    }

    public void setDefaultColor(Color color) {
        _defaultColor = color;
    }

    @Override
    protected double[] getRGB0(double v, double x, double y) {
        double[] rgb = new double[3];
        getRGB0(rgb, v, x, y);
        return rgb;
    }

    @Override
    protected void getRGB0(double[] rgb, double v, double x, double y) {
        Color color = this.getColorAtIndex(v);
        // Null here means the map is empty or v lies below the lowest key. Because TreeMap orders
        // Double keys with compareTo, a NaN value sorts above every key and takes the color of the
        // highest band.
        if (color == null) {
            color = _defaultColor;
        }
        // Components are 0 to 255 stored as doubles, and alpha is dropped.
        rgb[0] = color.getRed();
        rgb[1] = color.getGreen();
        rgb[2] = color.getBlue();
    }
}
