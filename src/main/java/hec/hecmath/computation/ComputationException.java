package hec.hecmath.computation;

/**
 * A computation could not be carried out.
 */
public class ComputationException extends Exception
{
	private static final long serialVersionUID = 1L;

	public ComputationException(String message)
	{
		super(message);
	}

	public ComputationException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
