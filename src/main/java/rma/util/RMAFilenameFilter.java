package rma.util;

import java.io.File;

/**
 * File name helpers for file filters.
 */
public class RMAFilenameFilter
{
	/**
	 * @return the extension of the file's name without the dot ("dss" for "a.dss"), or "" when
	 * the name has none
	 */
	public static String getExtension(File file)
	{
		String name = file.getName();
		int i = name.lastIndexOf('.');
		return (i > 0 && i < name.length() - 1) ? name.substring(i + 1) : "";
	}
}
