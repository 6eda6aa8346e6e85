package hec.heclib.dss;

import java.io.Serializable;

/**
 * Information about a DSS record beyond its data; a time series container whose otherInfo is one
 * of these asks a read for the record's information too.
 */
public class HecDSSRecordInfo implements Serializable
{
	public HecDSSRecordInfo()
	{
	}
}
