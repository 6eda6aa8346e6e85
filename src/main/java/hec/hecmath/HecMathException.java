package hec.hecmath;

/**
 * Thrown when DSS data cannot be read, written or computed on.
 */
public class HecMathException extends Exception
{
	public HecMathException(String message)
	{
		super(message);
	}
}
