/*
 * Data a DssWriter can write, supplying the records for each output file.
 */
package hec.util.dss.io.write;

import hec.io.DataContainer;
import hec.util.dss.engine.ReadData;

import java.nio.file.Path;
import java.util.List;

public interface DssWriteData extends ReadData {
	public List<DataContainer> getDataContainersForFile(Path dssFile);
}
