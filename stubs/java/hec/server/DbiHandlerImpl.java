/*
 * STAND-IN for the DBI handler of the suite, the database interface server (see README,
 * "Stand-ins"). It is the data access that signed-in clients get; its "database" is the record-store
 * file of setting hec.server.dbFile, where the series of id "B.C.E.F" is the records /A/B/C/D/E/F/
 * of every block (D part).
 */
package hec.server;

import hec.db.DataAccessFactory;
import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecDSSUtilities;
import hec.heclib.dss.HecDss;
import hec.heclib.util.HecTime;
import hec.io.DSSIdentifier;
import hec.io.TimeSeriesContainer;

import java.io.File;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class DbiHandlerImpl extends StandInServer implements DataAccessFactory
{
	/** the record-store file that stands for the database; none when the setting is unset */
	private static File dbFile() throws RemoteException
	{
		String name = System.getProperty("hec.server.dbFile");
		if (name == null || !new File(name).isFile())
			throw new RemoteException("No database: setting hec.server.dbFile names no file (" + name + ")");
		return new File(name);
	}

	/** the id "B.C.E.F" of a pathname /A/B/C/D/E/F/ */
	private static String id(String pathname)
	{
		DSSPathname p = new DSSPathname(pathname);
		return p.bPart() + "." + p.cPart() + "." + p.ePart() + "." + p.fPart();
	}

	private static String[] catalog(File file)
	{
		HecDSSUtilities dss = new HecDSSUtilities();
		dss.setDSSFileName(file.getPath());
		return dss.getCatalog(true, "");
	}

	@Override
	public List<String> getTimeSeriesIds() throws RemoteException
	{
		Set<String> ids = new LinkedHashSet<String>();
		for (String pathname : catalog(dbFile()))
			ids.add(id(pathname));
		return new ArrayList<String>(ids);
	}

	/** every block of the series, joined by time and cut to the window; null when none has values there */
	@Override
	public TimeSeriesContainer getTimeSeries(String id, HecTime start, HecTime end) throws RemoteException
	{
		File file = dbFile();
		TimeSeriesContainer joined = null;
		for (String pathname : catalog(file)) {
			if (!id(pathname).equals(id))
				continue;
			DSSIdentifier dssId = new DSSIdentifier(file.getPath(), pathname);
			dssId.setTimeWindow(start, end);
			try {
				TimeSeriesContainer tsc = (TimeSeriesContainer) HecDss.open(file.getPath()).get(dssId);
				joined = joined == null ? tsc : HecDss.merge(joined, tsc);
			}
			catch (Exception e) {
				// this block has no values in the window
			}
		}
		if (joined != null) {
			joined.fileName = null;
			joined.fullName = id;
		}
		return joined;
	}
}
