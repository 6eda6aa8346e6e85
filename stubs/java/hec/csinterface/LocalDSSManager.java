/*
 * STAND-IN for the suite's DSS manager server (an RMI DSSManager), which cannot be had here. It
 * reads and writes the records of DSS files on this machine through the record-store stand-in
 * (hec.heclib.dss). It works in process; as a plain DSSManager it can also be exported over
 * loopback RMI with UnicastRemoteObject.exportObject.
 */
package hec.csinterface;

import hec.heclib.dss.DssRecordFile;
import hec.heclib.dss.HecDSSUtilities;
import hec.heclib.dss.HecPairedData;
import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.doubleArrayContainer;
import hec.io.DSSArrayContainer;
import hec.io.DSSIdentifier;
import hec.io.PairedDataContainer;
import hec.io.TextContainer;
import hec.io.TimeSeriesContainer;
import hec.server.StandInServer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;

public class LocalDSSManager extends StandInServer implements DSSManager
{
	public LocalDSSManager()
	{
	}

	@Override
	public String[] getCatalog(String dssFileName, String filter)
	{
		HecDSSUtilities dss = new HecDSSUtilities();
		dss.setDSSFileName(dssFileName);
		return dss.getCatalog(true, filter);
	}

	@Override
	public DSSArrayContainer read(DSSIdentifier id) throws FileNotFoundException
	{
		TimeSeriesContainer tsc = readTS(id, false, true);
		DSSArrayContainer array = new DSSArrayContainer(id);
		array.setUnits(tsc.units);
		array.dataArray = tsc.values;
		array.timeArray = tsc.times;
		array.numberRead = tsc.numberValues;
		array.numberValues = tsc.numberValues;
		return array;
	}

	@Override
	public TimeSeriesContainer readTS(DSSIdentifier id, boolean getRecordInfo, boolean readDoubles)
		throws FileNotFoundException
	{
		existing(id.getFileName());
		HecTimeSeries ts = new HecTimeSeries();
		ts.setStartTime(id.getStartTime());
		ts.setEndTime(id.getEndTime());
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		tsc.fileName = id.getFileName();
		tsc.fullName = id.getDSSPath();
		if (ts.read(tsc, false) < 0)
			tsc.values = null;
		return tsc;
	}

	@Override
	public int writeTS(TimeSeriesContainer tsc, int storagePlan, int irregularIntervalFlag)
	{
		return store(tsc.fileName, tsc.fullName, tsc);
	}

	@Override
	public Vector readPD(DSSIdentifier id)
	{
		PairedDataContainer pdc = readPairedDataContainer(id);
		Vector<Object> result = new Vector<>();
		if (pdc.xOrdinates == null)
			return result;
		result.add(arrayContainer(pdc.xOrdinates));
		Vector<doubleArrayContainer> curves = new Vector<>();
		for (int i = 0; i < pdc.numberCurves; i++)
			curves.add(arrayContainer(pdc.yOrdinates[i]));
		result.add(curves);
		return result;
	}

	private static doubleArrayContainer arrayContainer(double[] values)
	{
		doubleArrayContainer container = new doubleArrayContainer();
		container.array = values;
		container.length = values.length;
		return container;
	}

	@Override
	public PairedDataContainer readPairedDataContainer(DSSIdentifier id)
	{
		HecPairedData pd = new HecPairedData();
		PairedDataContainer pdc = new PairedDataContainer();
		pdc.fileName = id.getFileName();
		pdc.fullName = id.getDSSPath();
		if (pd.read(pdc) < 0)
			pdc.xOrdinates = null;
		return pdc;
	}

	@Override
	public Vector readPDLabels(DSSIdentifier id)
	{
		String[] labels = readPairedDataContainer(id).labels;
		return labels == null ? new Vector<String>() : new Vector<>(Arrays.asList(labels));
	}

	@Override
	public int write(PairedDataContainer pdc)
	{
		return store(pdc.fileName, pdc.fullName, pdc);
	}

	@Override
	public TextContainer readTextData(DSSIdentifier id)
	{
		try {
			Object record = DssRecordFile.read(id.getFileName(), id.getDSSPath());
			return record instanceof TextContainer ? (TextContainer) record : null;
		}
		catch (IOException e) {
			return null;
		}
	}

	@Override
	public int writeTextData(DSSIdentifier id, TextContainer tc)
	{
		TextContainer record = new TextContainer();
		tc.clone(record);
		record.fileName = id.getFileName();
		record.fullName = id.getDSSPath();
		return store(id.getFileName(), id.getDSSPath(), record);
	}

	@Override
	public int writeTextData(DSSIdentifier id, String text)
	{
		TextContainer tc = new TextContainer();
		tc.text = text;
		return writeTextData(id, tc);
	}

	private static void existing(String fileName) throws FileNotFoundException
	{
		if (fileName == null || !new File(fileName).isFile())
			throw new FileNotFoundException("No DSS file " + fileName);
	}

	private static int store(String fileName, String pathname, Object record)
	{
		try {
			DssRecordFile.write(fileName, pathname, record);
			return 0;
		}
		catch (IOException e) {
			System.out.println("Cannot write " + pathname + " to " + fileName + ": " + e.getMessage());
			return -1;
		}
	}
}
