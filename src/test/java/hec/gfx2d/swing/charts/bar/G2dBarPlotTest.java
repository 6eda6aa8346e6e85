/*
 * Drives the bar chart demo through its main method and checks the category axis, the bar
 * placement, and the dialogs reached by right-clicking bars, title, axis, spacer and legend.
 * Standard output is captured, because the demo prints the line property events it receives; tests
 * tell which bar group was edited from the event number. Other tests rebuild the plot with their
 * own bar groups, resize the window, or clear the plot. Cleanup restores standard output, disposes
 * the frame and closes any properties dialog a test left open.
 */
package hec.gfx2d.swing.charts.bar;

import static hec.gfx2d.PlotScreens.*;
import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import hec.gfx2d.AxisLabel;
import hec.gfx2d.AxisTics;
import hec.gfx2d.G2dAxisLabelPropertiesPanel;
import hec.gfx2d.G2dPropertiesDlg;
import hec.gfx2d.G2dSpacer;
import hec.gfx2d.G2dTitle;
import hec.gfx2d.G2dTitlePropertiesPanel;
import hec.gfx2d.LegendItem;
import hec.gfx2d.Viewport;
import hec.geometry.Scale;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The bar chart demo: its main opens the frame; right-clicks on its parts open their dialogs.
 */
class G2dBarPlotTest
{
	/**
	 * The original standard output, restored after each test.
	 */
	private final PrintStream _out = System.out;
	/**
	 * Receives what the demo prints. Autoflush is on, so messages arrive as soon as they are
	 * printed.
	 */
	private final ByteArrayOutputStream _printed = new ByteArrayOutputStream();
	private JFrame _frame;
	private G2dBarPlot _plot;

	@BeforeEach
	void openDemo() throws Exception
	{
		assumeFalse( GraphicsEnvironment.isHeadless() );
		// Output is redirected before main runs, so the demo's printed events are captured from
		// the start.
		System.setOut( new PrintStream( _printed, true ) );
		onEdt( () -> {
			G2dBarPlot.main( new String[0] );
			// The frame holding a G2dBarPlot is found among all frames. If several are showing,
			// the last one found wins.
			for( Frame f : Frame.getFrames() )
				if( f.isShowing() && !find( f, G2dBarPlot.class ).isEmpty() )
				{
					_frame = (JFrame) f;
					_plot = find( f, G2dBarPlot.class ).get( 0 );
				}
			_frame.setSize( 800, 600 );
			_frame.validate();
			return null;
		} );
		// the window's resize comes back from the display later, and would close a popup menu
		java.awt.Toolkit.getDefaultToolkit().sync();
		// The sleep and the empty event-thread task let queued resize events run before a test
		// opens a popup.
		Thread.sleep( 300 );
		onEdt( () -> null );
	}

	@AfterEach
	void close() throws Exception
	{
		// Standard output is restored first, so it comes back even if disposing fails.
		System.setOut( _out );
		if( _frame != null )
			onEdt( () -> {
				_frame.dispose();
				return null;
			} );
		G2dPropertiesDlg dlg;
		// Dialogs are disposed until none is showing, in case a failed test left several open.
		while( ( dlg = showingDialog() ) != null )
			dlg.dispose();
	}

	/** a point of the plot inside the bar of a group at a category, at half its value */
	private Point onBar( int stream, int group, double value ) throws Exception
	{
		// Painting first gives the viewport its size and scale before the point is computed.
		paint( _plot );
		Viewport vp = _plot.getViewports()[0];
		Scale s = vp.getScale();
		// Group g's bar is centred near stream + (g+1)/4: stream 3 gives 3.25 for group 0 and 3.5
		// for group 1. The 7 pixels move the point inside the bar, and half the value puts it
		// halfway up. The viewport offset turns viewport coordinates into plot coordinates.
		return new Point( vp.getX() + s.e2x( stream + ( group + 1 ) / 4.0 ) + 7, vp.getY() + s.n2y( value / 2 ) );
	}

	@Test
	void barsOfBothGroupsStandInTheirCategoriesAndOkOnALineEditTellsTheGroup() throws Exception
	{
		CategoryAxis axis = (CategoryAxis) _plot.getViewports()[0].getAxis( "X1" );
		// 16 categories span an axis from 0 to 16, one unit each.
		assertEquals( 16, axis.getNumCategories() );
		assertEquals( "LEWT2", axis.getCategoryName( 3 ) );
		assertEquals( 0, axis.getMin() );
		assertEquals( 16, axis.getMax() );

		Point p = onBar( 3, 0, 160 );
		rightClick( _plot, p.x, p.y );
		clickMenuItem( "Edit Properties" );
		assertTrue( showingDialog().getTitle().startsWith( "Edit Line Properties" ) );
		press( "Apply" );
		press( "OK" );
		// Editing group 0's bar reports event0, and no event1 has been printed yet.
		assertTrue( _printed.toString().contains( "Received event0: linePropsChanged" ), _printed.toString() );
		assertFalse( _printed.toString().contains( "Received event1" ) );

		// the second group's bar sits in the same category, right of the first
		p = onBar( 3, 1, 160 );
		rightClick( _plot, p.x, p.y );
		clickMenuItem( "Edit Properties" );
		press( "OK" );
		assertTrue( _printed.toString().contains( "Received event1: linePropsChanged" ) );
	}

