package hec.model;

import hec.lang.NamedType;

import java.awt.Color;
import java.io.Serializable;

import rma.swing.RmaColor;

/**
 * Classs that contains the Watershed location values of watershed
 * name and directory path as well as GUI specific data.
 */
public class WatershedLocation extends NamedType
 	implements Serializable, Cloneable {
  /**
   * Creates a new WatershedLocation Object.
   */
  public WatershedLocation() {
  }

  /**
   * Creates a new WatershedLocation object from a watershed name and  a relative path to the
   * the directory.
   *
   * @param name Watershed name for display and reference from other classes
   * @param directory relative path to directory which contains the watershed
   * 		separated by '/'
   */
  public WatershedLocation(String name, String directory){
          // Defaults to the colour "black" and flags the location as a directory.
          this(name, directory, "black", true);
      }


  public WatershedLocation(String name, String directory,
                           String color,
                           boolean isDirectory) {
      // The directory is stored as the NamedType description, so setDescription and setDirectory
      // change the same value.
      super(name, directory);
      
      _colorStr = color;
      _isDirectory = isDirectory;
  }

  /**
   * Set the directory of the watershed
   * @param s directory path
   */
  public void setDirectory(String s){
    setDescription(s);
  }
  /**
   * Get the directory path.
   * @return directory
   */
  public String getDirectory(){
    return getDescription();
  }
  /**
   * Is the watershed location a directory.
   * @return true if the location was flagged as a directory.
   */
  public boolean isDirectory() {
    return _isDirectory;

  }
  public java.awt.Color getColor(){
    // color is transient and parsed lazily from _colorStr, so after deserialization it is rebuilt
    // on the first call.
    if(color==null){
    	color = RmaColor.parseColorString(_colorStr);
    } 
    return color;
  }
  
  public void setColor(String colorStr) {
	  _colorStr = colorStr;
      color = RmaColor.parseColorString(_colorStr);	  
  }
  public String getColorString(){
		return RmaColor.color2String(getColor());	
	}
  
  public String toString() {
    return getName();
  }

  /**
   * This method provides a comparison of two WatershedLocations
   *
   * @param   obj the  reference object with which to compare.
   * @return      <code>true</code> if this object is the same as the obj
   *              argument; <code>false</code> otherwise.
   */
  public boolean equals(Object obj) {
    if (obj instanceof WatershedLocation) {
      // Routes to the typed overload so both equals methods give the same answer.
      return equals( (WatershedLocation) obj);
    }
    return false;
  }
  /**
   * This method provides a comparison of two WatershedLocations
   *
   * @param   wa the  reference WatershedLocation with which to compare.
   * @return      <code>true</code> if this object is the same as the  wa
   *              argument; <code>false</code> otherwise.
   */
  public boolean equals(WatershedLocation wa) {
    if (wa == null) {
      return false;
    }
    if (wa == this) {
      return true;
    }
    // Name and directory must both match; hashCode uses only the directory, so equal locations
    // always hash alike.
    if (wa.getName().equals(this.getName())
        && wa.getDirectory().equals(this.getDirectory())) {
      return true;
    }
    else {
      return false;
    }
  }
  /**
   * Returns a hashcode that is the hashcode of the directory.
   *
   * @return a hashcode.
   */
  public int hashCode() {
    return this.getDirectory().hashCode();
  }
  /**
   * Gets a cloned WatershedLocation opbect.
   *
   * @return a cloned WatershedLocation
   */
  public Object clone() {

    try {
      WatershedLocation wa = (WatershedLocation) super.clone();

      return wa;
    }
    catch (CloneNotSupportedException e) {
      return null;
    }
  }
  
  private transient Color color;
  private String _colorStr;
  private boolean _isDirectory = true;
}
