/*
 * Builds small hourly series and hands them to MassBalancedEvent with one target average per
 * duration. The tests check that balancing brings each duration's peak average to its target, and
 * that the peak windows found for the durations nest. Data comes either as a TimeSeriesContainer
 * with minute times or as arrays with millisecond times. setData replaces the data of an existing
 * event before another balanceEvent call.
 */
package hec.hecmath;

import static org.junit.jupiter.api.Assertions.*;

import hec.io.TimeSeriesContainer;

import org.junit.jupiter.api.Test;

class MassBalancedEventTest {
	@Test
	void balancesPeakAveragesToTheirTargets() throws Exception {
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		tsc.times = new int[24];
		tsc.values = new double[24];
		for (int i = 0; i < 24; i++) {
			// Times are minutes 60 apart, so the step is one hour; values rise 0..11, then fall
			// 12, 11, ..., 1, peaking at index 12.
			tsc.times[i] = 60000000 + 60 * i;
			tsc.values[i] = i < 12 ? i : 24 - i;
		}
		long hour = 3600000L;
		MassBalancedEvent event = new MassBalancedEvent(tsc, hour, new double[] {20, 15},
			new long[] {hour, 6 * hour}, MassBalancedEvent.DataType.PerAvg);
		event.balanceEvent();
		double[] balanced = event.getBalancedValues();
		// The one-hour peak at index 12 reaches its target of 20.
		assertEquals(20, balanced[12], 1e-6);
		double sum = 0;
		for (int i = 9; i <= 14; i++)
			sum += balanced[i];
		// The six-hour window around the peak, indices 9 to 14, averages the target of 15 within
		// 0.05.
		assertEquals(15, sum / 6, 0.05);
	}

	@Test
	void longerWindowsContainShorterOnesAndThePeakIsTheDatas() throws Exception {
		long hour = 3600000L;
		long[] times = new long[8];
		for (int i = 0; i < 8; i++)
			times[i] = i * hour;
		MassBalancedEvent event = new MassBalancedEvent(new double[] {9, 0, 0, 5, 6, 0, 0, 0}, times, hour,
			new double[] {6, 3}, new long[] {2 * hour, 4 * hour}, MassBalancedEvent.DataType.PerAvg);
		event.setForceCoincidentEvents(true);
		event.computePeakDurationTimeWindowInformation();
		long[] shorter = event.getTimeWindowMap().get(2 * hour);
		long[] longer = event.getTimeWindowMap().get(4 * hour);
		// Hours 3 and 4 average (5+6)/2 = 5.5, which beats the 4.5 of hours 0 and 1, so they form
		// the two-hour window.
		assertArrayEquals(new long[] {3 * hour, 4 * hour}, shorter);
		assertTrue(longer[0] <= shorter[0] && shorter[1] <= longer[1]);

		event = new MassBalancedEvent(new double[] {0, 0, 1, 2, 3, 10, 0, 0}, times, hour,
			new double[] {5, 3, 2}, new long[] {hour, 3 * hour, 4 * hour}, MassBalancedEvent.DataType.PerAvg);
		event.setPrimaryDuration(3 * hour);
		event.computePeakDurationTimeWindowInformation();
		// With a three-hour primary duration, the one-hour window is hour 5 alone.
		assertArrayEquals(new long[] {5 * hour, 5 * hour}, event.getTimeWindowMap().get(hour));
		// The recorded magnitude is the data's own 10 at hour 5, not the target of 5.
		assertEquals(10, event.getDurationMagnitudeMap().get(hour), 1e-9);
	}

	@Test
	void instantaneousLongerWindowIsTheLargestThatHoldsTheShorterOne() throws Exception {
		long hour = 3600000L;
		long[] times = new long[6];
		for (int i = 0; i < 6; i++)
			times[i] = i * hour;
		MassBalancedEvent event = new MassBalancedEvent(new double[] {0, 0, 0, 9, 8, 9}, times, hour,
			new double[] {9, 9}, new long[] {hour, 2 * hour}, MassBalancedEvent.DataType.Inst);
		event.setForceCoincidentEvents(true);
		event.computePeakDurationTimeWindowInformation();
		// Instantaneous points at hours 3, 4 and 5 bound the two-hour window.
		assertArrayEquals(new long[] {3 * hour, 5 * hour}, event.getTimeWindowMap().get(2 * hour));
		// 8.5 equals the mean of the two interval averages, (9+8)/2 and (8+9)/2.
		assertEquals(8.5, event.getDurationMagnitudeMap().get(2 * hour), 1e-9);
	}

	@Test
	void newDataIsBalancedOverItsOwnPeak() throws Exception {
		long hour = 3600000L;
		int[] times = new int[24];
		double[] values = new double[24];
		for (int i = 0; i < 24; i++) {
			times[i] = 60000000 + 60 * i;
			values[i] = i < 12 ? i : 24 - i;
		}
		MassBalancedEvent event = new MassBalancedEvent();
		// clone gives the first event its own array, so rewriting values below leaves that data
		// alone.
		event.setData(values.clone(), times, hour, new double[] {20, 15}, new long[] {hour, 6 * hour}, MassBalancedEvent.DataType.PerAvg);
		event.balanceEvent();
		for (int i = 0; i < 24; i++)
			values[i] = i < 6 ? 2 * i : Math.max(0, 18 - i);
		event.setData(values, times, hour, new double[] {20, 15}, new long[] {hour, 6 * hour}, MassBalancedEvent.DataType.PerAvg);
		event.balanceEvent();
		assertEquals(20, event.getBalancedValues()[6], 1e-6);
	}
}
