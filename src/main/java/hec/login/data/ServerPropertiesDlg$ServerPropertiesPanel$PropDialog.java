/*
 * A modal-style form for entering or editing one property as a name and a value. The constructor
 * lays out two label and text-field rows above a button row, then passes button commands and
 * window events to separate listener objects, each given this dialog and the owning panel.
 * fillForm preloads both fields and switches the title from "New Property" to "Edit Property", so
 * it has to run after construction and before the dialog is shown. The cancel state is kept in
 * _canceled, read through isCanceled and written through the static setCanceled.
 */
package hec.login.data;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTextField;

public class ServerPropertiesDlg$ServerPropertiesPanel$PropDialog extends RmaJDialog
{
	private RmaJTextField propertyName;
	private RmaJTextField propertyValue;
	private boolean _canceled;
	final ServerPropertiesDlg$ServerPropertiesPanel _serverPanel;
	//-----------------------------------------------------------------Constructor
	public ServerPropertiesDlg$ServerPropertiesPanel$PropDialog( ServerPropertiesDlg$ServerPropertiesPanel serverPropertiesPanel, Dialog dlg )
	{
		super( dlg,true );
		_serverPanel = serverPropertiesPanel;
		getContentPane().setLayout( new GridBagLayout() );
		JLabel label = new JLabel( "Property:" );
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		// Labels sit in column 0 with zero weight, so any extra width goes to the text fields in
		// column 1, which stretch horizontally.
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.NONE;
		c.insets = RmaInsets.INSETS5500;
		getContentPane().add( label, c );
		propertyName = new RmaJTextField( 30 );
		propertyName.setTrimWhiteSpace( true );
		propertyName.setEmptyOk( false );
		c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = 0;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = RmaInsets.INSETS5505;
		getContentPane().add( propertyName, c );
	
		JLabel label12 = new JLabel( "Property Value:" );
		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 1;
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.NONE;
		c.insets = RmaInsets.INSETS5500;
		getContentPane().add( label12, c );
	
		propertyValue = new RmaJTextField( 30 );
		propertyValue.setTrimWhiteSpace( true );
		propertyValue.setEmptyOk( false );
		c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = 1;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = RmaInsets.INSETS5505;
		getContentPane().add( propertyValue, c );
	
		ButtonCmdPanel btnPnl = new ButtonCmdPanel( 12 );
		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 2;
		c.anchor = GridBagConstraints.SOUTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		// The button row starts in column 0 and spans both columns beneath the two field rows.
		c.gridwidth = 2;
		c.insets = RmaInsets.INSETS5555;
		getContentPane().add( btnPnl, c );
		// Button handling is not done in this class; it is delegated to a listener that holds this
		// dialog and the owning panel.
		btnPnl.addCmdPanelListener( new PropDialogCmdListener(this,serverPropertiesPanel) );
		this.setTitle("New Property");
		pack();
		this.setLocation();
	
		// Resizing is turned off after pack, so the dialog keeps the size that pack computed.
		this.setResizable( false );
		addWindowListener(new PropDialogWindowListener(this,serverPropertiesPanel));
	}
	//-----------------------------------------------isCanceled()
	public boolean isCanceled()
	//--------------------------
	{
		return _canceled;
	}
	/**
	 * Both getters read the field text at call time, so they return whatever is typed even after a
	 * cancel; callers check isCanceled to tell the cases apart.
	 */
	public String getPropertyName() { return propertyName.getText(); }
	public String getPropertyValue() { return propertyValue.getText(); }
	/**
	 * Overwrites the "New Property" title set in the constructor, which marks the dialog as
	 * editing an existing entry.
	 */
	public void fillForm(String propName,String propValue)
	{
		propertyName.setText( propName );
		propertyValue.setText( propValue );
		this.setTitle("Edit Property");
	}
	/**
	 * Sets the flag on the given dialog and returns the same value, so a caller can set it and
	 * test it in one expression.
	 */
	static boolean setCanceled( ServerPropertiesDlg$ServerPropertiesPanel$PropDialog dlg, boolean canceled )
	{
		dlg._canceled = canceled;
		return canceled;
	}
}
