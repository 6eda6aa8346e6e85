package hec.lang;

/**
 * Thrown by a login server that refuses a login for another reason than a wrong password.
 */
@SuppressWarnings("serial")
public class LoginFailedException extends Exception
{
	public LoginFailedException(String message)
	{
		super(message);
	}
}
