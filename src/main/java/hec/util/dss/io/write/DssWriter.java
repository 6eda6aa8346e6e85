/*
 * Writes records from DssWriteData into each DSS file a DssWriterController lists, opening one
 * file at a time and closing it before the next. The records for a file come from
 * getDataContainersForFile, so the data object decides which records land in which file. Opening
 * and writing go through protected methods that subclasses can override.
 */
package hec.util.dss.io.write;

import hec.heclib.dss.HecDss;
import hec.io.DataContainer;
import hec.util.dss.engine.EngineException;
import hec.util.dss.engine.io.Writer;
import hec.util.dss.engine.io.WriterException;
import hec.util.dss.io.DssIo;

import java.nio.file.Path;

public class DssWriter implements Writer<DssWriterController, DssWriteData> {
	@Override
	public Class<DssWriterController> getControllerClass() {
		return DssWriterController.class;
	}

	@Override
	public boolean write(final DssWriteData data, final DssWriterController controller) throws WriterException {
		for (final Path dssFileName : controller.getOutputDssFileNames()) {
			final HecDss dss = openDssFile(dssFileName);
			try {
				for (final DataContainer container : data.getDataContainersForFile(dssFileName)) {
					writeTsc(container, dss);	
				}
			} finally {
				dss.close();
			}
		}
		// Returns true whenever no exception escapes, including when no output files are listed.
		return true;
	}

	protected void writeTsc(final DataContainer container, final HecDss dss) throws WriterException {
		DssIo.writeDataContainer(container, dss);
	}

	protected HecDss openDssFile(final Path dssFileName) throws WriterException {
		HecDss dss = null;
		try {
			dss = DssIo.openDssFile(dssFileName);
		} catch (final EngineException e) {
			throw new WriterException(e);
		}
		return dss;
	}
}
