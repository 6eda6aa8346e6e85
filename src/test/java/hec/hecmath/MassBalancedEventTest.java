/*
 * Builds a 24-value triangular series and checks that balancing makes its peak one-hour average 20
 * and its peak six-hour average 15.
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
			tsc.times[i] = 60000000 + 60 * i;
			// Values climb 0 to 11, reach 12 at index 12, then fall to 1, so the single peak sits
			// at index 12.
			tsc.values[i] = i < 12 ? i : 24 - i;
		}
		long hour = 3600000L;
		MassBalancedEvent event = new MassBalancedEvent(tsc, hour, new double[] {20, 15},
			new long[] {hour, 6 * hour}, MassBalancedEvent.DataType.PerAvg);
		event.balanceEvent();
		double[] balanced = event.getBalancedValues();
		assertEquals(20, balanced[12], 1e-6);
		double sum = 0;
		for (int i = 9; i <= 14; i++)
			sum += balanced[i];
		// The six values around the peak, indices 9 to 14, must average 15 within 0.05.
		assertEquals(15, sum / 6, 0.05);
	}
}
