/*
 * STAND-IN for HecDSSUtilities, which in the original only wraps the native javaHeclib library:
 * the catalog, the file's version and the conversion between versions 6 and 7, over the
 * stand-in record store DssRecordFile.
 */
package hec.heclib.dss;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class HecDSSUtilities extends HecDataManager
{
	public HecDSSUtilities()
	{
	}

	/** @return 6 or 7; a file not yet written is given the version of a new file */
	public int getDssFileVersion()
	{
		int version = DssRecordFile.version(_dssFileName);
		return version == 0 ? DssRecordFile.NEW_FILE_VERSION : version;
	}

	/**
	 * Copies every record of this file into a new file at newPath, of the other version (a
	 * version 6 file gives version 7, a version 7 file gives version 6).
	 * @return 0, or -1 when this file cannot be read or the new one cannot be written
	 */
	public int convertVersion(String newPath)
	{
		try {
			TreeMap<String, Object> records = DssRecordFile.records(_dssFileName);
			DssRecordFile.save(newPath, getDssFileVersion() == 6 ? 7 : 6, records);
			return 0;
		}
		catch (IOException e) {
			System.out.println("Cannot convert " + _dssFileName + ": " + e.getMessage());
			return -1;
		}
	}

	/**
	 * The pathnames in the file that match filter, a pathname whose parts may hold "*" for any
	 * text; an empty filter matches all. They come sorted whatever sorted says.
	 */
	public String[] getCatalog(boolean sorted, String filter)
	{
		List<String> list = new ArrayList<>();
		String regex = filter == null || filter.isEmpty() ? ".*"
			: ("\\Q" + filter + "\\E").replace("*", "\\E.*\\Q");
		try {
			for (String pathname : DssRecordFile.records(_dssFileName).keySet()) {
				if (pathname.toUpperCase().matches(regex.toUpperCase()))
					list.add(pathname);
			}
		}
		catch (IOException e) {
			System.out.println("Cannot read the catalog of " + _dssFileName + ": " + e.getMessage());
		}
		return list.toArray(new String[0]);
	}
}
