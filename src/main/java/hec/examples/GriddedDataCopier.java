/*
 * Copies gridded DSS data stored under one pathname from a source file to a destination file under
 * the same pathname. The constructor takes the start time from the pathname's D part and the end
 * time from its E part. copy() retrieves the grid from the source and, if that succeeds, stores it
 * in the destination. Both steps configure a GriddedData object in the same way: full pathname or
 * parts, then a single time or a time window. main exits with 0 on success, 2 on failure and 1 on
 * bad arguments.
 */
package hec.examples;

import hec.heclib.dss.DSSPathname;
import hec.heclib.grid.GridData;
import hec.heclib.grid.GridInfo;
import hec.heclib.grid.GriddedData;
import hec.heclib.util.HecTime;

public class GriddedDataCopier {

	private String pathname;
	private String sourceFileName;
	private String destFileName;

	private HecTime startTime;
	private HecTime endTime;

	public GriddedDataCopier(String pathname, String sourceFileName, String destFileName) {
		this.pathname = pathname;
		this.sourceFileName = sourceFileName;
		this.destFileName = destFileName;

		DSSPathname dssPathname = new DSSPathname(this.pathname);
		// If the E part gives no defined time, the read and the write use only the start time as a
		// single grid time.
		this.startTime = new HecTime(dssPathname.dPart());
		this.endTime = new HecTime(dssPathname.ePart());
	}

	public boolean copy() {

		GridData gridData = retrieveGriddedData();
		if (gridData != null) {
			// Any non-negative status counts as success, matching storeGriddedData, which reports
			// only negative values as errors.
			return (storeGriddedData(gridData) >= 0);
		} else {
			return false;
		}

	}

	private GridData retrieveGriddedData() {
		String name = sourceFileName;
		boolean readData = true;
		GriddedData griddedData = new GriddedData(readData);
		griddedData.setDSSFileName(name);
		String pathname = this.pathname;
		// A slash means a full pathname; anything else is handed over as pathname parts.
		if (pathname.indexOf("/") > -1) {
			griddedData.setPathname(pathname);
		} else {
			griddedData.setPathnameParts(pathname);
		}
		HecTime startTime = this.startTime;
		HecTime endTime = this.endTime;
		if (!endTime.isDefined()) {
			griddedData.setGridTime(startTime);
		} else {
			griddedData.setGriddedTimeWindow(startTime, endTime);
		}

		GridData gridData = new GridData();
		// A one-element array receives the status code from the retrieval call.
		int stat[] = new int[1];
		GridInfo gridInfo = griddedData.retrieveGriddedData(readData, gridData, stat);
		// The GriddedData object is released before the status is checked, so it is closed on both
		// outcomes.
		griddedData.done();

		// Success needs both a non-negative status and non-null grid info; otherwise null is
		// returned and copy() reports failure.
		if (stat[0] >= 0 && gridInfo != null) {
			return gridData;
		} else {
			System.out.println("Error in readGriddedData stat=" + stat[0]);
			System.out.println("Error in Retrieving Gridded Data. GridInfo=" + gridInfo);
			System.out.println("Trying to read Pathname: " + pathname);
			System.out.println("Trying to read file: " + name);
			return null;
		}

	}

	public int storeGriddedData(GridData gridData) {

		// A null grid gives -1, which copy() counts as a failure.
		if ((gridData == null)) {
			System.out.println("storeGriddedData: null arguments recieved");
			return -1;
		}
		String name = destFileName;
		GriddedData griddedData = new GriddedData();
		griddedData.setDSSFileName(name);
		String pathname = this.pathname;
		if (pathname.indexOf("/") > -1) {
			griddedData.setPathname(pathname);
		} else {
			griddedData.setPathnameParts(pathname);
		}
		HecTime startTime = this.startTime;
		HecTime endTime = this.endTime;
		if (!endTime.isDefined()) {
			griddedData.setGridTime(startTime);
		} else {
			griddedData.setGriddedTimeWindow(startTime, endTime);
		}
		// The grid info written comes from the data object passed in, not from this instance.
		int stat = griddedData.storeGriddedData(gridData.getGridInfo(), gridData);
		griddedData.done();
		// Both branches return the same status; a negative value only adds the diagnostic output.
		if (stat < 0) {
			System.out.println("Error in DSSFileManager.getGriddedData");
			System.out.println("Error in Storing Gridded Data");
			System.out.println("Trying to write Pathname: " + pathname);
			System.out.println("Trying to write file: " + destFileName);
			return stat;
		} else {
			return stat;
		}
	}

	public static void main(String[] args) {
		// Exactly three arguments are required: pathname, source file and destination file.
		if (args.length != 3) {
			System.out.println("USAGE:" + GriddedDataCopier.class.getName() + "DSS Path Source Dest");
			System.exit(1);
		}
		GriddedDataCopier gdc = new GriddedDataCopier(args[0], args[1], args[2]);
		// A failed read or write exits with status 2, which keeps it apart from the usage exit of
		// 1.
		if (gdc.copy()) {
			System.exit(0);
		} else {
			System.exit(2);
		}
	}

}
