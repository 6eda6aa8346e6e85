/*
 * Builds a Swing panel where the user picks a login server from a combo box and sees the URLs of
 * related services. The combo box starts with a "Local" placeholder, followed by the last-used
 * login server URLs from ServerLoginFacade. The combo box, setup button and Properties button get
 * listener objects that receive this panel. fillForm replaces the server list: it keeps the
 * placeholder first, restores the previous selection, and suppresses modified-event forwarding
 * meanwhile. Other code in this package fills the URL labels through the static accessors. The URL
 * getters turn the NOT_FOUND marker text back into "".
 */
package hec.login.data;

import hec.client.ClientServerInfo;
import hec.csinterface.DSSManager;
import hec.csinterface.RmiFileManager;
import hec.login.ServerLoginFacade;
import hec.login.gui.ServerInfoDelegate;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import rma.swing.RmaInsets;
import rma.swing.RmaJPanel;

/**
 * A panel that displays information about the login server and data server.
 * 
 */
@SuppressWarnings("serial")
public class ServerInfoPanel extends RmaJPanel implements ServerInfoDelegate
{
	/**
	 * Marker text for a URL label with no value; getFileManagerUrl, getDbiUrl and getDssManagerUrl
	 * return "" when a label shows exactly this text.
	 */
	private static String NOT_FOUND = "Not Found";
	private JLabel jLabelServer;
	private JComboBox jComboBoxServer;
	private JButton jButtonLoginSetup;
	/**
	 * Created on the first setup click and reused for every later click.
	 */
	private ServerSetupDialog _loginSetup; // Dialog to edit server info
	private JLabel _dbiUrlLabel;
	private JLabel _dssFileManagerUrlLabel;
	private JLabel _fileManagerUrlLabel;
	private JLabel _loginManagerUrlLabel;
	private JLabel _schedulerUrlLabel;
	private JLabel _vtUrlLabel;
	@SuppressWarnings("unused")
	private JLabel jLabelConnected;
	/**
	 * Holds the local placeholder at index 0 after buildLayout; fillForm replaces this reference
	 * with the list it is given rather than copying it.
	 */
	private List<ServerInfo> _serverInfoList; // List of available, remembered
												// servers
	private boolean _errorDialogOpen; // True if it is open
	/**
	 * Shows the URL of ServerLoginFacade.getServer(), or "Local" when that returns null.
	 */
	private JLabel _currentUrlLabel;
	/**
	 * Holds every URL caption/value row, so setServerUrlPanelVisible can hide them all at once.
	 */
	private JPanel _serverUrlPanel;
	/**
	 * Enabled only while the current server is neither null nor a PlaceholderServerInfo.
	 */
	private JButton _serverPropsBtn;

	public ServerInfoPanel()
	{
		buildLayout();
	}

