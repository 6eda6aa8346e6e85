package hec.data.tx;

import hec.io.TimeSeriesContainer;

/**
 * A data set that is moved between the DSS files, the database and the screens: its name, either
 * "file.dss:/A/B/C/D/E/F/" for a record of a DSS file or a database time-series id, its description
 * and its time series.
 */
public class DataSetTx {
	private final String name;
	private String description = "";
	private TimeSeriesContainer timeSeries;

	public DataSetTx(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** true for a record of a DSS file, named "file.dss:/A/B/C/D/E/F/" */
	public boolean isDss() {
		return getDssFileName() != null;
	}

	/** the DSS file of the name, or null when it names a database time series */
	public String getDssFileName() {
		int colon = name.lastIndexOf(":/");
		return colon > 0 && name.endsWith("/") ? name.substring(0, colon) : null;
	}

	/** the pathname of the name, or the database id itself */
	public String getPathname() {
		String file = getDssFileName();
		return file == null ? name : name.substring(file.length() + 1);
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description == null ? "" : description;
	}

	/** @return the values, or null before they are retrieved */
	public TimeSeriesContainer getTimeSeries() {
		return timeSeries;
	}

	public void setTimeSeries(TimeSeriesContainer timeSeries) {
		this.timeSeries = timeSeries;
	}

	@Override
	public String toString() {
		return name;
	}
}
