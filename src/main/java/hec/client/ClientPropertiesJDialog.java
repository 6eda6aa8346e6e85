/*
 * Shows the running application's details in a dialog with five tabs: the open watershed, the
 * user, the client, the server, and the JVM system properties. The constructor builds the five
 * tabs once, and the builders store each value label and list in a field. fillForm must then be
 * called to clear those fields and refill them from the ClientApp, its workspace, the remote app
 * server and the local JVM. Save and Print both produce a plain text report by following each
 * caption label's setLabelFor link through writePanelProperties. Printing first writes that report
 * to a temporary file. Users with enough configure permission can add, edit or delete JVM system
 * properties through the nested PropDialog; loadProperties then rebuilds the list.
 */
package hec.client;

import hec.csinterface.RmiApp;
import hec.lang.AppSecurity;
import hec.lang.UserId;
import hec.map.transform.CoordinateInfo;
import hec.model.PreferencesManager;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.PrinterException;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import rma.swing.ButtonCmdPanel;
import rma.swing.CmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.swing.RmaJList;
import rma.swing.RmaJTable;
import rma.swing.RmaJTextField;
import rma.swing.event.ReflectMultiListener;
import rma.swing.list.RmaListModel;
import rma.util.JarInfo;
import rma.util.JarVersion;
import rma.util.RMAIO;

/**
 * The panel builders create the fields that clearForm, fillForm and the save path later read, so
 * every builder must run in the constructor before any of those methods is used.
 */
public class ClientPropertiesJDialog extends RmaJDialog
{
    /**
     * Shared cell insets for the tab builders and for PropDialog, which reads them through its
     * parent. The gap is only 5 pixels at the top and left, so rows stack without extra space
     * below them.
     */
    Insets insets = new Insets(5,5,0,0);
	
	/**
	 * Value labels for each tab. Each one is the setLabelFor target of its caption label, and that
	 * link is how writePanelProperties pairs a caption with its value in the report.
	 */
	private JLabel _portNumber;
	private JLabel _userId;
	private JLabel _clientUrl;
	private JLabel _wkspName;
	private JLabel _wkspPath;
	private JLabel _wkspUnits;
	private JLabel _wkspTimezone;
	private JLabel _wkspMoneyUnits;
	private JLabel _wkspCoordinateSys;
	private JLabel _loginUrl;
	private JLabel _appUrl;
	private JLabel _fileMgrUrl;
	private JLabel _baseDir;
	private JLabel _mode;
	private JLabel _userName;
	private JLabel _userDir;
	private JLabel _loginName;
	private JLabel _preferenceDir;
	/**
	 * fillForm fills these two lists with addAll and clearForm empties them. Their models stay the
	 * RmaListModel instances they were built with.
	 */
	private RmaJList _userTypes;
	/**
	 * Holds one "name=value" line per JVM system property. Edit and delete split the selected line
	 * back into name and value, so entries must keep that form.
	 */
	private RmaJList properties;
	/**
	 * Created only by createDebugPanel. Its Level column feeds Message.resetDebugLevel.
	 */
	private RmaJTable debugTable;
	/**
	 * Edit and Delete are enabled only while exactly one line with an unprotected name is
	 * selected. loadProperties switches both off after each rebuild, because the rebuilt list has
	 * no selection.
	 */
	private JButton editButton;
	private JButton delButton;
	private RmaJList _wkspUsers;
    /**
     * Copied from the app on each fillForm call.
     */
    private boolean networked = false;
	private JLabel _clientJavaVersion;
	private JLabel _serverJavaVersion;
	private JPanel _clientPanel;
	private JPanel _userPanel;
	private JPanel _watershedPanel;
	private JPanel _serverPanel;
	private JTabbedPane _tabbedPane;
	private JPanel _sysPropsPanel;
	/**
	 * loadClientJars replaces this list's model, so other code must reach the entries through
	 * getModel and not keep an older model reference.
	 */
	private JList _clientJarsList;
	private JList _serverJarsList;
	/**
	 * These labels show short zone names computed for the moment fillForm runs, so daylight saving
	 * is reflected at that time.
	 */
	private JLabel _clientTimeZone;
	private JLabel _serverTimeZone;
	/**
	 * fillForm enables this button only when a workspace is open, so the path it opens is the
	 * workspace path and not a placeholder.
	 */
	private JButton _browseWkspBtn;
	
	
	
