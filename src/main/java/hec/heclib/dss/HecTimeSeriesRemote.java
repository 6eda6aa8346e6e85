package hec.heclib.dss;

import hec.csinterface.DSSManager;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.heclib.util.HecTimeArray;
import hec.heclib.util.Heclib;
import hec.heclib.util.doubleArrayContainer;
import hec.heclib.util.intArrayContainer;
import hec.io.DSSArrayContainer;
import hec.io.DSSIdentifier;
import hec.io.TimeSeriesCollectionContainer;
import hec.io.TimeSeriesContainer;
import hec.io.TimeSeriesContainerVertDatum;
import hec.util.TextUtil;

import java.io.FileNotFoundException;
import java.rmi.RemoteException;

/**
 * Time series access through a DSSManager instead of a local file. The record from the last
 * read(HecTimeArray, HecDoubleArray) is cached in dssArray, and units(), type(), Xarray() and
 * numberArray() answer from it.
 */
public class HecTimeSeriesRemote
	extends HecDataManagerRemote 
{
	private transient int irregularIntervalFlag;
	private transient DSSArrayContainer dssArray  = null;
	transient private intArrayContainer timeContainer = new intArrayContainer();
	private transient doubleArrayContainer valueContainer = new doubleArrayContainer();
	private transient TimeSeriesContainer tsContainer = new TimeSeriesContainer();
	private transient int storagePlan;

/**
 * Constructor with DSSManager
 * @param manager hec.heclib.DSSManager
 */
public HecTimeSeriesRemote(DSSManager manager) 
{
	super(manager);

	storagePlan = 0;
	irregularIntervalFlag = 1;
}
/**
 * Stubbed method for writing to disk
 */
public int saveDataToDisk()
{
	// Always -1; writes go through write(TimeSeriesContainer) instead.
	return -1;
}
/**
 * @param timeArray <center>HecTimeArray</center>
 * @param dataArray <center>HecDoubleArray</center>
 * @return int
 */
public int read(HecTimeArray timeArray, HecDoubleArray dataArray)
{
	if (_dssmanager == null) return -1;
	try {
		DSSIdentifier dssId = new DSSIdentifier(_dssFileName, _pathname.getPathname());
		dssId.setStartTime(_startTime);
		dssId.setEndTime(_endTime);
		// This cached record stays in place until reset() or resetArrayTime() clears it.
		dssArray = _dssmanager.read(dssId);
	}
	catch (RemoteException ex) {
		System.out.println("Error in hec.heclib.dss.HecTimeSeriesRemote with DSSManager  " + ex);
		return -1;
	}
	catch (FileNotFoundException ex) {
		System.out.println("Error in hec.heclib.dss.HecTimeSeriesRemote with DSSManager  " + ex);
		return -1;
	}
	if (dssArray == null) {
		System.out.println("Error in TSRecord. Empty record.");
		return -1;
	}
	if (dssArray.dataArray == null) {
		System.out.println("Empty record.");
		return -1;
	}
	valueContainer.array = dssArray.dataArray;
	valueContainer.length = dssArray.dataArray.length;
	timeContainer.array = dssArray.timeArray;
	// The loop runs over the value count, so the time array must hold at least as many entries as
	// the value array.
	dataArray.setSize(valueContainer.array.length);
	timeArray.setSize(timeContainer.array.length);
	HecTime [] timeArrayPt = timeArray.timeArray();
	for (int i=0; i < valueContainer.array.length; i++) {
		dataArray.set(i,valueContainer.array[i]);
		HecTime time = new HecTime();
		time.set(timeContainer.array[i]);
		timeArrayPt[i] = time;
	}
	return valueContainer.array.length;
}
/**
 * Read a collection of records and put them into the specified container
 * @param timeSeriesContainer <center>TimeSeriesCollectionContainer</center>
 * @param readDoubles <center>boolean</center>
 * @return int
 */
public int read(TimeSeriesCollectionContainer timeSeriesContainer, boolean readDoubles)
{
	return read(timeSeriesContainer, readDoubles, true);
}
/**
 * Read a collection of records and put them into the specified container
 * @param timeSeriesContainer <center>TimeSeriesCollectionContainer</center>
 * @param readDoubles <center>boolean</center>
 * @param searchForMatchingTimes <center>boolean</center>
 * @return int
 */
public int read(TimeSeriesCollectionContainer timeSeriesContainer, boolean readDoubles, boolean searchForMatchingTimes) 
{
	// Seven characters is the shortest name with all seven separators, so only a name with some
	// part text replaces the current pathname.
	if (timeSeriesContainer.fullName != null && timeSeriesContainer.fullName.length() > 7) {
        setPathname(timeSeriesContainer.fullName);
        if (timeSeriesContainer.fileName != null && timeSeriesContainer.fileName.length()>0) {
            setDSSFileName(timeSeriesContainer.fileName, true);
        }
    }
    String fp = pathname();
    // -4 means not a collection path, -3 means no members, and -10 means a member read hit a
    // severe error. On -10 the pathname is left at that member and nothing is stored.
    if (!DSSPathname.isaCollectionPath(fp)) return -4;
    String[] fullNames = getCollectionList(fp);
    if (fullNames == null || fullNames.length == 0) return -3;
    TimeSeriesContainer [] tscArray = new TimeSeriesContainer[fullNames.length];
    String [] fParts = TextUtil.split(fp, "/");
    // Index 3 of the split collection path is checked; a value starting with ELEV in any case
    // makes every member read into a vertical-datum container.
    boolean myElev = fParts[3].toUpperCase().startsWith("ELEV");
    for (int n = 0; n < fullNames.length; n++) {
        setPathname(fullNames[n]);
        TimeSeriesContainer tsc;
        if (myElev) tsc = new TimeSeriesContainerVertDatum();
        else tsc = new TimeSeriesContainer();
        // The status of each member read is ignored, and only a severe error stops the loop, so
        // members with no values are still stored.
        read(tsc, readDoubles);
        if (this.checkForSevereError()) return -10;
        tscArray[n] = tsc;
    }
    // Clears the cached record and puts the collection pathname back after the loop moved it
    // through each member.
    reset();
    setPathname(fp);
    timeSeriesContainer.set(tscArray);
    if (searchForMatchingTimes)
        timeSeriesContainer.getTimes();
    return 0;
}
/**
 * Read time series record into a TimeSeriesContainer
 * @param tsc hec.io.TimeSeriesContainer
 * @param readDoubles boolean
 * @return int
 */
public int read(TimeSeriesContainer tsc, boolean readDoubles)
{
	int status = 0;
	if (_dssmanager == null) return -1;
	try {
		DSSIdentifier dssId = new DSSIdentifier(_dssFileName, _pathname.getPathname());
		dssId.setStartTime(_startTime);
		dssId.setEndTime(_endTime);
		boolean getRecordInfo = false;
		// Record info is requested only when the caller's otherInfo is an HecDSSRecordInfo.
		if(tsc.otherInfo != null) {
			if(tsc.otherInfo instanceof HecDSSRecordInfo) 
				getRecordInfo = true;
		}
		tsContainer = _dssmanager.readTS(dssId, getRecordInfo, readDoubles);
	}
	catch (RemoteException ex) {
		System.out.println("Error in hec.heclib.dss.HecTimeSeriesRemote with DSSManager  " + ex);
		status = -1;
		return status;
	}
	catch (FileNotFoundException ex) {
		System.out.println("Error in hec.heclib.dss.HecTimeSeriesRemote with DSSManager  " + ex);
		status = -1;
		return status;
	}
	// With no values, -1 is returned and the caller's container is left unchanged.
	if (tsContainer.values == null) {
		System.out.println("Error in TSRecord. Empty record.");
		status = -1;
		
	}
	else {
		tsContainer.clone(tsc);
	}
	
	return status;
}
/**
 * Write time series record from a TimeSeriesContainer
 * @param tsc hec.io.TimeSeriesContainer 
 * @return int
 */
public int write(TimeSeriesContainer tsc)
{
	int status = 0;
	if (_dssmanager == null) return -1;
	// The caller's container is copied into the internal one, and that copy is what gets sent. The
	// defaults are plan 0 and flag 1.
	tsc.clone(tsContainer);
	try {
		status = _dssmanager.writeTS(tsContainer, storagePlan, irregularIntervalFlag);
	}
	catch (RemoteException ex) {
        System.out.println("Error in hec.heclib.dss.HecTimeSeriesRemote with DSSManager  " + ex);
        status = -1;
    }
	return status;
}
/**
 * @param plan <center>int</center>
 */
public void setRegularIntervalStorePlan(int plan)
{
	storagePlan = plan;;
}
/**
 * @param flag <center>int</center>
 */
public void setIrregularIntervalInFlag(int flag)
{
	irregularIntervalFlag = flag;
}
/**
 * Return the units for the DSS record
 * @return String
 */
public String units()
{
	// read(TimeSeriesContainer, boolean) does not touch the cached record, so this reflects the
	// last array read only.
	if (dssArray != null) return dssArray.getUnits();
	return "";
}
/**
 * Set the Data units; has no effect
 * @param unitsIn <center>String - Ignored</center>
 */
public void setUnits(String unitsIn)
{
}
/**
 * Return the type for the DSS record
 * @return String
 */
public String type()
{
	if (dssArray != null) return dssArray.getType();
	return "";
}
/**
 * Clears cached data
 */
public void reset()
{
	resetArrayTime();
}
/**
 * Are time window fields defined?
 * @return boolean
 */
public boolean isTimeWindowSet()
{
	// Both ends must be present and defined; a half-set window counts as unset.
	if (_startTime == null) return false;
	if (_endTime == null) return false;

	if (_startTime.isDefined() == false) return false;
	if (_endTime.isDefined() == false) return false;

	return true;
}
/**
 * Clears the cached record
 */
public void resetArrayTime()
{
	dssArray = null;
}
/**
* Return the values for the record
* in a double array container
*/
public int Xarray(doubleArrayContainer container)
{
	if (dssArray == null) return -1;

	container.array = valueContainer.array;

	return valueContainer.length;
}
/**
 * Get the number of values in the data series.
 * @return int - The number of data values in the series
 */
public int numberArray() {
	if (dssArray != null) return valueContainer.length;

	return 0;
}

@Override
public synchronized String [] getCollectionList(String fullName) {
    DSSPathname pn = new DSSPathname(fullName);
    // A D part of any length other than nine is replaced by the block start date. That date comes
    // from the start time and the E part interval, provided the start date is defined.
    if (pn.dPart().length() != 9) {
        if (_startTime.isDateDefined()) {
            int[] istat = new int[1];
            int[] year = new int[1];
            int[] month = new int[1];
            int[] day = new int[1];
            Heclib.zbegdt(_startTime.julian(), HecTimeSeriesBase.getIntervalFromEPart(pn.ePart()), year, month,
                    day, istat, 7500);
            HecTime basedate = new HecTime();
            basedate.setYearMonthDay(year[0], month[0], day[0], 1);
            pn.setDPart(basedate.date(104));
        }
        return super.getCollectionList(pn.pathname());
    }
    return super.getCollectionList(fullName);
}
}
