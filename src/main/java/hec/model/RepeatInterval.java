package hec.model;

import hec.heclib.util.HecTime;
import hec.io.AsciiSerializable;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * How often a model run repeats: every _repeatNumber intervals of the
 * subclass's kind. Subclasses work out the next start and end times.
 */
public abstract class RepeatInterval implements Cloneable, Serializable, AsciiSerializable
{
	protected int _repeatNumber = 1;

	@Override
	public synchronized Object clone() throws CloneNotSupportedException
	{
		return super.clone();
	}

	/** @return 0 none, 2 weekly, 3 monthly */
	public abstract int getRepeatType();

	/** puts the next start time and end time of the repeat into startEndTimes[0] and [1] */
	protected abstract void getNextTime(HecTime seedTime, HecTime computeTime,
		HecTime firstTime, HecTime endTime, HecTime[] startEndTimes);

	@Override
	public Object getFieldObject(Field field)
	{
		try
		{
			field.setAccessible(true);
			return field.get(this);
		}
		catch (Exception e)
		{
			return null;
		}
	}

	@Override
	public boolean setFieldObject(Field field, Object value)
	{
		try
		{
			field.setAccessible(true);
			field.set(this, value);
			return true;
		}
		catch (Exception e)
		{
			return false;
		}
	}
}
