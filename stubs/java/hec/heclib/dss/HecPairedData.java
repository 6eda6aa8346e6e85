/*
 * STAND-IN for HecPairedData, which in the original only wraps the native javaHeclib library. It
 * reads paired data records from the stand-in record store DssRecordFile.
 */
package hec.heclib.dss;

import hec.io.PairedDataContainer;

public class HecPairedData extends HecDataManager
{
	public HecPairedData()
	{
	}

	/**
	 * Reads the record into pdc. The file and pathname come from pdc.fileName and pdc.fullName
	 * when they are set, else from this object.
	 * @return 0, or -1 when there is no such paired data record
	 */
	public int read(PairedDataContainer pdc)
	{
		if (pdc.fileName != null && pdc.fileName.length() > 0)
			setDSSFileName(pdc.fileName);
		if (pdc.fullName != null && pdc.fullName.length() > 0)
			setPathname(pdc.fullName);
		Object record = readRecord(pathname());
		if (!(record instanceof PairedDataContainer))
			return -1;
		((PairedDataContainer) record).clone(pdc);
		pdc.fileName = _dssFileName;
		return 0;
	}
}
