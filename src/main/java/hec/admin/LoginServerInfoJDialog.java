/*
 * Builds an admin window over the login server reached through ServerLoginFacade, and holds the
 * sign-in that the other admin programs share. The constructor lays out the controls, then
 * fillForm reads the start time, the logged-in users and the listening services over RMI into two
 * tables. Each user table row index is also the index into _users, which the Information and Force
 * Logoff buttons use to find the selected user. The History and Unknown Logins windows are made on
 * first use and then kept. signIn and main let the class run alone: sign in, show the window
 * modally, log off, exit.
 */
package hec.admin;

import hec.client.ClientServerInfo;
import hec.csinterface.RmiLogin;
import hec.login.ServerLoginFacade;
import hec.login.data.ServerInfo;
import hec.model.UserLoginStatus;

import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import rma.swing.RmaJDialog;
import rma.swing.RmaJTable;

/**
 * Shows the state of the suite's login server: when it started, the users logged in (a selected
 * one can be shown or forced off) and the services that listen to its logins. History... and
 * Unknown Logins... open the logins since the start and the failed ones.
 */
public class LoginServerInfoJDialog extends RmaJDialog {
    /**
     * Taken once at construction. When it is null, no server calls are made and fillForm writes a
     * notice into the start time label.
     */
    private final RmiLogin _loginServer;
    private final JLabel _startTimeLabel = new JLabel();
    private final RmaJTable _userTable;
    private final RmaJTable _listenerTable;
    private final JButton _infoButton = new JButton("Information...");
    private final JButton _logoffButton = new JButton("Force Logoff");
    /**
     * Holds the users in the order of the user table's rows, so a selected row index picks its
     * user here. Each fillForm replaces the list rather than editing it.
     */
    private List<UserLoginStatus> _users = new ArrayList<UserLoginStatus>();
    /**
     * Both windows are built and loaded on first use and then reused, so reopening them shows the
     * rows loaded that first time.
     */
    private LoginServerInfoJDialog$HistoryDialog _historyDialog;
    private LoginServerInfoJDialog$UnknownLoginsDialog _unknownLoginsDialog;

    /** A window over the login server of the suite that ServerLoginFacade signed in to. */
    public LoginServerInfoJDialog(Frame parent) {
        super(parent, "Login Server Information", false);
        _loginServer = ServerLoginFacade.getLoginServer();
        _userTable = new LoginServerInfoJDialog$1(this, this,
                new String[] { "User Id", "User Name", "Application", "Log in", "Failed Logins" });
        _listenerTable = new LoginServerInfoJDialog$6(this, this, new String[] { "Application", "Url" });
        // The controls must exist before fillForm writes into the label and tables, and pack comes
        // after both so it measures the finished layout.
        buildControls();
        fillForm();
        pack();
        setLocation();
    }

    private void buildControls() {
        getContentPane().setLayout(new GridBagLayout());
        // Rows 0 to 6 stack from top to bottom: start time, users label, user table, its buttons,
        // listeners label, listener table, bottom buttons. Only the two tables get vertical
        // weight, so they take any extra height.
        place(new JLabel("Login server started:"), 0, 0, 1, 0);
        place(_startTimeLabel, 1, 0, 1, 0);
        place(new JLabel("Users logged in:"), 0, 1, 2, 0);
        _userTable.setEditable(false);
        _userTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        _userTable.getSelectionModel().addListSelectionListener(new SelectionEnableListener(this));
        _userTable.addMouseListener(new LoginServerClickListener(this));
        place(_userTable.getScrollPane(), 0, 2, 2, 1);
        _infoButton.addActionListener(e -> openSelectedEntry());
        _logoffButton.addActionListener(e -> logoffSelectedUser());
        place(buttons(_infoButton, _logoffButton), 0, 3, 2, 0);
        place(new JLabel("Services listening to logins:"), 0, 4, 2, 0);
        _listenerTable.setEditable(false);
        place(_listenerTable.getScrollPane(), 0, 5, 2, 1);
        JButton historyButton = new JButton("History...");
        historyButton.addActionListener(e -> openHistory());
        JButton unknownButton = new JButton("Unknown Logins...");
        unknownButton.addActionListener(e -> openUnknownLogins());
        JButton refreshButton = new JButton("Refresh");
        refreshButton.addActionListener(new FillFormActionListener(this));
        JButton closeButton = new JButton("Close");
        closeButton.addActionListener(new CloseLoginServerListener(this));
        place(buttons(historyButton, unknownButton, refreshButton, closeButton), 0, 6, 2, 0);
    }

