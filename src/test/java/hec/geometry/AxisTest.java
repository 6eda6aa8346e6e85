/*
 * Checks how axes pick round limits and tic steps around data, map world values to pixels, tell
 * observers of new scales and zooms, and how time axes choose tic units and label their tics. Two
 * helpers turn a date into HecTime minutes and drain an iterator into its labels. Each test builds
 * its own axes.
 */
package hec.geometry;

import static org.junit.jupiter.api.Assertions.*;

import hec.heclib.util.HecTime;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

import org.junit.jupiter.api.Test;

/**
 * Scales, tic steps, pixel mapping and the tic labels of time axes.
 */
class AxisTest
{
	@Test
	void scaleTakesRoundLimitsAndTicsAroundTheData()
	{
		Axis y = new Axis( "Y1" );
		// Data 1..160 widens to round limits 0..200 with major tics of 50, minor tics of 10 and no
		// decimals.
		y.computeScale( 1, 160 );
		assertEquals( 0, y.getMin() );
		assertEquals( 200, y.getMax() );
		assertEquals( 50, y.getMajorTic() );
		assertEquals( 10, y.getMinorTic() );
		assertEquals( 0, y.getSigFig() );
		y.computeScale( 0.013, 0.071 );
		assertEquals( 0.01, y.getMin(), 1e-12 );
		assertEquals( 0.08, y.getMax(), 1e-12 );
		assertEquals( 0.01, y.getMajorTic(), 1e-12 );
		assertEquals( 2, y.getSigFig() );
		// Equal ends still get a span: 5 widens to 4.4..5.6, and 0 to -1..1.
		y.computeScale( 5, 5 );
		assertEquals( 4.4, y.getMin(), 1e-12 );
		assertEquals( 5.6, y.getMax(), 1e-12 );
		y.computeScale( 0, 0 );
		assertEquals( -1, y.getMin() );
		assertEquals( 1, y.getMax() );
	}

	@Test
	void pixelsRunDownwardOnVerticalAxesAndTheOtherWayWhenReversed()
	{
		Axis x = new Axis( "X1" );
		Axis y = new Axis( "y1" );
		x.setLimits( 0, 10 );
		y.setLimits( 0, 10 );
		x.setLength( 200 );
		y.setLength( 100 );
		// Ten units over 200 pixels is 20 pixels per unit, so 2 maps to 40.
		assertEquals( 40, x.w2l( 2 ) );
		// A vertical axis counts pixels down from the top: 2 of 10 over 100 pixels is 20 up from
		// the bottom, pixel 80; reversed, it is pixel 20.
		assertEquals( 80, y.w2l( 2 ) );
		assertEquals( 2, y.l2w( 80 ), 1e-9 );
		y.setReversed( true );
		assertEquals( 20, y.w2l( 2 ) );
		assertEquals( 2, y.l2w( 20 ), 1e-9 );
		Scale s = new Scale( x, y );
		assertEquals( 40, s.e2x( 2 ) );
		// On the reversed y axis, 25 pixels is a quarter of the 0..10 range, giving 2.5.
		assertEquals( 2.5, s.y2n( 25.0 ), 1e-9 );
		assertEquals( Integer.MIN_VALUE, s.getGmtOffset() );
	}

	@Test
	void observersHearOfComputedScalesAndZooms()
	{
		Axis x = new Axis( "X1" );
		List<Object> heard = new ArrayList<>();
		Observer o = ( a, arg ) -> heard.add( arg );
		x.addObserver( o );
		x.computeScale( 0, 9 );
		// Zooming keeps min at 0 but sets the active range to 2..4, whose major tic is 0.5; it is
		// announced as NEW_ZOOM followed by another COMPUTED_SCALE.
		x.zoom( 2, 4 );
		assertEquals( List.of( "COMPUTED_SCALE", "NEW_ZOOM", "COMPUTED_SCALE" ), heard );
		assertEquals( 0, x.getMin() );
		assertEquals( 2, x.getActMin() );
		assertEquals( 0.5, x.getMajorTic() );
	}

	static int minutes( String time )
	{
		return new HecTime( time ).value();
	}

