package hec.model;

import hec.heclib.util.HecTime;

import java.lang.reflect.Field;

/**
 * This is the monthly repeat class for repeat intervals.
 */
public class MonthlyRepeatInterval extends hec.model.RepeatInterval
{
  /**
   * The MonthlyRepeatInterval constructor.
   */
	public MonthlyRepeatInterval()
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
    return (MonthlyRepeatInterval) super.clone();
  }
  
  /**
   * Returns the repeat interval type.
   * 
   * @return The repeat interval type. 
   */
  public int getRepeatType()
  {
    // 3 identifies the monthly type. NoRepeatInterval returns 0.
    return 3;
  }

  /**
   * Returns the name of the repeat interval type.
   * 
   * @return The repeat interval type name. 
   */
  public String toString()
  {
    return "Monthly";
  }

	/**
	 * Fills in the Start Time and End Time of this repeat cycle.
	 * @param seedTime   Starting date of run; this is the time that the interval 
	 * 		number starts from.
	 * @param computeTime  Compute date of run; normally this is the time that 
	 * 		satisfied the Model Simulation object's "When to Run".
	 * @param firstTime  The first time that this input is ever seen.
	 * @param endTime  Ending date of run; this is the time that the interval 
	 * 		number ends on.
	 * @param startEndTimes  Receives the start time and the end time.
	 */
	protected void getNextTime(HecTime seedTime, HecTime computeTime, 
		HecTime firstTime, HecTime endTime, HecTime[] startEndTimes)
	{
		// one month interval, in minutes
		int oneMonth = 43200;

		HecTime adjSeedTime = new HecTime(seedTime);

		// Both times are stepped by the repeat count until firstTime has
		// passed the compute time.
		HecTime adjFirstTime = new HecTime(firstTime);

		
		try
		{
			// Seed and first advance together by _repeatNumber steps of the 43200 interval until
			// first is later than computeTime, so the gap between them is kept. If firstTime is
			// already later, both come back at their starting values. _repeatNumber must be
			// positive for the loop to end.
			while (adjFirstTime.lessThanEqualTo(computeTime))
			{
				adjSeedTime.increment(_repeatNumber, oneMonth);
				adjFirstTime.increment(_repeatNumber, oneMonth);
			}
		}
		catch(java.lang.IllegalArgumentException e)
		{
			// An invalid increment reaches the caller unchanged.
			throw e;
		}
		
		// The array entries are replaced with new objects, not modified in place.
		startEndTimes[0] = adjSeedTime;
		startEndTimes[1] = adjFirstTime;
	}
	
	/** This is called by the Model Simulation process to get an object out of the model
	 * @param field The field that will be accessed
	 * @return The value of the object
	 */
	public Object getFieldObject(Field field)
	{
		try
		{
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
