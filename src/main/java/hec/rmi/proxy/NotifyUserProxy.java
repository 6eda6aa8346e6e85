package hec.rmi.proxy;

/**
 * Whether a failed remote call is shown to the user in a message box; turned off while callers
 * probe services that may be down.
 */
public class NotifyUserProxy
{
	private static volatile boolean _displayExceptions = true;

	public static boolean getDisplayExceptions()
	{
		return _displayExceptions;
	}

	public static void setDisplayExceptions(boolean display)
	{
		_displayExceptions = display;
	}
}
