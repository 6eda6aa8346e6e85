package hec.model;

import java.io.File;

/**
 * Where the application keeps its preference files.
 */
public class PreferencesManager
{
	/** the user's own preferences */
	public static final int USER_LOCATION = 1;

	private PreferencesManager()
	{
	}

	/**
	 * @return the folder of the location: for USER_LOCATION the setting hec.userPreferences, by
	 *         default .hec in the user's home; for any other the working folder. The folder is
	 *         made when it is missing.
	 */
	public static String getDirectoryForLocation(int location)
	{
		String dir = location == USER_LOCATION
			? System.getProperty("hec.userPreferences",
				System.getProperty("user.home") + File.separator + ".hec")
			: System.getProperty("user.dir");
		new File(dir).mkdirs();
		return dir;
	}
}
