/*
 * Static helpers for HEC-DSS file access that turn failures into the engine's checked exceptions:
 * opening a file by absolute path, reading one record within a time window, and writing one data
 * container.
 */
package hec.util.dss.io;

import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecDss;
import hec.heclib.util.HecTime;
import hec.hecmath.HecMathException;
import hec.io.DSSIdentifier;
import hec.io.DataContainer;
import hec.util.dss.engine.EngineException;
import hec.util.dss.engine.io.ReaderException;
import hec.util.dss.engine.io.WriterException;

import java.nio.file.Path;

public class DssIo {
	public static DataContainer readDssData(final HecDss dss, final DSSPathname dssPath, final HecTime startTime, final HecTime endTime) throws ReaderException {
		DataContainer dataContainer = null;
		try {
			final DSSIdentifier identifier = new DSSIdentifier();
			// The identifier combines the record's pathname with the given start and end times.
			identifier.setDSSPath(dssPath.pathname());
			identifier.setTimeWindow(startTime, endTime);
			dataContainer = dss.get(identifier);
		} catch (final Exception e) {
			throw new ReaderException("Unable to read DSS record " + dssPath + " from file: " + dss.getFilename(), e);
		}
		return dataContainer;
	}

	public static void writeDataContainer(final DataContainer dataContainer, final HecDss dss) throws WriterException {
		try {
			dss.write(dataContainer);
		} catch (final HecMathException e) {
			throw new WriterException("Error writing time series record for output file " + dss.getFilename() + "\n" + e.getMessage());
		}
	}
	
	public static HecDss openDssFile(final Path dssFile) throws EngineException {
		HecDss dss;
		try {
			// The absolute path makes the open independent of the working directory.
			dss = HecDss.open(dssFile.toAbsolutePath().toString());
		} catch (Exception e) {
			throw new EngineException("Unable to open HEC-DSS file " + dssFile, e);
		}
		return dss;
	}
}
