package hec.hecmath.computation;

/**
 * Thrown when a computation cannot be carried out on the data it was given.
 */
public class ComputationException extends Exception
{
	public ComputationException(String message)
	{
		super(message);
	}
}
