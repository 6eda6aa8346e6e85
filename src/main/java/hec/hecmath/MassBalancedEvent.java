/*
 * Rescales a time series so that, for each of several increasing durations, the average over that
 * duration's peak window matches a target, while keeping the series' shape as far as it can.
 * setData or a constructor validates the inputs, converts times to milliseconds and builds one
 * AverageData per duration in averageDataMap. balanceEvent then finds each duration's peak window,
 * scales a copy of the data window by window, and repeats adjustSegments and rescaleTargets until
 * neither changes anything or 100 passes have run. The code handles each longer window as the
 * previous window plus the parts before and after it. Results are read through getBalancedValues,
 * getTimeWindowMap and getDurationMagnitudeMap after balanceEvent.
 */
package hec.hecmath;

import hec.hecmath.computation.ComputationException;
import hec.io.TimeSeriesContainer;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

import rma.util.RMAConst;

public class MassBalancedEvent {
    /**
     * Input series as given; balancing writes only to balancedValues, and this array is read for
     * peak searches and final magnitudes.
     */
    private double[] values;
    /**
     * Sample times in milliseconds, parallel to values; used to turn window start and end times
     * into indexes.
     */
    private long[] times;
    private double[] balancedValues;
    /**
     * Sample spacing in milliseconds; every duration must be a positive whole multiple of it, so
     * duration / interval is the number of samples in a window.
     */
    private long interval = 60 * 60 * 1000L;
    /**
     * One target per entry of durations, in the same order; for PerCum these are totals, and
     * balanceEvent turns them into per-interval averages only while it runs.
     */
    private double[] targetValues;
    private long[] durations;
    private DataType dataType;
    /**
     * When true, values outside the longest window are also scaled, by that window's last factor.
     */
    private boolean balanceEntire = false;
    /**
     * When true, each duration's peak search must contain the peak window of the next shorter
     * duration.
     */
    private boolean forceCoincident = false;
    /**
     * Duration to {startTime, endTime} in milliseconds. When not empty, the peak computation takes
     * these windows instead of searching; setData clears it and a search fills it, so a later
     * balanceEvent reuses the found windows.
     */
    private NavigableMap<Long, long[]> timeWindowMap = new TreeMap<>();

    /**
     * Keyed by duration; holds each target, peak magnitude and the index bounds that every step
     * reads and writes.
     */
    private Map<Long, AverageData> averageDataMap = new HashMap<>();

    /**
     * Duration whose peak is searched first; shorter durations are then searched only inside its
     * window. setData resets it to the shortest duration.
     */
    private long primaryDuration;
    /**
     * Number of passes the last balanceEvent loop ran.
     */
    private int iteration = 0;

    public enum DataType {
        Inst,
        PerAvg,
        PerCum
    }

    public MassBalancedEvent() {
    }

    public MassBalancedEvent( TimeSeriesContainer timeSeriesContainer, long interval, double[] targetValues, long[] durations, DataType dataType ) {
        setData(timeSeriesContainer, interval, targetValues, durations, dataType);
    }

    /**
     * TimeSeriesContainer times are in minutes; multiplying by the long 60000L gives milliseconds
     * in long arithmetic, so large minute counts do not overflow int. Validation must pass before
     * the per-duration map is rebuilt.
     */
    public void setData( TimeSeriesContainer timeSeriesContainer, long interval, double[] targetValues, long[] durations, DataType dataType ) {
        this.values = timeSeriesContainer.values;
        this.times = new long[timeSeriesContainer.times.length];
        for (int i = 0; i < times.length; i++) {
            times[i] = timeSeriesContainer.times[i] * 60000L;
        }
        this.interval = interval;
        this.targetValues = targetValues;
        this.durations = durations;
        this.dataType = dataType;
        validate();
        primaryDuration = this.durations[0];
        initAverageData();
    }

    /**
     * Reports each duration's magnitude from the last peak search or balance. For PerCum it is
     * turned back into a total over the duration: a 6-hour duration with a 1-hour interval and
     * magnitude 10 maps to 60.
     */
    public Map<Long, Double> getDurationMagnitudeMap(){
        Map< Long,Double> map = new HashMap<>();
        for(Long duration: this.averageDataMap.keySet()){
            AverageData ad = this.averageDataMap.get(duration);
            Double value = ad.getMagnitude();
            if (DataType.PerCum.equals(this.dataType)){
                value = value * ((double)duration/this.interval);
            }
            map.put(duration,value);

        }
        return map;
    }

