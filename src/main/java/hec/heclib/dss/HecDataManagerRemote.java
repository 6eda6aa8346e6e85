package hec.heclib.dss;

import hec.csinterface.DSSManager;
import hec.heclib.util.HecTime;

import java.rmi.RemoteException;

/**
 * Access to the records of a DSS file through a DSSManager server instead of a local file: the
 * file name, the pathname and the time window that the reads and writes of the subclasses use.
 */
public abstract class HecDataManagerRemote
{
	protected DSSManager _dssmanager;
	protected String _dssFileName = "";
	protected DSSPathname _pathname = new DSSPathname();
	protected HecTime _startTime = new HecTime();
	protected HecTime _endTime = new HecTime();
	private boolean _severeError;

	public HecDataManagerRemote(DSSManager dssmanager)
	{
		_dssmanager = dssmanager;
	}

	/** Saves the data to a local disk file. @return 0, or a negative error */
	public abstract int saveDataToDisk();

	/**
	 * @param fileName the DSS file, as the server names it
	 * @param mustExist kept for the local form of this call; the server opens the file
	 */
	public void setDSSFileName(String fileName, boolean mustExist)
	{
		_dssFileName = fileName;
	}

	public void setPathname(String pathname)
	{
		_pathname = new DSSPathname(pathname);
	}

	public String pathname()
	{
		return _pathname.pathname();
	}

	/**
	 * The pathnames of the members of a collection: the records whose pathname differs from
	 * fullName only in the sequence number of the F part ("C:nnnnnn|version").
	 * @return the members in order, or null when the server cannot be reached
	 */
	public synchronized String[] getCollectionList(String fullName)
	{
		DSSPathname pn = new DSSPathname(fullName);
		String fPart = pn.fPart();
		pn.setFPart("C:*" + fPart.substring(fPart.indexOf('|')));
		try {
			return _dssmanager.getCatalog(_dssFileName, pn.pathname());
		}
		catch (RemoteException e) {
			System.out.println("Error in hec.heclib.dss.HecDataManagerRemote with DSSManager  " + e);
			_severeError = true;
			return null;
		}
	}

	/** Whether a call to the server failed since the last check; the check clears it. */
	public boolean checkForSevereError()
	{
		boolean severe = _severeError;
		_severeError = false;
		return severe;
	}
}
