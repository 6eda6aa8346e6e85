/*
 * Checks that marker lines on the first viewport of a time series plot draw in red, fill one side
 * by their fill type, answer hit tests near the line, and can be edited or deleted from their
 * right-click popup. Each test builds a fresh framed plot, adds markers on the Swing event thread,
 * paints the viewport into an image and reads pixels at positions taken from the viewport's scale.
 * The frame is disposed in a finally block, so a failed assertion leaves no window open.
 */
package hec.gfx2d;

import static hec.gfx2d.PlotScreens.*;
import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import hec.geometry.Scale;
import hec.geometry.ScreenPoint;
import hec.gfx2d.paint.G2dGradientPaint;
import hec.heclib.util.HecTime;

import java.awt.Color;
import java.awt.GraphicsEnvironment;
import java.awt.image.BufferedImage;
import java.nio.file.Path;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Marker lines on a time series plot: drawing, fills, hit test and their dialog.
 */
class G2dMarkerLineTest
{
	/**
	 * JUnit gives each test a fresh directory, where the shared plot builder writes its DSS file.
	 */
	@TempDir
	Path dir;

	@Test
	void markersFillTheirSidesAndTheDialogMovesAMarkerInTime() throws Exception
	{
		// The plot needs a real frame, so the test is skipped rather than failed on a machine
		// without a display.
		assumeFalse( GraphicsEnvironment.isHeadless() );
		G2dPanel plot = TimeSeriesPlotTest.plot( dir );
		try
		{
			Viewport vp = plot.getViewports()[0];
			Scale s = vp.getScale();
			// 02Mar2024 0600 lies inside the 48 hourly values from 01Mar2024 0000, so the marker
			// falls inside the plotted time range.
			int peak = new HecTime( "02Mar2024 0600" ).value();
			G2dMarkerProperties vertical = new G2dMarkerProperties();
			// Axis 0 puts the marker on the time axis, as the toString check below bears out ("X
			// Axis Marker").
			vertical.drawOnAxis = 0;
			vertical.markerValue = peak;
			vertical.markerLabel = "Peak";
			// With fill type 2 and this gradient, the pixel checks expect the side left of the
			// line to run from blue at the top to near white at the bottom.
			vertical.fillType = 2;
			vertical.fillPaint = new G2dGradientPaint( Color.blue, Color.white );
			G2dMarkerLine peakLine = new G2dMarkerLine( vertical, s );
			G2dMarkerProperties horizontal = new G2dMarkerProperties();
			horizontal.markerValue = 125;
			horizontal.markerLabel = "Flood stage";
			// With fill type 1, the area above 125 is expected solid orange and the area below is
			// left white.
			horizontal.fillType = 1;
			horizontal.fillColor = Color.orange;
			G2dMarkerLine floodLine = new G2dMarkerLine( horizontal, s );
			onEdt( () -> {
				vp.addMarkerLine( floodLine );
				vp.addMarkerLine( peakLine );
				return null;
			} );

			BufferedImage img = paint( vp );
			int x = s.e2x( peak );
			// Both samples are 20 pixels left of the peak line, in the second row from the top and
			// the third from the bottom, inside the gradient fill.
			Color top = new Color( img.getRGB( x - 20, 2 ), true );
			Color bottom = new Color( img.getRGB( x - 20, vp.getHeight() - 3 ) );
			assertTrue( top.getBlue() > 200 && top.getRed() < 40, top.toString() );
			assertTrue( bottom.getRed() > 220 && bottom.getGreen() > 220, bottom.toString() );
			assertEquals( Color.red.getRGB(), img.getRGB( x, vp.getHeight() / 2 ) );
			// These samples are 20 pixels right of the peak line: 128 is just above the flood line
			// and 92 is below it but inside the 90 to 130 Y range.
			Color aboveFlood = new Color( img.getRGB( x + 20, s.n2y( 128 ) ) );
			Color belowFlood = new Color( img.getRGB( x + 20, s.n2y( 92 ) ) );
			assertEquals( Color.orange, aboveFlood );
			assertEquals( Color.white, belowFlood );

			// The pick width reaches two pixels from the line but not three, in both directions
			// tested.
			assertTrue( peakLine.contains( new ScreenPoint( x + 2, 10 ) ) );
			assertFalse( peakLine.contains( new ScreenPoint( x + 3, 10 ) ) );
			assertTrue( floodLine.contains( new ScreenPoint( 5, s.n2y( 125 ) - 2 ) ) );
			assertFalse( floodLine.contains( new ScreenPoint( 5, s.n2y( 125 ) - 3 ) ) );
			assertEquals( "X Axis Marker Peak", peakLine.toString() );

			rightClick( plot, vp.getX() + x, vp.getY() + 40 );
			assertEquals( "Marker Line Peak", find( showingPopup(), javax.swing.JLabel.class ).get( 0 ).getText() );
			clickMenuItem( "Edit Properties" );
			G2dPropertiesDlg dlg = showingDialog();
			assertEquals( "Edit Marker Line Properties", dlg.getTitle() );
			onEdt( () -> {
				JTextField value = find( dlg, JTextField.class ).get( 0 );
				assertEquals( "02Mar2024 0600", value.getText() );
				value.setText( "01Mar2024 1800" );
				return null;
			} );
			// Typing into the field does not mark the plot modified. Only OK does, and it moves
			// the marker while keeping its label and fill axis.
			assertFalse( plot.isModified() );
			press( "OK" );
			assertEquals( new HecTime( "01Mar2024 1800" ).value(), peakLine.getMarkerValue() );
			assertEquals( "Peak", peakLine.getProperties().getLabel() );
			assertEquals( 0, peakLine.getProperties().fill_axis );
			assertTrue( plot.isModified() );
		}
		finally
		{
			onEdt( () -> {
				SwingUtilities.windowForComponent( plot ).dispose();
				return null;
			} );
		}
	}

	@Test
	void deleteTakesTheMarkerLineOffThePlot() throws Exception
	{
		assumeFalse( GraphicsEnvironment.isHeadless() );
		G2dPanel plot = TimeSeriesPlotTest.plot( dir );
		try
		{
			Viewport vp = plot.getViewports()[0];
			G2dMarkerProperties vertical = new G2dMarkerProperties();
			vertical.drawOnAxis = 0;
			vertical.markerValue = new HecTime( "02Mar2024 0600" ).value();
			G2dMarkerLine line = new G2dMarkerLine( vertical, vp.getScale() );
			onEdt( () -> {
				vp.addMarkerLine( line );
				return null;
			} );
			// Before the delete, the marker's x at a quarter of the height is red. After the
			// delete, the same pixel must be the white background.
			int x = vp.getScale().e2x( vertical.markerValue );
			assertEquals( Color.red.getRGB(), paint( vp ).getRGB( x, vp.getHeight() / 4 ) );
			rightClick( plot, vp.getX() + x, vp.getY() + 40 );
			clickMenuItem( "Delete" );
			assertEquals( Color.white.getRGB(), paint( vp ).getRGB( x, vp.getHeight() / 4 ) );
		}
		finally
		{
			onEdt( () -> {
				SwingUtilities.windowForComponent( plot ).dispose();
				return null;
			} );
		}
	}
}