    /**
     * Same as the container form, but with minute times passed directly; the long literal keeps
     * the product from overflowing int.
     */
    public void setData( double[] values, int[] times, long interval, double[] targetValues, long[] durations, DataType dataType ) {
        this.values = values;
        this.times = new long[times.length];
        for (int i = 0; i < this.times.length; i++) {
            this.times[i] = times[i] * 60000L;
        }
        this.interval = interval;
        this.targetValues = targetValues;
        this.durations = durations;
        this.dataType = dataType;
        validate();
        primaryDuration = this.durations[0];
        initAverageData();
    }

    /**
     * Takes times already in milliseconds and stores them as given.
     */
    public MassBalancedEvent( double[] values, long[] times, long interval, double[] targetValues, long[] durations, DataType dataType ) {
        this.values = values;
        this.times = times;
        this.interval = interval;
        this.targetValues = targetValues;
        this.durations = durations;
        this.dataType = dataType;
        validate();
        primaryDuration = this.durations[0];
        initAverageData();
    }

    /**
     * Every duration must appear as a key; extra keys are accepted. The entries replace the
     * current windows, so the next peak computation uses them instead of searching.
     */
    public void setTimeWindowMap( NavigableMap<Long, long[]> map ) {
        int valid = 0;
        for (long duration : durations) {
            if (map.containsKey(duration)) {
                valid++;
            }
        }

        if (valid != durations.length) {
            throw new IllegalArgumentException("Time window map inconsistent with target durations.");
        }
        timeWindowMap.clear();
        timeWindowMap.putAll(map);
    }

    /**
     * Built from each AverageData's start and end times, so it reflects the last computed windows
     * rather than whatever setTimeWindowMap received.
     */
    public NavigableMap<Long, long[]> getTimeWindowMap() {
        NavigableMap<Long, long[]> navigableMap = new TreeMap<Long, long[]>();
        for (Long duration : averageDataMap.keySet()) {
            AverageData ad = averageDataMap.get(duration);
            navigableMap.put(duration, new long[]{ad.getStartTime(), ad.getEndTime()});
        }
        return navigableMap;
    }

    /**
     * Must be one of the durations; it takes effect on the next peak computation.
     */
    public void setPrimaryDuration( long duration ) {
        if (!averageDataMap.containsKey(duration)) {
            throw new IllegalArgumentException("Primary duration: " + duration + " does not exist. Check inputs");
        }
        primaryDuration = duration;
    }

    /**
     * Also clears any earlier windows, so a new data set never reuses the time windows of the
     * previous one.
     */
    private void initAverageData() {
        averageDataMap.clear();
        timeWindowMap.clear();
        for (int i = 0; i < durations.length; i++) {
            AverageData ad = new AverageData();
            ad.setDuration(durations[i]);
            ad.setAverage(targetValues[i]);
            averageDataMap.put(durations[i], ad);
        }
    }

    /**
     * Throws NullPointerException for missing or empty arrays and IllegalArgumentException for
     * every other check.
     */
    private void validate() {
        if (values == null || durations == null || durations.length < 1 || targetValues == null || targetValues.length < 1) {
            throw new NullPointerException("Values improperly initialized in MassBalanceEvent");
        }
        if (durations.length != targetValues.length) {
            throw new IllegalArgumentException("Durations and target values must have the same size.");
        }
        if (!isIncreasing(durations)) {
            throw new IllegalArgumentException("Durations must be monotonically increasing");
        }

        // The data must span the longest duration: 24 hourly values cover 24 hours, so a 48-hour
        // duration is rejected.
        if (values.length * interval < durations[durations.length - 1]) {
            throw new IllegalArgumentException("Largest duration is longer than the data time window. Cannot scale data.");
        }

        if (isValidDuration() == false) {
            throw new IllegalArgumentException("Largest duration is longer than the data time window. Cannot scale data.");
        }

        if (hasValidValues() == false) {
            throw new IllegalArgumentException("Invalid data in the data values or target values.");
        }
    }

    /**
     * Every input value and every target must pass RMAConst.isValidValue; one missing value
     * rejects the whole data set.
     */
    private boolean hasValidValues() {
        for (int i = 0; i < values.length; i++) {
            if (RMAConst.isValidValue(values[i]) == false) {
                return false;
            }
        }

        for (int i = 0; i < targetValues.length; i++) {
            if (RMAConst.isValidValue(targetValues[i]) == false) {
                return false;
            }
        }
        return true;
    }

    /**
     * Rejects a non-positive interval and any duration that is not a positive whole multiple of
     * it, such as 90 minutes with a 1-hour interval.
     */
    private boolean isValidDuration() {
        if (!RMAConst.isValidValue(interval)) {
            return false;
        }
        if (interval <= 0) {
            return false;
        }
        for (int i = 0; i < durations.length; i++) {
            if (!RMAConst.isValidValue(durations[i])) {
                return false;
            } else if (durations[i] <= 0) {
                return false;
            } else if (durations[i] % interval != 0) {
                return false;
            }
        }
        return true;
    }

