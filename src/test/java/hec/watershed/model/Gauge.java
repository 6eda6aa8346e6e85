package hec.watershed.model;

import hec.model.ModelAlt;

/** A stored object of a class that AsciiSplitDataStorage keeps (hec.watershed.model.*). */
public class Gauge extends ModelAlt
{
	public double[] readings;
}
