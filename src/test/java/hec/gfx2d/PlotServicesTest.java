/*
 * Draws a legend sample and checks its pixels, writes a gradient paint to a map and reads it back,
 * resolves DSS tokens in titles against a mixed data array, and checks that a legend label's popup
 * shows its tokens resolved. flow builds a 24-value hourly series through
 * TimeSeriesPlotTest.hourly, with a DSS file name set.
 */
package hec.gfx2d;

import static hec.gfx2d.PlotScreens.*;
import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import hec.gfx2d.paint.PaintReaderFactory;
import hec.gfx2d.paint.PaintWriterFactory;
import hec.gfx2d.text.TextSubstitutionManager;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Services of the plots: legend samples, paints written to maps and read back, and the DSS
 * tokens of titles.
 */
class PlotServicesTest
{
	@TempDir
	Path dir;

	@Test
	void legendSampleDrawsLineFillBelowAndSymbol()
	{
		G2dLineProperties p = new G2dLineProperties( Color.red );
		p._fillType = 2;
		p._fillColor = Color.green;
		p._drawPoints = true;
		p._symbolType = 1;
		p._pointFillColor = Color.yellow;
		BufferedImage img = new BufferedImage( 40, 20, BufferedImage.TYPE_INT_ARGB );
		// In a 40 by 20 sample the line runs across the middle row 10 with the fill below it and
		// nothing above; the symbol sits at the centre, yellow inside and red at its edge.
		LegendItemDrawUtilities.drawLegendPict( img.getGraphics(), p, new Dimension( 40, 20 ), 1 );
		assertEquals( Color.red.getRGB(), img.getRGB( 5, 10 ) );
		assertEquals( Color.green.getRGB(), img.getRGB( 5, 15 ) );
		assertEquals( 0, img.getRGB( 5, 5 ) );
		assertEquals( Color.yellow.getRGB(), img.getRGB( 19, 9 ) );
		assertEquals( Color.red.getRGB(), img.getRGB( 17, 7 ) );
	}

	@Test
	void gradientPaintComesBackFromItsMap()
	{
		GradientPaint paint = new GradientPaint( 1.5f, 2f, new Color( 10, 20, 30 ), 40f, 50.25f, Color.white, true );
		Map<String, String> map = PaintWriterFactory.getInstance().getPaintWriter( GradientPaint.class ).writePaint( paint );
		// The writer's map keeps this key order; a plain Color has no writer, and the "name" entry
		// selects the reader.
		assertEquals( List.of( "name", "color1", "point1", "color2", "point2", "cyclic" ), new ArrayList<>( map.keySet() ) );
		assertNull( PaintWriterFactory.getInstance().getPaintWriter( Color.class ) );
		GradientPaint back = (GradientPaint) PaintReaderFactory.getInstance().getPaintReader( map.get( "name" ) ).readPaint( map );
		assertEquals( paint.getPoint1(), back.getPoint1() );
		assertEquals( paint.getPoint2(), back.getPoint2() );
		assertEquals( paint.getColor1(), back.getColor1() );
		assertEquals( paint.getColor2(), back.getColor2() );
		assertTrue( back.isCyclic() );
	}

	static TimeSeriesDataSet flow()
	{
		TimeSeriesContainer tsc = TimeSeriesPlotTest.hourly( "/OHIO/OAKVILLE/FLOW/01MAR2024/1HOUR/OBS/", "01Mar2024 0000", 24, 50 );
		tsc.fileName = "/data/basin/flows.dss";
		return new TimeSeriesDataSet( tsc );
	}

	@Test
	void dssTokensResolveForTheDataOfTheirIndex()
	{
		PairedDataContainer pdc = new PairedDataContainer();
		pdc.setFullName( "/OHIO/OAKVILLE/STAGE-FLOW///RATING/" );
		pdc.fileName = "/data/ratings.dss";
		pdc.labels = new String[] { "2019", "2023" };
		// The first entry is not DSS data: tokens without an index resolve against the flow set,
		// and ":1" against the rating.
		Object[] data = { "not dss data", flow(), new PairedDataSet( pdc ) };
		TextSubstitutionManager m = TextSubstitutionManager.getTextSubstitutionManager();
		assertEquals( "OHIO OAKVILLE FLOW 01MAR2024 1HOUR OBS",
			m.replaceTokens( "<%APART%> <%BPART%> <%CPART%> <%DPART%> <%EPART%> <%FPART%>", data ) );
		// DSSFILENAME gives the name without directory or extension, and the lower-case token
		// still resolves.
		assertEquals( "flows in /data/basin", m.replaceTokens( "<%DSSFILENAME%> in <%dssfiledir%>", data ) );
		// LABEL:1 joins both labels with a space, and DSSFILEPATH:7, beyond the array, still gives
		// the rating's file.
		assertEquals( "STAGE-FLOW 2019 2023 /data/ratings.dss",
			m.replaceTokens( "<%CPART:1%> <%LABEL:1%> <%DSSFILEPATH:7%>", data ) );
		// LABEL for a series without labels, DSSFILEDATE and the unknown OTHER are all left as
		// written.
		assertEquals( "/OHIO/OAKVILLE/FLOW/01MAR2024/1HOUR/OBS/ <%LABEL%> <%DSSFILEDATE%> <%OTHER%>",
			m.replaceTokens( "<%DSSPATH%> <%LABEL%> <%DSSFILEDATE%> <%OTHER%>", data ) );
	}

	@Test
	void legendLabelPopupShowsItsTokensResolved() throws Exception
	{
		assumeFalse( GraphicsEnvironment.isHeadless() );
		G2dPanel plot = onEdt( () -> {
			G2dPanel p = new G2dPanel();
			p.buildComponents( List.of( flow() ) );
			javax.swing.JFrame frame = new javax.swing.JFrame();
			frame.add( p );
			frame.setSize( 600, 400 );
			frame.setVisible( true );
			return p;
		} );
		try
		{
			LegendItem item = find( plot, LegendItem.class ).get( 0 );
			onEdt( () -> {
				// The label is given tokens; the popup must show them resolved for the plotted
				// flow.
				item.label.setText( "<%BPART%> <%CPART%> (<%FPART%>)" );
				plot.validate();
				return null;
			} );
			// The click lands 2 pixels inside the label, converted to plot coordinates because the
			// event goes to the plot.
			Point p = SwingUtilities.convertPoint( item, item.label.getX() + 2, item.label.getY() + 2, plot );
			rightClick( plot, p.x, p.y );
			assertEquals( "OAKVILLE FLOW (OBS)", find( showingPopup(), JLabel.class ).get( 0 ).getText() );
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