    private boolean isIncreasing( double[] durations ) {
        if (RMAConst.isValidValue(durations[0]) == false) {
            return false;
        }
        for (int i = 1; i < durations.length; i++) {
            if (RMAConst.isValidValue(durations[i]) == false) {
                return false;
            }

            if (durations[i - 1] >= durations[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Strictly increasing: equal neighbouring durations are rejected, which also keeps the
     * averageDataMap keys unique.
     */
    private boolean isIncreasing( long[] durations ) {
        if (RMAConst.isValidValue(durations[0]) == false) {
            return false;
        }
        for (int i = 1; i < durations.length; i++) {
            if (RMAConst.isValidValue(durations[i]) == false) {
                return false;
            }
            if (durations[i - 1] >= durations[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * With a single duration it returns 0 without comparing against primaryDuration.
     */
    private int indexOfPrimaryDuration() {
        if (durations.length == 1) {
            return 0;
        }
        for (int i = 0; i < durations.length; i++) {
            if (durations[i] == primaryDuration) {
                return i;
            }
        }
        throw new IllegalArgumentException("Primary duration does not exist in target duration list.");
    }

    /**
     * With a time-window map, each duration's magnitude is the peak found inside its mapped
     * window, and its index bounds are then set to the whole window. Otherwise the primary and
     * longer durations are searched over the full series, shortest first, and the shorter ones
     * only inside the primary's window.
     */
    public void computePeakDurationTimeWindowInformation() throws ComputationException {
        if ((timeWindowMap != null) && (!timeWindowMap.isEmpty())) {
            for (int i = 0; i < durations.length; i++) {
                AverageData ad = averageDataMap.get(durations[i]);
                long[] timeWindow = timeWindowMap.get(durations[i]);

                // Window times must match sample times exactly; any mismatch throws.
                int startIndex = indexOf(times, timeWindow[0]);
                int endIndex = indexOf(times, timeWindow[1]);

                if (startIndex < 0 || endIndex < 0) {
                    throw new ComputationException("Failed to identify proper time window for scaling.");
                }
                findPeakAverageData(ad, Arrays.copyOfRange(values, startIndex, endIndex + 1), Arrays.copyOfRange(times, startIndex, endIndex + 1), true, null);
                // Replaces the slice-relative indexes left by the search with absolute indexes
                // that span the mapped window.
                ad.setStartIndex(startIndex);
                ad.setPeakEndIndex(endIndex);
            }
            return;
        }

        int primeIndex = indexOfPrimaryDuration();
        for (int i = primeIndex; i < durations.length; i++) {
            AverageData ad = averageDataMap.get(durations[i]);
            AverageData ad1 = null;
            // With forced coincidence, this window constrains the search for the next longer
            // duration.
            if ((i < (durations.length - 1)) && (forceCoincident == true)) {
                ad1 = averageDataMap.get(durations[i + 1]);
            }
            findPeakAverageData(ad, values, times, true, ad1);
        }

        double[] pVals = null;
        long[] dTimes = null;
        // Slice of the primary's peak window. Searches in it return indexes relative to the slice,
        // so they are turned back into absolute indexes through their times below.
        pVals = Arrays.copyOfRange(values, averageDataMap.get(durations[primeIndex]).getStartIndex(), averageDataMap.get(durations[primeIndex]).getPeakEndIndex() + 1);
        if (times != null) {
            dTimes = Arrays.copyOfRange(times, averageDataMap.get(durations[primeIndex]).getStartIndex(), averageDataMap.get(durations[primeIndex]).getPeakEndIndex() + 1);
        }
        for (int i = 0; i < primeIndex; i++) {
            AverageData ad = averageDataMap.get(durations[i]);
            AverageData ad1 = null;

            if ((i < (durations.length - 1)) && (forceCoincident == true)) {
                ad1 = averageDataMap.get(durations[i + 1]);
            }

            findPeakAverageData(ad, pVals, dTimes, true, ad1);
            ad.setStartIndex(indexOf(times, ad.getStartTime()));
            ad.setPeakEndIndex(indexOf(times, ad.getEndTime()));
        }
        // Stores the found windows so that getTimeWindowMap and a later call see them.
        updateTimeWindowMap();
    }

    private void updateTimeWindowMap() {
        for (Long key : averageDataMap.keySet()) {
            AverageData ad = averageDataMap.get(key);
            long[] startEnd = new long[]{ad.getStartTime(), ad.getEndTime()};
            timeWindowMap.put(key, startEnd);
        }
    }

    /**
     * Exact-match linear search; returns -1 when the time is absent.
     */
    private int indexOf( long[] arr, long value ) {
        for (int i = 0; i < arr.length; i++) {
            if (arr[i] == value) {
                return i;
            }
        }
        return -1;
    }

    /**
     * PerCum targets are totals over the duration; dividing by duration / interval gives a
     * per-interval average, so 60 over 6 hourly steps becomes 10. This is undone at the end, so
     * the stored targets come back as given.
     */
    public void balanceEvent() throws ComputationException {
        if (DataType.PerCum.equals(dataType)) {
            for (Map.Entry<Long, AverageData> entry : averageDataMap.entrySet()) {
                entry.getValue().setAverage(entry.getValue().getAverage() / ((double) entry.getKey() / interval));
            }
        }

        // Must run first, because initBalancedValues reads the magnitudes and index bounds it
        // sets.
        computePeakDurationTimeWindowInformation();

        boolean isConverged = false;
        int iter = 0;

        initBalancedValues();

        while (true) {
            iter++;

            // Both steps run on every pass, in this order; the event counts as converged only when
            // neither of them changed a value.
            boolean didNotAdjustSegments = adjustSegments(iter);
            boolean didNotRescaleTargets = rescaleTargets();
            isConverged = didNotAdjustSegments && didNotRescaleTargets;

            if (isConverged || iter >= 100) {
                setIteration(iter);
                for (long duration : durations) {
                    AverageData ad = averageDataMap.get(duration);
                    // Each magnitude is recomputed over its final window, and
                    // getDurationMagnitudeMap reports these values.
                    ad.setMagnitude(computeAverage(ad.getStartIndex(), ad.getPeakEndIndex(), values));
                }
                break;
            }
        }

        if (DataType.PerCum.equals(dataType)) {
            for (Map.Entry<Long, AverageData> entry : averageDataMap.entrySet()) {
                entry.getValue().setAverage(entry.getValue().getAverage() * ((double) entry.getKey() / interval));
            }
        }
    }

    private void setIteration( int iteration ) {
        this.iteration = iteration;
    }

    /**
     * Works from the shortest duration to the longest. For a longer window, only the values
     * outside the previous window change, and they are capped at the previous window's edge values
     * so they never rise above them. Each window's average is stored as maxAverage for
     * adjustSegments. Returns true when no factor differs from 1 by more than epsilon.
     */
    private boolean rescaleTargets() throws ComputationException {
        boolean didNotRescaleTargets = true;

        double epsilon = 1e-5;
        int prevWindowRangeEndIndex = 0;

        int prevWindowScanEndIndex = balancedValues.length - 1;

        double precStartScanValue = 1E10;
        double precEndScanValue = 1E10;
        double precEndScanAverage = 0;
        double precDuration = 0;

        double scallingFactor = 1;
        double a = 0;

        for (int i = 0; i < durations.length; i++) {
            long duration = durations[i];
            AverageData ad = averageDataMap.get(durations[i]);
            int startIndex = ad.getRangeStartIndex();
            int endIndex = ad.getScanEndIndex();

            double windowAve = computeAverage(startIndex, endIndex, balancedValues);

            // a and b are the target and current totals outside the previous window. With targets
            // 100 for 1 hour and 80 for 6 hours and a current 6-hour average of 70: a = 480 - 100
            // = 380, b = 420 - 100 = 320, giving a factor of 1.1875, which lifts the outer sum
            // from 320 to 380 and the 6-hour average to 80. The units of duration cancel.
            a = ad.getAverage() * duration - precEndScanAverage * precDuration;
            double b = windowAve * duration - precEndScanAverage * precDuration;

            if (a > 0 && b > 0) {
                scallingFactor = a / b;
            } else {
                // If either remainder is not positive, scale by the plain ratio of target to
                // current average. For the first duration precDuration is 0, so both forms agree.
                scallingFactor = ad.getAverage() / windowAve;
            }

            if (Math.abs(scallingFactor - 1) > epsilon) {
                for (int j = ad.getRangeStartIndex(); j <= ad.getRangeEndIndex(); j++) {
                    double v = 0;
                    if (RMAConst.isUndefinedValue(balancedValues[j])) {
                        v = balancedValues[j];
                    } else {
                        v = scallingFactor * balancedValues[j];
                    }
                    // precStartScanValue starts at 1E10, so the first window is effectively
                    // uncapped.
                    v = Math.min(v, precStartScanValue);
                    balancedValues[j] = v;
                }

                // For the first duration the scan part lies inside the range part, so this skips
                // scaling it twice; for longer ones it is the part after the previous window.
                if (ad.getScanStartIndex() > ad.getRangeEndIndex()) {
                    for (int j = ad.getScanStartIndex(); j <= ad.getScanEndIndex(); j++) {
                        double v = 0;
                        if (RMAConst.isUndefinedValue(balancedValues[j])) {
                            v = balancedValues[j];
                        } else {
                            v = scallingFactor * balancedValues[j];
                        }
                        v = Math.min(v, precEndScanValue);
                        balancedValues[j] = v;
                    }
                }

                // Recomputed after scaling so that the next duration subtracts the updated inner
                // total.
                windowAve = computeAverage(startIndex, endIndex, balancedValues);
                didNotRescaleTargets = false;
            }

            ad.setMaxAverage(windowAve);

            precStartScanValue = balancedValues[startIndex];
            precEndScanValue = balancedValues[endIndex];
            precEndScanAverage = windowAve;
            precDuration = duration;
            // Despite its name, this holds the window start, which is the bound balanceEntire
            // scales up to below.
            prevWindowRangeEndIndex = ad.getRangeStartIndex();
            prevWindowScanEndIndex = ad.getScanEndIndex();
        }

        // Values before the longest window's start and after its end get the last factor, capped
        // at that window's edge values.
        if (balanceEntire == true) {
            if (Math.abs(scallingFactor - 1) > epsilon) {
                for (int i = 0; i < prevWindowRangeEndIndex; i++) {
                    double v = 0;
                    if (RMAConst.isUndefinedValue(balancedValues[i])) {
                        v = balancedValues[i];
                    } else {
                        v = scallingFactor * balancedValues[i];
                    }

                    v = Math.min(v, precStartScanValue);
                    balancedValues[i] = v;
                }

                for (int i = prevWindowScanEndIndex + 1; i < balancedValues.length; i++) {
                    double v = 0;
                    if (RMAConst.isUndefinedValue(balancedValues[i])) {
                        v = balancedValues[i];
                    } else {
                        v = scallingFactor * balancedValues[i];
                    }
                    v = Math.min(v, precEndScanValue);
                    balancedValues[i] = v;
                }
            }
        }
        return didNotRescaleTargets;
    }

    /**
     * For each window whose average is still above its target (or is NaN), higher values just
     * outside it are brought down below the window's edge values. This keeps the peak window the
     * highest part of the series. Returns true only if nothing changed.
     */
    private boolean adjustSegments( int iter ) {
        boolean didNotAdjustSegments = true;
        for (int i = 0; i < durations.length; i++) {
            AverageData ad = averageDataMap.get(durations[i]);
            int startIndex = ad.getRangeStartIndex();
            int endIndex = ad.getScanEndIndex();

            if (!(ad.getMaxAverage() <= ad.getAverage())) {
                double startValue = balancedValues[startIndex];
                // Acts only when the value just before the window is higher than the window's
                // first value.
                if (startIndex > 0 && balancedValues[startIndex - 1] > startValue) {
                    int k = startIndex - 1;
                    // Walks left past every value higher than the start value.
                    while (k >= 0 && balancedValues[k] > startValue) {
                        k--;
                    }

                    // If the walk stopped on an undefined value, step back right past undefined
                    // values.
                    while (k >= 0 && RMAConst.isUndefinedValue(balancedValues[k])) {
                        k++;
                    }

                    if (k >= 0 && balancedValues[k] < startValue) {
                        // Linear ramp from balancedValues[k] up to the start value. With the start
                        // at index 10 holding 50 and k = 7 holding 20, m = 10 and indexes 7 to 9
                        // become 20, 30 and 40.
                        double m = (balancedValues[k] - startValue) / (k - startIndex);
                        for (int ii = k; ii < startIndex; ii++) {
                            balancedValues[ii] = m * (ii - startIndex) + startValue;
                        }
                    } else {
                        // Every earlier value exceeds the start value: scale them all by
                        // (startValue - 1) / the value just before the window, so that value lands
                        // 1 below the start value.
                        double m = (startValue - 1) / balancedValues[startIndex - 1];
                        for (int ii = 0; ii < startIndex; ii++) {
                            if (RMAConst.isValidValue(balancedValues[ii])) {
                                balancedValues[ii] *= m;
                            }
                        }
                    }
                    didNotAdjustSegments = false;
                }

                double endValue = balancedValues[endIndex];

                // Same check at the window's end, walking right.
                if (endIndex < balancedValues.length - 1 && balancedValues[endIndex + 1] > endValue) {
                    int k = endIndex + 1;
                    while (k < balancedValues.length && balancedValues[k] > endValue) {
                        k++;
                    }

                    while (k < balancedValues.length && RMAConst.isUndefinedValue(balancedValues[k])) {
                        k--;
                    }

                    // Ramp from the end value down to balancedValues[k] over the indexes between
                    // them.
                    if (k < balancedValues.length && balancedValues[k] < endValue) {
                        double m = (balancedValues[k] - endValue) / (k - endIndex);
                        for (int ii = endIndex + 1; ii < k; ii++) {
                            balancedValues[ii] = m * (ii - endIndex) + endValue;
                        }
                    } else {
                        // No lower value was found ahead: scale the values up to k so that the one
                        // just after the window becomes 1 below the end value.
                        double m = (endValue - 1) / balancedValues[endIndex + 1];
                        for (int ii = endIndex + 1; ii < k; ii++) {
                            if (RMAConst.isValidValue(balancedValues[ii])) {
                                balancedValues[ii] *= m;
                            }
                        }
                    }

                    didNotAdjustSegments = false;
                }
            }
        }
        return didNotAdjustSegments;
    }

    /**
     * Bounds are inclusive. PerAvg and PerCum take the plain mean of the samples. Inst uses the
     * trapezoid rule over end - start steps, so the values 2, 4, 6 over indexes 0 to 2 give (3 +
     * 5) / 2 = 4, and a single point returns itself.
     */
    private double computeAverage( int start, int end, double[] bVals ) {
        double sum = 0;
        if (DataType.PerAvg.equals(dataType) || DataType.PerCum.equals(dataType)) {
            for (int i = start; i <= end; i++) {
                sum += bVals[i];
            }
            double ave = sum / ((end - start) + 1);
            return ave;
        }
        if (start == end) {
            return bVals[end];
        }
        for (int i = start; i < end; i++) {
            sum += .5 * (bVals[i] + bVals[i + 1]);
        }
        return sum / (end - start);
    }

    /**
     * Finds the window of duration / interval samples (one more point for Inst) with the highest
     * average in sVals, sliding a running sum one step at a time. Indexes are relative to sVals.
     * endPeakIndex first holds the window length and only at the end becomes the window start,
     * while startPeakIndex holds the window end. The results go into ad's start and peak-end
     * indexes, into its times when dTimes is given, and into nextAd's encompassed bounds.
     */
    public void findPeakAverageData( AverageData ad, double[] sVals, long[] dTimes, boolean updateMagnitude, AverageData nextAd ) {
        int num = (int) (ad.getDuration() / interval);
        int startIndex = 0;
        // For a forced coincident search the window must contain the shorter duration's window.
        // A window holds num samples (num + 1 for Inst), so the earliest start is that window's end
        // minus num plus one (minus num for Inst), and the search ends (endTo, below) before its
        // start plus num (plus num + 1 for Inst).
        if (ad.getEncompassedStartIndex() > 0) {
            startIndex = ad.getEncompassedEndIndex() - num + (DataType.Inst.equals(dataType) ? 0 : 1);
            if (startIndex < 0) {
                startIndex = 0;
            }
        }
        // Skips leading undefined values.
        while (startIndex < sVals.length && RMAConst.isUndefinedValue(sVals[startIndex])) {
            startIndex++;
        }
        double peakAve;
        int endTo;
        int endPeakIndex;
        int startPeakIndex;
        double sum;
        if (DataType.PerAvg.equals(dataType) || DataType.PerCum.equals(dataType)) {
            double sum0 = 0;
            // Window length, capped at the series length.
            endPeakIndex = Math.min(num, sVals.length);
            for (int i = startIndex; i < startIndex + endPeakIndex; i++) {
                if (i >= sVals.length) {
                    break;
                }
                sum0 += sVals[i];
            }
            startPeakIndex = startIndex + endPeakIndex - 1;
            double peakSum = sum0;
            endTo = sVals.length;
            if (ad.getEncompassedStartIndex() >= 0) {
                endTo = ad.getEncompassedStartIndex() + num;
                if (endTo > sVals.length) {
                    endTo = sVals.length;
                }
            }
            for (int i = startPeakIndex + 1; i < endTo; i++) {
                // Adds the new sample and drops the one leaving the window. With num 3 and values
                // 1, 5, 4, 2, 0, the sums are 10, 11 and 6, so the peak ends at index 3 with
                // average 11/3 and the window runs from 1 to 3.
                sum0 = sum0 + sVals[i] - sVals[i - endPeakIndex];
                if (sum0 > peakSum) {
                    peakSum = sum0;
                    startPeakIndex = i;
                }
            }
            peakAve = peakSum / endPeakIndex;
            endPeakIndex = startPeakIndex - endPeakIndex + 1;
        } else {
            // A one-step Inst duration is the single highest value above 0 in all of sVals,
            // ignoring startIndex and endTo; if no value is above 0, it reports index 0 and 0.
            if (num == 1) {
                peakAve = 0;
                startPeakIndex = 0;
                for (int i = 0; i < sVals.length; i++) {
                    if (sVals[i] > peakAve) {
                        peakAve = sVals[i];
                        startPeakIndex = i;
                    }
                }
                endPeakIndex = startPeakIndex;
            } else {
                // num steps need num + 1 points.
                endPeakIndex = Math.min(num + 1, sVals.length);
                sum = 0;
                for (int i = startIndex + 1; i < startIndex + endPeakIndex; i++) {
                    if (i >= sVals.length) {
                        break;
                    }
                    sum += .5 * (sVals[i - 1] + sVals[i]);
                }
                startPeakIndex = startIndex + endPeakIndex - 1;
                double peakSum = sum;
                endTo = sVals.length;
                if (ad.getEncompassedStartIndex() >= 0) {
                    endTo = ad.getEncompassedStartIndex() + num + 1;
                    if (endTo > sVals.length) {
                        endTo = sVals.length;
                    }
                }
                for (int i = startPeakIndex + 1; i < endTo; i++) {
                    // Adds the newest trapezoid and drops the oldest.
                    sum = sum + .5 * (sVals[i - 1] + sVals[i]) - .5 * (sVals[i - endPeakIndex] + sVals[i - endPeakIndex + 1]);
                    if (sum > peakSum) {
                        peakSum = sum;
                        startPeakIndex = i;
                    }
                }
                // Divides by the num steps, not by the number of points.
                peakAve = peakSum / (endPeakIndex - 1);
                endPeakIndex = startPeakIndex - endPeakIndex + 1;
            }

        }
        if (updateMagnitude == true) {
            ad.setMagnitude(peakAve);
        }
        ad.setStartIndex(endPeakIndex);
        ad.setPeakEndIndex(startPeakIndex);
        // Times are set only when dTimes reaches the window end.
        if (dTimes != null && dTimes.length > startPeakIndex) {
            ad.setStartTime(dTimes[endPeakIndex]);
            ad.setEndTime(dTimes[startPeakIndex]);
        }
        // Passes this window to the next longer duration as the span it must contain.
        if (nextAd != null) {
            nextAd.setEncompassedStartIndex(endPeakIndex);
            nextAd.setEncompassedEndIndex(startPeakIndex);
        }
    }

    /**
     * Starts balancedValues as a copy of values and makes a first pass. The shortest duration's
     * window is scaled by target / peak magnitude. Each longer one is scaled only in its parts
     * before and after the previous window, by its own ratio capped at the previous factor.
     */
    private void initBalancedValues() {
        balancedValues = new double[values.length];
        System.arraycopy(values, 0, balancedValues, 0, balancedValues.length);

        int prevWindowRangeEndIndex = 0;
        int prevWindowScanEndIndex = values.length - 1;
        AverageData ad = averageDataMap.get(durations[0]);
        int rangeStartIndex = ad.getRangeStartIndex();
        int scanEndIndex = ad.getScanEndIndex();
        // For the first duration, the range and scan parts both cover the whole peak window.
        ad.setRangeEndIndex(scanEndIndex);
        ad.setScanStartIndex(rangeStartIndex);
        double factor = ad.getAverage() / ad.getMagnitude();

        for (int i = rangeStartIndex; i <= scanEndIndex; i++) {
            if (RMAConst.isValidValue(balancedValues[i])) {
                balancedValues[i] = balancedValues[i] * factor;
            }
        }

        double precFactor = factor;

        // rangeStartIndex and scanEndIndex carry the previous window's bounds into the next pass;
        // if both starts are equal, the range loop runs zero times.
        for (int i = 1; i < durations.length; i++) {
            ad = averageDataMap.get(durations[i]);

            // scale only the parts of this window outside the previous one
            ad.setRangeEndIndex(rangeStartIndex - 1);
            ad.setScanStartIndex(scanEndIndex + 1);
            // If the first window needs 100/80 = 1.25, a next window needing 70/60 ≈ 1.17 keeps
            // 1.17, while one needing 1.4 is held to 1.25.
            factor = ad.getAverage() / ad.getMagnitude();
            factor = Math.min(factor, precFactor);
            for (int j = ad.getRangeStartIndex(); j <= ad.getRangeEndIndex(); j++) {
                if (RMAConst.isValidValue(balancedValues[j])) {
                    balancedValues[j] = balancedValues[j] * factor;
                }
            }

            for (int j = ad.getScanStartIndex(); j <= ad.getScanEndIndex(); j++) {
                if (RMAConst.isValidValue(balancedValues[j])) {
                    balancedValues[j] = balancedValues[j] * factor;
                }
            }
            rangeStartIndex = ad.getRangeStartIndex();
            scanEndIndex = ad.getScanEndIndex();
            precFactor = factor;
            prevWindowRangeEndIndex = ad.getRangeStartIndex();
            prevWindowScanEndIndex = ad.getScanEndIndex();
        }

        // Uses the factor of the longest window.
        if (balanceEntire == true) {
            for (int i = 0; i < prevWindowRangeEndIndex; i++) {
                if (RMAConst.isValidValue(balancedValues[i])) {
                    balancedValues[i] *= factor;
                }
            }
            for (int i = prevWindowScanEndIndex + 1; i < balancedValues.length; i++) {
                if (RMAConst.isValidValue(balancedValues[i])) {
                    balancedValues[i] *= factor;
                }
            }
        }

    }

    /**
     * Read by the next peak computation, so it must be set before balanceEvent to take effect.
     */
    public void setForceCoincidentEvents( boolean forceCoincident ) {
        this.forceCoincident = forceCoincident;
    }

    /**
     * Null until balanceEvent runs; returns the working array itself.
     */
    public double[] getBalancedValues() {
        return balancedValues;
    }

    public void setBalanceEntireEvent( boolean balanceEntire ) {
        this.balanceEntire = balanceEntire;
    }

    /**
     * Changes how averages and peaks are computed without revalidating the data.
     */
    public void setDataType( DataType dataType ) {
        this.dataType = dataType;
    }

    /**
     * Per-duration state. Some index fields are shared by two names: startIndex is both the peak
     * start and the range start, and scanEndIndex is both the peak end and the scan end, while
     * endIndex is only the range end. Encompassed bounds of -1 mean there is no containment
     * constraint. compareTo orders by duration.
     */
    public static class AverageData implements Comparable<AverageData> {
        long duration;
        double average, magnitude, maxAverage;
        int startIndex, endIndex;
        long startTime, endTime;

        int scanStartIndex, scanEndIndex;
        int encompassedStartIndex = -1, encompassedEndIndex = -1;

        long getDuration() {
            return duration;
        }

        public void setEndTime( long time ) {
            endTime = time;
        }

        public void setStartTime( long time ) {
            startTime = time;
        }

        public long getStartTime() {
            return startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEncompassedEndIndex( int encompassedEndIndex ) {
            this.encompassedEndIndex = encompassedEndIndex;
        }

        public void setEncompassedStartIndex( int encompassedStartIndex ) {
            this.encompassedStartIndex = encompassedStartIndex;
        }

        public int getEncompassedEndIndex() {
            return encompassedEndIndex;
        }

        public int getEncompassedStartIndex() {
            return encompassedStartIndex;
        }

        void setDuration( long duration ) {
            this.duration = duration;
        }

        double getAverage() {
            return average;
        }

        void setAverage( double average ) {
            this.average = average;
        }

        double getMagnitude() {
            return magnitude;
        }

        void setMagnitude( double magnitude ) {
            this.magnitude = magnitude;
        }

        double getMaxAverage() {
            return maxAverage;
        }

        void setMaxAverage( double maxAverage ) {
            this.maxAverage = maxAverage;
        }

        int getStartIndex() {
            return startIndex;
        }

        void setStartIndex( int startIndex ) {
            this.startIndex = startIndex;
        }

        int getPeakEndIndex() {
            return scanEndIndex;
        }

        void setPeakEndIndex( int scanEndIndex ) {
            this.scanEndIndex = scanEndIndex;
        }

        int getRangeStartIndex() {
            return startIndex;
        }

        int getRangeEndIndex() {
            return endIndex;
        }

        void setRangeEndIndex( int endIndex ) {
            this.endIndex = endIndex;
        }

        int getScanStartIndex() {
            return scanStartIndex;
        }

        void setScanStartIndex( int scanStartIndex ) {
            this.scanStartIndex = scanStartIndex;
        }

        int getScanEndIndex() {
            return scanEndIndex;
        }

        @Override
        public int compareTo( AverageData averageData ) {
            if (this.getDuration() < averageData.getDuration()) {
                return -1;
            }
            if (this.getDuration() > averageData.getDuration()) {
                return 1;
            }
            return 0;
        }
    }

}
