package hec.model;

import hec.io.AsciiSerializable;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.lang.reflect.Field;

import rma.util.RMAIO;

/**
 * The ModelVariable class describes a variable used by the model related classes.
 */

public class ModelVariable implements Comparable, Cloneable, AsciiSerializable
{
  /** start of variable values in file */
  public static final String MODEL_VARIABLE_BEGIN = "ModelVariable Begin";

  private String _objectType;
  private String _name;
  private String _nameQualifier;
  private int _type;
  private int _paramId;
  private int _dataSetId;
  /** This is true if the variable is required by the solver.
   */
  private boolean _required = true;
  /** This is the Viewport Index for the variable. This is used to identify if this variable
   * is assigned to a known viewport.
   */
  private int _viewPortIndex = -1;
  /** This is the Scale Index for a variable. This is used to identify which scale
   * a variable should be assigned to.
   */
  private int _scaleIndex = -1;
    
  /** The priority */
  private double _priority = 1;
  
  /**
   * Constructor.
   */
  public ModelVariable()
  {
    
  }
  
  /**
   * The ModelVariable constructor. 
   * 
   * @param objectType
   *          The type of the object. (Reservoir, Stream, ...)
   * @param name
   *          The name of the object
   * @param type
   *          The ModelVariable type.
   * @param paramId
   *          The parameter id.
   */
  public ModelVariable(String objectType, String name, int type, int paramId)
  {
    // _required keeps its initial true, _nameQualifier stays null and _dataSetId stays 0.
    _objectType = objectType;
    _name = name;
    _type = type;
    _paramId = paramId;
  }

  /**
   * The ModelVariable constructor. If no name qualifier is set, it can be set to null 
   * (without quotes). The variable is marked as required.
   * 
   * @param type
   *          The ModelVariable type.
   * @param objectType
   *          The type of the object. (Reservoir, Stream, ...)
   * @param name
   *          The name of the object
   * @param nameQualifier
   *          The name qualifier for this object. This value is used to qualify the name of an
   *          object with more information. The nameQualifier could be the file name that
   *          this object is coming from or it could be a group name. It describes the
   *          objects source. If not used, then set this to null (without quotes).
   * @param parameter
   *          The parameter id.
   * @param dataSetId
   *          The data set to retrieve data from.
   * @see #getDataSetId()
   */
  public ModelVariable(int type, String objectType, String name,
    String nameQualifier, int parameter, int dataSetId)
  {
    _objectType = objectType;
    _name = name;
    _type = type;
    _nameQualifier = nameQualifier;
    _paramId = parameter;
    _dataSetId = dataSetId;
    _required = true;
  }
  
  /**
   * The ModelVariable constructor. If no name qualifier is set, it can be set to null 
   * (without quotes).
   * 
   * @param type
   *          The ModelVariable type.
   * @param objectType
   *          The type of the object. (Reservoir, Stream, ...)
   * @param name
   *          The name of the object
   * @param nameQualifier
   *          The name qualifier for this object. This value is used to qualify the name of an
   *          object with more information. The nameQualifier could be the file name that
   *          this object is coming from or it could be a group name. It describes the
   *          objects source. If not used, then set this to null (without quotes).
   * @param parameter
   *          The parameter id.
   * @param dataSetId
   *          The data set to retrieve data from.
   * @param required
   *          true if the variable is required by the solver
   * @see #getDataSetId()
   */
  public ModelVariable(int type, String objectType, String name,
    String nameQualifier, int parameter, int dataSetId, boolean required)
  {
    _objectType = objectType;
    _name = name;
    _type = type;
    _nameQualifier = nameQualifier;
    _paramId = parameter;
    _dataSetId = dataSetId;
    _required = required;
  }

