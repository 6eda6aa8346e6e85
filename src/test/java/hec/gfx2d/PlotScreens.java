package hec.gfx2d;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * Drives plots the way a user does: right-clicks, menu items, dialog buttons; all on the event
 * thread.
 */
public class PlotScreens
{
	public static <T> T onEdt( Callable<T> task ) throws Exception
	{
		AtomicReference<T> result = new AtomicReference<>();
		AtomicReference<Exception> error = new AtomicReference<>();
		SwingUtilities.invokeAndWait( () -> {
			try
			{
				result.set( task.call() );
			}
			catch( Exception e )
			{
				error.set( e );
			}
		} );
		if( error.get() != null )
			throw error.get();
		return result.get();
	}

	/** paints the component into an image, as the screen would */
	public static BufferedImage paint( Component c ) throws Exception
	{
		return onEdt( () -> {
			BufferedImage img = new BufferedImage( c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_ARGB );
			c.paint( img.getGraphics() );
			return img;
		} );
	}

	/** the strings a part draws, as "Drawing string: \"text\"" lines */
	public static String drawnText( G2dComponent c ) throws Exception
	{
		java.io.ByteArrayOutputStream log = new java.io.ByteArrayOutputStream();
		onEdt( () -> {
			javax.swing.DebugGraphics.setLogStream( new java.io.PrintStream( log, true ) );
			BufferedImage img = new BufferedImage( c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_ARGB );
			javax.swing.DebugGraphics g = new javax.swing.DebugGraphics( img.getGraphics(), c );
			g.setDebugOptions( javax.swing.DebugGraphics.LOG_OPTION );
			c.paintGfx( g );
			javax.swing.DebugGraphics.setLogStream( System.out );
			return null;
		} );
		return log.toString();
	}

	/** a right-click at a point of the component; the popup trigger comes with the press */
	public static void rightClick( Component c, int x, int y ) throws Exception
	{
		onEdt( () -> {
			c.dispatchEvent( new MouseEvent( c, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
				InputEvent.BUTTON3_DOWN_MASK, x, y, 1, true, MouseEvent.BUTTON3 ) );
			return null;
		} );
	}

	public static <T extends Component> List<T> find( Container root, Class<T> type )
	{
		List<T> found = new ArrayList<>();
		for( Component c : root.getComponents() )
		{
			if( type.isInstance( c ) )
				found.add( type.cast( c ) );
			if( c instanceof Container )
				found.addAll( find( (Container) c, type ) );
		}
		return found;
	}

	/** the popup menu on screen */
	public static JPopupMenu showingPopup() throws Exception
	{
		return onEdt( () -> {
			for( Window w : Window.getWindows() )
				for( JPopupMenu m : find( w, JPopupMenu.class ) )
					if( m.isShowing() )
						return m;
			return null;
		} );
	}

	/** clicks the item of the popup menu on screen that reads text */
	public static void clickMenuItem( String text ) throws Exception
	{
		JPopupMenu menu = showingPopup();
		assertNotNull( menu, "no popup menu" );
		onEdt( () -> {
			for( Component c : menu.getComponents() )
				if( c instanceof AbstractButton && text.equals( ( (AbstractButton) c ).getText() ) )
				{
					menu.setVisible( false );
					( (AbstractButton) c ).doClick();
					return null;
				}
			throw new AssertionError( "no menu item " + text );
		} );
	}

	/** the properties dialog on screen */
	public static G2dPropertiesDlg showingDialog() throws Exception
	{
		return onEdt( () -> {
			for( Window w : Window.getWindows() )
				if( w instanceof G2dPropertiesDlg && w.isShowing() )
					return (G2dPropertiesDlg) w;
			return null;
		} );
	}

	/** presses a button of the dialog on screen, by its text */
	public static G2dPropertiesDlg press( String button ) throws Exception
	{
		G2dPropertiesDlg dlg = showingDialog();
		assertNotNull( dlg, "no properties dialog" );
		onEdt( () -> {
			for( AbstractButton b : find( dlg, AbstractButton.class ) )
				if( button.equals( b.getText() ) )
				{
					b.doClick();
					return null;
				}
			throw new AssertionError( "no button " + button );
		} );
		return dlg;
	}
}
