package hec.gfx2d;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JTabbedPane;

import rma.swing.ButtonCmdPanel;
import rma.swing.DefaultJPanel;

/**
 * The properties dialog of plot parts: a tab for each page (named by the page's name), with OK,
 * Cancel and Apply. The pages are filled when the dialog is made; OK and Apply save them and then
 * tell the OK listeners, with the dialog as source and OK_BUTTON_ACTION or APPLY_BUTTON_ACTION as
 * id.
 */
public class G2dPropertiesDlg extends JDialog
{
	public static final int OK_BUTTON_ACTION = ButtonCmdPanel.OK_BUTTON_PRESSED;
	public static final int APPLY_BUTTON_ACTION = ButtonCmdPanel.APPLY_BUTTON_PRESSED;

	private final DefaultJPanel[] _panels;
	private final JTabbedPane _tabs = new JTabbedPane();
	private final List<ActionListener> _okListeners = new ArrayList<>();

	public G2dPropertiesDlg( Frame owner, boolean modal, String title, DefaultJPanel[] panels )
	{
		super( owner, title, modal );
		_panels = panels;
		init( owner );
	}

	public G2dPropertiesDlg( Dialog owner, boolean modal, String title, DefaultJPanel[] panels )
	{
		super( owner, title, modal );
		_panels = panels;
		init( owner );
	}

	public G2dPropertiesDlg( Window owner, boolean modal, String title, DefaultJPanel[] panels )
	{
		super( owner, title, modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS );
		_panels = panels;
		init( owner );
	}

	private void init( Window owner )
	{
		setDefaultCloseOperation( DISPOSE_ON_CLOSE );
		for( DefaultJPanel panel : _panels )
		{
			panel.fillPanel();
			_tabs.addTab( panel.getName(), panel );
		}
		ButtonCmdPanel buttons = new ButtonCmdPanel( ButtonCmdPanel.OK_BUTTON_PRESSED
			| ButtonCmdPanel.CANCEL_BUTTON_PRESSED | ButtonCmdPanel.APPLY_BUTTON_PRESSED );
		buttons.setApplyAlwaysOn( true );
		buttons.addCmdPanelListener( (rma.swing.ButtonCmdPanelListener) e -> buttonPressed( e.getID() ) );
		getContentPane().add( _tabs, BorderLayout.CENTER );
		getContentPane().add( buttons, BorderLayout.SOUTH );
		pack();
		setLocationRelativeTo( owner );
	}

	private void buttonPressed( int id )
	{
		if( id == ButtonCmdPanel.CANCEL_BUTTON_PRESSED )
		{
			dispose();
			return;
		}
		for( DefaultJPanel panel : _panels )
			if( !panel.savePanel() )
				return;
		ActionEvent event = new ActionEvent( this, id, id == OK_BUTTON_ACTION ? "OK" : "Apply" );
		for( ActionListener l : new ArrayList<>( _okListeners ) )
			l.actionPerformed( event );
		if( id == OK_BUTTON_ACTION )
			dispose();
	}

	public void addOKListener( ActionListener listener )
	{
		_okListeners.add( listener );
	}

	/** the data of the first page */
	public Object getPanelObject()
	{
		return _panels.length > 0 ? _panels[0].getData() : null;
	}

	public void setTabEnabled( int index, boolean enabled )
	{
		_tabs.setEnabledAt( index, enabled );
	}
}