	/**
	 * Lays out rows with RELATIVE positions: a component with gridwidth 1 takes the next cell, and
	 * one with REMAINDER closes the row. Then it fills the combo box, attaches listeners and shows
	 * the current server.
	 */
	private void buildLayout()
	{
		setLayout(new GridBagLayout());

		// ------------------------------------------------------------------
		// This panel lets the user select a server to log into. It also
		// displays the server urls and lets the user go into the
		// server setup dialog to change server info.
		// ------------------------------------------------------------------
		
		GridBagConstraints constraints;
		
		jLabelServer = new JLabel("Server:");
		// Together with setLabelFor on the combo box, the mnemonic moves focus to the combo box
		// rather than to the label.
		jLabelServer.setDisplayedMnemonic('S');
		GridBagConstraints labelBag = new GridBagConstraints();
		labelBag.gridx = GridBagConstraints.RELATIVE;
		labelBag.gridy = GridBagConstraints.RELATIVE;
		labelBag.gridwidth = 1;
		labelBag.anchor = GridBagConstraints.NORTHWEST;
		labelBag.fill = GridBagConstraints.HORIZONTAL;
		labelBag.insets = RmaInsets.insets(5, 5, 0, 5);
		add(jLabelServer, labelBag);

		jComboBoxServer = new JComboBox();
		jLabelServer.setLabelFor(jComboBoxServer);
		jComboBoxServer.setEditable(false);
		GridBagConstraints comboBoxBag = new GridBagConstraints();
		comboBoxBag.gridx = GridBagConstraints.RELATIVE;
		comboBoxBag.gridy = GridBagConstraints.RELATIVE;
		comboBoxBag.gridwidth = 1;
		comboBoxBag.fill = GridBagConstraints.HORIZONTAL;
		// Only the combo box has weightx 1 in the top row, so it takes all extra width; the setup
		// button (weightx 0) keeps its preferred width.
		comboBoxBag.weightx = 1.0;
		comboBoxBag.insets = RmaInsets.insets(2, 2, 0, 2);
		add(jComboBoxServer, comboBoxBag);

		jButtonLoginSetup = new JButton("Login Server Setup ...");
		jButtonLoginSetup.setMnemonic('L');
		jButtonLoginSetup.setActionCommand("LoginSetup");
		GridBagConstraints constraintsbuttonloginsetup = new GridBagConstraints();
		constraints = constraintsbuttonloginsetup;
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.gridy = GridBagConstraints.RELATIVE;
		// REMAINDER ends the top row, so the URL panel added next starts a new row spanning the
		// full width.
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.weightx = 0;
		constraints.insets = RmaInsets.insets(2, 2, 0, 2);
		add(jButtonLoginSetup, constraintsbuttonloginsetup);
		
		//-----------------------------------------------
		// Add the server url information panel
		
		_serverUrlPanel = new JPanel(new GridBagLayout());
		// With weighty 1 and fill BOTH, the URL panel takes all extra vertical space below the top
		// row.
		constraints = new GridBagConstraints();
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.gridy = GridBagConstraints.RELATIVE;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.insets = RmaInsets.INSETS0000;
		add(_serverUrlPanel, constraints);
		
		// Each URL row is a right-aligned caption in one cell plus a value label with REMAINDER
		// that ends the row.
		JLabel label = new JLabel("Login Manager URL:", SwingConstants.RIGHT);
		constraints = new GridBagConstraints();
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.gridy = GridBagConstraints.RELATIVE;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.gridwidth = 1;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = RmaInsets.insets(5, 5, 0, 5);
		_serverUrlPanel.add(label, constraints);

		_loginManagerUrlLabel = new JLabel("");
		constraints = new GridBagConstraints();
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.gridy = GridBagConstraints.RELATIVE;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = RmaInsets.insets(5, 5, 0, 5);
		_serverUrlPanel.add(_loginManagerUrlLabel, constraints);
		
		label = new JLabel("File Manager URL:", SwingConstants.RIGHT);
		constraints = new GridBagConstraints();
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.gridy = GridBagConstraints.RELATIVE;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.gridwidth = 1;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = RmaInsets.insets(5, 5, 0, 5);
		_serverUrlPanel.add(label, constraints);

		_fileManagerUrlLabel = new JLabel("");
		constraints = new GridBagConstraints();
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.gridy = GridBagConstraints.RELATIVE;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = RmaInsets.insets(5, 5, 0, 5);
		_serverUrlPanel.add(_fileManagerUrlLabel, constraints);
		
		label = new JLabel("Dss File Manager URL:", SwingConstants.RIGHT);
		constraints = new GridBagConstraints();
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.gridy = GridBagConstraints.RELATIVE;
		constraints.gridwidth = 1;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = RmaInsets.insets(5, 5, 0, 5);
		_serverUrlPanel.add(label, constraints);

		_dssFileManagerUrlLabel = new JLabel("");
		constraints = new GridBagConstraints();
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.gridy = GridBagConstraints.RELATIVE;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = RmaInsets.insets(5, 5, 0, 5);
		_serverUrlPanel.add(_dssFileManagerUrlLabel, constraints);

		label = new JLabel("DBI URL:", SwingConstants.RIGHT);
		constraints = new GridBagConstraints();
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.gridy = GridBagConstraints.RELATIVE;
		constraints.gridwidth = 1;
		// This caption and the later captions with weighty 1 share any extra height in the URL
		// panel among their rows.
		constraints.weighty = 1.0;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = RmaInsets.insets(5, 5, 0, 5);
		_serverUrlPanel.add(label, constraints);

		_dbiUrlLabel = new JLabel("");
		constraints = new GridBagConstraints();
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.gridy = GridBagConstraints.RELATIVE;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = RmaInsets.insets(5, 5, 0, 5);
		_serverUrlPanel.add(_dbiUrlLabel, constraints);

		label = new JLabel("Scheduler URL:", SwingConstants.RIGHT);
		constraints = new GridBagConstraints();
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.gridy = GridBagConstraints.RELATIVE;
		constraints.gridwidth = 1;
		constraints.weighty = 1.0;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = RmaInsets.insets(5, 5, 0, 5);
		_serverUrlPanel.add(label, constraints);

		_schedulerUrlLabel = new JLabel("");
		constraints = new GridBagConstraints();
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.gridy = GridBagConstraints.RELATIVE;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = RmaInsets.insets(5, 5, 0, 5);
		_serverUrlPanel.add(_schedulerUrlLabel, constraints);

		label = new JLabel("Validate Transform URL:", SwingConstants.RIGHT);
		constraints = new GridBagConstraints();
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.gridy = GridBagConstraints.RELATIVE;
		constraints.gridwidth = 1;
		constraints.weighty = 1.0;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = RmaInsets.insets(5, 5, 0, 5);
		_serverUrlPanel.add(label, constraints);

		_vtUrlLabel = new JLabel("");
		constraints = new GridBagConstraints();
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.gridy = GridBagConstraints.RELATIVE;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = RmaInsets.insets(5, 5, 0, 5);
		_serverUrlPanel.add(_vtUrlLabel, constraints);
		
		//-----------------------------------------
		// Separator
		
		JSeparator separator = new JSeparator();
		// Reuses the constraints object from the Validate Transform value label; every field this
		// row relies on is reset here, so nothing carries over.
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.gridy = GridBagConstraints.RELATIVE;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.weightx = 1.0;
		constraints.weighty = 0;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = RmaInsets.INSETS5505;
		_serverUrlPanel.add(separator, constraints);
		
		//----------------------------------------------

		label = new JLabel("Current Login URL:", SwingConstants.RIGHT);
		constraints = new GridBagConstraints();
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.gridy = GridBagConstraints.RELATIVE;
		constraints.gridwidth = 1;
		constraints.weighty = 1.0;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = RmaInsets.insets(5, 5, 0, 5);
		_serverUrlPanel.add(label, constraints);

		_currentUrlLabel = new JLabel("");
		constraints = new GridBagConstraints();
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.gridy = GridBagConstraints.RELATIVE;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = RmaInsets.insets(5, 5, 0, 5);
		_serverUrlPanel.add(_currentUrlLabel, constraints);
		
		_serverPropsBtn = new JButton("Properties");
		// Reuses the current-URL value label's constraints, with fill NONE so the button keeps its
		// preferred size on a row of its own.
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.gridy = GridBagConstraints.RELATIVE;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = RmaInsets.insets(5, 5, 0, 5);
		_serverUrlPanel.add(_serverPropsBtn, constraints);

		String[] urls = ServerLoginFacade.getLastLoginServerUrls();

		_serverInfoList = new ArrayList();
		// Create the special one to refer to the local db
		PlaceholderServerInfo localServer = new PlaceholderServerInfo("Local"); 
		_serverInfoList.add(localServer);

		// Populate from the last login server urls
		for (String url : urls)
		{
			// Each remembered URL string becomes its own ClientServerInfo entry, in the order the
			// facade returned them.
			ClientServerInfo serverInfo = new ClientServerInfo(url);
			_serverInfoList.add(serverInfo);
		}

		for (ServerInfo s : _serverInfoList)
		{
			jComboBoxServer.addItem(s);
		}

		// Listeners are attached only after the items are added, so the selection of the first
		// item during the initial fill does not reach the selection listener.
		jComboBoxServer.addItemListener(new ServerItemSelectionListener(this));
		jButtonLoginSetup.addActionListener(new SetupActionListener(this));
		_serverPropsBtn.addActionListener(new ServerPropertiesActionListener(this));
		
		// Same display logic as in fillForm: null means no remote login, a placeholder shows its
		// URL with Properties disabled, and any other server enables Properties.
		ServerInfo currSrv = ServerLoginFacade.getServer();
		if (currSrv == null)
		{
			_currentUrlLabel.setText("Local");
			_serverPropsBtn.setEnabled(false);
		}
		else
		{
			if (currSrv instanceof PlaceholderServerInfo)
			{
				_serverPropsBtn.setEnabled(false);
			}
			else
			{
				_serverPropsBtn.setEnabled(true);
			}
			_currentUrlLabel.setText(currSrv.getUrl());
		}
	}
	
