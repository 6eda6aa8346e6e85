package rma.util;

/**
 * Constants shared by the rma packages: the value that marks an undefined number.
 */
public final class RMAConst
{
	/** the undefined-value marker of the record store (-Float.MAX_VALUE) */
	public static final double UNDEF_DOUBLE = -3.4028234663852886E38d;
	public static final float UNDEF_FLOAT = -3.4028235E38f;

	private RMAConst()
	{
	}

	/**
	 * @return true when the value is the undefined marker
	 */
	public static boolean isUndefinedValue(double value)
	{
		return value == UNDEF_DOUBLE || (float) value == UNDEF_FLOAT;
	}

	/**
	 * @return true when the whole number is the undefined marker, Integer.MIN_VALUE (what an empty
	 *         RmaJIntegerField gives)
	 */
	public static boolean isUndefinedValue(int value)
	{
		return value == Integer.MIN_VALUE;
	}

	/**
	 * @return false for NaN, infinities and the undefined marker
	 */
	public static boolean isValidValue(double value)
	{
		return !Double.isNaN(value) && !Double.isInfinite(value) && !isUndefinedValue(value);
	}
}