	@Test
	void titleDialogChangesTheTitle() throws Exception
	{
		G2dTitle title = find( _plot, G2dTitle.class ).get( 0 );
		assertEquals( "totals, used", title.getText() );
		rightClick( _plot, title.getX() + title.getWidth() / 2, title.getY() + title.getHeight() / 2 );
		clickMenuItem( "Edit Properties" );
		G2dPropertiesDlg dlg = showingDialog();
		assertEquals( "Edit Title Properties", dlg.getTitle() );
		onEdt( () -> {
			G2dTitlePropertiesPanel panel = find( dlg, G2dTitlePropertiesPanel.class ).get( 0 );
			find( panel, JTextField.class ).get( 0 ).setText( "Reservoir storage" );
			return null;
		} );
		press( "OK" );
		assertEquals( "Reservoir storage", title.getText() );
	}

	@Test
	void axisSpacerAndLegendOpenTheirDialogs() throws Exception
	{
		AxisTics tics = _plot.getAxisTics( 0 );
		assertTrue( tics instanceof CategoryAxisTics );
		rightClick( _plot, tics.getX() + tics.getWidth() / 2, tics.getY() + 3 );
		clickMenuItem( "Edit Properties" );
		assertEquals( "Viewport 1 - Axis X1 Properties", showingDialog().getTitle() );
		press( "OK" );

		G2dSpacer spacer = find( _plot, G2dSpacer.class ).get( 0 );
		rightClick( _plot, spacer.getX() + spacer.getWidth() / 2, spacer.getY() + spacer.getHeight() / 2 );
		clickMenuItem( "Edit Properties" );
		assertEquals( "Edit Spacer Properties", showingDialog().getTitle() );
		press( "Cancel" );

		LegendItem item = find( _plot, LegendItem.class ).get( 1 );
		// The point is taken from the legend item's label and converted to plot coordinates, so
		// the right-click lands on the second legend entry.
		Point p = SwingUtilities.convertPoint( item, item.label.getX() + 3, item.label.getY() + 3, _plot );
		rightClick( _plot, p.x, p.y );
		assertEquals( "used", find( showingPopup(), javax.swing.JLabel.class ).get( 0 ).getText() );
		clickMenuItem( "Edit Properties" );
		G2dPropertiesDlg dlg = showingDialog();
		assertEquals( "Edit Line Properties - used", dlg.getTitle() );
		JTabbedPane lineTabs = onEdt( () -> find( dlg, JTabbedPane.class ).get( 1 ) );
		// The dialog opened from the legend shows the second tab of the line pane.
		assertEquals( 1, lineTabs.getSelectedIndex() );
		press( "OK" );
		assertTrue( _printed.toString().contains( "Received event1: linePropsChanged" ) );
	}

	@Test
	void barsStayDrawnInAShortWindow() throws Exception
	{
		AxisTics tics = _plot.getAxisTics( 0 );
		Viewport vp = _plot.getViewports()[0];
		// Repeated resizing to a short window must settle: the tic height must not change on a
		// further layout, and the viewport must keep over 10 pixels.
		for( int i = 0; i < 4; i++ )
		{
			onEdt( () -> {
				_frame.setSize( 400, 140 );
				_frame.validate();
				return null;
			} );
			paint( _plot );
		}
		int height = tics.getHeight();
		onEdt( () -> {
			_plot.revalidate();
			_frame.validate();
			return null;
		} );
		assertEquals( height, tics.getHeight() );
		assertTrue( vp.getHeight() > 10, "viewport " + vp.getHeight() + " high" );
	}

	@Test
	void axisDialogShowsAndKeepsTheAxisLabel() throws Exception
	{
		AxisTics tics = _plot.getAxisTics( 0 );
		AxisLabel label = _plot.getViewports()[0].getAxisLabel( "X1" );
		assertEquals( "Location", label.getText() );
		onEdt( () -> {
			tics.editProperties();
			return null;
		} );
		G2dPropertiesDlg dlg = showingDialog();
		assertEquals( "Location", onEdt( () -> find( dlg, G2dAxisLabelPropertiesPanel.class ).get( 0 ).getLabelText() ) );
		press( "OK" );
		assertEquals( "Location", label.getText() );
	}

	@Test
	void aNegativeBarIsDrawnDownFromZero() throws Exception
	{
		List<BarData> bars = new ArrayList<>();
		// One bar is negative, so the Y axis must reach down to -30.
		double[] values = { 40, -30, 20 };
		for( int i = 0; i < values.length; i++ )
		{
			BarData bar = new BarData( i, "L" + i );
			bar.setValue( values[i] );
			bars.add( bar );
		}
		onEdt( () -> {
			_plot.buildComponents( new ArrayList<>( List.of( new BarGroupData( bars, 1, 0, "change" ) ) ) );
			_plot.revalidate();
			_frame.validate();
			return null;
		} );
		paint( _plot );
		Viewport vp = _plot.getViewports()[0];
		assertEquals( -30, vp.getAxis( "Y1" ).getMin() );
		BufferedImage img = paint( vp );
		Scale s = vp.getScale();
		// A point halfway down the -30 bar, at -15, must match a point inside the 40 bar, showing
		// that the negative bar is filled downward from zero.
		assertEquals( img.getRGB( s.e2x( 0.5 ), s.n2y( 20 ) ), img.getRGB( s.e2x( 1.5 ), s.n2y( -15 ) ), "filled as the 40 bar is" );
	}

	@Test
	void clearingThePlotKeepsTheCallersBarGroups() throws Exception
	{
		// A copy of the first plot object is passed in. Building again with an empty list must not
		// empty the caller's list.
		List groups = new ArrayList( _plot.getPlotObjects().subList( 0, 1 ) );
		onEdt( () -> {
			_plot.buildComponents( groups );
			_plot.buildComponents( new ArrayList() );
			return null;
		} );
		assertEquals( 1, groups.size() );
	}
}
