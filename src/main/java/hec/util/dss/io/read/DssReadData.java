/*
 * Collects records read from DSS files, each kept with its source file and pathname, in the order
 * added. The reader fills it through addDataContainer and the writer draws from it through
 * getDataContainersForFile; every method synchronizes on the instance, so adding and reading from
 * different threads do not interleave.
 */
package hec.util.dss.io.read;

import hec.heclib.dss.DSSPathname;
import hec.io.DataContainer;
import hec.util.dss.engine.ReadData;
import hec.util.dss.io.write.DssWriteData;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class DssReadData implements ReadData, DssWriteData {	
	private final List<DssDataEntry<DataContainer>> dataContainers;

	public DssReadData() {
		dataContainers = new ArrayList<DssDataEntry<DataContainer>>();
	}

	public synchronized void addDataContainer(final Path dssFile, final DSSPathname dssPath, final DataContainer dataContainer) {
		DssDataEntry<DataContainer> entry = new DssDataEntry<DataContainer>(dssFile, dssPath, dataContainer);
		dataContainers.add(entry);
	}

	public synchronized List<DssDataEntry<DataContainer>> getReadDataContainers() {
		// Returns a copy, so callers can iterate or change the list without affecting the stored
		// entries.
		return new ArrayList<DssDataEntry<DataContainer>>(dataContainers);
	}

	/**
	 * Every record read goes to each output file, in the order read.
	 */
	@Override
	public synchronized List<DataContainer> getDataContainersForFile(final Path dssFile) {
		final List<DataContainer> list = new ArrayList<DataContainer>();
		for (final DssDataEntry<DataContainer> entry : dataContainers) {
			list.add(entry.getData());
		}
		return list;
	}
}
