/*
 * Modal dialog that lists the separate entries of one multi-valued property, with a read-only name
 * field, a scrolling value list and a search field below it. The constructor builds the layout,
 * wires the command buttons, packs the window and centres it on the owner. fillForm must then be
 * called, because it alone fills the list and connects the search field to the list model so that
 * typing filters the entries. The list starts with a placeholder model that fillForm replaces.
 */
package hec.login.data;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.StringTokenizer;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.event.DocumentListener;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.swing.RmaJList;
import rma.swing.RmaJTextField;

public class ServerPropertiesDlg$ServerPropertiesPanel$PropListDialog extends RmaJDialog
{
	/**
	 * Shows the property name; buildControls makes it non-editable.
	 */
	private RmaJTextField _propNameFld;
	private RmaJTextField _searchFld;
	private RmaJList _propValuesList;
	private ButtonCmdPanel _cmdPanel;
	final ServerPropertiesDlg$ServerPropertiesPanel _serverPropertiesPanel;
	//-----------------------------------------------------------------Constructor
	public ServerPropertiesDlg$ServerPropertiesPanel$PropListDialog( ServerPropertiesDlg$ServerPropertiesPanel serverPropertiesPanel, Dialog dlg )
	{
		super( dlg,true );
		_serverPropertiesPanel = serverPropertiesPanel;
		buildControls();
		addListeners();
		pack();
		setLocationRelativeTo( dlg );
	}
	//----------------------------------------------------------------buildControls
	protected void buildControls()
	//----------------------------
	{
		getContentPane().setLayout( new GridBagLayout() );
		JLabel propLbl = new JLabel( "Property:" );
		// One constraints object is reused for every component below, so any field not set again
		// keeps its earlier value.
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.NONE;
		c.insets = RmaInsets.INSETS5505;
		getContentPane().add( propLbl, c );
		_propNameFld = new RmaJTextField();
		_propNameFld.setEditable( false );
		propLbl.setLabelFor( _propNameFld );
		c.gridx = 1;
		c.gridy = 0;
		c.weightx = 1.0;
		c.weighty = 0.0;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = RmaInsets.INSETS5505;
		getContentPane().add( _propNameFld, c );
	
		JLabel valueLbl = new JLabel( "Property Value:" );
		c.gridx = 0;
		c.gridy = 1;
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.NONE;
		c.insets = RmaInsets.INSETS5505;
		getContentPane().add( valueLbl, c );
		// Placeholder model; fillForm swaps in a fresh one that holds the tokens.
		_propValuesList = new RmaJList( new ServerPropertiesDlg$ServerPropertiesPanel$FilteringModel(_serverPropertiesPanel));
		valueLbl.setLabelFor(_propValuesList);
		c.gridx = 0;
		c.gridy = 2;
		// This gridwidth of 2 is never reset, so the search field and the command panel also span
		// both columns.
		c.gridwidth = 2;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.BOTH;
		c.insets = RmaInsets.INSETS5505;
		getContentPane().add( new JScrollPane( _propValuesList ), c );
		_searchFld = new RmaJTextField();
		c.gridx = 0;
		c.gridy = 3;
		c.gridwidth = 2;
		c.weightx = 1.0;
		c.weighty = 0.0;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = RmaInsets.INSETS5505;
		getContentPane().add( _searchFld, c );
		// The command button panel
		_cmdPanel = new ButtonCmdPanel( 256 );
		c.gridx = 0;
		// Rows 4 to 9 hold nothing, so GridBagLayout gives them no height and the buttons sit
		// directly under the search field.
		c.gridy = 10;
		c.weightx = 1.0;
		c.weighty = 0.0;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = RmaInsets.INSETS5555;
		getContentPane().add( _cmdPanel, c );
	}
	//------------------------addListeners()
	protected void addListeners()
	//----------------------------
	{
		// Only the command panel gets a listener here; the list and the search field are wired in
		// fillForm.
		_cmdPanel.addCmdPanelListener( new PropListDialogCmdListener(this) );
	}
	//---------------------------------------------fillForm( String propName, String propValues, boolean readOnly, String separator )
	public void fillForm( String propName, String propValues,boolean readOnly,String separator)
	//----------------------------------------------------------------------------------------------
	{
		this.setTitle( propName );
		_propNameFld.setText( propName );
		// StringTokenizer treats every character of separator as a delimiter and skips empty
		// tokens, so with ":" the text "a::b" gives just a and b.
		StringTokenizer tkn = new StringTokenizer( propValues, separator );
		// A new model is built on each call rather than clearing the previous one.
		ServerPropertiesDlg$ServerPropertiesPanel$FilteringModel fm = new ServerPropertiesDlg$ServerPropertiesPanel$FilteringModel(_serverPropertiesPanel, false);
		while( tkn.hasMoreTokens() )
		{
			fm.addElement( tkn.nextToken() );
		}
		_propValuesList.setModel( fm );
		// This cast needs the model to implement DocumentListener; each edit to the search field
		// then goes to the model now in the list.
		_searchFld.getDocument().addDocumentListener((DocumentListener)_propValuesList.getModel());		
	}
}
