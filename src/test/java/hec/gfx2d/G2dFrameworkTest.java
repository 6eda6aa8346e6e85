/*
 * Builds G2dPanel plots from a two-curve rating and a bar group, and checks the glyph class each
 * data class gets, how given colours and line properties reach the curves, the legend entries, and
 * the curve names. It then hit-tests the rating's curves, including across a missing value, and
 * drives a properties dialog to check that an invalid scale page keeps it open and sends no OK
 * event.
 */
package hec.gfx2d;

import static hec.gfx2d.PlotScreens.*;
import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import hec.geometry.Point;
import hec.gfx2d.swing.charts.bar.BarData;
import hec.gfx2d.swing.charts.bar.BarGroupData;
import hec.gfx2d.swing.charts.bar.BarGroupGlyph;
import hec.io.PairedDataContainer;

import java.awt.Color;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import rma.swing.DefaultJPanel;
import rma.util.RMAConst;

/**
 * Rules of the plot framework: glyph choice, line properties of curves, hit tests and the
 * properties dialog's refusal of pages that cannot be saved.
 */
class G2dFrameworkTest
{
	/**
	 * Two curves over x 0..4: the first rises by 10 with an undefined value at x=2, the second
	 * stays at 5. Only one label is given, so the second curve is named from the path.
	 */
	static PairedDataSet rating()
	{
		PairedDataContainer pdc = new PairedDataContainer();
		pdc.setFullName( "/OHIO/OAKVILLE/STAGE-FLOW///RATING/" );
		pdc.xOrdinates = new double[] { 0, 1, 2, 3, 4 };
		pdc.yOrdinates = new double[][] { { 0, 10, RMAConst.UNDEF_DOUBLE, 30, 40 }, { 5, 5, 5, 5, 5 } };
		pdc.labels = new String[] { "2019" };
		return new PairedDataSet( pdc );
	}

	@Test
	void plotPicksGlyphsByDataClassAndGivesEachCurveItsLine()
	{
		G2dPanel plot = new G2dPanel();
		BarGroupData bars = new BarGroupData( List.of( new BarData( 0, "ACTT2" ) ), 1, 0, "totals" );
		G2dLineProperties given = new G2dLineProperties( Color.magenta );
		// A plain Color is wrapped in new line properties for its curve, while a G2dLineProperties
		// is used as given; the bar glyph still gets a line colour of its own.
		plot.buildComponents( List.of( rating(), bars ), new ArrayList<>( List.of( Color.orange, given ) ) );
		List<G2dGlyph> glyphs = plot.getViewports()[0].getGlyphs();
		assertEquals( G2dGlyph.class, glyphs.get( 0 ).getClass() );
		assertEquals( BarGroupGlyph.class, glyphs.get( 1 ).getClass() );
		List<?> curves = glyphs.get( 0 ).getProperties().lineProperties;
		assertEquals( Color.orange, ( (G2dLineProperties) curves.get( 0 ) ).getLineColor() );
		assertSame( given, curves.get( 1 ) );
		assertNotNull( ( (G2dLineProperties) glyphs.get( 1 ).getProperties().lineProperties.get( 0 ) ).getLineColor() );
		assertEquals( "2019", glyphs.get( 0 ).getCurveName( 0 ) );
		assertEquals( "/OHIO/OAKVILLE/STAGE-FLOW///RATING/ 2", glyphs.get( 0 ).getCurveName( 1 ) );
		assertEquals( 3, plot.getLegendPanel().getComponentCount() );

		// Mapping paired data to the bar glyph must not change the glyph built for it; the finally
		// block restores the mapping so other tests see the default.
		G2dGlyphFactory.addMapping( PairedDataSet.class.getName(), BarGroupGlyph.class.getName() );
		try
		{
			plot.buildComponents( List.of( rating() ) );
			assertEquals( G2dGlyph.class, plot.getViewports()[0].getGlyphs().get( 0 ).getClass() );
		}
		finally
		{
			G2dGlyphFactory.addMapping( PairedDataSet.class.getName(), G2dGlyph.class.getName() );
		}
	}

