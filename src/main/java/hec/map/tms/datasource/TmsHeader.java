/*
 * Reads a raster's text header of keyword and value lines into fields exposed by getters: row and
 * column counts, bits per cell, byte order, upper-left map coordinates, cell sizes, and no-data,
 * minimum and maximum values. Keywords match case-insensitively, unknown keywords are ignored, and
 * a keyword seen twice keeps its last value. Fields not named in the header keep their defaults,
 * such as the platform's native byte order.
 */
package hec.map.tms.datasource;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteOrder;

import rma.util.RMAIO;

public class TmsHeader
{
	ByteOrder byteOrder = ByteOrder.nativeOrder();
	int numRows = 0;
	int numColumns = 0;
	int numBits = 0;
	String pixelType = "unsignedint";
	int totalRowBytes = 0;
	double upperLeftX = 0;
	double upperLeftY = 0;
	double xDimension;
	double yDimension;

	float noDataValue;
	float maxValue;
	float minValue;

	public double getXDimension()
	{
		return xDimension;
	}

	public double getYDimension()
	{
		return yDimension;
	}

	public double getUpperLeftX()
	{
		return upperLeftX;
	}
	public double getUpperLeftY()
	{
		return upperLeftY;
	}
	public float getMinValue()
	{
		return minValue;
	}
	public float getMaxValue()
	{
		return maxValue;
	}
	public float getNotDataValue()
	{
		return noDataValue;
	}
	public ByteOrder getByteOrder()
	{
		return byteOrder;
	}
	public int getNumBits()
	{
		return numBits;
	}

	public void read(InputStream is) throws IOException
	{
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		String line;
		while((line = reader.readLine()) != null)
		{
			// split the string
			String[] strs = line.split(" ", 2);
			// Lines with no space separator carry no value and are skipped.
			if(strs == null || strs.length < 2)
				continue;

			strs[0] = strs[0].trim();
			strs[1] = strs[1].trim();

			if("byteorder".equalsIgnoreCase(strs[0]))
			{
				String tvalue = strs[1];
				// "I" or "lsbfirst" selects little-endian and "M" or "msbfirst" big-endian; any
				// other value leaves the byte order unchanged.
				if ("I".equalsIgnoreCase(tvalue) ||
					"lsbfirst".equalsIgnoreCase(tvalue))
				{
					byteOrder = ByteOrder.LITTLE_ENDIAN;
				}
				else if ("M".equalsIgnoreCase(tvalue) ||
						 "msbfirst".equalsIgnoreCase(tvalue))
					byteOrder = ByteOrder.BIG_ENDIAN;
			}

			else if("nrows".equalsIgnoreCase(strs[0]))
				numRows = RMAIO.parseInt(strs[1]);
			else if("ncols".equalsIgnoreCase(strs[0]))
				numColumns = RMAIO.parseInt(strs[1]);
			else if("nbits".equalsIgnoreCase(strs[0]))
				numBits = RMAIO.parseInt(strs[1]);
			else if("pixeltype".equalsIgnoreCase(strs[0]))
				pixelType = strs[1];
			else if("totalrowbytes".equalsIgnoreCase(strs[0]))
				totalRowBytes = RMAIO.parseInt(strs[1]);
			else if("ulxmap".equalsIgnoreCase(strs[0]))
				upperLeftX = RMAIO.parseDouble(strs[1]);
			else if("ulymap".equalsIgnoreCase(strs[0]))
				upperLeftY = RMAIO.parseDouble(strs[1]);
			else if("xdim".equalsIgnoreCase(strs[0]))
				xDimension = RMAIO.parseDouble(strs[1]);
			else if("ydim".equalsIgnoreCase(strs[0]))
				yDimension = RMAIO.parseDouble(strs[1]);
			else if("nodata".equalsIgnoreCase(strs[0]))
				noDataValue = RMAIO.parseFloat(strs[1]);
			else if("maxvalueF32".equalsIgnoreCase(strs[0]))
				maxValue = RMAIO.parseFloat(strs[1]);
			else if("minvalueF32".equalsIgnoreCase(strs[0]))
				minValue = RMAIO.parseFloat(strs[1]);
		}
	}
	public int getNumRows() {
		return numRows;
	}
	public int getNumColumns() {
		return numColumns;
	}
	public int getTotalRowBytes() {
		return totalRowBytes;
	}
}