  /**
   * Performs a logical equality check on the two variables.
   * 
   * @param toCheck the variable to check against.
   * @return true if values for _name, _objectType, _type and _paramId match.
   */
  public boolean equals(ModelVariable toCheck)
  {
    // This overloads equals rather than overriding equals(Object). It is only chosen where the
    // argument's static type is ModelVariable.
    if (toCheck == null)
    {
      return false;
    }    
    
    // A null _name here skips the check, so it matches any name in toCheck. The reverse call does
    // compare, so a.equals(b) and b.equals(a) can differ. _objectType behaves the same way.
    if (_name != null)
    {
      if (!_name.equals(toCheck._name))
      {
        return false;
      }
    }
    
    if (_objectType != null)
    {
      if (!_objectType.equals(toCheck._objectType))
      {
        return false;
      }
    }
    
    if (_type != toCheck._type)
    {
      return false;
    }

    // The name qualifier, data set, viewport, scale, priority and required flag take no part in
    // equality.
    if (_paramId != toCheck._paramId)
    {
      return false;
    }
    
    return true;
  }
  
  /**
   * Get whether the variable is required by the solver
   * @return true if the variable is required by the solver
   */
  public boolean isRequired()
  {
    return _required;
  }
  
  /**
   * Returns the name qualifier. This is used to define the variable in more detail.
   * Possible values would be a groupName or a file name.
   * 
   * @return The name qualifier.
   */
  public String getNameQualifier()
  {
    return _nameQualifier;
  }

	/**
	 * Returns the data set Id of the variable.
	 * 
	 * @return The data set Id.
	 */
	public int getDataSetId()
	{
    return _dataSetId;
	}
	
	/**
	 * This function is called to get the object name.
	 * 
	 * @return The object name.
	 */
	public String getName()
	{
		return _name;
	}
	
	/**
	 * Returns the ModelVariable type.
	 * 
	 * @return The ModelVariable type.
	 */
	public int getType()
	{
		return _type;
	}
	
	/**
	 * Returns the name of the object type that this object is looking for.
	 * (Reservoir, Stream, Meteorology, ...)
	 * 
	 * @return The name of the object type to look for.
	 */
	public String getObjectType()
	{
		return _objectType;
	}
	
  /**
   * Returns the paramter Id of this ModelVariable.
   * 
   * @return The parameter's Id.
   */
  public int getParamId()
  {
    return _paramId;
  }

  /**
   * Returns this string representation of this object.
   * 
   * @return A general string name for this object.
   */
  public String toString()
  {
    return _name;
  }
  /**
   * @return the viewport index that this variable has
   */
  public int getViewportIndex()
  {
    return _viewPortIndex;
  }

  /**
   * @param viewPortIndex the Viewport Index to set
   */
  public void setViewportIndex(int viewPortIndex)
  {
    _viewPortIndex = viewPortIndex;
  }

  /**
   * @return the scale index that this variable has
   */
  public int getScaleIndex()
  {
    return _scaleIndex;
  }

  /**
   * @param scaleIndex the Scale Index to set
   */
  public void setScaleIndex(int scaleIndex)
  {
    _scaleIndex = scaleIndex;
  }
    
	/**
	 * Writes the variable to a file in ASCII format.
	 * 
	 * @param writer
	 *          The writer object.
	 * @return true if the write operation was completed successfully.
	 */
	public boolean write(BufferedWriter writer)
    throws IOException
	{
		if (writer == null)
		{
			return false;
		}

    try
    {
      // Keys are written one per line as key=value, and read accepts them in any order. _required
      // and _priority are not written, so they do not survive a write and read.
      writer.write(MODEL_VARIABLE_BEGIN);
      writer.newLine();
      // A null _name or _objectType is written as the text "null".
      writer.write("Name=" + _name);
      writer.newLine();
      
      writer.write("ObjectType=" + _objectType);
      writer.newLine();

      writer.write("Type=" + _type);
      writer.newLine();

      writer.write("ParamId=" + _paramId);
      writer.newLine();
      
      writer.write("Viewport=" + _viewPortIndex);
      writer.newLine();
      
      writer.write("Scale=" + _scaleIndex);
      writer.newLine();
      
      writer.write("DataSet=" + _dataSetId);
      writer.newLine();
      
      // The qualifier line is left out when null, so read then leaves _nameQualifier unchanged.
      if (_nameQualifier != null)
      {
        writer.write("NameQualifier=" + _nameQualifier);
        writer.newLine();
      }
    }
    catch (IOException io)
    {
      throw io;
    }
    // read stops on this exact marker, so the two strings must stay identical.
    writer.write("ModelVariable End");
    writer.newLine();
    
		return true;
	}
	