	@Test
	void curvesAreHitNearTheirSegmentsButNotAcrossMissingValues()
	{
		G2dPanel plot = new G2dPanel();
		plot.buildComponents( List.of( rating() ) );
		Viewport vp = plot.getViewports()[0];
		vp.setBounds( 0, 0, 400, 400 );
		G2dGlyph glyph = vp.getGlyphs().get( 0 );
		hec.geometry.Scale s = vp.getScale();
		// At x=0.5 both curves are near 5, so a point 3 pixels above goes to the rising curve,
		// while 3 below at x=2 goes to the flat one.
		assertEquals( 0, glyph.curveAtPoint( new Point( s.e2x( 0.5 ), s.n2y( 5 ) - 3 ) ) );
		assertEquals( 1, glyph.curveAtPoint( new Point( s.e2x( 2 ), s.n2y( 5 ) + 3 ) ) );
		// Curve 0 is not drawn across its missing value at x=2, so the point where a 10..30
		// segment would pass is no hit.
		assertEquals( -1, glyph.curveAtPoint( new Point( s.e2x( 2 ), s.n2y( 20 ) ) ) );
		assertEquals( 0, glyph.curveAtPoint( new Point( s.e2x( 3.5 ), s.n2y( 35 ) ) ) );
		assertFalse( glyph.dataAtPoint( new Point( s.e2x( 1 ) + 4, s.n2y( 10 ) ) ) );
	}

	@Test
	void dialogKeepsPagesThatCannotBeSavedOpen() throws Exception
	{
		assumeFalse( GraphicsEnvironment.isHeadless() );
		List<Integer> ids = new ArrayList<>();
		// Field 0 holds the minimum and field 1 the maximum; an end earlier than the start makes
		// the page invalid.
		TsAxisScalePropertiesPanel scale = onEdt( () -> {
			TsAxisScalePropertiesPanel p = new TsAxisScalePropertiesPanel();
			hec.geometry.AxisProp prop = new hec.geometry.AxisProp();
			prop.isDefaultLimits = false;
			p.setData( prop );
			G2dPropertiesDlg dlg = new G2dPropertiesDlg( (Frame) null, false, "Scale", new DefaultJPanel[] { p } );
			dlg.addOKListener( e -> ids.add( e.getID() ) );
			dlg.setVisible( true );
			find( p, javax.swing.JTextField.class ).get( 1 ).setText( "01Jan2000 0000" );
			find( p, javax.swing.JTextField.class ).get( 0 ).setText( "02Jan2000 0000" );
			return p;
		} );
		// If OK shows a message dialog while press waits on the event thread, this thread disposes
		// the first other showing dialog, checking every 100 ms for up to 5 seconds.
		Thread closer = new Thread( () -> {
			try
			{
				for( int i = 0; i < 50; i++ )
				{
					Thread.sleep( 100 );
					for( java.awt.Window w : java.awt.Window.getWindows() )
						if( w instanceof javax.swing.JDialog && w.isShowing() && !( w instanceof G2dPropertiesDlg ) )
						{
							javax.swing.SwingUtilities.invokeLater( w::dispose );
							return;
						}
				}
			}
			catch( InterruptedException e )
			{
				// the test ends without the message
			}
		} );
		closer.start();
		press( "OK" );
		closer.join();
		assertTrue( ids.isEmpty() );
		assertNotNull( showingDialog() );
		onEdt( () -> {
			find( scale, javax.swing.JTextField.class ).get( 1 ).setText( "03Jan2000 0000" );
			return null;
		} );
		// Apply and OK each reach the listener with their own id, and OK then closes the dialog.
		press( "Apply" );
		press( "OK" );
		assertEquals( List.of( G2dPropertiesDlg.APPLY_BUTTON_ACTION, G2dPropertiesDlg.OK_BUTTON_ACTION ), ids );
		assertNull( showingDialog() );
		assertEquals( new hec.heclib.util.HecTime( "02Jan2000 0000" ).value(), scale.getData().actmin );
	}
}
