/*
 * Records for the whole process whether a client application is present and, if so, asks that
 * application through reflection whether it runs networked. The flag can go from false to true but
 * never back.
 */
package hec.lang;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ClientAppCheck 
{
	private static boolean clientAppSet = false;
	
	private ClientAppCheck()
	{
		
	}
	
	public static void setHaveClientApp(boolean having)
	{
		// Setting false after true throws; setting true again, or false while still false, is
		// allowed.
		if (clientAppSet && !having)
			throw new IllegalStateException("Can't set having ClientApp to false once set to true");
		clientAppSet = having;
	}
	
	public static boolean haveClientApp()
	{
		return clientAppSet;
	}
	
	public static boolean isNetworked()
	{
		boolean networked = false;
		if (clientAppSet)
		{
			// If the class, its static app() method or the networked field cannot be found or
			// read, the exception is swallowed and the result stays false.
			try {
				Class clientAppClass = Class.forName("hec.client.ClientApp");
				Method appMethod = clientAppClass.getDeclaredMethod("app");
				Object app = appMethod.invoke(null);
				Field networkField = clientAppClass.getDeclaredField("networked");
				networked = networkField.getBoolean(app);
			} catch (Exception ex) {
			}
		}
		return networked;
	}
}
