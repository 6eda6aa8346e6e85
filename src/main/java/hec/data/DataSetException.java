package hec.data;

/**
 * Thrown when data cannot be handled as asked, such as a unit conversion between units that
 * do not match.
 */
public class DataSetException extends Exception
{
	private static final long serialVersionUID = 1L;

	public DataSetException(String message)
	{
		super(message);
	}
}
