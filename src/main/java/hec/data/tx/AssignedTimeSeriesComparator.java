package hec.data.tx;

import java.util.Comparator;

/**
 * Orders assigned time series by attribute, those without one first, then by office and by id,
 * so that two distinct members never rank equal.
 */
public class AssignedTimeSeriesComparator implements Comparator<AssignedTimeSeries> {
	private static final Comparator<String> TEXT = Comparator.nullsFirst(Comparator.<String>naturalOrder());
	private static final Comparator<AssignedTimeSeries> ORDER = Comparator
			.comparing(AssignedTimeSeries::getAttribute, Comparator.nullsFirst(Comparator.<Integer>naturalOrder()))
			.thenComparing(AssignedTimeSeries::getOfficeId, TEXT)
			.thenComparing(AssignedTimeSeries::getId, TEXT);

	public AssignedTimeSeriesComparator() {
	}

	@Override
	public int compare(AssignedTimeSeries a, AssignedTimeSeries b) {
		return ORDER.compare(a, b);
	}
}
