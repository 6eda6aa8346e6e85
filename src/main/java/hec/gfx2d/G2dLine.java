/*
 * Ties a named curve to the glyph that draws it and to its G2dLineProperties. It gives the curve a
 * popup menu whose one entry opens an editor on those properties. The editor works on the same
 * properties object held here, so saved changes reach the glyph without copying. The plot is
 * redrawn only when a glyph was set with setGlyph.
 */
package hec.gfx2d;

import hec.geometry.Scale;

import java.awt.Component;
import java.awt.Font;
import java.awt.Window;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import rma.swing.DefaultJPanel;
import rma.swing.RmaJMenuLabel;

/**
 * A curve of a glyph as its popup menu shows it: its name and line properties, which
 * editLineProperties edits in place.
 */
public class G2dLine
{
	protected G2dGlyph _glyph;
	protected Scale _scale;
	protected String _name = "";
	protected G2dLineProperties _properties = new G2dLineProperties();

	public G2dLine()
	{
	}

	public void setGlyph( G2dGlyph glyph )
	{
		_glyph = glyph;
	}

	public void setScale( Scale scale )
	{
		_scale = scale;
	}

	public void setName( String name )
	{
		_name = name;
	}

	public G2dLineProperties getProperties()
	{
		return _properties;
	}

	public void setProperties( G2dLineProperties properties )
	{
		// A null argument is ignored, so _properties never becomes null and the other methods use
		// it without a check.
		if( properties != null )
			_properties = properties;
	}

	/**
	 * Opens the line properties dialog; OK and Apply redraw the glyph's plot.
	 */
	public G2dPropertiesDlg editLineProperties( Window parent )
	{
		G2dLinePropertiesPanel panel = new G2dLinePropertiesPanel();
		// The panel gets this object itself, not a copy, so its savePanel writes straight into
		// this line's properties.
		panel.setData( _properties );
		G2dPropertiesDlg dlg = new G2dPropertiesDlg( parent, false, "Edit Line Properties - " + _name,
			new DefaultJPanel[] { panel } );
		dlg.addOKListener( e -> {
			// Without a glyph the changes are still stored, but nothing is redrawn.
			if( _glyph != null )
				_glyph.repaintPlot();
		} );
		dlg.setVisible( true );
		return dlg;
	}

	public void showPopup( Component c, int x, int y )
	{
		JPopupMenu menu = new JPopupMenu();
		RmaJMenuLabel label = new RmaJMenuLabel( _name );
		Font f = label.getFont();
		// Keeps the label's default font name and size and only switches to italic, setting the
		// curve name apart from the menu entry below it.
		label.setFont( new Font( f.getName(), Font.ITALIC, f.getSize() ) );
		menu.add( label );
		menu.addSeparator();
		JMenuItem edit = new JMenuItem( "Edit Properties" );
		// The dialog's parent is the window holding the clicked component, looked up when the
		// entry is chosen.
		edit.addActionListener( e -> editLineProperties( SwingUtilities.windowForComponent( c ) ) );
		menu.add( edit );
		menu.show( c, x, y );
	}
}
