/*
 * Holds one data value together with the DSS file and pathname it was read from. The fields are
 * final, but the data object is stored by reference, not copied.
 */
package hec.util.dss.io.read;

import hec.heclib.dss.DSSPathname;

import java.nio.file.Path;

public class DssDataEntry<T> {
	final private Path dssFile;
	final private DSSPathname dssPath;
	final private T data;
	
	public DssDataEntry(Path dssFile, DSSPathname dssPath, T data) {
		this.dssFile = dssFile;
		this.dssPath = dssPath;
		this.data = data;
	}
	
	public DSSPathname getDssPath() {
		return dssPath;
	}
	
	public Path getDssFile() {
		return dssFile;
	}

	public T getData() {
		return data;
	}
}
