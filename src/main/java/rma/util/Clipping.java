package rma.util;

import hec.io.AsciiSerializable;

import java.awt.Color;
import java.io.Serializable;
import java.lang.reflect.Field;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * This is the class that handles the clipping values for a contour or
 * colorcontour.
 */
@XmlRootElement(name = "Clipping")
@XmlAccessorType(XmlAccessType.NONE)
public class Clipping implements Cloneable, Serializable, AsciiSerializable {

    @XmlElement(name = "enabled")
    protected boolean _enabled = false;

    /**
     * Transient, so the color is not serialized; getColor rebuilds it from _rgb and _alpha when it
     * is null.
     */
    protected transient Color _clipColor = null;

    /**
     * Value to use as a clipping.
     */
    @XmlElement(name = "value")
    protected double _val = Double.NEGATIVE_INFINITY;

    /**
     * RGB value for this object. For serialization.
     */
    int _rgb = 0xff808080;

    /**
     * Alpha value for this object. For serialization.
     */
    int _alpha = 0xff;

    /**
     * Create a clone of this object. Create a new color based on the rgb and
     * alpha where alpha is put in the highest byte.
     *
     * @return a true copy of this clipping.
     */
    @Override
    public Object clone() {
        Object o = null;
        try {
            // super.clone is shallow; the clone is then given its own Color built from this one's
            // ARGB.
            o = super.clone();
            Clipping clip = (Clipping) o;
            if (this._clipColor == null) {
                // The low 24 bits of _rgb give red, green and blue, and alpha goes in the top
                // byte. The defaults 0xff808080 and 0xff give opaque gray 0x808080.
                int ri = 0x00FFFFFF & this._rgb | (this._alpha << 24);
                this._clipColor = new Color(ri, true);
            }
            clip.setColor(new Color(this._clipColor.getRGB(), true));
            clip.setValue(this._val);
            clip.setEnabled(this._enabled);
        } catch (Exception e) {
            System.out.println(e);
        }

        return o;
    }

    /**
     * Get a transparent color. Create a new color based on the rgb and
     * alpha where alpha is put in the highest byte.
     *
     * @return the clipping color.
     */
    public Color getColor() {
        if (this._clipColor == null) {
            // Same rebuild as in clone; the result is cached until setColor changes it.
            int ri = 0x00FFFFFF & this._rgb | (this._alpha << 24);
            this._clipColor = new Color(ri, true);
        }

        return this._clipColor;
    }

    /**
     * Set the color for this clipping.
     *
     * @param color
     */
    public void setColor(Color color) {
        try {
            this._clipColor = color;
            if (this._clipColor != null) {
                // getRGB already carries alpha in its top byte. A null color leaves _rgb and
                // _alpha as they were, so the next getColor rebuilds the previous color.
                this._rgb = this._clipColor.getRGB();
                this._alpha = this._clipColor.getAlpha();
            }
        } catch (IllegalArgumentException e) {
            // passThrough returns the exception unchanged, so it is rethrown as is.
            throw passThrough(e);
        }
    }

    /**
     * Get the value of this object. Defaults to Double.NEGATIVE_INFINITY.
     *
     * @return the value of this clipping.
     */
    public double getValue() {
        return this._val;
    }

    /**
     * Set the value that this clipping is clipping for.
     *
     * @param val
     */
    public void setValue(double val) {
        this._val = val;
    }

    /**
     * Get the enabled flag. True = use this clipping, false = ignore this
     * clipping in the processing.
     *
     * @return true if this clipping is enabled.
     */
    public boolean getEnabled() {
        return this._enabled;
    }

    /**
     * Set the clipping enabled flag
     *
     * @param enab flag
     */
    public void setEnabled(boolean enab) {
        this._enabled = enab;
    }

    @Override
    public Object getFieldObject(Field field) {
        try {
            // An access failure gives null instead of an exception.
            return field.get(this);
        } catch (IllegalAccessException iae) {
            return null;
        }
    }

    @Override
    public boolean setFieldObject(Field field, Object o) {
        try {
            // A value of the wrong type, or an inaccessible field, returns false instead of
            // throwing.
            field.set(this, o);
            return true;
        } catch (IllegalAccessException iae) {
            return false;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * Returns the given exception unchanged.
     *
     * @param e
     * @return
     */
    private static IllegalArgumentException passThrough(IllegalArgumentException e) {
        return e;
    }

}
