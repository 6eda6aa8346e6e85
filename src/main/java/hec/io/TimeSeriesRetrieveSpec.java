package hec.io;

import hec.heclib.util.HecTime;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.TimeZone;

/**
 * Specification for retrieving time series data.
 */
public class TimeSeriesRetrieveSpec {
	protected HecTime startTime = new HecTime();
	protected HecTime endTime = new HecTime();
	protected String units = null;
	protected String timeZone = null;
	protected boolean trim = true;
	protected boolean startTimeInclusive = true;
	protected boolean endTimeInclusive = true;
	protected boolean getPrevious = false;
	protected boolean getNext = false;
	protected HecTime versionTime = new HecTime();
	protected boolean maxVersion = true;

	/**
	 * Defaults to UTC so the cached timestamps can be computed before any zone is set. The
	 * timeZone string stays null until timeZone(String) is called.
	 */
	protected transient TimeZone tz = TimeZone.getTimeZone("UTC");;
	/**
	 * The transient fields below are derived caches. The set...Info methods rebuild them whenever
	 * a time or the zone changes.
	 */
	protected transient String exclusiveStartTime = "";
	protected transient String exclusiveEndTime = "";
	protected transient Timestamp startTimestamp = new Timestamp(0);
	protected transient Timestamp endTimestamp = new Timestamp(0);
	protected transient Timestamp versionTimestamp = null;
	/**
	 * Scratch time reused for the exclusive bounds, so startTime and endTime themselves are never
	 * shifted.
	 */
	protected transient HecTime tmpTime = new HecTime();

	/** Construct a new TimeSeriesRetrieveSpec. */
	public TimeSeriesRetrieveSpec() {
	}

	/** Construct a new TimeSeriesRetrieveSpec from an existing one. */
	public TimeSeriesRetrieveSpec(TimeSeriesRetrieveSpec spec) {
		startTime.set(spec.startTime);
		endTime.set(spec.endTime);
		versionTime.set(spec.versionTime);
		units = spec.units;
		trim = spec.trim;
		startTimeInclusive = spec.startTimeInclusive;
		endTimeInclusive = spec.endTimeInclusive;
		getPrevious = spec.getPrevious;
		getNext = spec.getNext;
		maxVersion = spec.maxVersion;
		// Must run after the times are copied, because it rebuilds every cached timestamp from
		// them. A source spec whose zone was never set keeps the default zone, and the caches are
		// rebuilt directly.
		if (spec.timeZone != null) {
			timeZone(spec.timeZone);
		}
		else {
			setStartTimeInfo();
			setEndTimeInfo();
			setVersionTimeInfo();
		}
	}

	/** Caches the exclusive start time string and the start timestamp, offset by the current time zone. */
	protected void setStartTimeInfo() {
		tmpTime.set(startTime);
		tmpTime.addMinutes(1);
		// Uses the same format as startTime(), so the exclusive bound is the same kind of string,
		// one minute later.
		exclusiveStartTime = tmpTime.dateAndTime(104);
		// getOffset returns milliseconds and dividing by 60000 passes minutes. For example, an
		// offset of -18000000 ms becomes -300.
		startTimestamp.setTime(startTime.getTimeInMillis(tz.getOffset(startTime.getTimeInMillis()) / 60000));
	}

	/** Caches the exclusive end time string and the end timestamp, offset by the current time zone. */
	protected void setEndTimeInfo() {
		tmpTime.set(endTime);
		// Mirror of the start case: the bound is one minute before the end time.
		tmpTime.subtractMinutes(1);
		exclusiveEndTime = tmpTime.dateAndTime(104);
		endTimestamp.setTime(endTime.getTimeInMillis(tz.getOffset(endTime.getTimeInMillis()) / 60000));
	}

	/** Caches the version timestamp, or clears it if the version time is undefined. */
	protected void setVersionTimeInfo() {
		if (versionTime.isDefined()) {
			long millis = versionTime.getTimeInMillis(tz.getOffset(versionTime.getTimeInMillis()) / 60000);
			// Once created, the Timestamp is updated in place. An instance returned earlier by
			// versionTimestamp() therefore changes with later calls.
			if (versionTimestamp == null) {
				versionTimestamp = new Timestamp(millis);
			}
			else {
				versionTimestamp.setTime(millis);
			}
		}
		else {
			// With an undefined version time, versionTimestamp() returns null.
			versionTimestamp = null;
		}
	}

	/**
	 * Get the start time, as a string.
	 * @return the start time
	 */
	public String startTime() {
		if (!startTime.isDefined()) {
			throw new IllegalArgumentException("Start time is undefined");
		}
		return startTime.dateAndTime(104);
	}

	/**
	 * Set the start time, as a string.
	 * @param startTime the start time
	 * @return this TimeSeriesRetrieveSpec
	 */
	public TimeSeriesRetrieveSpec startTime(String startTime) {
		this.startTime.set(startTime);
		setStartTimeInfo();
		return this;
	}

	/**
	 * Get the start time, as a java.sql.Timestamp.
	 * @return the start time
	 */
	public Timestamp startTimestamp() {
		// Without this check, the cached value could be handed out while no start time is defined.
		// It may then still hold the epoch placeholder.
		if (!startTime.isDefined()) {
			throw new IllegalArgumentException("Start time is undefined");
		}
		// The same instance is returned on every call and is updated in place by later setters.
		return startTimestamp;
	}

	/**
	 * Get the exclusive start time (the start time plus one minute), as a string.
	 */
	public String exclusiveStartTime() {
		if (!startTime.isDefined()) {
			throw new IllegalArgumentException("Start time is undefined");
		}
		return exclusiveStartTime;
	}

