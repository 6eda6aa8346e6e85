/*
 * Resolves text tokens such as BPART or DSSFILENAME to values taken from DSS data objects passed
 * along with them. resolveToken upper-cases the token and keeps only the time-series and
 * paired-data arguments, in argument order. resolveTokenValue then splits off an optional ':index'
 * suffix, picks one data object and reads its data container. It maps the token to a pathname
 * part, the full pathname, a piece of the file name, or the joined labels. TOKEN_MAP is a static
 * map of the known token names to themselves, and each constructor call fills it again.
 */
package hec.gfx2d.text;

import hec.gfx2d.G2dData;
import hec.gfx2d.PairedDataSet;
import hec.gfx2d.SimpleDSSPairedData;
import hec.gfx2d.SimpleDSSTimeSeries;
import hec.gfx2d.TimeSeriesDataSet;
import hec.heclib.dss.DSSPathname;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rma.util.RMAIO;

/**
 * Token replacer for TimeSeriesDataSet, PairedDataSet, SimpleDSSTimeSeries
 * and SimpleDSSPairedData data
 *
 */
@SuppressWarnings("unchecked")
public class DssTokenReplacer implements TokenReplacer
{
	public final static String APART = "APART";
	public final static String BPART = "BPART";
	public final static String CPART = "CPART";
	public final static String DPART = "DPART";
	public final static String EPART = "EPART";
	public final static String FPART = "FPART";
	public final static String DSSPATH = "DSSPATH";//full path
	public final static String DSSFILENAME = "DSSFILENAME";
	public final static String DSSFILEPATH = "DSSFILEPATH";
	public final static String DSSFILEDIR = "DSSFILEDIR";
	public final static String DSSFILEDATE = "DSSFILEDATE";
	public final static String LABEL = "LABEL";
	private final static String TOKEN_SEPARATOR = ":";
	public final static Map<String, String> TOKEN_MAP = new HashMap<String,String>();
	
	public DssTokenReplacer()
	{
		TOKEN_MAP.put(APART, APART);
		TOKEN_MAP.put(BPART, BPART);
		TOKEN_MAP.put(CPART, CPART);
		TOKEN_MAP.put(DPART, DPART);
		TOKEN_MAP.put(EPART, EPART);
		TOKEN_MAP.put(FPART, FPART);
		TOKEN_MAP.put(DSSPATH, DSSPATH);
		TOKEN_MAP.put(DSSFILENAME, DSSFILENAME);
		TOKEN_MAP.put(DSSFILEPATH, DSSFILEPATH);
		TOKEN_MAP.put(DSSFILEDIR, DSSFILEDIR);
		TOKEN_MAP.put(DSSFILEDATE, DSSFILEDATE);
		TOKEN_MAP.put(LABEL, LABEL);
	}
	
	/**
	 * Resolves a DSS token against the DSS data objects among the arguments.
	 * The token may end with a ':' followed by the index of the data object
	 * to use; the index is clamped to the available data.
	 * @param token the token for which a value should be supplied
	 * @param args the data objects; objects that are not DSS data are ignored
	 * @return the replaced token, or null if the token could not be resolved
	 */
	@Override
	public String resolveToken( String token, Object... args )
	{
		if (token == null)
			return null;
		
		// Upper-casing lets the exact equals checks further down match tokens written in any case.
		token = token.toUpperCase();
		
		List<G2dData> allData = new ArrayList<G2dData>();
		
		// A null args array yields an empty list, which later makes the result null.
		for (int i = 0; args != null && i < args.length; i++)
		{
			if (args[i] instanceof TimeSeriesDataSet
				|| args[i] instanceof PairedDataSet
				|| args[i] instanceof SimpleDSSTimeSeries
				|| args[i] instanceof SimpleDSSPairedData )
			{
				allData.add((G2dData)args[i]);
			}
		}
		
		return resolveTokenValue(token, allData);
	}
	
	private String resolveTokenValue(String token, List<G2dData> dataList)
	{
		String tokenStr = token;
		DataContainer dc = null;
		int tokenIndex = -1;
		int dataIndex = 0;
		
		// Splits at the first ':'; for "BPART:2" tokenStr is BPART and dataIndex is 2. A trailing
		// ':' with nothing after it keeps index 0. RMAIO.parseInt is given 0 as its fallback.
		if ((tokenIndex = token.indexOf(TOKEN_SEPARATOR)) >= 0)
		{
			tokenStr = token.substring(0, tokenIndex);
			if (tokenIndex+1 < token.length())
				dataIndex = RMAIO.parseInt(token.substring(tokenIndex+1), 0);
		}
		
		// Clamps the index into the list: with two data objects, "BPART:5" uses index 1 and a
		// negative index uses 0. On an empty list the upper clamp gives -1, so the method returns
		// null.
		dataIndex = dataIndex < 0 ? 0 : dataIndex;
		dataIndex = dataIndex < dataList.size() ? dataIndex : dataList.size()-1;
		if (dataIndex < 0)
			return null;
		
		Object data = dataList.get(dataIndex);
		
		// Each supported type exposes its container through a different getter, so the container
		// is fetched separately for each type.
		if (data instanceof TimeSeriesDataSet)
			dc = ((TimeSeriesDataSet)data).getData();
		else if (data instanceof PairedDataSet)
			dc = ((PairedDataSet)data).getData();
		else if (data instanceof SimpleDSSTimeSeries)
			dc = ((SimpleDSSTimeSeries)data ).getTimeSeriesContainer();
		else if (data instanceof SimpleDSSPairedData)
			dc = ((SimpleDSSPairedData)data).getPairedDataContainer();
		else
			dc = null;
		
		if (dc != null)
		{
			// Parses the container's full pathname; only the six part tokens read from it.
			DSSPathname path = new DSSPathname(dc.fullName);
			if (APART.equalsIgnoreCase(tokenStr))
				return path.aPart();
			else if (BPART.equalsIgnoreCase(tokenStr))
				return path.bPart();
			else if (CPART.equalsIgnoreCase(tokenStr))
				return path.cPart();
			else if (DPART.equalsIgnoreCase(tokenStr))
				return path.dPart();
			else if (EPART.equalsIgnoreCase(tokenStr))
				return path.ePart();
			else if (FPART.equalsIgnoreCase(tokenStr))
				return path.fPart();
			else if (DSSPATH.equals(tokenStr))
				return dc.fullName;
			else if (DSSFILENAME.equals(tokenStr))
				return RMAIO.getFileFromPath(RMAIO.getFileNameNoExtension(dc.fileName));
			else if (DSSFILEDIR.equals(tokenStr))
				return RMAIO.getDirectoryFromPath(dc.fileName);
			else if (DSSFILEPATH.equals(tokenStr))
				return dc.fileName;
			else if (LABEL.equals(tokenStr) && data instanceof PairedDataSet)
			{
				String[] labels = ((PairedDataContainer)dc).labels;
				StringBuilder sb = new StringBuilder();
				if (labels != null)
				{
					int count = 0;
					for (String s : labels )
					{
						if (count > 0)
						{
							sb.append(" ");
						}
						sb.append(s);
						count++;
					}
				}
				return sb.toString();
			}
		}
		// Reached for unknown tokens, a null container, or LABEL on data that is not a
		// PairedDataSet.
		return null;
	}
}
