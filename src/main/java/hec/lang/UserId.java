package hec.lang;

/**
 * The name of the person running this program.
 */
public class UserId
{
	private UserId()
	{
	}

	/** @return the login name of the current user, from the system property user.name */
	public static String getUserId()
	{
		return System.getProperty("user.name");
	}
}
