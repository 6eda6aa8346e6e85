/*
 * STAND-IN for HecTimeSeries, which in the original only wraps the native javaHeclib library. It
 * reads time series records from the stand-in record store DssRecordFile, within a time window.
 */
package hec.heclib.dss;

import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import rma.util.RMAConst;

public class HecTimeSeries extends HecDataManager
{
	private HecTime _startTime = new HecTime();
	private HecTime _endTime = new HecTime();

	public HecTimeSeries()
	{
	}

	public void setStartTime(HecTime startTime)
	{
		_startTime = new HecTime(startTime);
	}

	public void setEndTime(HecTime endTime)
	{
		_endTime = new HecTime(endTime);
	}

	/**
	 * Reads the record into tsc. The file and pathname come from tsc.fileName and tsc.fullName
	 * when they are set, else from this object.
	 * @param removeMissing leave out values that are missing
	 * @return 0, -1 when there is no such time series, -2 when the time window holds no values
	 */
	public int read(TimeSeriesContainer tsc, boolean removeMissing)
	{
		if (tsc.fileName != null && tsc.fileName.length() > 0)
			setDSSFileName(tsc.fileName);
		if (tsc.fullName != null && tsc.fullName.length() > 0)
			setPathname(tsc.fullName);
		Object record = readRecord(pathname());
		if (!(record instanceof TimeSeriesContainer))
			return -1;
		TimeSeriesContainer window = window((TimeSeriesContainer) record, _startTime, _endTime, removeMissing);
		window.fileName = _dssFileName;
		window.clone(tsc);
		return tsc.numberValues == 0 ? -2 : 0;
	}

	/**
	 * The values of stored that lie from start to end; an undefined end leaves that side open.
	 */
	static TimeSeriesContainer window(TimeSeriesContainer stored, HecTime start, HecTime end,
		boolean removeMissing)
	{
		int count = 0;
		int[] keep = new int[stored.numberValues];
		for (int i = 0; i < stored.numberValues; i++) {
			int t = stored.times[i];
			if ((start.isDefined() && t < start.value()) || (end.isDefined() && t > end.value()))
				continue;
			if (removeMissing && !RMAConst.isValidValue(stored.values[i]))
				continue;
			keep[count++] = i;
		}
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		tsc.fullName = stored.fullName;
		tsc.units = stored.units;
		tsc.numberValues = count;
		tsc.times = new int[count];
		tsc.values = new double[count];
		tsc.quality = stored.quality == null ? null : new int[count];
		for (int i = 0; i < count; i++) {
			tsc.times[i] = stored.times[keep[i]];
			tsc.values[i] = stored.values[keep[i]];
			if (tsc.quality != null)
				tsc.quality[i] = stored.quality[keep[i]];
		}
		if (count > 0) {
			tsc.startTime = tsc.times[0];
			tsc.endTime = tsc.times[count - 1];
		}
		return tsc;
	}
}