	/**
	 * Opens ServerPropertiesDlg for the "FileManager" and "DssFileManager" ids, using the managers
	 * currently held by ServerLoginFacade. It does this only when the panel's window is a JDialog;
	 * in a JFrame, or with no window, the click does nothing.
	 */
	protected void serverPropertiesAction()
	{
		String[] pIds = new String[] { "FileManager", "DssFileManager"};
		RmiFileManager fileManager = ServerLoginFacade.getFileManager();
		DSSManager dssFileManager = ServerLoginFacade.getDssManager();
		Window parent = SwingUtilities.windowForComponent(this);
		if (parent instanceof JDialog)
		{
			ServerPropertiesDlg dlg = new ServerPropertiesDlg((JDialog)parent, pIds, fileManager, dssFileManager);
			dlg.setVisible(true);
		}
	}

	public void setServerUrlPanelVisible(boolean tf)
	{
		_serverUrlPanel.setVisible(tf);
	}
	
	public void setServerLabelVisible(boolean visible)
	{
		jLabelServer.setVisible(visible);
	}

	/**
	 * The first call creates the setup dialog, owned by the panel's window, with this panel passed
	 * as its delegate. Each later call refills the same dialog and brings it to the front.
	 * _errorDialogOpen is true across setVisible; it spans the whole time the dialog is open only
	 * if setVisible blocks, as it does for a modal dialog.
	 */
	protected void actionPerformedSetup(ActionEvent e)
	{
		if (_loginSetup == null)
		{
			Window c = SwingUtilities.windowForComponent(this);
			_loginSetup = new ServerSetupDialog(c, this, "Login Server Setup", "DssFileManager");
			ServerLoginFacade.getLastLoginServerUrls();
			
			// Refilled from _serverInfoList each time it is opened, so the dialog reflects the
			// panel's latest list.
			_loginSetup.fillForm(_serverInfoList, ClientServerInfo.class);
			_errorDialogOpen = true;
			_loginSetup.setVisible(true);
			_errorDialogOpen = false;
		}
		else
		{
			_errorDialogOpen = true;
			_loginSetup.fillForm(_serverInfoList, ClientServerInfo.class);
			_loginSetup.setVisible(true);
			_loginSetup.toFront();
			_errorDialogOpen = false;
		}
	}

