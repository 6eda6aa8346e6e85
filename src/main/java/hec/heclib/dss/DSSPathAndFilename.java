package hec.heclib.dss;

/**
 * A DSS file name and a pathname in that file, given together as "file.dss:/A/B/C/D/E/F/".
 */
public class DSSPathAndFilename extends DSSPathname
{
	private String _filename = "";

	/** @param fileAndPath "file:/A/B/C/D/E/F/", or a pathname alone */
	public DSSPathAndFilename(String fileAndPath)
	{
		int index = fileAndPath.lastIndexOf(":/");
		String path = fileAndPath;
		// a file name may start with "/" too; a plain pathname holds no ":/"
		if (index > 0) {
			_filename = fileAndPath.substring(0, index);
			path = fileAndPath.substring(index + 1);
		}
		setPathname(path);
	}

	public String filename()
	{
		return _filename;
	}
}