	@Test
	void timeAxisChoosesTicUnitsForItsRange()
	{
		TSAxis t = new TSAxis( "X1" );
		// 45 minutes gives minute tic units with 10-minute major tics; two days give hour units
		// with 360-minute major tics; ten days give day units.
		t.computeScale( minutes( "01Mar2024 0000" ), minutes( "01Mar2024 0045" ) );
		assertEquals( 1, t.getTicUnits() );
		assertEquals( 10, t.getMajorTic() );
		t.computeScale( minutes( "01Mar2024 0000" ), minutes( "03Mar2024 0000" ) );
		assertEquals( 60, t.getTicUnits() );
		assertEquals( 360, t.getMajorTic() );
		t.computeScale( minutes( "01Mar2024 0000" ), minutes( "11Mar2024 0000" ) );
		assertEquals( 1440, t.getTicUnits() );
		// Six months use 43920-minute units, a month of 30.5 days, and 24 years use 525600, a year
		// of 365 days.
		t.computeScale( minutes( "01Jan2024 0000" ), minutes( "01Jul2024 0000" ) );
		assertEquals( 43920, t.getTicUnits() );
		t.computeScale( minutes( "01Jan2000 0000" ), minutes( "01Jan2024 0000" ) );
		assertEquals( 525600, t.getTicUnits() );
		assertEquals( 1.0, t.getThousScale() );

		t.computeScale( 1000, 5000 );
		// With the final flag false, 2000..3000 becomes the active range with one label level;
		// with it true, the active range returns to the computed 1000..5000.
		t.setScale( 0, 0, 2000, 3000, 1, false );
		assertEquals( 2000, t.getActMin() );
		assertEquals( 1, t.getNumTicLabelLevels() );
		t.setScale( 0, 0, 2000, 3000, 2, true );
		assertEquals( 1000, t.getActMin() );
		assertEquals( 5000, t.getActMax() );
	}

	static List<String> labels( AxisIterator it, boolean full )
	{
		List<String> l = new ArrayList<>();
		while( it.next() )
			l.add( full ? it.getValueStringLong() : it.getValueString() );
		return l;
	}

	@Test
	void iteratorsLabelTicsAtThemOrMidPeriodAndFollowTheCalendar()
	{
		TSAxis t = new TSAxis( "X1" );
		t.computeScale( minutes( "01Mar2024 0300" ), minutes( "02Mar2024 2100" ) );
		t.setLength( 420 );
		// From 0300 one day to 2100 the next, 360-minute tics fall on the six-hour clock marks,
		// seven in all.
		assertEquals( List.of( "0600", "1200", "1800", "0000", "0600", "1200", "1800" ),
			labels( AxisIterators.createAxisIterator( t, 360 ), false ) );
		AxisIterator days = new AxisIterator( t, 1440, 1440, -1 );
		assertEquals( List.of( "02Mar2024" ), labels( days, true ) );
		// With -1 a day label sits at its midnight tic, and only 02Mar2024 lies inside the axis;
		// with -3 labels name the periods, so both days appear.
		AxisIterator periods = new AxisIterator( t, 1440, 1440, -3 );
		assertEquals( List.of( "01Mar2024", "02Mar2024" ), labels( periods, true ) );
		periods.reset();
		periods.next();
		assertEquals( 240, periods.getLocalInterval() );
		// After reset, the first period label sits at 01Mar2024 1200.
		assertEquals( t.w2l( minutes( "01Mar2024 1200" ) ), periods.getLocalValue() );
		assertTrue( periods.getGoAgain() );

		t.computeScale( minutes( "15Jan2024 0000" ), minutes( "20Apr2024 0000" ) );
		// The month iterator labels month tics from February; the -3 form names each month the
		// axis touches, Jan to Apr, with its year.
		assertEquals( List.of( "Feb", "Mar", "Apr" ), labels( new AxisIterator( t, 43920 ), false ) );
		assertEquals( List.of( "Jan2024", "Feb2024", "Mar2024", "Apr2024" ), labels( new AxisIterator( t, 43920, 43920, -3 ), true ) );

		TimeAxis elapsed = new TimeAxis( "X1" );
		// An elapsed axis labels hours counted from zero and, by day, Day 1 onward.
		elapsed.computeScale( 0, 3000 );
		assertEquals( List.of( "0:00", "12:00", "24:00", "36:00", "48:00" ),
			labels( AxisIterators.createAxisIterator( elapsed, 720 ), false ) );
		assertEquals( List.of( "Day 1", "Day 2", "Day 3" ), labels( new TimeAxisIterator( elapsed, 1440, 1440, -1 ), false ) );

		Axis values = new Axis( "X1" );
		values.computeScale( 0, 1 );
		assertEquals( List.of( "0", "0.2", "0.4", "0.6", "0.8", "1" ), labels( AxisIterators.createAxisIterator( values, 0.2 ), false ) );
	}
}
