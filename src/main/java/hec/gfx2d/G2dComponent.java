package hec.gfx2d;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.LayoutManager;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import rma.swing.RmaJMenuLabel;

/**
 * Base of the parts of a plot (G2dPanel): axes, tics, labels, spacers, legend entries and
 * viewports. A part paints itself in paintGfx, takes its preferred size from its
 * PreferredSizeProvider (by default getPreferredSizeLocal) and has a popup menu that its plot
 * shows on a right-click.
 */
public class G2dComponent extends JPanel
{
	/** the plot this part belongs to */
	protected G2dPanel _parent;
	/** the side of the viewport the part sits on: 0 left, 1 right, 2 top, 3 bottom */
	protected int _alignment;
	protected PreferredSizeProvider _preferredSizeProvider = new G2dComponent$DefaultPreferredSizeProvider( this );
	protected JPopupMenu _popupMenu;

	public G2dComponent()
	{
		super( null );
		setOpaque( false );
	}

	public G2dPanel getG2dPanel()
	{
		return _parent;
	}

	public int getAlignment()
	{
		return _alignment;
	}

	@Override
	public Dimension getPreferredSize()
	{
		if( _preferredSizeProvider == null )
			return getPreferredSizeLocal();
		return _preferredSizeProvider.getPreferredSize();
	}

	/**
	 * The size the part needs for its own drawing; a plain part needs what its layout needs.
	 */
	public Dimension getPreferredSizeLocal()
	{
		LayoutManager lm = getLayout();
		return lm != null ? lm.preferredLayoutSize( this ) : new Dimension( 0, 0 );
	}

	@Override
	protected void paintComponent( Graphics g )
	{
		super.paintComponent( g );
		paintGfx( g );
	}

	/**
	 * Draws the part; a plain part has nothing of its own to draw.
	 */
	public void paintGfx( Graphics g )
	{
	}

	/**
	 * Draws the part again, as soon as Swing can.
	 */
	public void paintGfx()
	{
		repaint();
	}

	/**
	 * Makes the popup menu: the part's name, and an item to edit its properties.
	 */
	public void createPopupMenu()
	{
		_popupMenu = new JPopupMenu();
		RmaJMenuLabel label = new RmaJMenuLabel( getName() != null ? getName() : getClass().getSimpleName() );
		Font f = label.getFont();
		label.setFont( new Font( f.getName(), Font.ITALIC, f.getSize() ) );
		_popupMenu.add( label );
		_popupMenu.addSeparator();
		JMenuItem editItem = new JMenuItem( "Edit Properties" );
		editItem.addActionListener( new G2dComponent$EditPropertyListener( this ) );
		_popupMenu.add( editItem );
	}

	/**
	 * Shows the popup menu at a point of this part, making it first if needed.
	 */
	public void showPopup( int x, int y )
	{
		if( _popupMenu == null )
			createPopupMenu();
		_popupMenu.show( this, x, y );
	}

	/**
	 * Opens the properties dialog of the part; a plain part has no properties to edit.
	 */
	public void editProperties()
	{
	}
}
