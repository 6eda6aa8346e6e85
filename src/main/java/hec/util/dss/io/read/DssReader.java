/*
 * Reads every listed pathname from every DSS file a DssReaderController names, restricted to its
 * start and end time, into one DssReadData. Files are handled one at a time: each is opened, all
 * of its pathnames are read, then it is closed before the next opens. Opening and reading go
 * through the protected openDssFile and readDssData, which subclasses can override.
 */
package hec.util.dss.io.read;

import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecDss;
import hec.heclib.util.HecTime;
import hec.io.DataContainer;
import hec.util.dss.engine.EngineException;
import hec.util.dss.engine.io.Reader;
import hec.util.dss.engine.io.ReaderException;
import hec.util.dss.io.DssIo;

import java.nio.file.Path;

public class DssReader implements Reader<DssReaderController> {
	
	@Override
	public Class<DssReaderController> getControllerClass() {
		return DssReaderController.class;
	}
	
	@Override
	public DssReadData read(final DssReaderController controller) throws ReaderException {		
		final DssReadData dssReadData = new DssReadData();
		final HecTime startDate = controller.getStartTime();
		final HecTime endDate = controller.getEndTime();
		for (final Path dssFile : controller.getDssFileNames()) {
			final HecDss dss = openDssFile(dssFile); 
			try {
				for (final DSSPathname dssPath : controller.getDataContainerPathNames(dssFile)) {
					final DataContainer dataContainer = readDssData(dss, dssPath, startDate, endDate);
					dssReadData.addDataContainer(dssFile, dssPath, dataContainer);
				}
			} finally {
				if (dss != null) {
					dss.close();
				}
			}
		}
		return dssReadData;
	}

	protected HecDss openDssFile(final Path dssFile) throws ReaderException {
		HecDss dss = null;
		try {
			dss = DssIo.openDssFile(dssFile);
		} catch (final EngineException e) {
			throw new ReaderException(e);
		}
		return dss;
	}
	
	protected DataContainer readDssData(final HecDss dss, final DSSPathname dssPath, final HecTime startTime, final HecTime endTime) throws ReaderException {
		return DssIo.readDssData(dss, dssPath, startTime, endTime);
	}
}
