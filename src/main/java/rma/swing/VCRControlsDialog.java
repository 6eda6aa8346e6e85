/*
 * Wraps a given VCR controls panel in a standalone frame with a Controls menu holding Close and,
 * unless RMAIO reports OS type 2, a View menu with an Always On Top check item. Both menu items
 * reach closeWindow and alwaysOnTop through one shared ReflectMultiListener that is given the
 * method names as strings, so renaming either method without changing those strings breaks its
 * menu item.
 */
package rma.swing;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.InputEvent;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import rma.swing.event.ReflectMultiListener;
import rma.util.RMAIO;
import rma.util.RMAUtil;

/**
 * Standalone frame holding a {@link rma.swing.RmaVcrControls}.
 */
public class VCRControlsDialog extends RmaJFrame
{
	RmaVcrControls _controls;

	ReflectMultiListener _listener;
	/**
	 * Stays null when the View menu is left out, which is why alwaysOnTop checks it before use.
	 */
	JCheckBoxMenuItem _onTopMenuItem;

	public VCRControlsDialog(Frame parent, boolean modal, RmaVcrControls controls)
	{
		initMenus();
		setLocation();

		_controls = controls;
		getContentPane().add(_controls, BorderLayout.CENTER);

		// pack runs after the controls are added so the frame is sized to fit them and the menu
		// bar.
		this.pack();
	}

	private void initMenus()
	{
		_listener = new ReflectMultiListener();

		JMenuBar mb = new JMenuBar();

		JMenu m = new JMenu("Controls");
		m.setMnemonic( 'C' );

		JMenuItem mi = new JMenuItem("Close", 'c' );
		// The char 'W' widens to the same int as the W key code, and false makes the Ctrl+W
		// shortcut fire on key press, not release.
		mi.setAccelerator( KeyStroke.getKeyStroke('W', InputEvent.CTRL_MASK, false) );
		// the listener calls the methods below by name
		mi.addActionListener( _listener.add( this, mi, "closeWindow" ) );
		m.add( mi );
		mb.add( m );

		// the View menu is left out for OS type 2
		if( RMAIO.getOSType() != 2 )
		{
			JMenu m2 = new JMenu("View");
			m2.setMnemonic( 'V' );

			_onTopMenuItem = new JCheckBoxMenuItem("Always On Top");
			_onTopMenuItem.setMnemonic( 'A' );
			_onTopMenuItem.addActionListener( _listener.add( this, _onTopMenuItem, "alwaysOnTop" ) );
			m2.add( _onTopMenuItem );

			mb.add( m2 );
		}

		setJMenuBar( mb );
	}

	void closeWindow()
	{
		// Hiding rather than disposing keeps the frame and its controls intact so it can be shown
		// again.
		this.setVisible(false);
	}

	void alwaysOnTop()
	{
		if( _onTopMenuItem == null ) return;
		// The check box is already toggled when this runs, so ticking it keeps the window above
		// others and unticking releases it.
		RMAUtil.setWindowAlwaysOnTop( this, _onTopMenuItem.isSelected() );
	}
}
