/*
 * Window with one tab per remote server, each tab a ServerPropertiesPanel that is filled with that
 * server's properties as it is built. A button panel underneath is handled by
 * PropertiesDlgCmdListener. Both constructors run the same steps in the same order; the
 * frame-owned form is non-modal, while the dialog-owned form copies its owner's modality.
 */
package hec.login.data;

import hec.csinterface.ControllableServer;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;

public class ServerPropertiesDlg extends RmaJDialog
{
	private ControllableServer[] _servers;
	private ButtonCmdPanel _cmdPanel;
	private JTabbedPane _tabbedPane;
	/**
	 * Tab titles, matched to _servers by index; the array needs at least as many entries as there
	 * are servers.
	 */
	private String[] _names;
	
	public ServerPropertiesDlg( JFrame dlg, String[] names, ControllableServer... servers)
	{
		super( dlg, false );
		_names = names;
		_servers = servers;
		buildControls();
		addListeners();
		printTodo();
		pack();
		// Set after pack, so the window opens at 600 by 400 whatever the packed size was.
		setSize( 600, 400 );
		setLocationRelativeTo( this.getParent() );
	}
	public ServerPropertiesDlg( JDialog dlg, String[] names, ControllableServer... servers)
	{
		super( dlg, dlg.isModal());
		_names = names;
		_servers = servers;
		buildControls();
		addListeners();
		printTodo();
		pack();
		setSize( 600, 400 );
		setLocationRelativeTo( this.getParent() );
	}
	protected void buildControls()
	//----------------------------Build controls
	{
		setTitle( "Server Properties" );
		getContentPane().setLayout( new GridBagLayout() );
		_tabbedPane = new JTabbedPane();
		GridBagConstraints c = new GridBagConstraints(); 
		c.gridx = GridBagConstraints.RELATIVE;
		c.gridy = GridBagConstraints.RELATIVE;
		// REMAINDER ends the row, so the tabbed pane and the button panel each take a full row,
		// one above the other.
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.BOTH;
		c.insets = RmaInsets.INSETS5505;
		getContentPane().add( _tabbedPane, c );
		// Each panel fetches its properties over RMI here, before its tab is added, so a slow
		// server delays building the dialog; with no servers there are no tabs.
		for( int i = 0; i < _servers.length; i++)
		{
			ServerPropertiesDlg$ServerPropertiesPanel panel = new ServerPropertiesDlg$ServerPropertiesPanel(this,_names[i],_servers[i]);
			panel.fillProperties();
			_tabbedPane.addTab( panel.getTabName(), panel );
		}
		// The command button panel
		_cmdPanel = new ButtonCmdPanel( 256 );
		c.gridx = GridBagConstraints.RELATIVE;
		c.gridy = GridBagConstraints.RELATIVE;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.weightx = 1.0;
		// Zero vertical weight keeps the button row at its preferred height while the tabs take
		// the spare space.
		c.weighty = 0.0;
		c.anchor = GridBagConstraints.SOUTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = RmaInsets.INSETS5555;
		getContentPane().add( _cmdPanel, c );
	}
	protected void addListeners()
	//---------------------------Add listeners
	{
		_cmdPanel.addCmdPanelListener( new PropertiesDlgCmdListener( this ) );
	}
	private void printTodo()
	//----------------------------
	{
		System.out.println("fillForm TODO implement me" );
	}
}