  /**
   * Read all object data from a file in ASCII format.
   * 
   * @param reader
   *          The reader object.
   * @return true if the read operation was completed successfully.
   */
  public boolean read(BufferedReader reader)
    throws IOException
  {
    if (reader == null)
    {
      return false;
    }

    // Reading stops at the end marker or at end of input, and returns true either way. Lines whose
    // key matches none below are skipped.
    String currentLine = reader.readLine();
    
    while ((currentLine != null) && (!currentLine.startsWith("ModelVariable End")))
    {
      String varName = RMAIO.getType(currentLine, "=");
      String varValue = RMAIO.getParam(currentLine, "=");
      
      if (varName.equals("Name"))
      {
        _name = varValue;
      }
      else if (varName.equals("ObjectType"))
      {
        _objectType = varValue;
      }
      else if (varName.equals("Type"))
      {
        _type = RMAIO.parseInt(varValue);
      }
      else if (varName.equals("ParamId"))
      {
        _paramId = RMAIO.parseInt(varValue);
      }
      else if (varName.equals("Viewport"))
      {
        _viewPortIndex = RMAIO.parseInt(varValue);
      }
      else if (varName.equals("DataSet"))
      {
        _dataSetId = RMAIO.parseInt(varValue);
      }
      else if (varName.equals("Scale"))
      {
        _scaleIndex = RMAIO.parseInt(varValue);
      }
      else if (varName.equals("NameQualifier"))
      {
        _nameQualifier = varValue;
      }

      currentLine = reader.readLine();
    }
    
    return true;
  }
  
  /**
   * sets the priority of the variable, to deal with the situation
   * where a variable could be sent to a viewport but they both
   * want to be the left and right axes. Implications of this priority
   * determine which ones "win out" and which get moved to the right/left
   */
  public void setPriority(double v) {
    _priority = v;
  }
  /**
   * retrieves the variable's priority
   * @return the priority
   */
  public double getPriority() {
    return _priority;
  }
  /**
   * uses the priorities to determine whether one variable
   * is has a "greater priority".
   */
  public int compareTo(Object o) {
    // Ordering uses only _priority, so two different variables with equal priority compare as 0.
    // For example, priorities 1 and 2.5 give -1. A NaN priority is neither equal nor less, so it
    // compares as greater, even against another NaN. A non-ModelVariable argument throws
    // ClassCastException.
    ModelVariable v = (ModelVariable) o;
    if (_priority == v._priority) {
      return 0;
    }
    if (_priority < v._priority) {
      return -1;
    }
    return 1;
  }
  
  /**
   * Creates a shallow copy of this variable.
   */
  public Object clone()
  {
    try
    {
      // All fields are Strings or primitives, so the copy shares only String references. The class
      // implements Cloneable, so Object.clone does not throw here.
      return super.clone();
    }
    catch(CloneNotSupportedException e)
    {
      System.out.println("ModelVariable.clone: Exception in clone() " + e);
      return null;
    }
  }

	/** This is called by the Model Simulation process to get an object out of the model
	 * @param field The field that will be accessed
	 * @return The value of the object
	 */
	public Object getFieldObject(Field field)
	{
		try
		{
			// An access failure is swallowed and gives null, which cannot be told apart from a
			// field that holds null.
			return field.get(this);
		}
		catch(IllegalAccessException e)
		{
		}
		return null;
	}

	/** This is called by the Model Simulation process to set an object in the model
	 * @param field The field that will be accessed
	 * @param o The object that will be set
	 * @return true if able to set the object
	 */
	public boolean setFieldObject(Field field, Object o)
	{
		try
		{
			// An inaccessible field or a wrongly typed value returns false, with no message.
			field.set(this, o);
			return true;
		}
		catch(IllegalAccessException ex)
		{
		}
		catch(IllegalArgumentException eb)
		{
		}
		return false;
	}	

}
