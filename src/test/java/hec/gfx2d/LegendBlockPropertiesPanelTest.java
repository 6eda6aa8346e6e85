/*
 * Fills a legend block page from label properties inside a non-modal properties dialog, edits the
 * text, alignment and icon path on the event thread, and presses OK. The properties must then hold
 * the edits while keeping the font, border and line colour they started with; the dialog window is
 * disposed in finally.
 */
package hec.gfx2d;

import static hec.gfx2d.PlotScreens.*;
import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import hec.gfx2d.components.IconPanel;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/**
 * The legend block page, and the label page beneath it, fill from and save to label properties
 * in a properties dialog.
 */
class LegendBlockPropertiesPanelTest
{
	@Test
	void pageShowsThePropertiesAndOkSavesTheEdits() throws Exception
	{
		assumeFalse( GraphicsEnvironment.isHeadless() );
		G2dLabelDrawProp prop = new G2dLabelDrawProp();
		prop.text = "Gages";
		prop.align = 2;
		prop.font = new Font( "Dialog", Font.BOLD, 14 );
		prop.drawBorder = true;
		prop.setLineColor( Color.blue );
		LegendBlockPropertiesPanel panel = onEdt( () -> {
			LegendBlockPropertiesPanel p = new LegendBlockPropertiesPanel( "Draw Legend Title", true );
			p.setData( prop );
			p.setSelected( true );
			new G2dPropertiesDlg( (Frame) null, false, "Legend", new rma.swing.DefaultJPanel[] { p } ).setVisible( true );
			return p;
		} );
		try
		{
			onEdt( () -> {
				assertEquals( "Gages", panel.getText() );
				assertFalse( panel.isAllLabelsCheckVisible() );
				// The alignment box is the one with three items beginning with Left; align 2 shows
				// as Right, and Center saves as 1.
				JComboBox<?> align = find( panel, JComboBox.class ).stream()
					.filter( c -> c.getItemCount() == 3 && "Left".equals( c.getItemAt( 0 ) ) ).findFirst().get();
				assertEquals( "Right", align.getSelectedItem() );
				align.setSelectedItem( "Center" );
				find( panel, JTextField.class ).get( 0 ).setText( "Stream gages" );
				// The icon path field is the first text field inside the page's IconPanel.
				find( find( panel, IconPanel.class ).get( 0 ), JTextField.class ).get( 0 ).setText( "/icons/gage.png" );
				return null;
			} );
			press( "OK" );
			assertEquals( "Stream gages", prop.text );
			assertEquals( 1, prop.align );
			assertEquals( "/icons/gage.png", prop.iconPath );
			// The font is saved as its separate size and style.
			assertEquals( 14, prop.fontSize );
			assertEquals( Font.BOLD, prop.fontStyle );
			assertTrue( prop.drawBorder );
			assertEquals( Color.blue, prop.getLineColor() );
			assertFalse( prop.drawBackground );
		}
		finally
		{
			onEdt( () -> {
				javax.swing.SwingUtilities.windowForComponent( panel ).dispose();
				return null;
			} );
		}
	}
}
