/*
 * Builds a framed plot of two hourly flow series and checks the time axis it derives and the axis
 * properties dialog. One series stays in memory, and the other is written to a DSS file in a
 * temporary directory and read back by its pathname. The marker line test reuses plot, and the
 * tests here share editLimits and close. The tests type limits into the Scale tab and press OK or
 * Apply, then check the axis limits, the tic spacing, that the whole plot is queued for repaint,
 * and that applied limits survive a later OK.
 */
package hec.gfx2d;

import static hec.gfx2d.PlotScreens.*;
import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import hec.geometry.TSAxis;
import hec.heclib.dss.HecDss;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import java.awt.GraphicsEnvironment;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JFrame;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A plot of time series, one of them a record of a DSS file: the time axis and its dialog.
 */
class TimeSeriesPlotTest
{
	@TempDir
	Path dir;

	/**
	 * Times step by 60 because HecTime values count minutes. For example, 48 values from 01Mar2024
	 * 0000 end at 02Mar2024 2300. Values swing by up to 10 around base: i/6 runs to about 7.8
	 * radians, more than a full cycle. A count below 1 fails at times[0].
	 */
	static TimeSeriesContainer hourly( String pathname, String start, int count, double base )
	{
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		tsc.setFullName( pathname );
		tsc.units = "CFS";
		tsc.numberValues = count;
		tsc.times = new int[count];
		tsc.values = new double[count];
		int t0 = new HecTime( start ).value();
		for( int i = 0; i < count; i++ )
		{
			tsc.times[i] = t0 + 60 * i;
			tsc.values[i] = base + 10 * Math.sin( i / 6.0 );
		}
		tsc.startTime = tsc.times[0];
		tsc.endTime = tsc.times[count - 1];
		return tsc;
	}

	/** a plot of a series in memory and one read from a DSS file, in a frame */
	static G2dPanel plot( Path dir ) throws Exception
	{
		// The simulated record is written first, so the pathname given to the DSS series below has
		// a record to read.
		String file = dir.resolve( "flows.dss" ).toString();
		HecDss.open( file ).write( hourly( "//OAKVILLE/FLOW/01MAR2024/1HOUR/SIM/", "01Mar2024 0000", 48, 120 ) );
		TimeSeriesDataSet observed = new TimeSeriesDataSet( hourly( "//OAKVILLE/FLOW/01MAR2024/1HOUR/OBS/", "01Mar2024 0000", 48, 100 ) );
		SimpleDSSTimeSeries simulated = new SimpleDSSTimeSeries( file, "//OAKVILLE/FLOW/01MAR2024/1HOUR/SIM/" );
		// The components are built and the frame shown on the event thread, and onEdt hands the
		// finished plot back to the caller.
		return onEdt( () -> {
			G2dPanel plot = new G2dPanel();
			plot.buildComponents( List.of( observed, simulated ) );
			JFrame frame = new JFrame();
			frame.add( plot );
			frame.setSize( 800, 500 );
			frame.setVisible( true );
			return plot;
		} );
	}

	@Test
	void datesOverHoursAndTheAxisDialogSetsTheLimits() throws Exception
	{
		assumeFalse( GraphicsEnvironment.isHeadless() );
		G2dPanel plot = plot( dir );
		try
		{
			TSAxisTics tics = (TSAxisTics) plot.getAxisTics( 0 );
			TSAxis axis = (TSAxis) tics.getAxis();
			assertEquals( new HecTime( "01Mar2024 0000" ).value(), axis.getActMin() );
			assertEquals( new HecTime( "02Mar2024 2300" ).value(), axis.getActMax() );
			// Hourly data gives tic units of 60 minutes.
			assertEquals( 60, axis.getTicUnits() );
			assertEquals( "OAKVILLE FLOW", plot.getViewports()[0].getGlyphs().get( 1 ).getName() );
			// 90 to 130 covers both series: the observed series swings 90 to 110 around 100, and
			// the simulated one 110 to 130 around 120.
			assertEquals( 130, plot.getViewports()[0].getAxis( "Y1" ).getMax() );
			assertEquals( 90, plot.getViewports()[0].getAxis( "Y1" ).getMin() );
			assertEquals( "FLOW (CFS)", plot.getViewports()[0].getAxisLabel( "Y1" ).getText() );

			// The label checks below read what painting drew, so the plot must be painted first.
			// The labels fall on two levels, hours on one and dates on the other.
			paint( plot );
			String drawn = drawnText( tics );
			assertEquals( 2, axis.getNumTicLabelLevels() );
			assertTrue( drawn.contains( "\"0600\"" ), drawn );
			assertTrue( drawn.contains( "\"1800\"" ), drawn );
			assertTrue( drawn.contains( "\"01Mar2024\"" ), drawn );
			assertTrue( drawn.contains( "\"02Mar2024\"" ), drawn );

			rightClick( plot, tics.getX() + tics.getWidth() / 2, tics.getY() + 2 );
			clickMenuItem( "Edit Properties" );
			G2dPropertiesDlg dlg = showingDialog();
			assertEquals( "Viewport 1 - Axis X1 Properties", dlg.getTitle() );
			onEdt( () -> {
				TsAxisScalePropertiesPanel scale = find( dlg, TsAxisScalePropertiesPanel.class ).get( 0 );
				List<javax.swing.JTextField> fields = find( scale, javax.swing.JTextField.class );
				fields.get( 0 ).setText( "01Mar2024 1200" );
				fields.get( 1 ).setText( "02Mar2024 0000" );
				return null;
			} );
			press( "OK" );
			assertEquals( new HecTime( "01Mar2024 1200" ).value(), axis.getActMin() );
			assertEquals( new HecTime( "02Mar2024 0000" ).value(), axis.getActMax() );
			// Narrowed to the 12 hours from 01Mar2024 1200 to 02Mar2024 0000, the major tic widens
			// to 120 minutes.
			assertEquals( 120, axis.getMajorTic() );
		}
		finally
		{
			onEdt( () -> {
				javax.swing.SwingUtilities.windowForComponent( plot ).dispose();
				return null;
			} );
		}
	}

