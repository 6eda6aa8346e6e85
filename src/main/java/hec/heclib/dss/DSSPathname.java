package hec.heclib.dss;

import hec.lang.DSSPathString;

/**
 * A DSS pathname, "/A/B/C/D/E/F/", with access to its six parts.
 * <p>The parts are the location group (A), location (B), parameter (C), start date or time
 * window (D), interval (E) and version (F).
 */
public class DSSPathname extends DSSPathString
{
	/** A pathname with six empty parts. */
	public DSSPathname()
	{
		super("", "", "", "", "", "");
	}

	public DSSPathname(String pathname)
	{
		this();
		setPathname(pathname);
	}

	/** The pathname, or null when a part is missing. */
	public String pathname()
	{
		return getPathname();
	}

	public String aPart()
	{
		return getAPart();
	}

	public String bPart()
	{
		return getBPart();
	}

	public String cPart()
	{
		return getCPart();
	}

	public String dPart()
	{
		return getDPart();
	}

	public String ePart()
	{
		return getEPart();
	}

	public String fPart()
	{
		return getFPart();
	}

	/**
	 * A collection pathname has an F part of the form "C:nnnnnn|version", where nnnnnn is the
	 * member's sequence number.
	 */
	public static boolean isaCollectionPath(String pathname)
	{
		String[] parts = parsePathname(pathname);
		return parts != null && parts[FPART].matches("(?i)C:\\d{6}\\|.*");
	}
}
