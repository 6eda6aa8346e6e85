package hec.properties;

import hec.model.PreferencesManager;

import java.io.File;

/**
 * The user's settings that hold for every watershed, kept in the user's preference folder.
 */
public class HECGlobalProperties extends HECProperties
{
	public static final String FILE_NAME = "global.properties";

	public HECGlobalProperties()
	{
		super(PreferencesManager.getDirectoryForLocation(PreferencesManager.USER_LOCATION)
			+ File.separator + FILE_NAME);
	}
}
