/*
 * Holds a parameter's name with a hard min/max and a recommended min/max range. Either constructor
 * fills a shared static table the first time any instance is built, by reading a fixed file line
 * by line. Each non-blank line gives a key before "=" and a comma list after it of name, min, max,
 * recommended min and recommended max.
 */
package hec.heclib.util;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Hashtable;
import java.util.NoSuchElementException;

import rma.util.RMAIO;
import rma.util.rmaTokenizer;

/**
* Class to hold parameter data for range checking etc
*/
public class HecDoubleParamData {

	public double min;
	public double max;
	public double recMin;
	public double recMax;
	public String paramName;

	public static final int INVALID_PARAMETER  = 0;
	public static final int NON_DIMENSIONAL    = 1;
	public static final int LENGTH_SHORT       = 2;
	public static final int LENGTH_MEDIUM      = 3;
	public static final int LENGTH_LONG        = 4;
	public static final int AREA_SMALL         = 5;
	public static final int AREA_LARGE         = 6;
	public static final int VOLUME_SMALL       = 7;
	public static final int VOLUME_LARGE       = 8;
	public static final int VOLUME_PER_AREA    = 9;
	public static final int FLOW_SMALL         = 10;
	public static final int FLOW_LARGE         = 11;

	private void loadParamTable() {
		// Assigning the table before reading matters: each entry is built with the no-argument
		// constructor, which would otherwise call this method again.
		hecParamDataTable = new Hashtable<>();
		try (BufferedReader reader = new BufferedReader(new FileReader("j:\\apps\\wcds\\base\\hecParamData.rsys"))) {
			String line = null;
			line = reader.readLine();
			while (line != null) {
				if (line.length() ==0) {
					line = reader.readLine();
					continue;
				}
				String type = RMAIO.getType(line, "=");
				String param = RMAIO.getParam(line, "=");
				if (type.equals("") || param.equals("")) {
					line = reader.readLine();
					continue;
				}
				rmaTokenizer tokenizer = new rmaTokenizer(param, ",");
				HecDoubleParamData pd = new HecDoubleParamData();
				try {
					pd.paramName = tokenizer.nextToken();
					pd.min = RMAIO.parseDouble(tokenizer.nextToken());
					pd.max = RMAIO.parseDouble(tokenizer.nextToken());
					pd.recMin = RMAIO.parseDouble(tokenizer.nextToken());
					pd.recMax = RMAIO.parseDouble(tokenizer.nextToken());
				} catch (NoSuchElementException ex) {}
				hecParamDataTable.put(type, pd);
				// The end marker is stored first, and then reading stops.
				if (type.compareTo("HecDataParam End") == 0) break;
				line = reader.readLine();
			}
		} catch (FileNotFoundException ex) {
			// Errors are only printed, and the table stays empty but non-null, so later
			// constructors never retry the load.
			System.out.println(ex);
		} catch (IOException ex2) {
			System.out.println(ex2);
		}
	}
	
	public static Hashtable hecParamDataTable = null;

/**
* Constructors
*/
HecDoubleParamData()
{
	min = 0.;
	max = 0.;
	recMin = 0.;
	recMax = 0.;
	paramName = "";
	if (hecParamDataTable == null) loadParamTable();
}

HecDoubleParamData(double dmin, double dmax, 
	double drecMin, double drecMax, String dparamName)
{
	min = dmin;
	max = dmax;
	recMin = drecMin;
	recMax = drecMax;
	paramName = dparamName;
	if (hecParamDataTable == null) loadParamTable();
}
}
