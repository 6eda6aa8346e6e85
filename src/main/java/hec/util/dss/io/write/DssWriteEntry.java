/*
 * Holds a data value with its target DSS file and path as strings; the fields are final and set
 * only in the constructor.
 */
package hec.util.dss.io.write;

public class DssWriteEntry<T> {
	final private String dssFile;
	final private String dssPath;
	final private T data;
	
	public DssWriteEntry(String dssFile, String dssPath, T data) {
		this.dssFile = dssFile;
		this.dssPath = dssPath;
		this.data = data;
	}
	
	public String getDssPath() {
		return dssPath;
	}
	
	public String getDssFile() {
		return dssFile;
	}

	public T getData() {
		return data;
	}
}
