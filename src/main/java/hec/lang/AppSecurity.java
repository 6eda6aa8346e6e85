package hec.lang;

/**
 * The application's permissions: the level granted for an action on a permission, from the
 * setting hec.security.&lt;permission&gt;.&lt;action&gt; (0, no access, when it isn't set).
 */
public class AppSecurity
{
	private static final AppSecurity _manager = new AppSecurity();

	private AppSecurity()
	{
	}

	public static AppSecurity getSecurityManager()
	{
		return _manager;
	}

	/** @return the level granted for the action, 0 when none */
	public int checkPermission(String permission, String action)
	{
		return Integer.getInteger("hec.security." + permission + "." + action, 0);
	}
}
