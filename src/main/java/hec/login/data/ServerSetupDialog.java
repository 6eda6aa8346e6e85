/*
 * Dialog that edits a table of server entries, each with a display name, host, port, status button
 * and lookup button. Building the dialog installs the custom table, its selection, command and
 * window listeners, and the column editors and renderers. Pressing the lookup button, or a status
 * button with no icon, queries the selected row's server and stores the returned remote server
 * names in the status column; the status icon is then chosen from which names are present.
 * Applying also saves every row as the last login servers, and placeholder entries are never
 * shown.
 */
package hec.login.data;

import hec.login.RemoteServerEnum;
import hec.login.ServerLoginFacade;
import hec.login.gui.ColumnInfo;
import hec.login.gui.DefaultLoginSetup;
import hec.login.gui.LoginSetupTableModel;
import hec.login.gui.ServerInfoDelegate;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaImage;
import rma.swing.RmaJTable;

/**
 * Dialog for setting up the network file manager servers.
 */
public class ServerSetupDialog extends DefaultLoginSetup {
  /**
   * File manager suffix given to the constructor; it is set as the server name of every row added
   * through the table model.
   */
  private String _serverName;
  private static final int WINDOW_WIDTH = 600;
  private static final int WINDOW_HEIGHT = 300;

  /**
   * Constructs Server Setup dialog.
   *
   * @param parent        The parent component window.
   * @param infoDelegate  Interface from ServerInfoPanel to retrieve ServerDataPlugins.
   * @param title         Title of dialog.
   * @param fileMgrSuffix The file manager suffix name (e.g., DSS, etc)
   */
  public ServerSetupDialog(Window parent, ServerInfoDelegate infoDelegate, String title, String fileMgrSuffix) {
    super(parent, infoDelegate, title);

    _serverName = fileMgrSuffix;

    if (title == null) {
      setTitle("Network File Manager Setup");
    } else {
      setTitle(title);
    }
    // The dialog is centred on the parent here because setDlgLocation is overridden to do nothing.
    setLocationRelativeTo(parent);
    setMinimumSize(new Dimension(WINDOW_WIDTH, WINDOW_HEIGHT));
  }

  /**
   * do nothing setDlgLocation, use do setLocationRelativeTo. See constructor.
   */
  @Override
  protected void setDlgLocation() {
  }

  @Override
  protected void buildComponents() {

    getContentPane().setLayout(new GridBagLayout());
    // The table is the custom subclass, so configureTableRendering can cast it to install the
    // status editor, and the status tooltips come from it.
    _table = new ServerSetupDialog$MyRmaJTable(this);
    _table.setRowHeight(20);
    _table.setPopupMenuEnabled(false);

    // Several rows can be selected, but the lookup and status actions use getSelectedRow, which
    // gives only the first selected row.
    _table.setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    _table.getSelectionModel().addListSelectionListener(new ServerSelectionListener(this));

    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.weightx = 1.0;
    gbc.weighty = 1.0;
    gbc.gridwidth = 2;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.BOTH;
    JScrollPane scrollPane = new JScrollPane(_table);
    getContentPane().add(scrollPane, gbc);
    //BUTTON COMMAND PANEL
    _cmdPanel = new ButtonCmdPanel(12);
    _cmdPanel.setApplyAlwaysOn(true);

    // Fresh constraints for the command panel: row 1, from column 1 to the end of the row,
    // stretching only horizontally with a 2 pixel margin.
    gbc = new GridBagConstraints();

    gbc.gridwidth = GridBagConstraints.REMAINDER; // end row
    gbc.weightx = 1;
    gbc.gridx = 1;
    gbc.gridy = 1;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = new Insets(2, 2, 2, 2);
    ((GridBagLayout) getContentPane().getLayout()).setConstraints(_cmdPanel, gbc);
    getContentPane().add(_cmdPanel);
    //LISTENERS
    _cmdPanel.addCmdPanelListener(new SetupCmdListener(this));
    addWindowListener(new SetupWindowCloseListener(this));

    buildMenu();
    // With DO_NOTHING_ON_CLOSE, Swing does not hide the window itself; closing goes only through
    // the window listener, which runs cancelButton.
    setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
  }

  /**
   * buildTableModel
   */
  @Override
  protected LoginSetupTableModel buildTableModel(Class<? extends ServerInfo> serverInfoClass) {

    // Overrides addRow so each new row gets the file manager suffix as its server name before it
    // is returned.
    return new ServerLoginSetupTableModel(serverInfoClass) {
      @Override
      public ServerInfo addRow(int row) {
        ServerInfo serverInfo = super.addRow(row);
        serverInfo.setServerName(_serverName);
        return serverInfo;
      }
    };
  }

  /**
   * filter out any placeholders.
   *
   * @param serverDataList   the servers to show
   * @param serverDataPlugin the server info class
   */
  @Override
  public void fillForm(List<ServerInfo> serverDataList, Class<? extends ServerInfo> serverDataPlugin) {
    // Placeholder entries are dropped before the base class fills the form, so A, placeholder, B
    // becomes A, B. The caller's list is left unchanged.
    List<ServerInfo> filteredList = new ArrayList<ServerInfo>();
    for (ServerInfo serverInfo : serverDataList) {
      if (serverInfo instanceof PlaceholderServerInfo)
        continue;
      filteredList.add(serverInfo);
    }
    super.fillForm(filteredList, serverDataPlugin);
  }