	/**
	 * Get the end time, as a string.
	 * @return the end time
	 */
	public String endTime() {
		if (!endTime.isDefined()) {
			throw new IllegalArgumentException("End time is undefined");
		}
		return endTime.dateAndTime(104);
	}

	/**
	 * Set the end time, as a string.
	 * @param endTime the end time
	 * @return this TimeSeriesRetrieveSpec
	 */
	public TimeSeriesRetrieveSpec endTime(String endTime) {
		this.endTime.set(endTime);
		setEndTimeInfo();
		return this;
	}

	/**
	 * Get the end time, as a java.sql.Timestamp.
	 * @return the end time
	 */
	public Timestamp endTimestamp() {
		if (!endTime.isDefined()) {
			throw new IllegalArgumentException("End time is undefined");
		}
		return endTimestamp;
	}

	/**
	 * Get the exclusive end time (the end time minus one minute), as a string.
	 */
	public String exclusiveEndTime() {
		if (!endTime.isDefined()) {
			throw new IllegalArgumentException("End time is undefined");
		}
		return exclusiveEndTime;
	}

	/**
	 * Gets the units that output data will be in.
	 * @return the units
	 */
	public String units() {
		return units;
	}

	/** Sets the units. */
	public TimeSeriesRetrieveSpec units(String units) {
		this.units = units;
		return this;
	}

	/**
	 * Get the time zone.
	 * @return the time zone
	 */
	public String timeZone() {
		return timeZone;
	}

	/**
	 * Set the time zone.
	 * @param timeZone the time zone. Must be one of the values returned by
	 * <code>java.util.TimeZone.getAvailableIDs</code>.
	 */
	public TimeSeriesRetrieveSpec timeZone(String timeZone) {
		// The lookup matches the exact ID string. A null or unrecognized ID throws before any
		// field is changed.
		if (!Arrays.asList(TimeZone.getAvailableIDs()).contains(timeZone)) {
			throw new IllegalArgumentException("Unknown time zone: " + timeZone);
		}
		tz = TimeZone.getTimeZone(timeZone);
		this.timeZone = timeZone;
		// Every cached timestamp depends on the zone offset, so all three are rebuilt.
		setStartTimeInfo();
		setEndTimeInfo();
		setVersionTimeInfo();
		return this;
	}

	/**
	 * Get the raw offset, in ms, of the time zone
	 */
	public int timeZoneRawOffset() {
		// The raw offset excludes daylight-saving adjustments.
		return tz.getRawOffset();
	}

	/**
	 * Get the trim flag.
	 * @return the trim flag
	 */
	public boolean trim() {
		return trim;
	}

	/**
	 * Set the trim flag.
	 * @param trim the trim flag
	 * @return this TimeSeriesRetrieveSpec
	 */
	public TimeSeriesRetrieveSpec trim(boolean trim) {
		this.trim = trim;
		return this;
	}

	/**
	 * Get the start-time-inclusive flag.
	 * @return the start-time-inclusive flag
	 */
	public boolean startTimeInclusive() {
		return startTimeInclusive;
	}

	/**
	 * Set the start-time-inclusive flag.
	 * @param startTimeInclusive the start-time-inclusive flag
	 * @return this TimeSeriesRetrieveSpec
	 */
	public TimeSeriesRetrieveSpec startTimeInclusive(boolean startTimeInclusive) {
		this.startTimeInclusive = startTimeInclusive;
		return this;
	}

	/**
	 * Get the end-time-inclusive flag.
	 * @return the end-time-inclusive flag
	 */
	public boolean endTimeInclusive() {
		return endTimeInclusive;
	}

	/**
	 * Set the end-time-inclusive flag.
	 * @param endTimeInclusive the end-time-inclusive flag
	 * @return this TimeSeriesRetrieveSpec
	 */
	public TimeSeriesRetrieveSpec endTimeInclusive(boolean endTimeInclusive) {
		this.endTimeInclusive = endTimeInclusive;
		return this;
	}

	/**
	 * Get the get-previous flag.
	 * @return the get-previous flag
	 */
	public boolean getPrevious() {
		return getPrevious;
	}

	/**
	 * Set the get-previous flag.
	 * @param getPrevious the get-previous flag
	 * @return this TimeSeriesRetrieveSpec
	 */
	public TimeSeriesRetrieveSpec getPrevious(boolean getPrevious) {
		this.getPrevious = getPrevious;
		return this;
	}

	/**
	 * Get the get-next flag.
	 * @return the get-next flag
	 */
	public boolean getNext() {
		return getNext;
	}

	/**
	 * Set the get-next flag.
	 * @param getNext the get-next flag
	 * @return this TimeSeriesRetrieveSpec
	 */
	public TimeSeriesRetrieveSpec getNext(boolean getNext) {
		this.getNext = getNext;
		return this;
	}

	/**
	 * Get the version time.
	 * @return the version time
	 */
	public String versionTime() {
		return versionTime.dateAndTime(104);
	}

	/**
	 * Set the version time.
	 * @param versionTime the version time
	 * @return this TimeSeriesRetrieveSpec
	 */
	public TimeSeriesRetrieveSpec versionTime(String versionTime) {
		this.versionTime.set(versionTime);
		setVersionTimeInfo();
		return this;
	}

	/**
	 * Get the version time, as a java.sql.Timestamp.
	 * @return the version time
	 */
	public Timestamp versionTimestamp() {
		return versionTimestamp;
	}

	/**
	 * Get the max-version flag.
	 * @return the max-version flag
	 */
	public boolean maxVersion() {
		return maxVersion;
	}

	/**
	 * Set the max-version flag.
	 * @param maxVersion the max-version flag
	 * @return this TimeSeriesRetrieveSpec
	 */
	public TimeSeriesRetrieveSpec maxVersion(boolean maxVersion) {
		this.maxVersion = maxVersion;
		return this;
	}
}
