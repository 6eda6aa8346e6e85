package hec.lang;

import java.io.Serializable;

/**
 * A mutable long, used as a Hashtable key: equal and hashed by its value.
 */
public class LongContainer implements Serializable
{
	public long _value;

	public LongContainer()
	{
	}

	public LongContainer(long value)
	{
		_value = value;
	}

	@Override
	public boolean equals(Object obj)
	{
		return obj instanceof LongContainer && ((LongContainer) obj)._value == _value;
	}

	@Override
	public int hashCode()
	{
		return Long.hashCode(_value);
	}

	@Override
	public String toString()
	{
		return Long.toString(_value);
	}
}
