package hec.data.usgsRating;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * An editable table of measured values and the values rated from them, such as a shift or an
 * offset table, with its effective and activated times. A table that belongs to a stream rating
 * is saved with it. Long.MIN_VALUE is a time that is not set.
 */
public class SimpleRatingProxy
{
	protected final String _measuredParameter;
	protected final String _ratedParameter;
	protected final List<double[]> _values = new ArrayList<>();
	protected long _effectiveTime = Long.MIN_VALUE;
	protected long _activatedTime = Long.MIN_VALUE;
	/** the rating that stores this table, or null */
	protected final SimpleRatingProxy _owner;
	private final List<ChangeListener> _listeners = new ArrayList<>();

	public SimpleRatingProxy(String measuredParameter, String ratedParameter, SimpleRatingProxy owner)
	{
		_measuredParameter = measuredParameter;
		_ratedParameter = ratedParameter;
		_owner = owner;
	}

	public String getMeasured1ParameterName()
	{
		return _measuredParameter;
	}

	public String getRatedParameterName()
	{
		return _ratedParameter;
	}

	public int getValueCount()
	{
		return _values.size();
	}

	public double getMeasuredValue(int index)
	{
		return _values.get(index)[0];
	}

	public double getRatedValue(int index)
	{
		return _values.get(index)[1];
	}

	public void setMeasuredValue(int index, double value)
	{
		_values.get(index)[0] = value;
	}

	public void setRatedValue(int index, double value)
	{
		_values.get(index)[1] = value;
	}

	public void addValues(double measured, double rated)
	{
		_values.add(new double[] {measured, rated});
	}

	public void insertValues(int index, double measured, double rated)
	{
		_values.add(index, new double[] {measured, rated});
	}

	public void removeValues(int index)
	{
		_values.remove(index);
	}

	public void clearValues()
	{
		_values.clear();
	}

	public long getEffectiveTimeLong()
	{
		return _effectiveTime;
	}

	public void setEffectiveTime(long time)
	{
		_effectiveTime = time;
	}

	public long getActivatedTimeLong()
	{
		return _activatedTime;
	}

	public void setActivatedTime(long time)
	{
		_activatedTime = time;
	}

	public void addChangeListener(ChangeListener listener)
	{
		_listeners.add(listener);
	}

	/** tells the listeners that the values changed */
	public void fireDataChanged()
	{
		ChangeEvent event = new ChangeEvent(this);
		for (ChangeListener listener : new ArrayList<>(_listeners))
		{
			listener.stateChanged(event);
		}
	}

	/**
	 * Stores the rating this table belongs to.
	 *
	 * @throws IllegalStateException when it cannot be stored or belongs to no rating
	 */
	public void save()
	{
		if (_owner == null)
		{
			throw new IllegalStateException("The " + this + " table belongs to no rating");
		}
		_owner.save();
	}

	@Override
	public String toString()
	{
		return _measuredParameter + "-" + _ratedParameter;
	}
}
