/*
 * Tells DssReader which DSS files to open, which pathnames to read from each, and the time window
 * passed with every read.
 */
package hec.util.dss.io.read;

import hec.heclib.dss.DSSPathname;
import hec.heclib.util.HecTime;
import hec.util.dss.engine.Controller;

import java.nio.file.Path;
import java.util.List;

public interface DssReaderController extends Controller {
	public List<Path> getDssFileNames();
	public List<DSSPathname> getDataContainerPathNames(final Path dssFile);
	public HecTime getStartTime();
	public HecTime getEndTime();
}
