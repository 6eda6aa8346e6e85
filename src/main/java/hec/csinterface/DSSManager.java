package hec.csinterface;

import hec.io.DSSArrayContainer;
import hec.io.DSSIdentifier;
import hec.io.PairedDataContainer;
import hec.io.TextContainer;
import hec.io.TimeSeriesContainer;

import java.io.FileNotFoundException;
import java.rmi.RemoteException;
import java.util.Vector;

/**
 * The server of the suite that reads and writes DSS records for its clients. Each call names the
 * file and the record with a DSSIdentifier.
 */
public interface DSSManager extends ControllableServer
{
	/** The pathnames of the file's records that match filter ("*" for any text; "" for all). */
	String[] getCatalog(String dssFileName, String filter) throws RemoteException;

	/** A time series in the identifier's time window, as value and time arrays. */
	DSSArrayContainer read(DSSIdentifier id) throws RemoteException, FileNotFoundException;

	/** A time series in the identifier's time window; values is null when there are none. */
	TimeSeriesContainer readTS(DSSIdentifier id, boolean getRecordInfo, boolean readDoubles)
		throws RemoteException, FileNotFoundException;

	/** Stores the series under its fullName in its fileName. @return 0, or a negative error */
	int writeTS(TimeSeriesContainer tsc, int storagePlan, int irregularIntervalFlag) throws RemoteException;

	/**
	 * Paired data as a Vector of the x ordinates (a doubleArrayContainer) and a Vector of the
	 * curves (doubleArrayContainers).
	 */
	Vector readPD(DSSIdentifier id) throws RemoteException;

	/** Paired data; xOrdinates is null when there is no such record. */
	PairedDataContainer readPairedDataContainer(DSSIdentifier id) throws RemoteException;

	/** The curve labels of paired data. */
	Vector readPDLabels(DSSIdentifier id) throws RemoteException;

	/** Stores paired data under its fullName in its fileName. @return 0, or a negative error */
	int write(PairedDataContainer pdc) throws RemoteException;

	/** A text record, or null when there is none. */
	TextContainer readTextData(DSSIdentifier id) throws RemoteException;

	int writeTextData(DSSIdentifier id, TextContainer tc) throws RemoteException;

	int writeTextData(DSSIdentifier id, String text) throws RemoteException;
}
