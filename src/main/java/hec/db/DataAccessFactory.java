package hec.db;

import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;

/**
 * The access to the data of a database: served by the suite's DBI handler once a user has signed
 * in, or made by a database plug-in (see ConnectionFactory).
 */
public interface DataAccessFactory extends Remote
{
	/** the ids of the time series the database holds */
	List<String> getTimeSeriesIds() throws RemoteException;

	/**
	 * @return the series of the id within the window (undefined times for no bound), or null when
	 * it has no values there
	 */
	TimeSeriesContainer getTimeSeries(String id, HecTime start, HecTime end) throws RemoteException;
}