    private static JPanel buttons(JButton... buttons) {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        for (JButton button : buttons)
            panel.add(button);
        return panel;
    }

    /**
     * Items in column 0 that are one cell wide, which are the labels, get no horizontal weight,
     * and everything else gets 1. So the start time label at (1,0) stretches while the label at
     * (0,0) keeps its width. A weighty above 0 makes a component fill both ways, and the rest fill
     * only across. A top inset of 5 and a bottom inset of 0 leave one 5-pixel gap between rows.
     */
    private void place(JComponent component, int x, int y, int width, double weighty) {
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = x;
        constraints.gridy = y;
        constraints.gridwidth = width;
        constraints.weightx = x == 0 && width == 1 ? 0 : 1;
        constraints.weighty = weighty;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = weighty > 0 ? GridBagConstraints.BOTH : GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(5, 5, 0, 5);
        getContentPane().add(component, constraints);
    }

    /** Reads the start time, the users logged in and the listening services again. */
    void fillForm() {
        // The tables and _users are emptied first, so a missing server or a failed call leaves no
        // stale rows and no selection that points at an old user.
        _userTable.deleteCells();
        _listenerTable.deleteCells();
        _users = new ArrayList<UserLoginStatus>();
        if (_loginServer == null) {
            _startTimeLabel.setText("not connected to a login server");
        } else {
            try {
                // Date.toString begins with a three-letter weekday and a space. substring(4) drops
                // those four characters, leaving the month, day, time, zone and year.
                _startTimeLabel.setText(new Date(_loginServer.getStartTime()).toString().substring(4));
                // Rows are appended in the list's order, which keeps table row i and _users.get(i)
                // the same user. If a call fails partway, the table holds only the first users of
                // the list, and the indices still agree.
                _users = _loginServer.getLoggedInUsers();
                for (UserLoginStatus user : _users) {
                    Vector row = new Vector(5);
                    row.add(user.userId);
                    row.add(user.userName);
                    row.add(user.appName);
                    row.add(new Date(user.loginTime).toString().substring(4));
                    row.add(String.valueOf(user.loginFailureCnt));
                    _userTable.appendRow(row);
                }
                // The count is asked of the server on every pass. Each listener comes back as a
                // UserLoginStatus, whose appName and url fill the row.
                for (int i = 0; i < _loginServer.getLoginListenerUrlCount(); i++) {
                    UserLoginStatus listener = _loginServer.getLoginListenerUrl(i);
                    Vector row = new Vector(2);
                    row.add(listener.appName);
                    row.add(listener.url);
                    _listenerTable.appendRow(row);
                }
            } catch (RemoteException e) {
                System.out.println("Error getting information from loginServer " + e);
            }
        }
        // Both buttons act on a selected user, and the rows were just replaced, so the buttons
        // start disabled after every reload.
        _infoButton.setEnabled(false);
        _logoffButton.setEnabled(false);
    }

    /**
     * Returns null when no row is selected. Otherwise it relies on the row-to-list order that
     * fillForm keeps.
     */
    private UserLoginStatus getSelectedUser() {
        int row = _userTable.getSelectedRow();
        return row < 0 ? null : _users.get(row);
    }

