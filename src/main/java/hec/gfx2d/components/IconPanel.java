/*
 * Holds an icon path that is typed into a field or picked with a file chooser that opens from the
 * field's current text.
 */
package hec.gfx2d.components;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.swing.RmaJTextField;

/**
 * The path of an icon image, typed or chosen with Browse.
 */
public class IconPanel extends JPanel
{
	private final RmaJTextField _path = new RmaJTextField();
	private final JButton _browse = new JButton( "Browse..." );

	public IconPanel()
	{
		super( new BorderLayout( 5, 0 ) );
		add( new JLabel( "Icon:" ), BorderLayout.WEST );
		add( _path, BorderLayout.CENTER );
		add( _browse, BorderLayout.EAST );
		_browse.addActionListener( e -> {
			JFileChooser chooser = new JFileChooser( _path.getText() );
			// Only an approved choice overwrites the field; cancel leaves the typed text.
			if( chooser.showOpenDialog( this ) == JFileChooser.APPROVE_OPTION )
				_path.setText( chooser.getSelectedFile().getPath() );
		} );
	}

	/** the path, or null when none is given */
	public String getPath()
	{
		String p = _path.getText().trim();
		// Blank or all-space text reads as null, matching setPath, which shows null as an empty
		// field.
		return p.isEmpty() ? null : p;
	}

	public void setPath( String path )
	{
		_path.setText( path == null ? "" : path );
	}

	@Override
	public void setEnabled( boolean enabled )
	{
		super.setEnabled( enabled );
		// Both children follow, since disabling the panel alone does not reach them.
		_path.setEnabled( enabled );
		_browse.setEnabled( enabled );
	}
}