	/**
	 * Saves the modified-forwarding flag and the modified state, turns forwarding off, and updates
	 * the current-server display. When list is non-null, it swaps in the new server list. Finally
	 * it restores both saved values, so a refill never looks like a user edit. For example, an old
	 * list [Local, A, B] and a new list [A, C] give the combo box [Local, A, C].
	 */
	@Override
	public void fillForm(List<ServerInfo> list)
	{
		boolean forwardModifiedEventsOriginal = forwardModifiedEvents();
		setFowardModifiedEvents(false);
		boolean modifiedOriginal = isModified();

		ServerInfo currSrv = ServerLoginFacade.getServer();
		if (currSrv == null)
		{
			_currentUrlLabel.setText("Local");
			_serverPropsBtn.setEnabled(false);
		}
		else
		{
			if (currSrv instanceof PlaceholderServerInfo)
			{
				_serverPropsBtn.setEnabled(false);
			}
			else
			{
				_serverPropsBtn.setEnabled(true);
			}
			_currentUrlLabel.setText(currSrv.getUrl());
		}

		ServerInfo placeholder = null; // The pseudo one used for the local db
		// A null list leaves the combo box and _serverInfoList untouched; only the current-server
		// label and the Properties button are updated.
		if (list != null)
		{
			// If the old list held more than one placeholder, the last one found is the one
			// carried over.
			for (ServerInfo s : _serverInfoList)
			{
				if (s instanceof PlaceholderServerInfo)
				{
					placeholder = s;
				}
			}

			// If the new list does not have the placeholder, add it
			boolean hasPlaceholder = false;
			for (ServerInfo s : list)
			{
				if (s instanceof PlaceholderServerInfo)
				{
					hasPlaceholder = true;
				}
			}
			if (hasPlaceholder == false && placeholder != null)
			{
				// Inserts into the caller's list object, which becomes _serverInfoList below, so
				// the caller sees the placeholder too.
				list.add(0, placeholder);
			}

			// Read before removeAllItems, which clears the selection; re-adding items then selects
			// the first one. If the old selection has no match, the combo box stays on that first
			// item.
			ServerInfo selectedUrl = (ServerInfo)getSelectedServer();

			_serverInfoList = list;

			jComboBoxServer.removeAllItems();
			for (ServerInfo s : _serverInfoList)
			{
				jComboBoxServer.addItem(s);
			}

			// Now, set the selected index back to the URL that was selected
			setSelectedServer(selectedUrl);
		}

		// Restoring the saved state means the refill itself never marks the panel modified,
		// whatever the list contained.
		setModified(modifiedOriginal);
		setFowardModifiedEvents(forwardModifiedEventsOriginal);
	}

