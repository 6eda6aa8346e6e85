package hec.model;

import java.lang.reflect.Field;

/**
 * This is the base class for saving any information needed by an alternative
 * run of forecasting.
 */
public class ModelForecastAlt extends ModelAlt
{
  
  /**
   * This is called by the Model Simulation process to get an object out of the model
   * 
   * @param field
   *          The field that will be accessed
   * @return The value of the object
   */
  public Object getFieldObject(Field field)
  {
    try
    {
      // This reads the field on this object first. Only an access failure falls back to ModelAlt.
      return field.get(this);
    }
    catch(IllegalAccessException e)
    {
      return super.getFieldObject(field);
    }
  }

  /**
   * This is called by the Model Simulation process to set an object in the model
   * 
   * @param field
   *          The field that will be accessed
   * @param o
   *          The object that will be set
   * @return true if able to set the object
   */
  public boolean setFieldObject(Field field, Object o)
  {
    try
    {
      // A value of the wrong type (IllegalArgumentException) also falls back. The superclass
      // result is returned as is.
      field.set(this, o);
      return true;
    }
    catch(IllegalAccessException e1)
    {
      return super.setFieldObject(field, o);
    }
    catch(IllegalArgumentException e1)
    {
      return super.setFieldObject(field, o);
    }
  }
  
}