    /** Shows the login of the selected user. */
    void openSelectedEntry() {
        UserLoginStatus user = getSelectedUser();
        if (user == null)
            return;
        String text = "User Id: " + user.userId + "\nLogin Name: " + user.getLoginName() + "\nUser Name: "
                + user.userName + "\nApplication: " + user.appName + "\nLog in: " + new Date(user.loginTime)
                + "\nFailed logins before: " + user.loginFailureCnt + "\nUrl: " + user.getUrl();
        new InfoJDialog(this, "Login of " + user.userId, text).setVisible(true);
    }

    /** Ends the login of the selected user at the server, as a forced log-off. */
    void logoffSelectedUser() {
        UserLoginStatus user = getSelectedUser();
        if (user == null)
            return;
        try {
            _loginServer.logoff(user.userId, true);
        } catch (RemoteException e) {
            System.out.println("Error logging off " + user.userId + " " + e);
        }
        // Reloads even when the call failed, so the table shows what the server now holds and the
        // old selection is dropped.
        fillForm();
    }

    private void openHistory() {
        // Only the first click builds and loads the window. Later clicks just show the same window
        // again.
        if (_historyDialog == null) {
            _historyDialog = new LoginServerInfoJDialog$HistoryDialog(this);
            _historyDialog.loadHistory();
        }
        _historyDialog.setVisible(true);
    }

    private void openUnknownLogins() {
        if (_unknownLoginsDialog == null) {
            _unknownLoginsDialog = new LoginServerInfoJDialog$UnknownLoginsDialog(this);
            _unknownLoginsDialog.loadLogins();
        }
        _unknownLoginsDialog.setVisible(true);
    }

    /**
     * These static accessors give listener classes in the package reach to private fields. The
     * "first" and "second" selection buttons are Information and Force Logoff.
     */
    static JLabel getStartTimeLabel(LoginServerInfoJDialog dialog) {
        return dialog._startTimeLabel;
    }

    static RmiLogin getLoginServer(LoginServerInfoJDialog dialog) {
        return dialog._loginServer;
    }

    static JTable getSelectionTable(LoginServerInfoJDialog dialog) {
        return dialog._userTable;
    }

    static JButton getFirstSelectionButton(LoginServerInfoJDialog dialog) {
        return dialog._infoButton;
    }

    static JButton getSecondSelectionButton(LoginServerInfoJDialog dialog) {
        return dialog._logoffButton;
    }

    /**
     * Signs in to the suite through ServerLoginFacade, which asks for the user and password.
     * @param program the program that signs in
     * @param server the server as host:port, or null for the last server signed in to
     * @return true when signed in
     */
    static boolean signIn(String program, String server) {
        // With no host:port argument, the last server URL kept by ServerLoginFacade is used.
        ServerInfo info = new ClientServerInfo(server != null ? server : ServerLoginFacade.getLastLoginServerUrl());
        // A server with no display name is shown as host:port, so host h on port 1099 shows as
        // "h:1099".
        if (info.getDisplayName() == null)
            info.setDisplayName(info.getHost() + ":" + info.getPort());
        // with no usable server the login dialog lists the kept servers, as on the client's first use
        ServerLoginFacade.login(program, info, info.getPort() == null ? null : new ArrayList<ServerInfo>(List.of(info)));
        // The login can be cancelled or can fail, so success is read from the connection state
        // after the call.
        if (ServerLoginFacade.isConnected())
            return true;
        System.out.println("Not signed in to a server suite");
        return false;
    }

    /** Signs in (host:port argument, or the last server) and shows the login server's state. */
    public static void main(String[] args) {
        if (signIn("LoginServerInfo", args.length > 0 ? args[0] : null)) {
            LoginServerInfoJDialog dialog = new LoginServerInfoJDialog(null);
            // The window is made modal here so that setVisible blocks until it closes, and only
            // then does the program log off.
            dialog.setModal(true);
            dialog.setVisible(true);
            ServerLoginFacade.logoff("closed");
        }
        // Exits in both cases, which also ends Swing's threads. The status is 0 even when sign-in
        // failed.
        System.exit(0);
    }
}
