/*
 * Shows a remote server's properties as "name=value" strings in a filterable, single-selection
 * list. fillProperties calls the server for its Properties, reads the host and port from the
 * server object's toString text into the top label, and rebuilds the list model from scratch. The
 * list model is also registered as the filter field's document listener, so typing in the filter
 * reaches the model directly. A double-click goes through propertiesListDoubleClick, which splits
 * the selected entry, uses isSystemProperty to decide whether it is read-only, and opens a list
 * dialog only when the value contains the server's path separator.
 */
package hec.login.data;

import hec.csinterface.ControllableServer;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentListener;

import rma.swing.RmaInsets;
import rma.swing.RmaJList;
import rma.swing.RmaJTextField;
import rma.util.RMAIO;

/**
 * Build the properties panel
 */
public class ServerPropertiesDlg$ServerPropertiesPanel extends JPanel
{
	private RmaJList _propertiesList;
	private JLabel _cpuCntLbl;
	private RmaJTextField _filterTxt;
	private JButton _delButton;
	private JButton _editButton;
	private ControllableServer _server;
	private String _tabName;
	private JLabel _urlLabel;
	final ServerPropertiesDlg _serverDlg;
	//-----------------------------------------------------------------Constructor
	public ServerPropertiesDlg$ServerPropertiesPanel( ServerPropertiesDlg serverDlg, String serverTabName,ControllableServer server )
	{
		super(new GridBagLayout());
		_serverDlg = serverDlg;
		_server = server;
		_tabName = serverTabName;
		_urlLabel = new JLabel();
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.weightx = 1.0;
		c.weighty = 0.0;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = RmaInsets.INSETS5505;
		add( _urlLabel, c );
	
		_filterTxt = new RmaJTextField();
		// The constraint object from row 0 is reused without being reset, so gridwidth stays
		// REMAINDER and the filter field spans the full width as well.
		c.gridx = 0;
		c.gridy = 1;
		c.weightx = 1.0;
		c.weighty = 0.0;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = RmaInsets.INSETS5050;
		add( _filterTxt, c );
		_propertiesList = new ServerPropertiesDlg$ServerPropertiesPanel$FilteredPropertyList( this, new ServerPropertiesDlg$ServerPropertiesPanel$FilteringModel(this),serverDlg);
		_propertiesList.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		_propertiesList.addMouseListener(new PropertiesDoubleClickAdapter(this,serverDlg));
		c.gridx = 0;
		c.gridy = 2;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 1.0;
		// The large vertical weight gives the list's scroll pane nearly all of the extra height.
		c.weighty = 5.0;
		c.insets = new Insets( 0, 0, 0, 0 );
		add( new JScrollPane( _propertiesList ), c );
		// The cast requires the list model to implement DocumentListener; if it does not, the
		// constructor throws ClassCastException.
		_filterTxt.getDocument().addDocumentListener((DocumentListener)_propertiesList.getModel());
		JPanel citJPanel = new JPanel( new GridBagLayout() );
		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 3;
		c.anchor = GridBagConstraints.SOUTH;
		c.fill = GridBagConstraints.NONE;
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.insets = new Insets( 0, 0, 0, 0 );
		add( citJPanel, c );
		
	}
	//---------------------------------------------------------Double Click
	/**
	 * We have to check and see if the item clicked on is a multi value path property.
	 * The list entry is "propertyName=value:value:value"; we detect the property and then get the value after the = sign,
	 * and look for the server's path separator to see if it is a list
	 */
	protected void propertiesListDoubleClick()
	//---------------------------------------
	{
		String prop = (String)_propertiesList.getSelectedValue();
		if(prop == null)
			return;
		String propName = RMAIO.getType(prop,"=");
		String propValues = RMAIO.getParam(prop,"=");
		boolean readOnly = isSystemProperty(propName);
		// The local path separator is the fallback when the remote call fails or returns null or an empty string.
		String separator = File.pathSeparator;
		try
		{
			separator = _server.getServerProperty("path.separator");
		}
		catch(RemoteException e)
		{
			// keep the default path separator
		}
		if(separator == null || separator.isEmpty())
			separator = File.pathSeparator;
		// Only the first character of the separator is counted. Values with no separator do not open
		// the list dialog.
		int countValues = RMAIO.countCharacters(propValues, separator.charAt( 0 ));
		if( countValues > 0)
			showPropListDialog(propName,propValues,readOnly,separator);
	}
	//-----------------------------------------------------------showPropListDialog
	private void showPropListDialog(String propertyName, String propertyValues, boolean readOnly,String separator)
	{
		// The panel has to sit inside a Dialog window, because the cast fails for any other window
		// type.
		ServerPropertiesDlg$ServerPropertiesPanel$PropListDialog dlg = new ServerPropertiesDlg$ServerPropertiesPanel$PropListDialog(
			this, (Dialog)SwingUtilities.windowForComponent(this));
		dlg.fillForm(propertyName,propertyValues,readOnly,separator);
		dlg.setVisible(true);
	}
	boolean isSystemProperty(String propertyName)
	//------------------------------------------
	{
		// Boolean.getBoolean reads the local JVM system property "expertUser" and is true only if
		// its value is "true", ignoring case; in that case nothing is treated as read-only.
		boolean expert = Boolean.getBoolean("expertUser");
		if(expert)
		{
			return false;
		}
		if(propertyName == null)
			return false;
		// The match is on prefixes that include the dot, so "java.home" is a system property but
		// "javax.foo" is not.
		if( propertyName.startsWith("user.") ||
			propertyName.startsWith("java.") ||
			propertyName.startsWith("sun.")  ||
			propertyName.startsWith("os.") || 
			propertyName.startsWith("file.") ||
			propertyName.startsWith("line.") ||
			propertyName.startsWith("awt.") ||
			propertyName.startsWith("path.")
		)
		{
			return true;
		}
		return false;
	}
	void  fillProperties()
	//-------------------
	{
		Properties sysProps = null;
		try 
		{
			if( _server != null )
			{
				sysProps = _server.getServerProperties();
				String prop = _server.toString();
				if(prop != null)
				{
					// The offset 10 is the length of "endpoint:[", so nvPair starts right after
					// the bracket; for "...endpoint:[h:1099,..." the label becomes
					// "Host/Port:h:1099". If no comma follows, the label keeps its previous text.
					int start = prop.indexOf( "endpoint:[");
					if( start > -1 )
					{
						String nvPair = prop.substring( start+10 );
						int pos = nvPair.indexOf(",");
						if( pos > -1 )
						{
							String server_url = nvPair.substring( 0, pos );
							System.out.println( "fillProperties:" + server_url );
							_urlLabel.setText( "Host/Port:" + server_url );
						}
					}
				}
			}
		}	
		catch(RemoteException e)
		{
			System.out.println("fillProperties:error retrieving server properties " + e);
			return;
		}
		// sysProps remains null when there is no server, and in that case the list is left
		// untouched.
		if( sysProps != null )
		{
			Enumeration props = sysProps.propertyNames();
			ServerPropertiesDlg$ServerPropertiesPanel$FilteringModel fm = (ServerPropertiesDlg$ServerPropertiesPanel$FilteringModel)_propertiesList.getModel();
			// The model is cleared first, so calling this again replaces the entries instead of
			// adding duplicates.
			fm.clear();
			String propName;
			String propValue;
			while( props.hasMoreElements() )
			{
				// propertyNames also returns names that come only from the Properties defaults,
				// and getProperty resolves those same defaults, so each name is listed with a
				// value.
				propName = (String)props.nextElement();
				propValue = sysProps.getProperty( propName );
				fm.addElement( propName + "=" + propValue );
			}
		}
	}
	public String getTabName()
	{
		return _tabName;
	}
}
