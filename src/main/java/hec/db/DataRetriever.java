package hec.db;

import hec.data.tx.DataSetTx;
import hec.data.tx.DataSetTxTemplate;
import hec.heclib.dss.HecDss;
import hec.heclib.util.HecTime;
import hec.io.DSSIdentifier;
import hec.io.TimeSeriesContainer;

import java.io.File;
import java.util.Vector;

/**
 * Retrieves the time series of retrieval templates on a thread of its own: a data set named
 * "file.dss:/A/B/C/D/E/F/" from the DSS file, any other from the database of the factory. Each
 * series goes to addContainerToVector; a data set without values in the window gives an empty
 * series and a "Data not found" error. At the end displayData gets the window retrieved and the
 * templates, and showErrors any errors, one a line.
 */
public abstract class DataRetriever implements Runnable
{
	protected final DataAccessFactory _factory;
	protected final Vector<DataSetTxTemplate> _templates;
	protected final Vector<TimeSeriesContainer> _containers;
	protected final int _startCollection;
	protected volatile boolean _canceled;

	/**
	 * @param factory the database's data access, or null when none is connected
	 * @param containers receives the retrieved series
	 * @param startCollection the index of the first template to retrieve
	 */
	@SuppressWarnings("unchecked")
	public DataRetriever(DataAccessFactory factory, Vector<DataSetTxTemplate> templates, Vector containers, int startCollection)
	{
		_factory = factory;
		_templates = templates;
		_containers = containers;
		_startCollection = startCollection;
	}

	/** starts the retrieval on a thread of its own, which it returns */
	public Thread start()
	{
		Thread thread = new Thread(this, "DataRetriever");
		thread.setDaemon(true);
		thread.start();
		return thread;
	}

	public void cancel()
	{
		_canceled = true;
	}

	@Override
	public void run()
	{
		StringBuilder errors = new StringBuilder();
		Vector<HecTime> window = new Vector<>();
		for (int i = _startCollection; i < _templates.size() && !_canceled; i++)
		{
			DataSetTxTemplate template = _templates.get(i);
			if (window.isEmpty())
			{
				window.add(template.getStartTime());
				window.add(template.getEndTime());
			}
			DataSetTx dataSet = template.getDataSet();
			try
			{
				TimeSeriesContainer tsc = retrieve(template);
				if (tsc == null)
				{
					errors.append("Data not found for ").append(dataSet.getName()).append('\n');
					tsc = new TimeSeriesContainer();
					tsc.fullName = dataSet.getPathname();
					tsc.fileName = dataSet.getDssFileName();
				}
				dataSet.setTimeSeries(tsc);
				addContainerToVector(tsc);
			}
			catch (Exception e)
			{
				errors.append(e.getMessage()).append('\n');
			}
		}
		if (_canceled)
		{
			return;
		}
		displayData(window, _templates);
		if (errors.length() > 0)
		{
			showErrors(errors.toString().trim());
		}
	}

	/**
	 * @return the series of the template's data set in its window, or null when there are no
	 * values
	 * @throws Exception when the file or the database cannot be read
	 */
	protected TimeSeriesContainer retrieve(DataSetTxTemplate template) throws Exception
	{
		DataSetTx dataSet = template.getDataSet();
		if (dataSet.isDss())
		{
			String file = dataSet.getDssFileName();
			if (!new File(file).isFile())
			{
				throw new Exception("No DSS file " + file);
			}
			HecDss dss = HecDss.open(file);
			DSSIdentifier id = new DSSIdentifier(file, dataSet.getPathname());
			id.setStartTime(template.getStartTime());
			id.setEndTime(template.getEndTime());
			try
			{
				return (TimeSeriesContainer) dss.get(id);
			}
			catch (Exception e)
			{
				return null;
			}
			finally
			{
				dss.close();
			}
		}
		if (_factory == null)
		{
			throw new Exception("No database is connected to retrieve " + dataSet.getName());
		}
		return _factory.getTimeSeries(dataSet.getName(), template.getStartTime(), template.getEndTime());
	}

	protected void addContainerToVector(TimeSeriesContainer tsc)
	{
		_containers.add(tsc);
	}

	/** shows what was retrieved: the window (start and end) and the templates */
	public abstract void displayData(Vector retrievedTimes, Vector retrievalParameters);

	public abstract void showErrors(String error);
}
