/*
 * Holds the six parameters of a polar stereographic projection, plus a flag marking the HRAP
 * setup, on top of the base coordinate info. The values are filled by a constructor, by setters,
 * by the key=value text format (writeObject2 and readObject2) or by XML attributes (saveData and
 * loadData). The text and XML forms use the same names. equals compares the six parameters
 * exactly, and getHRAPCoordinateInfo builds a fresh instance preset for HRAP. Reflective field
 * access goes to this object first and falls back to the superclass.
 */
package hec.map.transform;

import hec.io.AsciiSerializable;
import hec.util.XMLUtilities;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Field;

import org.jdom.Element;

import rma.util.RMAIO;

/**
 * Class to handle all parameters associated with a Polar Stereographic projection.
 * <br>
 * This class has a static factory method to set up an instance for working in HRAP coordinates.
 */
public class PolarStereographicCoordinateInfo extends CoordinateInfo
                                              implements Serializable, 
                                                         AsciiSerializable
{
    /**
     * Fixes the serialized form's identity, so serialized instances stay readable while the class
     * keeps this value.
     */
    static final long serialVersionUID = 7052380589970108400L;
    private double _sMajorAxis;
    private double _sMinorAxis;
     
    private double _longPol;
    
    private double _trueScale;
    
    private double _fe; // false easting
    private double _fn; // false northing
    
    /**
     * Becomes true only through getHRAPCoordinateInfo, readObject2 or loadData; no setter or
     * constructor changes it.
     */
    private boolean _isHRAP = false;
    
    
    
    /** Creates a new instance. */
    public PolarStereographicCoordinateInfo() {
    }
    
    public PolarStereographicCoordinateInfo(String key, String description) {
        super(key, description);
    }

    
    /**
     * Takes the projection parameters in the same order as the fields; the HRAP flag stays false.
     */
    public PolarStereographicCoordinateInfo(String key, String description, double majorAxis, double minorAxis, 
                                            double longPol, double trueScale, double falseEasting, double falseNorthing) {
        this(key, description);
        _sMajorAxis = majorAxis;
        _sMinorAxis = minorAxis;
        _longPol = longPol;
        _trueScale = trueScale;
        _fe = falseEasting;
        _fn = falseNorthing;
        
    }
    
    public void setMajorAxis(double sMajorAxis) {
        _sMajorAxis = sMajorAxis;
    }
    
    public void setMinorAxis(double sMinorAxis) {
        _sMinorAxis = sMinorAxis;
    }
    public void setLongPol(double longPol) {
        _longPol = longPol;
    }

    public void setTrueScale(double trueScale) {
        _trueScale = trueScale;
    }
    
    public void setFalseNorthing(double fn) {
        _fn = fn;
    }
    
    public void setFalseEasting(double fe) {
        _fe = fe;
    }
    /**
     * Gets the type name of this coordinate info.
     *
     * @return The name of this coordinate info.
     */
    @Override
    public String getType() {
        // Returns the same label for every instance, whether or not the HRAP flag is set.
        return "Polar Stereographic (HRAP)";
    }
    
    public double getMajorAxis() {
        return _sMajorAxis;
    }
    
    public double getMinorAxis() {
        return _sMinorAxis;
    }
    
    public double getLongPol() {
        return _longPol;
    }

    public double getTrueScale() {
        return _trueScale;
    }
    
    public double getFalseNorthing() {
        return _fn;
    }
    
    public double getFalseEasting() {
        return _fe;
    }
    
    
    /**
     * Writes one key=value line per parameter, including the HRAP flag; readObject2 parses these
     * same keys. A null writer writes nothing.
     */
    @Override
    protected void writeObject2(BufferedWriter writer) throws IOException {
        if (writer == null) return;
        RMAIO.fout(writer, "minorAxis="  + _sMinorAxis);
        RMAIO.fout(writer, "majorAxis="  + _sMajorAxis);
        RMAIO.fout(writer, "longPol=" + _longPol);
        RMAIO.fout(writer, "trueScale=" + _trueScale);
        RMAIO.fout(writer, "falseEasting=" + _fe);
        RMAIO.fout(writer, "falseNorthing=" + _fn);
        RMAIO.fout(writer, "isHrap=" + _isHRAP);
    }
    
    @Override
    protected void readObject2(BufferedReader reader) throws IOException {
        if (reader == null) return;
        String line;
        String name;
        String value;
        while ((line = reader.readLine()) != null) {
            if (line.indexOf("CoordinateInfoEnd") > -1) {
                return;
            }
            name = RMAIO.getType(line, "=");
            value = RMAIO.getParam(line, "=");
            if (name.equals("minorAxis")) {
                 // A value that cannot be parsed as a double becomes 0.
                 _sMinorAxis = RMAIO.parseDouble(value, 0);
                 continue;
            }
            if (name.equals("minorAxis")) {
                 _sMajorAxis = RMAIO.parseDouble(value, 0);
                 continue;
            }
            if (name.equals("majorAxis")) {
                 _sMajorAxis = RMAIO.parseDouble(value, 0);
                 continue;
            }
            if (name.equals("longPol")) {
                 _longPol = RMAIO.parseDouble(value, 0);
                 continue;
            }
            if (name.equals("trueScale")) {
                 _trueScale = RMAIO.parseDouble(value, 0);
                 continue;
            }
            if (name.equals("falseEasting")) {
                 _fe = RMAIO.parseDouble(value, 0);
                 continue;
            }
            if (name.equals("falseNorthing")) {
                 _fn = RMAIO.parseDouble(value, 0);
                 continue;
            }
            if (name.equals("isHrap")) {
                // Only the text true, in any letter case, sets the flag; any other value clears
                // it.
                _isHRAP = "true".equalsIgnoreCase(value);
           }
        }
    }
         
    @Override
    public boolean saveData(Element element) {
        super.saveData(element);    
        element.setAttribute("minorAxis", String.valueOf(_sMinorAxis));
        element.setAttribute("majorAxis", String.valueOf(_sMajorAxis));
        element.setAttribute("longPol", String.valueOf(_longPol));
        element.setAttribute("trueScale", String.valueOf(_trueScale));
        element.setAttribute("falseEasting", String.valueOf(_fe));
        element.setAttribute("falseNorthing", String.valueOf(_fn));
        element.setAttribute("isHrap", String.valueOf(_isHRAP));
        return true;
    }
    
    @Override
    public boolean loadData(Element element) {
        // Restores the superclass data first and then reads each parameter from the attribute that
        // saveData wrote under the same name.
        super.loadData(element);
        _sMinorAxis = (RMAIO.parseDouble(element.getAttributeValue("minorAxis")));
        _sMajorAxis = (RMAIO.parseDouble(element.getAttributeValue("majorAxis")));
        _longPol = (RMAIO.parseDouble(element.getAttributeValue("longPol")));
        _trueScale = (RMAIO.parseDouble(element.getAttributeValue("trueScale")));
        _fe = (RMAIO.parseDouble(element.getAttributeValue("falseEasting")));
        _fn = (RMAIO.parseDouble(element.getAttributeValue("falseNorthing")));
        _isHRAP = XMLUtilities.getAttributeValueAsBoolean(element, "isHrap", true);
        return true;
    }

    @Override
    public boolean equals(Object object) {
        if (object instanceof PolarStereographicCoordinateInfo) {
            if (super.equals(object)) {
                PolarStereographicCoordinateInfo o = (PolarStereographicCoordinateInfo) object;
                if (_sMajorAxis != o._sMajorAxis) {
                    return false;
                }
                if (_sMinorAxis != o._sMinorAxis) {
                    return false;
                }
                if (_longPol != o._longPol) {
                    return false;
                }
                if (_trueScale != o._trueScale) {
                    return false;
                }
                if (_fe != o._fe) {
                    return false;
                }
                if (_fn != o._fn) {
                    return false;
                }    
                return true;
            }
        }
        return false;
    }

    
    // This method returns a non-singleton instance of PolarStereographicCoordinateInfo set to the HRAP parameters.
    public static PolarStereographicCoordinateInfo getHRAPCoordinateInfo() {
         PolarStereographicCoordinateInfo hrapCoord = new PolarStereographicCoordinateInfo ("Meters",
                                                      "Sphere of Radius 6371200 Meters",       
                                                      6371200.0, // Major ellipsoid axis.
                                                      6371200.0, // Minor ellipsoid axis.
                                                      -1.05E08, // Longitude of the pole.
                                                      6E07, // True scale.
                                                      1905000.0, // False easting.
                                                      7620000.0); // False northing
        hrapCoord._isHRAP = true;
        return hrapCoord;
    }
    
    public boolean isHrap(){
     return _isHRAP;
    }
    
@Override
    public Object getFieldObject(Field field) {
        try {
            return field.get(this);
        } catch (IllegalAccessException ex) {}
        return super.getFieldObject(field);
    }

@Override
    public boolean setFieldObject(Field field, Object object) {
        try {
            field.set(this, object);
            return true;
        } catch (IllegalAccessException ex) {
        } catch (IllegalArgumentException ex) {
        }
        return super.setFieldObject(field, object);
    }

}
