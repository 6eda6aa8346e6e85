package hec.model;

import hec.heclib.util.HecTime;

import java.lang.reflect.Field;

/**
 * This is the no repeat class for repeat intervals.
 */
public class NoRepeatInterval extends hec.model.RepeatInterval
{
  /**
   * The NoRepeatInterval constructor.
   */
	public NoRepeatInterval()
	{

	}

  /**
   * Creates a copy of this object.
   * @return A clone of this object.
   * @exception java.lang.CloneNotSupportedException
   */
  public synchronized Object clone()
    throws java.lang.CloneNotSupportedException
  {
    return (NoRepeatInterval) super.clone();
  }
  
  /**
   * Returns the repeat interval type.
   * 
   * @return The repeat interval type. 
   */
  public int getRepeatType()
  {
    // 0 identifies the no-repeat type. MonthlyRepeatInterval returns 3.
    return 0;
  }

  /**
   * Returns the name of the repeat interval type.
   * 
   * @return The repeat interval type name. 
   */
  public String toString()
  {
    return "None";
  }

	/**
	 * Sets the Start Time and End Time of this repeat cycle to undefined.
	 * @param seedTime   Starting date of run; this is the time that the interval 
	 * 		number starts from.
	 * @param computeTime  Compute date of run; normally this is the time that 
	 * 		satisfied the Model Simulation object's "When to Run".
	 * @param firstTime  The first time that this input is ever seen.
	 * @param endTime  Ending date of run; this is the time that the interval 
	 * 		number ends on.
	 * @param startEndTimes  The start time and the end time to set undefined.
	 */
	protected void getNextTime(HecTime seedTime, HecTime computeTime, 
		HecTime firstTime, HecTime endTime, HecTime[] startEndTimes)
	{
		// Unlike the monthly case, the existing array entries are changed in place instead of
		// being replaced, so both must be non-null on entry. None of the time arguments are read.
		startEndTimes[0].setUndefined();
		startEndTimes[1].setUndefined();
	}

	/** This is called by the Model Simulation process to get an object out of the model
	 * @param field The field that will be accessed
	 * @return The value of the object
	 */
	public Object getFieldObject(Field field)
	{
		try
		{
			// Only an access failure defers to RepeatInterval.
			return field.get(this);
		}
		catch(IllegalAccessException e)
		{
			return super.getFieldObject(field);
		}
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
			// An inaccessible field or a wrongly typed value defers to the superclass, whose
			// result is returned.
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