    /**
     * Builds the layout only; every value label stays empty until fillForm runs. The initial 500
     * by 550 size is replaced when fillForm calls pack.
     */
    public ClientPropertiesJDialog ( Frame frame, boolean modal )
    {
        super(frame, modal);
        // This local insets adds a 5 pixel right gap for the tab pane and hides the field of the
        // same name inside the constructor. The panel builders still use the field.
        Insets insets = new Insets(5,5,0,5);
        getContentPane().setLayout(new GridBagLayout());
        
        this.setSize(500,550);
        this.setLocation();
        setTitle("Application Properties");
        setOKButtonSearchString("Close");
		registerEnterKey(true);

        // Tabs are added in the order Watershed, User, Client, Server, System Properties.
        // writePanelProperties looks each title up by panel, so the report order set in
        // savePropertiesAction does not depend on this order.
        _tabbedPane = new JTabbedPane();
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1;
        // The tab pane has weighty 3 and the button row has 0, so all extra height goes to the
        // tabs when the dialog is resized.
        gridBagConstraints.weighty = 3;
        gridBagConstraints.insets = insets;
        getContentPane().add(_tabbedPane, gridBagConstraints);

        _watershedPanel = createWatershedPanel();
        // Each create method also assigns the value fields it builds, so all five must run here
        // before clearForm or fillForm can touch those fields.
        _tabbedPane.addTab("Watershed",_watershedPanel);

        _userPanel = createUserPanel();
        _tabbedPane.addTab("User",_userPanel);
		
        _clientPanel = createClientPanel();
        _tabbedPane.addTab("Client",_clientPanel);
		
		_serverPanel = createServerPanel();
        _tabbedPane.addTab("Server",_serverPanel);

		
        _sysPropsPanel = createSystemPropertiesPanel();
        _tabbedPane.addTab("System Properties",_sysPropsPanel);
		
		JPanel buttonPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gridBagConstraints_1 = new GridBagConstraints();
        gridBagConstraints_1.gridx = 0;
        gridBagConstraints_1.gridy = 1;
        gridBagConstraints_1.anchor = GridBagConstraints.SOUTHWEST;
        gridBagConstraints_1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints_1.weightx = 1;
        gridBagConstraints_1.weighty = 0;
        gridBagConstraints_1.insets = new Insets(5,5,5,5);
        getContentPane().add(buttonPanel, gridBagConstraints_1);	
	
		JButton saveButton = new JButton("Save...");
        GridBagConstraints gridBagConstraints_3 = new GridBagConstraints();
        gridBagConstraints_3.gridx = 0;
        gridBagConstraints_3.gridy = 0;
        gridBagConstraints_3.weightx = 0;
        gridBagConstraints_3.weighty = 0;
        gridBagConstraints_3.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints_3.fill = GridBagConstraints.NONE;
        gridBagConstraints_3.insets = RmaInsets.INSETS0000;
        buttonPanel.add(saveButton, gridBagConstraints_3);
		
		JButton printButton = new JButton("Print...");
        GridBagConstraints gridBagConstraints_3b = new GridBagConstraints();
        gridBagConstraints_3b.gridx = 1;
        gridBagConstraints_3b.gridy = 0;
        gridBagConstraints_3b.weightx = 0;
        gridBagConstraints_3b.weighty = 0;
        gridBagConstraints_3b.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints_3b.fill = GridBagConstraints.NONE;
        gridBagConstraints_3b.insets = RmaInsets.INSETS0000;
        buttonPanel.add(printButton, gridBagConstraints_3b);
        
		JButton closeButton = new JButton("Close");
        GridBagConstraints gridBagConstraints_2 = new GridBagConstraints();
        gridBagConstraints_2.gridx = 2;
        gridBagConstraints_2.gridy = 0;
        gridBagConstraints_2.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints_2.fill = GridBagConstraints.NONE;
        // Only the Close cell has weight 1 in the button row. That pushes Close to the right edge
        // while Save and Print stay packed at the left.
        gridBagConstraints_2.weightx = 1;
        gridBagConstraints_2.weighty = 0;
        gridBagConstraints_2.insets = new Insets(0,0,0,0);
        buttonPanel.add(closeButton, gridBagConstraints_2);
        closeButton.addActionListener(
            new ActionListener()
            {
                public void actionPerformed(ActionEvent actionEvent)
                {
                    // Close hides the dialog instead of disposing it, so the same components can
                    // be refilled with fillForm and shown again.
                    setVisible(false);
                }
            }
        );
		
		
        saveButton.addActionListener(
            new ActionListener()
            {
                public void actionPerformed(ActionEvent actionEvent)
                {
                    savePropertiesAction();
                }
            }
        );
		
	 	// Print goes through the same report writer as Save, so printed output always matches a
	 	// saved file.
	 	printButton.addActionListener(
		new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				printPropertiesAction();
			}
		}
		);
		
    }
	
	/**
	 * Writes the report to a temporary file and loads it into an off-screen text area in 10 point
	 * Dialog font. It then prints that area through JTextComponent.print, which shows the print
	 * dialog. The finally block restores the default cursor even when writing or printing fails.
	 * Failures are only logged to standard output.
	 */
	protected void printPropertiesAction()
	{
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try
		{
			File tempFile = File.createTempFile("props",".txt");
			// The temporary file is removed only when the JVM exits, so each print leaves one file
			// on disk until then.
			tempFile.deleteOnExit();
			savePropertiesAction(tempFile);
			JTextArea textArea = new JTextArea();
			textArea.setFont(new Font("Dialog",Font.PLAIN,10));
			BufferedReader reader = new BufferedReader(new FileReader(tempFile));
			try
			{
				textArea.read(reader,"");
			}
			finally
			{
				reader.close();
			}
			// {0,number} is replaced with the page number, so the third page reads "Page 3".
			MessageFormat headerFormat = new MessageFormat("Page "+"{0,number}");
			// The first argument is the header and the second is the footer. No header is printed,
			// and the page number appears at the bottom of each page.
			textArea.print(null,headerFormat);
		}
		catch(IOException e)
		{
			System.out.println("IOException " + e);
			e.printStackTrace();
		}
		catch(PrinterException e)
		{
			System.out.println("PrinterException " + e);
			e.printStackTrace();
		}
		finally
		{
			setCursor(Cursor.getDefaultCursor());
		}
	}
	
    /**
     * Asks for a destination, starting in the user's home directory. Cancelling the chooser, or
     * answering anything but Yes to the overwrite prompt, returns without writing.
     */
    protected void savePropertiesAction()
	{
		JFileChooser fc = new JFileChooser(System.getProperty("user.home"));
		// Any result other than approve, including closing the chooser window, ends the action.
		if ( fc.showSaveDialog(this) != JFileChooser.APPROVE_OPTION ) return;
		File sFile = fc.getSelectedFile();
		if ( sFile.exists() ) 
		{
			String msg = "File " + sFile.getAbsolutePath() + " already exists.\nOverwrite?";
			if ( JOptionPane.showConfirmDialog(this, msg,
				"File Exists", JOptionPane.YES_NO_OPTION)
				!= JOptionPane.YES_OPTION ) return;
		}
		savePropertiesAction(sFile);
	}
	/**
	 * Writes the report: the application title, the current Date.toString value, a blank line,
	 * then one section per panel. If the file cannot be opened the method only logs and returns.
	 * If a write fails partway, the file keeps what was written up to that point. The finally
	 * block closes the writer and ignores any close error.
	 */
	protected void savePropertiesAction(File outFile)
    {
		BufferedWriter out=null;
        try
        {
			// FileWriter truncates an existing file. The overwrite prompt lives only in the
			// no-argument overload, so the print path writes its temp file directly.
			out = new BufferedWriter(new FileWriter(outFile));
        }
        catch(IOException e)
        {
            System.out.println("savePropertiesAction:IOException " + e);
            return;
        }

    	try
		{
			out.write("Application Properties for " + ClientApp.frame().getAppTitle());
            out.newLine();
            Date r = new Date();
            out.write("Date:" + r.toString());
			out.newLine();
            out.newLine();
			
			// Sections are written Client, User, Watershed, Server, System Properties, which
			// differs from the tab order on screen.
			writePanelProperties(out, _clientPanel);
			writePanelProperties(out, _userPanel);
			writePanelProperties(out, _watershedPanel);
			writePanelProperties(out, _serverPanel);
			writePanelProperties(out, _sysPropsPanel);
		}
		catch(IOException ex)
		{
			System.out.println("savePropertiesAction:error writing " + ex);
		}
		finally
		{
			try
			{
				if(out != null)out.close();
			}
			catch(IOException e)
			{
			}
		}
    }
	/**
	 * Writes one section: a "<tab title> Properties" heading, then a tab-indented line for each
	 * caption whose labelFor points at a value component. The panel must be a tab of _tabbedPane.
	 * For any other panel indexOfComponent returns -1, and getTitleAt then throws.
	 */
	private void writePanelProperties(BufferedWriter out, JPanel panel)
		throws IOException
	{
		int nTab = _tabbedPane.indexOfComponent(panel);
		String tabName = _tabbedPane.getTitleAt(nTab);
		out.write(tabName + " Properties");
		out.newLine();
		Component [] components = panel.getComponents();
		// Set to true only when some caption points at a JLabel. A panel with no such pair falls
		// through to the scroll-pane pass below.
		boolean hasFilledLabels=false;
		
		//get labels
		for(int i=0; i<components.length; i++)
		{
			if(components[i] instanceof JLabel)
			{
				JLabel label = (JLabel)components[i];
				if(label.getLabelFor() != null)
				{
					Component labeledFor = label.getLabelFor();

					out.write("\t");
					out.write(label.getText());
					// Caption texts end in ": ", so the value follows directly, as in "\tMode:
					// Local".
					if(labeledFor instanceof JLabel)
					{
						hasFilledLabels=true;
						out.write(((JLabel)labeledFor).getText());
						out.newLine();
					}
					else if(labeledFor instanceof JList)
					{
						JList list =(JList)labeledFor;
						ListModel model = list.getModel();
						for(int j=0; j<model.getSize(); j++)
						{
							Object entry = model.getElementAt(j);
							if(entry != null)
							{
								// Only entries after the first get the extra indent. With entries
								// "a.jar:1.0" and "b.jar:2.0", the output is "\tJar Versions:
								// a.jar:1.0" followed by "\t\t\tb.jar:2.0".
								if(j>0)
									out.write("\t\t\t");
								out.write(entry.toString());
								out.newLine();
							}
						}
						// An empty list still ends the caption line, so the next caption starts on
						// a new line.
						if(model.getSize() == 0)
							out.newLine();
					}
				}
			}
		}
		
		// Fallback used by the System Properties tab, whose only components are the property
		// list's scroll pane and the button panel. Every non-null entry of each scrolled JList is
		// written on its own tab-indented line.
		if(!hasFilledLabels)
		{
			for(int i=0; i<components.length; i++)
			{
				if(components[i] instanceof JScrollPane)
				{
					JScrollPane pane = (JScrollPane)components[i];
					// The list is reached through the viewport's view, because the scroll pane
					// itself is the panel's direct child.
					Component component = pane.getViewport().getView();
					if(component instanceof JList)
					{
						JList list = (JList)component;
						ListModel model = list.getModel();
						for(int j=0; j<model.getSize(); j++)
						{
							Object entry = model.getElementAt(j);
							if(entry != null)
							{
								out.write("\t");
								out.write(entry.toString());
								out.newLine();
							}
						}
					}
				}
			}
		}
	}
	
    /**
     * Empties the value labels and lists before a refill. The casts to RmaListModel hold because
     * every list is built with one, and loadClientJars and loadServerJars only install
     * RmaListModel instances. This relies on the panel builders having created every field.
     */
    @Override
    public void clearForm()
    {
        super.clearForm();
        _portNumber.setText("");
        _userId.setText("");
        _clientUrl.setText("");
        _wkspName.setText("");
        _wkspPath.setText("");
		// The browse button is disabled here; fillForm enables it again only when a workspace is
		// open.
		_browseWkspBtn.setEnabled(false);
        _wkspUnits.setText("");
        _wkspTimezone.setText("");
        _wkspMoneyUnits.setText("");
        _loginUrl.setText("");
        _appUrl.setText("");
        _fileMgrUrl.setText("");
        _baseDir.setText("");
        _clientTimeZone.setText("");
        _mode.setText("");
        _userName.setText("");
        _loginName.setText("");
        _userDir.setText("");
        _preferenceDir.setText("");
        _wkspCoordinateSys.setText("");
		_clientJavaVersion.setText("");
        ((RmaListModel)_userTypes.getModel()).removeAllElements();
        ((RmaListModel)_wkspUsers.getModel()).removeAllElements();
		
		((RmaListModel)_clientJarsList.getModel()).removeAllElements();
		((RmaListModel)_serverJarsList.getModel()).removeAllElements();
    }
	
	
    /**
     * Refills the tabs from the given app. It clears first, then fills the user, client time zone
     * and workspace details. Next come either the networked server details or "N/A" placeholders
     * with tooltips, then the system properties and client jar list. Packing the dialog comes
     * last. A null app leaves the form cleared.
     */
    public void fillForm (ClientApp app)
    {
        clearForm();
        if (app == null)return;
		
		// The mode is taken from the app's networked flag; the rest of this method branches on
		// that same flag.
		networked = app.networked;
        _mode.setText(app.networked?"Networked":"Local");
		
        String localUserId = UserId.getUserId();
        app.getUser();
        
        _userId.setText(app.getUser());
        // The label shows the application user, while the tooltip shows the local identifier from
        // UserId, so the two can be compared.
        _userId.setToolTipText(localUserId);
		_baseDir.setText(app.getAppStartDir());
		
		// Falls back to the JVM default zone when the app gives none. The daylight flag is
		// computed for the current instant, so the short name follows the season, for example
		// "PST" in winter and "PDT" in summer for a Pacific zone.
		TimeZone tz = ClientApp.app().getClientTimeZone();
		if(tz == null)tz = TimeZone.getDefault();
		Date r = new Date();
		boolean daylight = tz.inDaylightTime(r);
		_clientTimeZone.setText(tz.getDisplayName(daylight, TimeZone.SHORT, Locale.getDefault()));
		
        if (ClientApp.Workspace() != null)
        {
            _wkspName.setText(ClientApp.Workspace().getTitleName());
            _wkspPath.setText(ClientApp.Workspace().getWorkspacePath());
			_wkspPath.setToolTipText(_wkspPath.getText());
			_browseWkspBtn.setEnabled(true);
            // Unit code 1 shows English, 2 shows SI, and any other value shows "Not Defined".
            int units = ClientApp.Workspace().getUnitSystem();
            if (units == 1)
            {
                _wkspUnits.setText("English");
            }
            else if (units == 2)
            {
                _wkspUnits.setText("SI");
            }
            else
            {
                _wkspUnits.setText("Not Defined");
            }
            // The offset is shown as whole hours, with no sign added for positive values: -5 gives
            // "GMT -5:00" and 3 gives "GMT 3:00".
            int offset = ClientApp.Workspace().getGmtOffset();
			String sGMT = "GMT " + offset + ":00";
            _wkspTimezone.setText(sGMT);
            // A remote failure while reading the user list is logged and leaves the list empty;
            // the rest of the form is still filled.
            try
            {
                Vector users = ClientApp.Workspace().getData().getUsers();
                if (users != null)
                {
                    ((RmaListModel)_wkspUsers.getModel()).addAll(users);
                }
            }
            catch (RemoteException re)
            {
				System.out.println("fillForm: RMI Error getting list of users " + re);
            }
            CoordinateInfo coordSys = ClientApp.Workspace().getCoordSys();
            // With no coordinate system, the label keeps the empty text clearForm gave it.
            if(coordSys != null)
            {
				_wkspCoordinateSys.setText(coordSys.getType());
			}
        }
        else
        {
			// Without an open workspace, the labels show placeholders and the browse button stays
			// disabled.
			_browseWkspBtn.setEnabled(false);
            _wkspName.setText("No Watershed Opened");
            _wkspPath.setText("N/A");
            _wkspUnits.setText("N/A");
            _wkspTimezone.setText("N/A");
            _wkspMoneyUnits.setText("N/A");
			_wkspPath.setToolTipText("Not Applicable with no watershed");
        }
		
		String sPrefPath = PreferencesManager.getDirectoryForLocation(1);
		_preferenceDir.setText(sPrefPath);
		
	
        _userName.setText(app.getUserFullName());
		_loginName.setText(app.getUserName());
        _userDir.setText(app.getUserDirectory());
		_clientJavaVersion.setText(System.getProperty("java.version"));
        ((RmaListModel)_userTypes.getModel()).addAll(app.getUserTypes());

        // Only networked mode contacts the remote side. The URLs, server Java version, server jars
        // and server time zone all come from the app server.
        if (app.networked)
        {
            _clientUrl.setText(app.getClientUrl());
            // The port number is turned into text by appending it to an empty string.
            _portNumber.setText(app.getRmiPort() + "");
			
            _loginUrl.setText(app.getLoginServerUrl());
            _appUrl.setText(app.getAppServerUrl());
			String fileMgrText = _appUrl.getText();
			int idx = fileMgrText.lastIndexOf('/') + 1;
			fileMgrText = fileMgrText.substring(0, idx);
			fileMgrText += "FileManager";
			_fileMgrUrl.setText(fileMgrText);

			// getServerProperty returns the server JVM's java.version, not the local one, which is
			// shown separately on the Client tab.
			String strServPropValue = ClientApp.app().getServerProperty("java.version");
			_serverJavaVersion.setText(strServPropValue);
			loadServerJars();
			// After a remote failure the zone is treated as missing, and the server time zone
			// label is left as it was.
			try
			{
				tz = ClientApp.app().getAppServer().getTimeZone();
			}
			catch(RemoteException ex)
			{
				tz = null;
				System.out.println("RemoteException " + ex);
				ex.printStackTrace();
			}
			if(tz != null)
			{
				// The daylight check reuses the instant taken for the client zone, so both labels
				// describe the same moment.
				daylight = tz.inDaylightTime(r);
				_serverTimeZone.setText(tz.getDisplayName(daylight, TimeZone.SHORT, Locale.getDefault()));
			}
        }
        else
        {
            // Local mode fills every server-side field with "N/A" plus a tooltip explaining why.
            _clientUrl.setText("N/A");
            _clientUrl.setToolTipText("Not Applicable in Local Mode");
            _portNumber.setText("N/A");
            _portNumber.setToolTipText("Not Applicable in Local Mode");
            _loginUrl.setText("N/A");
            _loginUrl.setToolTipText("Not Applicable in Local Mode");
            _appUrl.setText("N/A");
            _appUrl.setToolTipText("Not Applicable in Local Mode");
            _fileMgrUrl.setText("N/A");
            _fileMgrUrl.setToolTipText("Not Applicable in Local Mode");
			_serverJavaVersion.setText("N/A");
			_serverJavaVersion.setToolTipText("Not Applicable in Local Mode");
			((RmaListModel)_serverJarsList.getModel()).addElement("N/A");
			_serverTimeZone.setText("N/A");
			_serverTimeZone.setToolTipText("Not Applicable in Local Mode");
        }
		// System properties and client jars are loaded in both modes. pack runs last so the dialog
		// size fits the filled labels and lists.
		loadProperties();
		
		loadClientJars();
		this.pack();
    }
	
	void loadClientJars()
	{
		String property= System.getProperty("java.class.path");
		// StringTokenizer treats adjacent separators as one, so an empty class path element such
		// as the gap in "a.jar::b.jar" yields no entry.
		StringTokenizer tok = new StringTokenizer(property,File.pathSeparator);
		RmaListModel temp = new RmaListModel(true);
		while(tok.hasMoreTokens())
		{
			String strJar = tok.nextToken();
			String sName = RMAIO.getFileFromPath(strJar);
			JarInfo ji = new JarInfo(sName, strJar, "", "");
			JarInfo ji2;
			ji2 = JarVersion.parseManifestInZipFile(new File(strJar), ji);
			// A null result, a missing or empty version, or the text "unknown" in any letter case
			// drops the entry from the list.
			if (ji2 != null && ji2.jarVersion != null &&
				ji2.jarVersion.length() != 0 &&	!"unknown".equalsIgnoreCase(ji2.jarVersion))
			{
				String sJarAndVersion = sName + ":" + ji2.jarVersion;
				temp.addElement(sJarAndVersion);
			}
		}
		_clientJarsList.setModel(temp);
	}
	
	/**
	 * Asks the remote app server for its jar list and shows each jar as "<jar name>:<version>"
	 * with no filtering. The model is replaced only after the remote call and the loop both
	 * succeed. On a RemoteException the error is logged and the list keeps its previous model,
	 * which clearForm has already emptied.
	 */
	void loadServerJars()
	{
		RmiApp app = ClientApp.app().getAppServer();
		RmaListModel temp = new RmaListModel(true);
		try
		{
			Vector vJarVersions = app.getJarVersions();
			for(Enumeration e=vJarVersions.elements(); e.hasMoreElements();)
			{
				JarInfo ji = (JarInfo) e.nextElement();
				String sJarAndVersion = ji.jarName + ":" + ji.jarVersion;
				temp.addElement(sJarAndVersion);
			}
			_serverJarsList.setModel(temp);
		}
		catch(RemoteException ex)
		{
			System.out.println("RemoteException " + ex);
			ex.printStackTrace();
		}
	}
	
	/**
	 * Rebuilds the list from the live JVM properties: one "name=value" line per property, in
	 * whatever order propertyNames returns, which is not sorted. It runs after every new, edit or
	 * delete, so the list shows the JVM's current properties after each change. The edit and
	 * delete buttons are disabled because the rebuilt list has no selection.
	 */
	void loadProperties()
	{
		Properties props = System.getProperties();
		Enumeration names = props.propertyNames();
		RmaListModel model = (RmaListModel) properties.getModel();
		// Clearing first keeps repeated calls from adding duplicate lines.
		model.clear();
		while(names.hasMoreElements())
		{
			String prop = (String) names.nextElement();
			String propValue = props.getProperty(prop);
			String line = prop +"="+propValue;
			model.addElement(line);
		}
		editButton.setEnabled(false);
		delButton.setEnabled(false);
	}
	
    /**
     * Builds the Client tab as a two-column grid of captions and values, with each caption linked
     * by setLabelFor so the report can pair them. Rows 0 and 2 to 7 are used; GridBagLayout gives
     * the empty row 1 no height. The jar list's scroll pane in the last row takes the extra space.
     */
    private JPanel createClientPanel()
    {
        JPanel watershedUserPanel = new JPanel(new GridBagLayout());
		JLabel portLabel = new JLabel("Port: ");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.insets = insets;
        watershedUserPanel.add(portLabel, gridBagConstraints);
        _portNumber = new JLabel();
        portLabel.setLabelFor(_portNumber);
        
        GridBagConstraints gridBagConstraints2_0 = new GridBagConstraints();
        gridBagConstraints2_0.gridx = 1;
        gridBagConstraints2_0.gridy = 0;
        gridBagConstraints2_0.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints2_0.fill = GridBagConstraints.NONE;
        gridBagConstraints2_0.weightx = 1;
        gridBagConstraints2_0.insets = insets;
        watershedUserPanel.add(_portNumber, gridBagConstraints2_0);
     
        JLabel baseDirLabel = new JLabel("Base Directory: ");
        GridBagConstraints gridBagConstraints_2 = new GridBagConstraints();
        gridBagConstraints_2.gridx = 0;
        gridBagConstraints_2.gridy = 2;
        gridBagConstraints_2.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints_2.fill = GridBagConstraints.NONE;
        gridBagConstraints_2.insets = insets;
        watershedUserPanel.add(baseDirLabel, gridBagConstraints_2);
        _baseDir = new JLabel();
        baseDirLabel.setLabelFor(_baseDir);
        
        GridBagConstraints gridBagConstraints_3 = new GridBagConstraints();
        gridBagConstraints_3.gridx = 1;
        gridBagConstraints_3.gridy = 2;
        gridBagConstraints_3.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints_3.fill = GridBagConstraints.NONE;
        gridBagConstraints_3.weightx = 1;
        gridBagConstraints_3.insets = insets;
        watershedUserPanel.add(_baseDir, gridBagConstraints_3);
		
        JLabel modeLabel = new JLabel("Mode: ");
        GridBagConstraints gridBagConstraints_4 = new GridBagConstraints();
        gridBagConstraints_4.gridx = 0;
        gridBagConstraints_4.gridy = 3;
        gridBagConstraints_4.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints_4.fill = GridBagConstraints.NONE;
        gridBagConstraints_4.insets = insets;
        watershedUserPanel.add(modeLabel, gridBagConstraints_4);
        _mode = new JLabel();
        modeLabel.setLabelFor(_mode);
        
        GridBagConstraints gridBagConstraints_5 = new GridBagConstraints();
        gridBagConstraints_5.gridx = 1;
        gridBagConstraints_5.gridy = 3;
        gridBagConstraints_5.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints_5.fill = GridBagConstraints.NONE;
        gridBagConstraints_5.weightx = 1;
        gridBagConstraints_5.insets = insets;
        watershedUserPanel.add(_mode, gridBagConstraints_5);
     
        JLabel clientUrlLabel = new JLabel("Client URL: ");
        GridBagConstraints gridBagConstraints_6 = new GridBagConstraints();
        gridBagConstraints_6.gridx = 0;
        gridBagConstraints_6.gridy = 4;
        gridBagConstraints_6.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints_6.fill = GridBagConstraints.NONE;
        gridBagConstraints_6.insets = insets;
        watershedUserPanel.add(clientUrlLabel, gridBagConstraints_6);
        _clientUrl = new JLabel();
        clientUrlLabel.setLabelFor(_clientUrl);
        
        GridBagConstraints gridBagConstraints_7 = new GridBagConstraints();
        gridBagConstraints_7.gridx = 1;
        gridBagConstraints_7.gridy = 4;
        gridBagConstraints_7.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints_7.fill = GridBagConstraints.NONE;
        gridBagConstraints_7.weightx = 0;
        gridBagConstraints_7.weighty = 0;
        gridBagConstraints_7.insets = insets;
        watershedUserPanel.add(_clientUrl, gridBagConstraints_7);
		
		
		// gridBagConstraints_7 is reused for the remaining rows. This works because GridBagLayout
		// copies the constraints when a component is added, so later changes do not move
		// components already placed.
		JLabel timeZoneLabel = new JLabel("TimeZone:");
		gridBagConstraints_7.gridx = 0;
		gridBagConstraints_7.gridy = 5;
		gridBagConstraints_7.weightx = 0;
		gridBagConstraints_7.weighty = 0;
		gridBagConstraints_7.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints_7.fill = GridBagConstraints.NONE;
		gridBagConstraints_7.insets = RmaInsets.INSETS5505;
		watershedUserPanel.add(timeZoneLabel, gridBagConstraints_7);
		_clientTimeZone = new JLabel();
		timeZoneLabel.setLabelFor(_clientTimeZone);
		
		gridBagConstraints_7.gridx = 1;
		gridBagConstraints_7.gridy = 5;
		gridBagConstraints_7.weightx = 0;
		gridBagConstraints_7.weighty = 0;
		gridBagConstraints_7.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints_7.fill = GridBagConstraints.NONE;
		gridBagConstraints_7.insets = RmaInsets.INSETS5505;
		watershedUserPanel.add(_clientTimeZone, gridBagConstraints_7);

		
		JLabel javaLabel = new JLabel("Java Version: ");
		gridBagConstraints_7.gridx = 0;
		gridBagConstraints_7.gridy = 6;
		gridBagConstraints_7.weightx = 0;
		gridBagConstraints_7.weighty = 0;
		gridBagConstraints_7.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints_7.fill = GridBagConstraints.NONE;
		gridBagConstraints_7.insets = RmaInsets.INSETS5505;
		watershedUserPanel.add(javaLabel, gridBagConstraints_7);
		_clientJavaVersion = new JLabel();
		javaLabel.setLabelFor(_clientJavaVersion);
		
		gridBagConstraints_7.gridx = 1;
		gridBagConstraints_7.gridy = 6;
		gridBagConstraints_7.weightx = 0;
		gridBagConstraints_7.weighty = 0;
		gridBagConstraints_7.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints_7.fill = GridBagConstraints.NONE;
		gridBagConstraints_7.insets = RmaInsets.INSETS5505;
		watershedUserPanel.add(_clientJavaVersion, gridBagConstraints_7);
		
		JLabel jarVersionsLabel = new JLabel("Jar Versions: ");
		gridBagConstraints_7.gridx = 0;
		gridBagConstraints_7.gridy = 7;
		gridBagConstraints_7.weightx = 0;
		gridBagConstraints_7.weighty = 0;
		gridBagConstraints_7.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints_7.fill = GridBagConstraints.NONE;
		gridBagConstraints_7.insets = RmaInsets.INSETS5505;
		watershedUserPanel.add(jarVersionsLabel, gridBagConstraints_7);
		_clientJarsList = new JList(new RmaListModel(true));
		jarVersionsLabel.setLabelFor(_clientJarsList);

		
		gridBagConstraints_7.gridx = 1;
		gridBagConstraints_7.gridy = 7;
		gridBagConstraints_7.weightx = 1;
		// weighty .1 with fill BOTH lets the jar list grow into the remaining height while the
		// label rows above keep their preferred size.
		gridBagConstraints_7.weighty = .1;
		gridBagConstraints_7.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints_7.fill = GridBagConstraints.BOTH;
		gridBagConstraints_7.insets = RmaInsets.INSETS5505;
		watershedUserPanel.add(new JScrollPane(_clientJarsList), gridBagConstraints_7);
		
        return watershedUserPanel;
    }
	
	
	
    /**
     * Builds the Watershed tab: six caption and value rows, a browse button beside the path in a
     * third column, and the scrolled list of current workspace users in the last row, which takes
     * the extra space through weighty 1.
     */
    private JPanel createWatershedPanel()
    {
        JPanel watershedUserPanel = new JPanel(new GridBagLayout());

        JLabel wkspNameLabel = new JLabel("Watershed Name: ");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.insets = insets;
        watershedUserPanel.add(wkspNameLabel, gridBagConstraints);
        _wkspName = new JLabel();
        wkspNameLabel.setLabelFor(_wkspName);
        
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints2.fill = GridBagConstraints.NONE;
        gridBagConstraints2.weightx = 1;
        gridBagConstraints2.insets = insets;
        watershedUserPanel.add(_wkspName, gridBagConstraints2);
        
 		JLabel wkspPathLabel = new JLabel("Watershed Path: ");
        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 1;
        gridBagConstraints3.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints3.fill = GridBagConstraints.NONE;
        gridBagConstraints3.insets = insets;
        watershedUserPanel.add(wkspPathLabel, gridBagConstraints3);
        _wkspPath = new JLabel();
        wkspPathLabel.setLabelFor(_wkspPath);
        
        GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.gridx = 1;
        gridBagConstraints4.gridy = 1;
        gridBagConstraints4.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints4.fill = GridBagConstraints.NONE;
        gridBagConstraints4.weightx = 1;
        gridBagConstraints4.insets = insets;
        watershedUserPanel.add(_wkspPath, gridBagConstraints4);
		// The "..." button sits in column 2 of the path row and calls browseWkspFolder through the
		// listener attached at the end of this method.
		_browseWkspBtn = new JButton("...");
		GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
		gridBagConstraints7.gridx = 2;
		gridBagConstraints7.gridy = 1;
		gridBagConstraints7.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints7.fill = GridBagConstraints.NONE;
		gridBagConstraints7.weightx = 0;
		gridBagConstraints7.insets = new Insets(0, 5, 0, 5);
		watershedUserPanel.add(_browseWkspBtn, gridBagConstraints7);
		
       
        JLabel wkspUnitsLabel = new JLabel("Watershed Units: ");
        GridBagConstraints gridBagConstraints_2 = new GridBagConstraints();
        gridBagConstraints_2.gridx = 0;
        gridBagConstraints_2.gridy = 2;
        gridBagConstraints_2.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints_2.fill = GridBagConstraints.NONE;
        gridBagConstraints_2.insets = insets;
        watershedUserPanel.add(wkspUnitsLabel, gridBagConstraints_2);
        _wkspUnits = new JLabel();
        wkspUnitsLabel.setLabelFor(_wkspUnits);
        
        GridBagConstraints gridBagConstraints_3 = new GridBagConstraints();
        gridBagConstraints_3.gridx = 1;
        gridBagConstraints_3.gridy = 2;
        gridBagConstraints_3.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints_3.fill = GridBagConstraints.NONE;
        gridBagConstraints_3.weightx = 1;
        gridBagConstraints_3.insets = insets;
        watershedUserPanel.add(_wkspUnits, gridBagConstraints_3);
		
        JLabel wkspTzLabel = new JLabel("Watershed Timezone: ");
        GridBagConstraints gridBagConstraints_4 = new GridBagConstraints();
        gridBagConstraints_4.gridx = 0;
        gridBagConstraints_4.gridy = 3;
        gridBagConstraints_4.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints_4.fill = GridBagConstraints.NONE;
        gridBagConstraints_4.insets = insets;
        watershedUserPanel.add(wkspTzLabel, gridBagConstraints_4);
        _wkspTimezone = new JLabel();
        wkspTzLabel.setLabelFor(_wkspTimezone);
        
        GridBagConstraints gridBagConstraints_5 = new GridBagConstraints();
        gridBagConstraints_5.gridx = 1;
        gridBagConstraints_5.gridy = 3;
        gridBagConstraints_5.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints_5.fill = GridBagConstraints.NONE;
        gridBagConstraints_5.weightx = 1;
        gridBagConstraints_5.insets = insets;
        watershedUserPanel.add(_wkspTimezone, gridBagConstraints_5);
     
        JLabel wkspMoneyUnitsLabel = new JLabel("Watershed Monetary Units: ");
        GridBagConstraints gridBagConstraints_6 = new GridBagConstraints();
        gridBagConstraints_6.gridx = 0;
        gridBagConstraints_6.gridy = 4;
        gridBagConstraints_6.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints_6.fill = GridBagConstraints.NONE;
        gridBagConstraints_6.insets = insets;
        watershedUserPanel.add(wkspMoneyUnitsLabel, gridBagConstraints_6);
        _wkspMoneyUnits = new JLabel();
        wkspMoneyUnitsLabel.setLabelFor(_wkspMoneyUnits);
        
        GridBagConstraints gridBagConstraints_7 = new GridBagConstraints();
        gridBagConstraints_7.gridx = 1;
        gridBagConstraints_7.gridy = 4;
        gridBagConstraints_7.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints_7.fill = GridBagConstraints.NONE;
        gridBagConstraints_7.insets = insets;
        watershedUserPanel.add(_wkspMoneyUnits, gridBagConstraints_7);
		
		JLabel coordinateLabel = new JLabel("Watershed Coordinate System: ");
		GridBagConstraints gridBagConstraints_8 = new GridBagConstraints();
        gridBagConstraints_8.gridx = 0;
        gridBagConstraints_8.gridy = 5;
        gridBagConstraints_8.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints_8.fill = GridBagConstraints.NONE;
        gridBagConstraints_8.insets = insets;
        watershedUserPanel.add(coordinateLabel, gridBagConstraints_8);
        _wkspCoordinateSys = new JLabel();
        coordinateLabel.setLabelFor(_wkspCoordinateSys);
        
        GridBagConstraints gridBagConstraints_9 = new GridBagConstraints();
        gridBagConstraints_9.gridx = 1;
        gridBagConstraints_9.gridy = 5;
        gridBagConstraints_9.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints_9.fill = GridBagConstraints.NONE;
        gridBagConstraints_9.insets = insets;
        watershedUserPanel.add(_wkspCoordinateSys, gridBagConstraints_9);
     
        JLabel usersLabel = new JLabel("Current Watershed Users:");
        GridBagConstraints gridBagConstraints_10 = new GridBagConstraints();
        gridBagConstraints_10.gridx = 0;
        gridBagConstraints_10.gridy = 6;
        gridBagConstraints_10.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints_10.fill = GridBagConstraints.NONE;
        gridBagConstraints_10.insets = insets;
        watershedUserPanel.add(usersLabel, gridBagConstraints_10);
        // The users list asks for a 200 by 100 pixel viewport whatever its content, so its scroll
        // pane has a fixed preferred size when the dialog is packed.
        _wkspUsers = new RmaJList(new RmaListModel(true))
		{
			@Override
			public Dimension getPreferredScrollableViewportSize()
			{
				Dimension tpref = super.getPreferredScrollableViewportSize();
				tpref.height=100;
				tpref.width=200;
				return tpref;
			}
		
		};
        usersLabel.setLabelFor(_wkspUsers);
        
        GridBagConstraints gridBagConstraints_11 = new GridBagConstraints();
        gridBagConstraints_11.gridx = 1;
        gridBagConstraints_11.gridy = 6;
        gridBagConstraints_11.gridwidth = 1;
        gridBagConstraints_11.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints_11.fill = GridBagConstraints.BOTH;
        gridBagConstraints_11.weightx = 1;
		gridBagConstraints_11.weighty = 1;
        gridBagConstraints_11.insets = new Insets(5,5,10,10);
        watershedUserPanel.add(new JScrollPane(_wkspUsers), gridBagConstraints_11);
		
		_browseWkspBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				browseWkspFolder();
			}
		});
        return watershedUserPanel;
    }
	
	/**
	 * Opens the workspace folder shown in the path label with explorer.exe. It does nothing in
	 * networked mode. getAbsolutePath resolves a relative path text against the process working
	 * directory. A failure to start the process is only logged.
	 */
	protected void browseWkspFolder()
	{
		if(ClientApp.app().isNetworked())return;
		File file = new File(_wkspPath.getText());
		try
		{
			// pass the path as its own argument so paths with spaces stay intact
			Runtime.getRuntime().exec(new String[]{"explorer.exe", file.getAbsolutePath()});
		}
		catch(IOException e)
		{
			System.out.println("browseWkspFolder:Exception " + e);
		}
	}
	
	/**
	 * Builds the Server tab with the same caption and value pairing. The app server, FileManager
	 * and login server URLs, time zone and Java version fill rows 0 to 4. The scrolled server jar
	 * list in row 6 takes the extra space. fillForm puts real values here only in networked mode.
	 */
	private JPanel createServerPanel()
	{
		JPanel watershedUserPanel = new JPanel(new GridBagLayout());
        JLabel _appLabel = new JLabel("App Server URL: ");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.insets = insets;
        watershedUserPanel.add(_appLabel, gridBagConstraints);
        _appUrl = new JLabel();
        _appLabel.setLabelFor(_appUrl);
        
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints2.fill = GridBagConstraints.NONE;
        gridBagConstraints2.weightx = 1;
        gridBagConstraints2.insets = insets;
        watershedUserPanel.add(_appUrl, gridBagConstraints2);
     
        JLabel _fileMgrLabel = new JLabel("FileManager URL: ");
        GridBagConstraints gridBagConstraints_3 = new GridBagConstraints();
        gridBagConstraints_3.gridx = 0;
        gridBagConstraints_3.gridy = 1;
        gridBagConstraints_3.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints_3.fill = GridBagConstraints.NONE;
        gridBagConstraints_3.insets = insets;
        watershedUserPanel.add(_fileMgrLabel, gridBagConstraints_3);
        _fileMgrUrl = new JLabel();
        _fileMgrLabel.setLabelFor(_fileMgrUrl);
        
        GridBagConstraints gridBagConstraints_4 = new GridBagConstraints();
        gridBagConstraints_4.gridx = 1;
        gridBagConstraints_4.gridy = 1;
        gridBagConstraints_4.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints_4.fill = GridBagConstraints.NONE;
        gridBagConstraints_4.weightx = 1;
        gridBagConstraints_4.insets = insets;
        watershedUserPanel.add(_fileMgrUrl, gridBagConstraints_4);
		JLabel _loginLabel = new JLabel("LoginServer URL: ");
        GridBagConstraints gridBagConstraints_5 = new GridBagConstraints();
        gridBagConstraints_5.gridx = 0;
        gridBagConstraints_5.gridy = 2;
        gridBagConstraints_5.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints_5.fill = GridBagConstraints.NONE;
        gridBagConstraints_5.insets = insets;
        watershedUserPanel.add(_loginLabel, gridBagConstraints_5);
        _loginUrl = new JLabel();
        _loginLabel.setLabelFor(_loginUrl);
        
        GridBagConstraints gridBagConstraints_6 = new GridBagConstraints();
        gridBagConstraints_6.gridx = 1;
        gridBagConstraints_6.gridy = 2;
        gridBagConstraints_6.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints_6.fill = GridBagConstraints.NONE;
        gridBagConstraints_6.weightx = 0;
		gridBagConstraints_6.weighty = 0;
        gridBagConstraints_6.insets = insets;
        watershedUserPanel.add(_loginUrl, gridBagConstraints_6);
		
		JLabel timeZoneLabel = new JLabel("TimeZone:");
		GridBagConstraints gridBagConstraints_6b = new GridBagConstraints();
		gridBagConstraints_6b.gridx = 0;
		gridBagConstraints_6b.gridy = 3;
		gridBagConstraints_6b.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints_6b.fill = GridBagConstraints.NONE;
		gridBagConstraints_6b.insets = insets;
		watershedUserPanel.add(timeZoneLabel, gridBagConstraints_6b);
		_serverTimeZone = new JLabel();
		timeZoneLabel.setLabelFor(_serverTimeZone);
		
		gridBagConstraints_6b = new GridBagConstraints();
		gridBagConstraints_6b.gridx = 1;
		gridBagConstraints_6b.gridy = 3;
		gridBagConstraints_6b.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints_6b.fill = GridBagConstraints.NONE;
		gridBagConstraints_6b.weightx = 0;
		gridBagConstraints_6b.weighty = 0;
		gridBagConstraints_6b.insets = insets;
		watershedUserPanel.add(_serverTimeZone, gridBagConstraints_6b);
		
		JLabel javaLabel = new JLabel("Server Java Version: ");
		GridBagConstraints gridBagConstraints_7 = new GridBagConstraints();
		gridBagConstraints_7.gridx = 0;
		gridBagConstraints_7.gridy = 4;
		gridBagConstraints_7.weightx = 0;
		gridBagConstraints_7.weighty = 0;
		gridBagConstraints_7.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints_7.fill = GridBagConstraints.NONE;
		gridBagConstraints_7.insets = insets;
		watershedUserPanel.add(javaLabel, gridBagConstraints_7);
		_serverJavaVersion = new JLabel();
		javaLabel.setLabelFor(_serverJavaVersion);
		
		// A fresh constraints object is created for the value cell and then reused for the jar
		// rows. Because each add takes a copy, the cells placed earlier are not affected.
		gridBagConstraints_7 = new GridBagConstraints();
		gridBagConstraints_7.gridx = 1;
		gridBagConstraints_7.gridy = 4;
		gridBagConstraints_7.weightx = 0;
		gridBagConstraints_7.weighty = 0;
		gridBagConstraints_7.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints_7.fill = GridBagConstraints.NONE;
		gridBagConstraints_7.insets = insets;
		watershedUserPanel.add(_serverJavaVersion, gridBagConstraints_7);

		
		JLabel jarVersionsLabel = new JLabel("Jar Versions: ");
		gridBagConstraints_7.gridx = 0;
		gridBagConstraints_7.gridy = 6;
		gridBagConstraints_7.weightx = 0;
		gridBagConstraints_7.weighty = 0;
		gridBagConstraints_7.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints_7.fill = GridBagConstraints.NONE;
		gridBagConstraints_7.insets = RmaInsets.INSETS5505;
		watershedUserPanel.add(jarVersionsLabel, gridBagConstraints_7);
		_serverJarsList = new JList(new RmaListModel(true));
		jarVersionsLabel.setLabelFor(_serverJarsList);

		
		
		gridBagConstraints_7.gridx = 1;
		gridBagConstraints_7.gridy = 6;
		gridBagConstraints_7.weightx = 1;
		gridBagConstraints_7.weighty = .1;
		gridBagConstraints_7.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints_7.fill = GridBagConstraints.BOTH;
		gridBagConstraints_7.insets = RmaInsets.INSETS5505;
		watershedUserPanel.add(new JScrollPane(_serverJarsList), gridBagConstraints_7);
		
		return watershedUserPanel;
	}
	
	
	
	//Debug Panel--------------------------------
	private JPanel createDebugPanel()
	{
		// Builds a table of log flags with a Level column edited through a combo box of levels 0
		// to 10. Choosing a level resets the debug level of the flag in the selected row.
		JPanel debugPanel = new JPanel(new GridBagLayout());
		// The viewport's preferred height is pinned to 100 pixels and its width is left as
		// computed, so the table does not ask for more height than that when packed.
		debugTable = new RmaJTable(this, new String []{"Log Flag", "Level"})
		{
			@Override
			public Dimension getPreferredScrollableViewportSize()
			{
				Dimension tpref = super.getPreferredScrollableViewportSize();
				tpref.height = 100;
				return tpref;
			}
		};
		// The combo items are the integers 0 to 10 in order, so the selected index equals the
		// chosen level: picking 7 passes 7 to Message.resetDebugLevel.
		JComboBox ll = debugTable.setComboBoxEditor(1, new Object[]
		{new Integer(0),new Integer(1), new Integer(2), new Integer(3),
		new Integer(4), new Integer(5), new Integer(6), new Integer(7),
		new Integer(8), new Integer(9), new Integer(10)});
		ll.addActionListener(new ActionListener()
		{

			public void actionPerformed(ActionEvent e)
			{
				
				JComboBox selected = (JComboBox)e.getSource();
				// The flag name is read from column 0 of the selected row, so a row must be
				// selected when the combo box fires.
				String modName = debugTable.getValueAt(debugTable.getSelectedRow(),0).toString();
				Message.resetDebugLevel(modName, selected.getSelectedIndex());
				
			}
		});
		debugTable.setPopupMenuEnabled(false);
		debugTable.setColumnEnabled(false, 0);
		debugTable.setCellSelectionEnabled(false);
		debugTable.setColumnSelectionAllowed(false);
		// Only whole rows can be selected, which matches the listener's use of getSelectedRow.
		debugTable.setRowSelectionAllowed(true);
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 5.0;
		gridBagConstraints.insets = new Insets(0,0,0,0);
		debugPanel.add(debugTable.getScrollPane(),gridBagConstraints);
		return debugPanel;
	}
	
    /**
     * Builds the System Properties tab: a single-selection list of "name=value" lines above a row
     * of New, Edit and Delete buttons. The permission check further down decides whether the
     * buttons are wired or hidden. When they are hidden, the tab is read-only.
     */
    private JPanel createSystemPropertiesPanel()
    {
		JPanel sysPanel = new JPanel(new GridBagLayout());
		
		properties = new RmaJList(new RmaListModel(true))
		{
			@Override
			public Dimension getPreferredScrollableViewportSize()
			{
				Dimension tpref = super.getPreferredScrollableViewportSize();
				// The small 100 by 100 preferred viewport keeps long property lines from widening
				// the packed dialog. Fill BOTH still lets the list grow with the tab.
				tpref.width = 100;
				tpref.height = 100;
				return tpref;
			}
			
		};
		properties.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		properties.addListSelectionListener(new ListSelectionListener()
		{

			public void valueChanged(ListSelectionEvent e)
			{
				// The whole "name=value" line is passed to isSystemProperty. Because that check
				// only looks at the start of the text, "java.version=17" still counts as
				// protected, while "myapp.debug=true" enables both buttons.
				Object [] selected = ((JList)e.getSource()).getSelectedValues();
				if(selected.length==1 && (!isSystemProperty(selected[0].toString())))
				{
					editButton.setEnabled(true);
					delButton.setEnabled(true);
				}
				else
				{
					editButton.setEnabled(false);
					delButton.setEnabled(false);
				}
			}
		});
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 5.0;
		gridBagConstraints.insets = new Insets(0,0,0,0);
		sysPanel.add(new JScrollPane(properties), gridBagConstraints);
		
		
		JPanel buttonPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gridBagConstraints_4 = new GridBagConstraints();
		gridBagConstraints_4.gridx = 0;
		gridBagConstraints_4.gridy = 1;
		gridBagConstraints_4.anchor = GridBagConstraints.SOUTH;
		gridBagConstraints_4.fill = GridBagConstraints.NONE;
		gridBagConstraints_4.weightx = 0.0;
		gridBagConstraints_4.weighty = 0.0;
		gridBagConstraints_4.insets = new Insets(0,0,0,0);
		sysPanel.add(buttonPanel, gridBagConstraints_4);
		
		JButton newButton = new JButton("New ...");
        GridBagConstraints gridBagConstraints_5 = new GridBagConstraints();
        gridBagConstraints_5.gridx = 0;
        gridBagConstraints_5.gridy = 1;
        gridBagConstraints_5.anchor = GridBagConstraints.SOUTH;
        gridBagConstraints_5.fill = GridBagConstraints.NONE;
        gridBagConstraints_5.weightx = 0.0;
        gridBagConstraints_5.weighty = 0.0;
        gridBagConstraints_5.insets = new Insets(5,5,5,0);
        buttonPanel.add(newButton, gridBagConstraints_5);

		editButton = new JButton("Edit ...");
        gridBagConstraints_5.gridx = 1;
        gridBagConstraints_5.gridy = 1;
        gridBagConstraints_5.anchor = GridBagConstraints.SOUTH;
        gridBagConstraints_5.fill = GridBagConstraints.NONE;
        gridBagConstraints_5.weightx = 0.0;
        gridBagConstraints_5.weighty = 0.0;
        gridBagConstraints_5.insets = new Insets(5,5,5,0);
        buttonPanel.add(editButton, gridBagConstraints_5);

		delButton = new JButton("Delete");
        gridBagConstraints_5.gridx = 2;
        gridBagConstraints_5.gridy = 1;
        gridBagConstraints_5.anchor = GridBagConstraints.SOUTH;
        gridBagConstraints_5.fill = GridBagConstraints.NONE;
        gridBagConstraints_5.weightx = 0.0;
        gridBagConstraints_5.weighty = 0.0;
        gridBagConstraints_5.insets = new Insets(5,5,5,0);
        buttonPanel.add(delButton, gridBagConstraints_5);

		// only users with configure rights may change properties
		String appPerm = ClientApp.app().getAppPermissionString();
		// The buttons are wired only when the app has a non-empty permission string and the
		// security manager reports a level of at least 4 for "configure". Otherwise all three
		// buttons are hidden.
		if(appPerm != null && appPerm.length() > 0 &&
			AppSecurity.getSecurityManager().checkPermission(appPerm, "configure") >= 4)
		{
			// The buttons are bound to methods of this dialog by name strings. Renaming
			// newProperty, editProperty or deleteProperty means changing these strings as well.
			ReflectMultiListener l = new ReflectMultiListener();
			newButton.addActionListener(l.add(this, newButton, "newProperty"));
			editButton.addActionListener(l.add(this, editButton, "editProperty"));
			delButton.addActionListener(l.add(this, delButton, "deleteProperty"));
		}
		else
		{
			newButton.setVisible(false);
			editButton.setVisible(false);
			delButton.setVisible(false);
		}

		return sysPanel;
    }
	
	/**
	 * Shows PropDialog modally; setVisible blocks until OK, Cancel or closing the window disposes
	 * it. On OK, the property is set in the JVM and the list is rebuilt. The new "name=value" line
	 * is then selected and scrolled into view by matching its text.
	 */
	public void newProperty()
	{
		final PropDialog d = new PropDialog(this);
		d.setVisible(true);
		if(d.isCanceled())return;
		String prop = d.getPropertyName();
		String propValue = d.getPropertyValue();
		// System.setProperty throws for a null name or value and for an empty name, so the dialog
		// has to return non-empty text.
		System.setProperty(prop,propValue);
		loadProperties();
		final String line = prop +"="+propValue;
		properties.setSelectedValue(line, true);
	}
	
	/**
	 * Edits the selected property. The line is split at "=" into the name and value shown in the
	 * dialog. Protected names are refused both before the dialog opens and after it closes. The
	 * selection is restored by list position after the rebuild, not by name.
	 */
	public void editProperty()
	{
		String sel= (String)properties.getSelectedValue();
		if(sel==null)return;
		final PropDialog d=new PropDialog(this);
		String prop= RMAIO.getType(sel, "=");
		String propValue = RMAIO.getParam(sel,"=");
		if(isSystemProperty(prop))return;
		// fillForm must come before setVisible, because the modal dialog blocks here until it is
		// closed.
		d.fillForm(prop, propValue);
		d.setVisible(true);
		if(d.isCanceled())return;
		// Checking again after the dialog stops an edit from renaming an ordinary property to a
		// protected name such as "java.foo".
		if(isSystemProperty(d.getPropertyName()))return;
		// Renaming removes the old key, so editing "a=1" into "b=1" leaves only b and not both.
		if(!d.getPropertyName().equals(prop))
			System.getProperties().remove(prop);
		System.setProperty(d.getPropertyName(), d.getPropertyValue());
		int i=properties.getSelectedIndex();
		loadProperties();
		properties.setSelectedIndex(i);
		
	}
	/**
	 * Removes the selected property from the JVM after a yes or no confirmation. It then rebuilds
	 * the list and reselects the same position if it still exists. Protection against deleting
	 * system names comes from the list listener, which enables Delete only for unprotected lines.
	 */
	public void deleteProperty()
	{
		String sel = (String)properties.getSelectedValue();
		if(sel==null)return;
		String prop=RMAIO.getType(sel, "=");
		if(JOptionPane.showConfirmDialog(this, "Are you sure you want to delete the propery " + prop, "Confirm Property Delete", JOptionPane.YES_NO_OPTION)==JOptionPane.YES_OPTION)
		{
			int i=properties.getSelectedIndex();
			Properties props = System.getProperties();
			props.remove(prop);
			loadProperties();
			// After deleting the last of 40 entries (index 39), only 39 remain, so nothing is
			// selected.
			if(i<properties.getModel().getSize())
				properties.setSelectedIndex(i);
		}
	}
	
	/**
	 * Treats names starting with one of eight prefixes as protected: user., java., sun., os.,
	 * file., line., awt. and path. The match is case-sensitive, so "Java.foo" is not protected. A
	 * null name is never protected.
	 */
	boolean isSystemProperty(String prop)
	{
	    if(prop==null)return false;
	    if(prop.startsWith("user.")||
	    prop.startsWith("java.")||prop.startsWith("sun.")||
	    prop.startsWith("os.")||prop.startsWith("file.")||
	    prop.startsWith("line.")||prop.startsWith("awt.")||
	    prop.startsWith("path."))
	        return true;
	    return false;
	}
	
    //User Panel--------------------------------------------
	private JPanel createUserPanel()
	{
		// Builds the User tab: five caption and value rows for ID, name, login, user directory and
		// preference directory, then the scrolled user types list, which takes the extra space.
		JPanel userPanel = new JPanel(new GridBagLayout());
		JLabel l = new JLabel("User ID: ");
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.insets = insets;
		userPanel.add(l, gridBagConstraints);
		_userId = new JLabel();
		l.setLabelFor(_userId);
		
		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 1;
		gridBagConstraints2.gridy = 0;
		gridBagConstraints2.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints2.fill = GridBagConstraints.NONE;
		gridBagConstraints2.weightx = 1;
		gridBagConstraints2.insets = insets;
		userPanel.add(_userId, gridBagConstraints2);
		
		JLabel unameLabel = new JLabel("User Name: ");
		GridBagConstraints gridBagConstraints_3 = new GridBagConstraints();
		gridBagConstraints_3.gridx = 0;
		gridBagConstraints_3.gridy = 1;
		gridBagConstraints_3.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints_3.fill = GridBagConstraints.NONE;
		gridBagConstraints_3.insets = insets;
		userPanel.add(unameLabel, gridBagConstraints_3);
		_userName = new JLabel();
		unameLabel.setLabelFor(_userName);
		
		GridBagConstraints gridBagConstraints_4 = new GridBagConstraints();
		gridBagConstraints_4.gridx = 1;
		gridBagConstraints_4.gridy = 1;
		gridBagConstraints_4.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints_4.fill = GridBagConstraints.NONE;
		gridBagConstraints_4.weightx = 1;
		gridBagConstraints_4.insets = insets;
		userPanel.add(_userName, gridBagConstraints_4);
		
		JLabel loginLabel = new JLabel("Login: ");
		GridBagConstraints gridBagConstraints_3b = new GridBagConstraints();
		gridBagConstraints_3b.gridx = 0;
		gridBagConstraints_3b.gridy = 2;
		gridBagConstraints_3b.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints_3b.fill = GridBagConstraints.NONE;
		gridBagConstraints_3b.insets = insets;
		userPanel.add(loginLabel, gridBagConstraints_3b);
		_loginName = new JLabel();
		loginLabel.setLabelFor(_loginName);
		
		GridBagConstraints gridBagConstraints_4b = new GridBagConstraints();
		gridBagConstraints_4b.gridx = 1;
		gridBagConstraints_4b.gridy = 2;
		gridBagConstraints_4b.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints_4b.fill = GridBagConstraints.NONE;
		gridBagConstraints_4b.weightx = 1;
		gridBagConstraints_4b.insets = insets;
		userPanel.add(_loginName, gridBagConstraints_4b);
		
		
		JLabel userDirLabel = new JLabel("User Directory: ");
		GridBagConstraints gridBagConstraints_5 = new GridBagConstraints();
		gridBagConstraints_5.gridx = 0;
		gridBagConstraints_5.gridy = 3;
		gridBagConstraints_5.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints_5.fill = GridBagConstraints.NONE;
		gridBagConstraints_5.insets = insets;
		userPanel.add(userDirLabel, gridBagConstraints_5);
		_userDir = new JLabel();
		userDirLabel.setLabelFor(_userDir);
		
		GridBagConstraints gridBagConstraints_6 = new GridBagConstraints();
		gridBagConstraints_6.gridx = 1;
		gridBagConstraints_6.gridy = 3;
		gridBagConstraints_6.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints_6.fill = GridBagConstraints.NONE;
		gridBagConstraints_6.weightx = 1;
		gridBagConstraints_6.insets = insets;
		userPanel.add(_userDir, gridBagConstraints_6);
		
		JLabel prefUserDirLabel = new JLabel("User Preference Directory: ");
		GridBagConstraints gridBagConstraints_5b = new GridBagConstraints();
		gridBagConstraints_5b.gridx = 0;
		gridBagConstraints_5b.gridy = 4;
		gridBagConstraints_5b.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints_5b.fill = GridBagConstraints.NONE;
		gridBagConstraints_5b.insets = insets;
		userPanel.add(prefUserDirLabel, gridBagConstraints_5b);
		_preferenceDir = new JLabel();
		prefUserDirLabel.setLabelFor(_preferenceDir);
		
		GridBagConstraints gridBagConstraints_6b = new GridBagConstraints();
		gridBagConstraints_6b.gridx = 1;
		gridBagConstraints_6b.gridy = 4;
		gridBagConstraints_6b.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints_6b.fill = GridBagConstraints.NONE;
		gridBagConstraints_6b.weightx = 1;
		gridBagConstraints_6b.insets = insets;
		userPanel.add(_preferenceDir, gridBagConstraints_6b);
		
		JLabel userTypesLabel = new JLabel("User Types: ");
		GridBagConstraints gridBagConstraints_7 = new GridBagConstraints();
		gridBagConstraints_7.gridx = 0;
		gridBagConstraints_7.gridy = 5;
		gridBagConstraints_7.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints_7.fill = GridBagConstraints.NONE;
		gridBagConstraints_7.insets = insets;
		userPanel.add(userTypesLabel, gridBagConstraints_7);
		_userTypes = new RmaJList(new RmaListModel(true));
		userTypesLabel.setLabelFor(_userTypes);
		
		GridBagConstraints gridBagConstraints_8 = new GridBagConstraints();
		gridBagConstraints_8.gridx = 1;
		gridBagConstraints_8.gridy = 5;
		gridBagConstraints_8.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints_8.fill = GridBagConstraints.BOTH;
		gridBagConstraints_8.weightx = 1;
		gridBagConstraints_8.weighty = 1;
		gridBagConstraints_8.insets = insets;
		userPanel.add(new JScrollPane(_userTypes), gridBagConstraints_8);		
		
		return userPanel;
	}
	

	
	/**
	 * Modal editor for one property name and value, owned by this dialog and used by both
	 * newProperty and editProperty. Callers read isCanceled and the two getters after setVisible
	 * returns.
	 */
	public class PropDialog extends RmaJDialog
	{
		RmaJTextField propertyName;
		RmaJTextField propertyValue;
		/**
		 * Starts false and is set by OK, Cancel or the window close box. Each of those paths then
		 * disposes the dialog, which ends the caller's blocking setVisible.
		 */
		boolean _canceled;
		
		
		public PropDialog(ClientPropertiesJDialog parent)
		{
			super(parent,true);
			this.getContentPane().setLayout(new GridBagLayout());

			JLabel propLabel = new JLabel("Property:");
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
			gridBagConstraints.fill = GridBagConstraints.NONE;
			// Reuses the parent's shared insets so this dialog's spacing matches the tabs.
			gridBagConstraints.insets = parent.insets;
			this.getContentPane().add(propLabel, gridBagConstraints);
			
			propertyName = new RmaJTextField(30);
			propertyName.setTrimWhiteSpace(true);
			propertyName.setEmptyOk(false);
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.gridx = 1;
			gridBagConstraints2.gridy = 0;
			gridBagConstraints2.anchor = GridBagConstraints.NORTHWEST;
			gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints2.weightx = 1;
			gridBagConstraints2.weighty = 1;
			gridBagConstraints2.insets = parent.insets;
			this.getContentPane().add(propertyName, gridBagConstraints2);
			
			JLabel valueLabel = new JLabel("Property Value:");
			GridBagConstraints gridBagConstraints_3 = new GridBagConstraints();
			gridBagConstraints_3.gridx = 0;
			gridBagConstraints_3.gridy = 1;
			gridBagConstraints_3.anchor = GridBagConstraints.NORTHWEST;
			gridBagConstraints_3.fill = GridBagConstraints.NONE;
			gridBagConstraints_3.insets = parent.insets;
			this.getContentPane().add(valueLabel, gridBagConstraints_3);
			
			propertyValue = new RmaJTextField(30);
			propertyValue.setTrimWhiteSpace(true);
			propertyValue.setEmptyOk(false);
			GridBagConstraints gridBagConstraints_4 = new GridBagConstraints();
			gridBagConstraints_4.gridx = 1;
			gridBagConstraints_4.gridy = 1;
			gridBagConstraints_4.anchor = GridBagConstraints.NORTHWEST;
			gridBagConstraints_4.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints_4.weightx = 1;
			gridBagConstraints_4.weighty = 1;
			gridBagConstraints_4.insets = parent.insets;
			this.getContentPane().add(propertyValue, gridBagConstraints_4);
			
			// The panel supplies the OK and Cancel buttons handled by the listener below; both
			// dispose the dialog after recording the choice.
			ButtonCmdPanel cancelOkButtons = new ButtonCmdPanel(12);
			GridBagConstraints gridBagConstraints_5 = new GridBagConstraints();
			gridBagConstraints_5.gridx = 0;
			gridBagConstraints_5.gridy = 2;
			gridBagConstraints_5.anchor = GridBagConstraints.SOUTHWEST;
			gridBagConstraints_5.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints_5.gridwidth = 2;
			gridBagConstraints_5.insets = parent.insets;
			this.getContentPane().add(cancelOkButtons, gridBagConstraints_5);
			
			cancelOkButtons.addCmdPanelListener(new CmdPanelListener()
			{
				public void okButtonWasPressed(ActionEvent e)
				{
					_canceled = false;
					PropDialog.this.dispose();
				}
				
				public void cancelButtonWasPressed(ActionEvent e)
				{
					_canceled = true;
					PropDialog.this.dispose();
				}
			
			});

			
			// The default title is for a new property, and fillForm replaces it for edits. pack
			// runs here, before any text is filled in, so the size comes from the 30-column fields
			// and not from the values.
			this.setTitle("New System Property");
			this.pack();
			this.setLocation();
			this.setResizable(false);
			// Closing the window counts as Cancel, so the caller makes no change.
			addWindowListener(new WindowAdapter(){
				public void windowClosing(WindowEvent we)
				{
					_canceled=true;
					PropDialog.this.dispose();
			}
			});
		}

		public boolean isCanceled()
		{
			return _canceled;
		}

		public String getPropertyName()
		{
			return propertyName.getText();
		}

		public String getPropertyValue()
		{
			return propertyValue.getText();
		}

		/**
		 * Prefills both fields and retitles the dialog for editing; it must be called before
		 * setVisible.
		 */
		public void fillForm(String prop, String propValue)
		{
			propertyName.setText(prop);
			propertyValue.setText(propValue);
			this.setTitle("Edit System Property");
		}
	}
}
