package hec.dssgui;

import hec.heclib.dss.HecDataManager;

/**
 * The data manager of the DSS viewer: a HecDataManager over one DSS file.
 */
public class CombinedDataManager extends HecDataManager
{
	/**
	 * Opens the DSS file, which the first write creates when it does not exist.
	 */
	public CombinedDataManager(String fileName)
	{
		setDSSFileName(fileName);
	}
}
