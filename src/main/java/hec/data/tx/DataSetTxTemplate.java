package hec.data.tx;

import hec.heclib.util.HecTime;

/**
 * What to retrieve: a data set and the time window of its values (undefined times for all of
 * them).
 */
public class DataSetTxTemplate {
	private final DataSetTx dataSet;
	private final HecTime startTime = new HecTime();
	private final HecTime endTime = new HecTime();

	public DataSetTxTemplate(DataSetTx dataSet, HecTime startTime, HecTime endTime) {
		this.dataSet = dataSet;
		this.startTime.set(startTime);
		this.endTime.set(endTime);
	}

	public DataSetTx getDataSet() {
		return dataSet;
	}

	public HecTime getStartTime() {
		return startTime;
	}

	public HecTime getEndTime() {
		return endTime;
	}
}
