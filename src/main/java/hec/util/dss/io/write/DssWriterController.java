/*
 * Lists the DSS files DssWriter writes to, in the order written.
 */
package hec.util.dss.io.write;

import hec.util.dss.engine.Controller;

import java.nio.file.Path;
import java.util.List;

public interface DssWriterController extends Controller {
	public List<Path> getOutputDssFileNames();
}
