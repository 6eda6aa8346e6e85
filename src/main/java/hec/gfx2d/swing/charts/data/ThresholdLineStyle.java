/*
 * Holds the look of a threshold line and its optional fill, bound to XML through JAXB field access
 * so each field maps to the named element under lineProperties. The no-arg constructor supplies
 * the defaults and is the one JAXB needs when unmarshalling; the copy constructor duplicates
 * another instance.
 */
package hec.gfx2d.swing.charts.data;

import java.awt.Color;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import rma.xml.adapters.XmlColorAdapter;

@XmlRootElement(name = "lineProperties")
@XmlAccessorType(XmlAccessType.FIELD)
public class ThresholdLineStyle
{
    public enum ThresholdFillStyle
    {
        NONE,
        BELOW,
        ABOVE
    }

    @XmlElement(name = "drawLine")
    private boolean _drawLine;
    /**
     * Colours pass through XmlColorAdapter, which converts a Color to and from its XML form.
     */
    @XmlElement(name = "lineColor")
    @XmlJavaTypeAdapter(XmlColorAdapter.class)
    private Color _lineColor;
    @XmlElement(name = "lineStyle")
    private float[] _lineStyle;
    @XmlElement(name = "lineWeight")
    private float _lineWeight;
    @XmlElement(name = "fillStyle")
    private ThresholdFillStyle _fillStyle;
    @XmlElement(name = "fillColor")
    @XmlJavaTypeAdapter(XmlColorAdapter.class)
    private Color _fillColor;
    @XmlElement(name = "fillPattern")
    private int _fillPattern;

    public ThresholdLineStyle()
    {
        _drawLine = true;
        _lineColor = Color.GRAY;
        _lineStyle = new float[]{50f};
        _lineWeight = 1f;
        _fillStyle = ThresholdFillStyle.NONE;
        _fillColor = Color.GRAY;
        _fillPattern = 6;

    }

    /**
     * Starts from the defaults, then overwrites every field from the source; the source's colours
     * must be non-null because getRGB is called on them.
     */
    public ThresholdLineStyle(ThresholdLineStyle lineStyle)
    {
        this();

        _drawLine = lineStyle._drawLine;
        // new Color(int) builds an opaque colour from the packed RGB value, so any alpha of the
        // source colour is not carried over.
        _lineColor = new Color(lineStyle._lineColor.getRGB());
        // The float array is shared, not copied, so changing its elements alters both styles.
        _lineStyle = lineStyle._lineStyle;
        _lineWeight = lineStyle._lineWeight;
        _fillStyle = lineStyle._fillStyle;
        _fillColor = new Color(lineStyle._fillColor.getRGB());
        _fillPattern = lineStyle._fillPattern;
    }

    public boolean isDrawLine()
    {
        return _drawLine;
    }

    public void setDrawLine(boolean drawLine)
    {
        _drawLine = drawLine;
    }

    public Color getLineColor()
    {
        return _lineColor;
    }

    public void setLineColor(Color lineColor)
    {
        _lineColor = lineColor;
    }

    public float[] getLineStyle()
    {
        return _lineStyle;
    }

    public void setLineStyle(float[] lineStyle)
    {
        _lineStyle = lineStyle;
    }

    public float getLineWeight()
    {
        return _lineWeight;
    }

    /**
     * The boxed Float is unboxed on assignment, so passing null throws NullPointerException.
     */
    public void setLineWeight(Float weight)
    {
        _lineWeight = weight;
    }

    public ThresholdFillStyle getFillStyle()
    {
        return _fillStyle;
    }

    public void setFillStyle(ThresholdFillStyle fillStyle)
    {
        _fillStyle = fillStyle;
    }

    public Color getFillColor()
    {
        return _fillColor;
    }

    public void setFillColor(Color fillColor)
    {
        _fillColor = fillColor;
    }

    public int getFillPattern()
    {
        return _fillPattern;
    }

    public void setFillPattern(int fillPattern)
    {
        _fillPattern = fillPattern;
    }
}
