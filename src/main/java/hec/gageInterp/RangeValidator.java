package hec.gageInterp;

/**
 * Checks that text is a number within a range.
 */
public class RangeValidator
{
	private final String _text;
	private final double _min;
	private final double _max;
	private final boolean _blankAllowed;
	private final boolean _inclusive;

	/** a number from min to max, both included; blank text is not valid */
	public RangeValidator(String text, double min, double max)
	{
		this(text, min, max, false, true);
	}

	/**
	 * @param blankAllowed true when blank text (no value) is valid
	 * @param inclusive true when min and max themselves are valid
	 */
	public RangeValidator(String text, double min, double max, boolean blankAllowed, boolean inclusive)
	{
		_text = text == null ? "" : text.trim();
		_min = min;
		_max = max;
		_blankAllowed = blankAllowed;
		_inclusive = inclusive;
	}

	public boolean isValid()
	{
		if (_text.isEmpty())
		{
			return _blankAllowed;
		}
		double value;
		try
		{
			value = Double.parseDouble(_text);
		}
		catch (NumberFormatException e)
		{
			return false;
		}
		return _inclusive ? value >= _min && value <= _max : value > _min && value < _max;
	}
}
