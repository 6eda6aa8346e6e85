package hec.db;

/**
 * Thrown for a connection that names no database plug-in.
 */
@SuppressWarnings("serial")
public class InvalidDbConnectionException extends Exception
{
	public InvalidDbConnectionException(String message)
	{
		super(message);
	}
}
