package hec.data;

/**
 * Thrown when a name or value does not stand for a known parameter.
 */
public class DataSetIllegalArgumentException extends DataSetException
{
	private static final long serialVersionUID = 1L;

	public DataSetIllegalArgumentException(String message)
	{
		super(message);
	}
}
