/*
 * Holds a pathname made of six text parts, A through F, written with a slash around each part,
 * such as /A/B/C/D/E/F/. parsePathname splits text into the parts array. The setters that take a
 * whole string or a single part pass the parts through cleanPathParts, which cuts any part longer
 * than MAX_PART_LEN and then shortens whole parts when their combined length passes MAX_PATH_LEN.
 * The object counts as valid only when all six parts are non-null, and toString and getPathname
 * rebuild the slashed form only in that case.
 */
package hec.lang;

import java.io.Serializable;
import java.util.StringTokenizer;

public class DSSPathString
	implements Serializable
{
	public static final int APART = 0;
	public static final int BPART = 1;
	public static final int CPART = 2;
	public static final int DPART = 3;
	public static final int EPART = 4;
	public static final int FPART = 5;	
	public static final int MAX_PART_LEN = 64;
	public static final int MAX_PATH_LEN = 384;
	public static final String DELIM = "/";

	/**
	 * Indexed by the APART to FPART constants; a null slot marks a part that was never set.
	 */
	String[] _parts = new String[6];

	public DSSPathString()
	{
	}
		
	public DSSPathString(String pathstr)
	{
		setPathname(pathstr);
	}
	
	public DSSPathString(String apart, String bpart, String cpart, String dpart,
	                     String epart, String fpart)
	{
		setPathname(apart, bpart, cpart, dpart, epart, fpart);
	}
	
	public DSSPathString(String [] pathname)
	{
		setPathname(pathname);
	}

	public String toString()
	{
		if (!isValid())
			return "Invalid DSSPathString";

		String pathstr = DELIM + _parts[APART] + DELIM + _parts[BPART] + DELIM + _parts[CPART] + 
		"/" + _parts[DPART] + "/" + _parts[EPART] + "/" + _parts[FPART] + "/";
		return pathstr;
	}

	/**
	 * Arrays of any length other than six are ignored. An accepted array is stored by reference
	 * and not cleaned, so later changes by the caller show up here.
	 */
	public void setPathname(String[] pathParts)
	{
		if (pathParts == null || pathParts.length != 6)
			return;
		_parts = pathParts;
	}
	
	public String getPathname()
	{
		if (!isValid())
			return null;
		String pathstr = DELIM + _parts[APART] + DELIM + _parts[BPART] + DELIM + _parts[CPART] + 
		"/" + _parts[DPART] + "/" + _parts[EPART] + "/" + _parts[FPART] + "/";
		return pathstr;
	}
	
	/**
	 * Returns an empty string for a missing or wrongly sized array. Otherwise the caller's array
	 * is cleaned in place before joining, so its entries may come back shortened.
	 */
	public static String getPathname(String[] pathParts)
	{
		if (pathParts == null || pathParts.length !=6)
			return "";
		cleanPathParts(pathParts);
		String pathstr = DELIM + pathParts[APART] + DELIM + pathParts[BPART] + 
		  DELIM + pathParts[CPART] + DELIM + pathParts[DPART] + DELIM + pathParts[EPART] +
		  DELIM + pathParts[FPART] + DELIM;
		return pathstr;
	}
	
	public void setPathname(String apart, String bpart, String cpart, String dpart,
	                        String epart, String fpart)
	{
		_parts[APART] = apart;
		_parts[BPART] = bpart;
		_parts[CPART] = cpart;
		_parts[DPART] = dpart;
		_parts[EPART] = epart;
		_parts[FPART] = fpart;	
		cleanPathParts();
	}
	
	/**
	 * The current parts stay untouched when the text does not parse.
	 */
	public void setPathname(String pathname)
	{
		String[] pathParts = parsePathname(pathname);
		if (pathParts == null)
			return;
		_parts = pathParts;
		cleanPathParts();
	}

	/** parse a DSS pathname into its constituent parts
	 * @param pathname the string representation of a DSS pathname
	 * @return  an array of strings corresponding to the parts of 
	 *          the pathname or null if pathname is not 
	 *          valid.
	 */
	public static String[] parsePathname(String pathname)
	{
		if (pathname == null)
			return null;
		pathname = pathname.trim();
		String delimString = "/";
		StringTokenizer st = new StringTokenizer(pathname, delimString, true);
		st.countTokens();
	    String[] parts = new String[6];
	    String strtk;
	    int partindex = 0;

	    // skip the leading delimiter
	    if (!st.hasMoreTokens())
	    	return null;
	    // The first token is consumed without being compared to the delimiter.
	    strtk = st.nextToken();
  		while(st.hasMoreTokens() && partindex < 6)
  		{
	    	strtk = st.nextToken();
		    // A delimiter here means the part between two slashes was empty.
		    if (strtk.equals(delimString))
		    {
	    		parts[partindex] = "";
	    		partindex++;
	    		continue;
    		}
   			parts[partindex] = strtk;
   			// Each non-empty part must be followed by a slash, so /A/B/C/D/E/F without the final
   			// slash fails on F.
   			strtk = st.hasMoreTokens() ? st.nextToken() : "";
   			if (!strtk.equals(delimString))				
  			{
    			return null;
		    }
	    	partindex++;
	  	}
	  	if (partindex != 6)
  			return null;
		return parts;
	}

	/**
	 * Records in offsets the index just after each slash, starting with offsets[0] = 1 for the A
	 * part, so offsets needs at least seven slots. Returns 0 when six more slashes follow the
	 * first character. Otherwise it returns the index of the first slot that could not be filled;
	 * for /A/B/ it returns 3.
	 */
	public static int parsePathname(String pathname, int[] offsets)
	{
		int currentOffset = 1; // to skip beginning delimiter
		offsets[APART] = 1;
		for (int i = APART+1; i < FPART+2; i++)
		{
			int nextOffset = pathname.indexOf(DELIM, currentOffset);
			if (nextOffset < 0)
				return i;
			currentOffset = nextOffset + 1;
			offsets[i] = currentOffset;
		}
		return APART;
	}

	/**
	 * An index outside APART to FPART gives null instead of an exception.
	 */
	public String getPart(int part)
	{
		if (_parts == null || part < APART || part > FPART)
			return null;
		return _parts[part];
	}

	/**
	 * num is not range-checked, so an index outside 0 to 5 throws ArrayIndexOutOfBoundsException.
	 */
	public void setPart(String part, int num)
	{
		if (_parts == null)
			_parts = new String[6];
		_parts[num] = part;
		cleanPathParts();
	}
	
	public String getAPart()
	{
		if (_parts == null)
			return null;
		return _parts[APART];
	}

	public String getBPart()
	{
		if (_parts == null)
			return null;		
		return _parts[BPART];
	}

	public String getCPart()
	{
		if (_parts == null)
			return null;		
		return _parts[CPART];
	}

	public String getDPart()
	{
		if (_parts == null)
			return null;		
		return _parts[DPART];
	}
	
	public String getEPart()
	{
		if (_parts == null)
			return null;		
		return _parts[EPART];
	}

	public String getFPart()
	{
		if (_parts == null)
			return null;		
		return _parts[FPART];
	}

	public void setAPart(String apart)
	{
		if (_parts == null)
			_parts = new String[6];		
		_parts[APART] = apart;
		cleanPathParts();
	}

	public void setBPart(String bpart)
	{
		if (_parts == null)
			_parts = new String[6];		
		_parts[BPART] = bpart;
		cleanPathParts();
	}
	
	public void setCPart(String cpart)
	{
		if (_parts == null)
			_parts = new String[6];						
		_parts[CPART] = cpart;
		cleanPathParts();
	}
	
	public void setDPart(String dpart)
	{
		if (_parts == null)
			_parts = new String[6];						
		_parts[DPART] = dpart;		
		cleanPathParts();
	}
	
	public void setEPart(String epart)
	{
		if (_parts == null)
			_parts = new String[6];						
		_parts[EPART] = epart;	
		cleanPathParts();
	}
	
	public void setFPart(String fpart)
	{
		if (_parts == null)
			_parts = new String[6];						
		_parts[FPART] = fpart;			
		cleanPathParts();
	}
	public boolean isValid()
	{
		if (_parts == null)
			return false;
		for (int i = 0; i < 6; i++)
		{
			if (_parts[i] == null)
				return false;
		}
		return true;
	}
	
	/**
	 * Valid exactly when the text parses into six parts; no DSSPathString object is built.
	 */
	static public boolean isValid(String pathname)
	{
		String[] parts = parsePathname(pathname);
		if (parts == null)
			return false;
		for (int i = 0; i < 6; i++)
		{
			if (parts[i] == null)
				return false;
		}
		return true;	
	}
	
	public void cleanPathParts()
	{
		cleanPathParts(_parts);
	}
	
	public static void cleanPathParts(String[] pathParts)
	{
		if (pathParts == null || pathParts.length != 6)
			return;
		int totalLen = 0;
		int i = 0;
		for (i = 0; i < 6; i++)
		{
			// Null parts are skipped and count as zero toward the total length.
			if (pathParts[i] == null)
				continue;
			if (pathParts[i].length() > DSSPathString.MAX_PART_LEN)
			{
				pathParts[i] = pathParts[i].substring(0, DSSPathString.MAX_PART_LEN);	
			}
			totalLen += pathParts[i].length();
		}		
		// parts shortened first when the whole path is too long
		int[] orderedIndices = new int[]{CPART, APART, FPART, BPART};
		if (totalLen > DSSPathString.MAX_PATH_LEN)
		{
			// Only the C, A, F and B parts are shortened here, in that order; the D and E parts
			// are only cut to MAX_PART_LEN above.
			for (i = 0; i < orderedIndices.length; i++)
			{
				// Recomputed on each pass because totalLen drops as parts are shortened. With a
				// total of 400 and a C part of 10, C becomes empty and the total is 390. An A part
				// of 20 is then cut by 6 to 14 characters, the total reaches 384, and the method
				// returns.
				int amountOver = totalLen - DSSPathString.MAX_PATH_LEN;
				int partLen = pathParts[orderedIndices[i]].length();
				if (partLen <= amountOver)
				{
					pathParts[orderedIndices[i]] = "";	
					totalLen -= partLen;
				}
				else if (partLen > amountOver)
				{
					pathParts[orderedIndices[i]] = pathParts[orderedIndices[i]]
					                          	.substring(0, partLen - amountOver);
					totalLen -= amountOver;
				}
				if (totalLen <= DSSPathString.MAX_PATH_LEN)
					return;
			}
		}
	}
}