	/** opens the time axis dialog of the plot and types limits into its Scale tab */
	static TsAxisScalePropertiesPanel editLimits( G2dPanel plot, String start, String end ) throws Exception
	{
		// Opens the dialog through editProperties rather than the popup. It returns the Scale
		// panel so that callers can inspect it after Apply.
		TSAxisTics tics = (TSAxisTics) plot.getAxisTics( 0 );
		onEdt( () -> {
			tics.editProperties();
			return null;
		} );
		G2dPropertiesDlg dlg = showingDialog();
		return onEdt( () -> {
			TsAxisScalePropertiesPanel scale = find( dlg, TsAxisScalePropertiesPanel.class ).get( 0 );
			List<javax.swing.JTextField> fields = find( scale, javax.swing.JTextField.class );
			fields.get( 0 ).setText( start );
			fields.get( 1 ).setText( end );
			return scale;
		} );
	}

	static void close( G2dPanel plot ) throws Exception
	{
		// Any dialog a test left showing is disposed along with the frame. The null check covers
		// tests that closed theirs with OK.
		G2dPropertiesDlg dlg = showingDialog();
		onEdt( () -> {
			javax.swing.SwingUtilities.windowForComponent( plot ).dispose();
			if( dlg != null )
				dlg.dispose();
			return null;
		} );
	}

	@Test
	void timeAxisDialogRedrawsTheWholePlot() throws Exception
	{
		assumeFalse( GraphicsEnvironment.isHeadless() );
		G2dPanel plot = plot( dir );
		// The set is concurrent because the recording manager fills it on the event thread while
		// the test thread reads it.
		java.util.Set<java.awt.Component> dirty = java.util.concurrent.ConcurrentHashMap.newKeySet();
		// The original manager is put back in finally, or later tests would keep the recording
		// one.
		javax.swing.RepaintManager old = javax.swing.RepaintManager.currentManager( plot );
		try
		{
			editLimits( plot, "01Mar2024 1200", "02Mar2024 0000" );
			onEdt( () -> {
				// The recording manager is installed only after the dialog is filled, so it
				// records just the repaints that Apply causes.
				javax.swing.RepaintManager.setCurrentManager( new javax.swing.RepaintManager()
				{
					@Override
					public void addDirtyRegion( javax.swing.JComponent c, int x, int y, int w, int h )
					{
						dirty.add( c );
						super.addDirtyRegion( c, x, y, w, h );
					}
				} );
				return null;
			} );
			press( "Apply" );
			// The whole plot, not only the axis, must be queued for repaint.
			assertTrue( dirty.contains( plot ), dirty.toString() );
		}
		finally
		{
			onEdt( () -> {
				javax.swing.RepaintManager.setCurrentManager( old );
				return null;
			} );
			close( plot );
		}
	}

	@Test
	void applyThenOkKeepsTheAppliedLimits() throws Exception
	{
		assumeFalse( GraphicsEnvironment.isHeadless() );
		G2dPanel plot = plot( dir );
		try
		{
			TsAxisScalePropertiesPanel scale = editLimits( plot, "01Mar2024 1200", "02Mar2024 0000" );
			// Apply leaves the dialog open with the typed limits still in the fields, and a later
			// OK must keep those limits.
			press( "Apply" );
			paint( plot );
			assertTrue( scale.isVisible() );
			assertEquals( "01Mar2024 1200", onEdt( () -> find( scale, javax.swing.JTextField.class ).get( 0 ).getText() ) );
			press( "OK" );
			TSAxis axis = (TSAxis) plot.getAxisTics( 0 ).getAxis();
			assertEquals( new HecTime( "01Mar2024 1200" ).value(), axis.getActMin() );
			assertEquals( new HecTime( "02Mar2024 0000" ).value(), axis.getActMax() );
		}
		finally
		{
			close( plot );
		}
	}
}
