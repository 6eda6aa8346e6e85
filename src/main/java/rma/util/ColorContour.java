package rma.util;

import java.awt.Color;
import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;

/**
 * Maps values to colors. A value between the minimum and maximum value is
 * handed to the subclass's getRGB0, which gives its red, green and blue
 * components (0..255). An enabled minimum or maximum clipping paints the values
 * below or above its value with the clipping's color.
 */
@XmlAccessorType(XmlAccessType.NONE)
@XmlSeeAlso({BandedColorContour.class, CategoricalColorContour.class, PrecipColorContour.class,
    RGBColorContour.class})
public abstract class ColorContour implements Serializable {

    private static final long serialVersionUID = 1L;

    @XmlElement(name = "minValue")
    protected double _minValue = 0.0;
    @XmlElement(name = "maxValue")
    protected double _maxValue = 1.0;
    @XmlElement(name = "minClipping")
    protected Clipping _minClipping = new Clipping();
    @XmlElement(name = "maxClipping")
    protected Clipping _maxClipping = new Clipping();

    /**
     * @return the red, green and blue components (0..255) of value v within mn..mx
     */
    protected abstract double[] getRGB0(double v, double mn, double mx);

    /**
     * Fills rgb with the red, green and blue components (0..255) of value v within mn..mx.
     */
    protected abstract void getRGB0(double[] rgb, double v, double mn, double mx);

    public double getMinValue() {
        return _minValue;
    }

    public void setMinValue(double minValue) {
        _minValue = minValue;
    }

    public double getMaxValue() {
        return _maxValue;
    }

    public void setMaxValue(double maxValue) {
        _maxValue = maxValue;
    }

    public Clipping getMinClipping() {
        return _minClipping;
    }

    public void setMinClipping(Clipping clip) {
        _minClipping = clip;
    }

    public Clipping getMaxClipping() {
        return _maxClipping;
    }

    public void setMaxClipping(Clipping clip) {
        _maxClipping = clip;
    }

    /**
     * @return the opaque color of value v
     */
    public Color getColor(double v) {
        return new Color(getRGB(v, 1.0), true);
    }

    /**
     * Returns the ARGB color of value v with the given opacity (0..1). Values under an enabled
     * minimum clipping, or over an enabled maximum clipping, take that clipping's color. A
     * component outside 0..255 from getRGB0 marks a value with no color, which is returned fully
     * transparent.
     */
    public int getRGB(double v, double alpha) {
        Clipping minClip = getMinClipping();
        Clipping maxClip = getMaxClipping();
        Color clipColor = null;
        if (minClip != null && minClip.getEnabled() && v < minClip.getValue()) {
            clipColor = minClip.getColor();
        } else if (maxClip != null && maxClip.getEnabled() && v > maxClip.getValue()) {
            clipColor = maxClip.getColor();
        }
        int a = (int) Math.round(Math.max(0.0, Math.min(1.0, alpha)) * 255.0);
        if (clipColor != null) {
            return (a << 24) | (clipColor.getRGB() & 0x00FFFFFF);
        }
        double[] rgb = getRGB0(v, getMinValue(), getMaxValue());
        int argb = a << 24;
        for (int i = 0; i < 3; i++) {
            if (!(rgb[i] >= 0.0 && rgb[i] <= 255.0)) {
                return 0;
            }
            argb |= ((int) Math.round(rgb[i])) << (16 - 8 * i);
        }
        return argb;
    }
}
