package hec.data;

/**
 * Thrown when a value cannot be converted between two unit systems or units.
 */
public class UnitsConversionException extends DataSetException
{
	private static final long serialVersionUID = 1L;

	public UnitsConversionException(String message)
	{
		super(message);
	}
}
