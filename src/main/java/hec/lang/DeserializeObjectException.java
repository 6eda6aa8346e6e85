package hec.lang;

/**
 * Thrown when a serialized object cannot be read back.
 */
public class DeserializeObjectException extends RuntimeException
{
	public DeserializeObjectException(String message)
	{
		super(message);
	}
}
