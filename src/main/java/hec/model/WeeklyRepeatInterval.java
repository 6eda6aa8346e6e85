package hec.model;

import hec.heclib.util.HecTime;

import java.lang.reflect.Field;

/**
 * Weekly repeat Interval
 */
public class WeeklyRepeatInterval extends RepeatInterval
{

public WeeklyRepeatInterval()
	{
	super();
	// Seven slots, all false until setRepeatDayOfWeek sets them.
	_days = new boolean[7];
	}

public synchronized Object clone() throws CloneNotSupportedException
	{
	WeeklyRepeatInterval x = (WeeklyRepeatInterval)super.clone();
	// Copies _days so a clone's repeat days change independently of this one.
	if(_days != null)
		{
		int n = _days.length;
		x._days = new boolean[n];
		for(int i=0; i<n; ++i)
			x._days[i] = _days[i];
		}
	  return x;
	}

/**
 * Get the type of this interval. Values returned
 * are:
 * <PRE>
 *	NONE_REPEAT_TYPE
 *	DAILY_REPEAT_TYPE
 *	WEEKLY_REPEAT_TYPE
 *	MOD_DAILY_REPEAT_TYPE
 *	MONTHLY_REPEAT_TYPE
 * </PRE>
 */
public int getRepeatType() {
    return 2;
}
/**
 * Human readable label for this repeat.
 */
public String toString()
	{
	return "Weekly";
	}

/**
 * Set whether or not a repetition occurs on the given day of the week.
 * @param	dayOfWeek	the day of the week about which to make a change
 * @param	b	whether a repetition occurs on that day
 * @return	false if the day of the week is out of range
 */
public boolean setRepeatDayOfWeek(int dayOfWeek, boolean b) {
	// Out-of-range days, negative or 7 and above, return false instead of throwing.
	if (dayOfWeek < 0 || dayOfWeek >= _days.length)
		return false;
	else {
		_days[dayOfWeek] = b;
			return true;
		}
}

/**
 * Get a copy of internal array storing days during which a
 * repetition occurs.
 * @return	a copy of the repeat days array
 */
public boolean[] getRepeatDays() {
	// Returns a copy so callers cannot change the schedule through it.
	boolean[] daysCopy = new boolean[_days.length];
	System.arraycopy(_days, 0, daysCopy, 0, daysCopy.length);
	return daysCopy;
	}

/**
 * Determines the next occurance of an event based on other occurances of it.
 * Returns two HecTime objects at a time, startTime, endTime.
 * @param startTime The start date.
 * @param endTime 	The limit to look into the future for results.
 * @param givenTime	The start date.
 * @param	dateSet	an array to which will be added HecTime objects indicating next occurance of an event
 */
protected void getNextTime(HecTime startTime, HecTime endTime, HecTime givenTime,
	HecTime offsetTime, HecTime[] dateSet)
	{
	HecTime start = new HecTime(startTime);
	HecTime given = new HecTime(givenTime);
	// 7 days times 24 hours times 60 minutes is 10080.
	final int MINUTES_PER_WEEK = 10080;
	try {
		// Both times advance together in steps of _repeatNumber weeks until given passes endTime,
		// so the gap between them is kept. For example, _repeatNumber 2 steps 20160 minutes. If
		// given is already past endTime, neither moves. _repeatNumber must be positive for the
		// loop to end.
		while(given.lessThanEqualTo(endTime)) {
			given.add(MINUTES_PER_WEEK * _repeatNumber);
			start.add(MINUTES_PER_WEEK * _repeatNumber);
		}

	}
	catch(IllegalArgumentException e) {
		throw e;
		}

	// dateSet needs at least two slots; slot 0 gets the advanced start and slot 1 the advanced
	// given time.
	dateSet[0] = start;
	dateSet[1] = given;
	}

public Object getFieldObject(Field field) {
	try {
		// Reads the field on this instance; if access is denied, the superclass handles it.
		return field.get(this);
		} catch (IllegalAccessException ex) {
		}
		return super.getFieldObject(field);
	}

public boolean setFieldObject(Field field, Object obj) {
	try {
		// Returns true on a direct set; if access is denied or the value has the wrong type, the
		// superclass's result is returned instead.
		field.set(this, obj);
		return true;
		} catch (IllegalAccessException ex) {
	} catch (IllegalArgumentException ex2) {
		}
		return super.setFieldObject(field, obj);
	}

private boolean[]_days;

}
