package hec.util.dss.io;

import hec.heclib.dss.DSSPathname;
import hec.heclib.util.HecTime;
import hec.util.dss.io.read.DssReaderController;
import hec.util.dss.io.write.DssWriterController;

import java.nio.file.Path;
import java.util.List;

/**
 * Controller for copying records: DssReader reads the listed records of each input file within the
 * time window, and DssWriter writes them into each output file.
 */
public class DssCopyController implements DssReaderController, DssWriterController {
	private final List<Path> dssFiles;
	private final List<DSSPathname> pathnames;
	private final HecTime startTime;
	private final HecTime endTime;
	private final List<Path> outputDssFiles;

	public DssCopyController(final List<Path> dssFiles, final List<DSSPathname> pathnames,
			final HecTime startTime, final HecTime endTime, final List<Path> outputDssFiles) {
		this.dssFiles = dssFiles;
		this.pathnames = pathnames;
		this.startTime = startTime;
		this.endTime = endTime;
		this.outputDssFiles = outputDssFiles;
	}

	@Override
	public List<Path> getDssFileNames() {
		return dssFiles;
	}

	/**
	 * The same pathnames are read from every input file.
	 */
	@Override
	public List<DSSPathname> getDataContainerPathNames(final Path dssFile) {
		return pathnames;
	}

	@Override
	public HecTime getStartTime() {
		return startTime;
	}

	@Override
	public HecTime getEndTime() {
		return endTime;
	}

	@Override
	public List<Path> getOutputDssFileNames() {
		return outputDssFiles;
	}
}