	/**
	 * The selected data server object.
	 */
	public ServerInfo getSelectedServer()
	{
		return (ServerInfo)jComboBoxServer.getSelectedItem();
	}

	/**
	 * The file manager URL given the selected login data server login. If there 
	 * was no url found in the login server, "" is returned.
	 */
	public String getFileManagerUrl()
	{
		String url = _fileManagerUrlLabel.getText();
		if (url.equals(NOT_FOUND))
		{
			url = "";
		}
		return url;
	}
	
	public String getDbiUrl()
	{
		// Same NOT_FOUND-to-empty mapping as getFileManagerUrl, applied to the DBI label.
		String url = _dbiUrlLabel.getText();
		if (url.equals(NOT_FOUND))
		{
			url = "";
		}
		return url;
	}
	
	public String getDssManagerUrl()
	{
		// Same NOT_FOUND-to-empty mapping, applied to the DSS file manager label.
		String url = _dssFileManagerUrlLabel.getText();
		if (url.equals(NOT_FOUND))
		{
			url = "";
		}
		return url;
	}

	/**
	 * Selects the first combo item that matches by kind. Any placeholder matches the first
	 * placeholder item. A ClientServerInfo matches an item whose host and port are equal, so two
	 * entries for host "h" and port "p" match even if they are different objects. A null server,
	 * or another ServerInfo type, matches nothing. With no match, the current selection is left as
	 * it is.
	 */
	@Override
	public void setSelectedServer(ServerInfo server)
	{
		int ix = -1;
		for (int i = 0; i < jComboBoxServer.getItemCount(); ++i)
		{
			ServerInfo s = (ServerInfo)jComboBoxServer.getItemAt(i);
			
			if (server instanceof PlaceholderServerInfo && s instanceof PlaceholderServerInfo)
			{
				ix = i;
				break;
			}
			else if (server instanceof ClientServerInfo && s instanceof ClientServerInfo)
			{
				ClientServerInfo clientServer = (ClientServerInfo)server;
				ClientServerInfo clientS = (ClientServerInfo)s;
				if (clientServer.getHost().equals(s.getHost()) &&
					clientServer.getPort().equals(clientS.getPort()))
				{
					ix = i;
					break;
				}
			}
		}
		
		if (ix > -1)
		{
			jComboBoxServer.setSelectedIndex(ix);
		}
	}
	
	/**
	 * These package-level static accessors let other classes in this package set the URL label
	 * texts, for example to notFoundText(), without public setters.
	 */
	static String notFoundText()
	{
		return NOT_FOUND;
	}
	
	static JLabel getDbiUrlLabel(ServerInfoPanel panel)
	{
		return panel._dbiUrlLabel;
	}
	
	static JLabel getDssFileManagerUrlLabel(ServerInfoPanel panel)
	{
		return panel._dssFileManagerUrlLabel;
	}
	
	static JLabel getFileManagerUrlLabel(ServerInfoPanel panel)
	{
		return panel._fileManagerUrlLabel;
	}
	
	static JLabel getLoginManagerUrlLabel(ServerInfoPanel panel)
	{
		return panel._loginManagerUrlLabel;
	}
	
	static JLabel getSchedulerUrlLabel(ServerInfoPanel panel)
	{
		return panel._schedulerUrlLabel;
	}
	
	static JLabel getVtUrlLabel(ServerInfoPanel panel)
	{
		return panel._vtUrlLabel;
	}
}