  /**
   * Applies the changes and stores the servers as the last login server urls.
   */
  @Override
  protected void apply() {
    super.apply();
    // This runs after the base apply, so the saved list reflects the rows as apply left them.
    ServerLoginFacade.setLastLoginServerUrls(_tableModel.getServerInfoList());
  }

  /**
   * Configures server setup table.
   */
  @Override
  protected void configureTableModel() {

    String[] columnHeaders = new String[]{
                    "Display Name",
                    "Host Address",
                    "Port",
                    "Status",
                    "Get Servers"
    };
    // Widths pair with headers by index, so both arrays must keep the same length and order.
    int[] columnWidths = new int[]{
                    140,
                    140,
                    80,
                    40,
                    100,

    };

    // Both lists are cleared first, so reconfiguring does not append duplicate columns.
    _colWidthsList.clear();
    for (int i = 0; i < columnWidths.length; ++i)
      _colWidthsList.add(columnWidths[i]);

    _tableModel.clearColumnInfo();
    for (int i = 0; i < columnHeaders.length; ++i)
      _tableModel.putColumnInfo(i, new ColumnInfo(columnHeaders[i], String.class));
    // Column 4 gets a getter/setter that ignores writes and always reads "Get Server(s)", so the
    // lookup button label stays fixed.
    _tableModel.putColumnGetterSetter(4, new ServerStatusColumn(this));
  }

  /**
   * @param remoteServers List of remote server strings
   * @return return icon corresponding to our servers
   */
  private ImageIcon statusIcon(List<String> remoteServers) {
    // Red remains the icon when the table model is not a ServerLoginSetupTableModel.
    ImageIcon icon = RmaImage.getImageIcon("Images/red-ball.gif");

    if (_table.getModel() instanceof ServerLoginSetupTableModel) {

      // Without the login manager the icon is red. With it and all four named servers the icon is
      // green; if any of the four is missing it is yellow, so login manager plus file manager
      // alone gives yellow.
      if (!remoteServers.contains(RemoteServerEnum.getLoginManager().getRemoteName())) {
        icon = RmaImage.getImageIcon("Images/red-ball.gif");
      } else if (remoteServers.contains(RemoteServerEnum.FILE_MANAGER.getRemoteName())
              && remoteServers.contains(RemoteServerEnum.DSS_FILE_MANAGER.getRemoteName())
              && remoteServers.contains(RemoteServerEnum.DBI_HANDLER.getRemoteName())
              && remoteServers.contains(RemoteServerEnum.RMI_SCHEDULER.getRemoteName())) {
        icon = RmaImage.getImageIcon("Images/green-ball.gif");
      } else {
        icon = RmaImage.getImageIcon("Images/yellow-ball.gif");
      }
    }
    return icon;
  }


  /**
   * Sets up the button editors and renderers of the status and Get Server(s) columns.
   */
  @Override
  protected void configureTableRendering() {

    //ICON BUTTON EDITORS
    JButton b = _table.setButtonCellEditor(4);
    // Column 4 is the lookup column, and clicking its button runs the lookup through
    // LookupServersAction.
    b.setText("Get Server(s)");
    b.addActionListener(new LookupServersAction(this));
    _table.setColumnEnabled(false, 4);

    // Status Icon editors & renderers
    b = ((ServerSetupDialog$MyRmaJTable) _table).setMyButtonCellEditor(3);
    b.addActionListener(new ServerStatusAction(this, b));
    _table.getColumnModel().getColumn(3).setCellRenderer(new ServerStatusCellRenderer(this));
    _table.setColumnEnabled(false, 3);
  }

  /**
   * Looks up the names of the remote servers running for the given server.
   */
  public List<String> lookupLoginServers(Component parent, ServerInfo dataPlugin) {

    Map serverListMap = ServerLoginFacade.lookupServers(dataPlugin);
    List<String> serverNames = new ArrayList<String>();
    for (String name : (Set<String>) serverListMap.keySet()) {
      serverNames.add(name);
    }

    // An empty result becomes a single empty string, so the returned list is never empty.
    if (serverNames.isEmpty()) {
      serverNames.add("");
    }
    return serverNames;
  }

  protected void lookupLoginServers() {

    // Works on the first selected row, and the stored list is what the status renderer, tooltip
    // and status action read back.
    int row = _table.getSelectedRow();
    List<String> remoteServers = lookupLoginServers(this, getServerInfo(row));
    _tableModel.setValueAt(remoteServers, row, 3);
    _tableModel.fireTableCellUpdated(row, 3);
    //finish/ stop cell editing
    _table.getCellEditor(row, 3).stopCellEditing();
    _table.repaint();
  }

  /**
   * These static entry points let the package's listener, editor and renderer classes reach this
   * dialog's protected and private members.
   */
  static void onCellChanged(ServerSetupDialog dialog) {
    dialog.cellChanged();
  }

  static void onOkay(ServerSetupDialog dialog) {
    dialog.okayButton();
  }

  static void onCancel(ServerSetupDialog dialog) {
    dialog.cancelButton();
  }

  static void onWindowClosing(ServerSetupDialog dialog) {
    dialog.cancelButton();
  }

  static RmaJTable getTable(ServerSetupDialog dialog) {
    return dialog._table;
  }

  static RmaJTable getTableView(ServerSetupDialog dialog) {
    return dialog._table;
  }

  /**
   * Exposes the private icon choice to the status editor and renderer.
   */
  static ImageIcon statusIconFor(ServerSetupDialog dialog, List remoteServers) {
    return dialog.statusIcon(remoteServers);
  }

}
