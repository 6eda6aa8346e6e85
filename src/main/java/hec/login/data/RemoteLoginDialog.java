/*
 * Shows a server login dialog that runs the login for the server picked in the combo box. A login
 * takes the selected ServerInfo, registers it with the ServerSuiteFactory, fetches its ServerSuite
 * and calls login with the application name and the credentials. The states LOGGED_IN, LOCAL and
 * ACL count as success. With the CAC box ticked, the credentials come from a session key fetched
 * for that server instead of being typed. A placeholder server entry blanks the password field and
 * is carried over when the server list is refilled, and the setup button opens a single, reused
 * ServerSetupDialog.
 */
package hec.login.data;

import hec.client.ClientServerInfo;
import hec.login.CacSessionKeyClient;
import hec.login.ServerLoginFacade;
import hec.login.ServerSuite;
import hec.login.ServerSuiteFactory;
import hec.login.gui.AbstractLoginDialog;
import hec.security.UserProfile;

import java.awt.Cursor;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 *  The login dialog window for a application.
 */
@SuppressWarnings("serial")
public class RemoteLoginDialog extends AbstractLoginDialog {

    private ServerLoginAction _loginAction;
    private String _appName = "";
    /**
     * Both login paths call add and then get on this factory for the selected server, so it must
     * be set before either one runs.
     */
    ServerSuiteFactory _serverSuiteFactory;
    boolean _bSetup = true;

    /**
     * Constructs a new login dialog with the given parent.
     *
     * @param parent the parent for this new dialog
     */
    public RemoteLoginDialog(Window parent, ServerSuite serverSuite) {
        super(parent);

        // With no parent window, the facade's icon image is put on the dialog if one is available.
        if (parent == null) {
            Image img = ServerLoginFacade.getImageIcon();
            if (img != null) {
                setIconImage(img);
            }
        }
        setTitle("CWMS Login");
        // A null parent centers the dialog on the screen.
        setLocationRelativeTo(parent);
    }

    /**
     * Stores the factory that the login paths use to register the selected server and look up its
     * suite.
     */
    public RemoteLoginDialog(Window parent, ServerSuiteFactory suiteFactory) {
        super(parent);
        if (parent == null) {
            Image img = ServerLoginFacade.getImageIcon();
            if (img != null) {
                setIconImage(img);
            }

        }
        setTitle("CWMS Login");
        this._serverSuiteFactory = suiteFactory;
        setLocationRelativeTo(parent);
    }

    public void setAppName(String appName) {
        this._appName = appName;
    }

    public String getAppName() {
        return this._appName;
    }

    @Override
    protected boolean isPasswordFieldDisabled() {
        // Each time a placeholder entry is the selection, the password text is cleared as well as
        // reported disabled, so a typed password never survives a switch to it.
        if (jComboBoxServer != null && jComboBoxServer.getSelectedItem() instanceof PlaceholderServerInfo) {
            jPasswordField.setText("");
            return true;
        } else {
            return false;
        }
    }

    /**
     * Action when the cancel button is selected.
     *
     * @param ae The action event.
     */
    @Override
    protected void actionPerformedCancel(ActionEvent ae) {
        super.cancelDialog();
    }

    /**
     * When pressing enter kick off login!
     */
    @Override
    protected void enterPressed() {
        actionPerformedLogin(null);
    }

    /**
     * Runs the same add, get and login sequence as the login button, but with no logoff, no CAC
     * path, no username check and no messages. On success it only clears _canceled and leaves the
     * dialog visible.
     */
    public void authenticate() {
        ServerSuite suite;
        ServerInfo info = getSelectedServer();
        if (this._loginAction == null) {
            this._loginAction = new ServerLoginAction();
        }

        this._serverSuiteFactory.add(info);
        suite = this._serverSuiteFactory.get(info);
        suite.login(this._serverSuiteFactory, info, getAppName(), getUsername().toCharArray(), getPassword().toCharArray());
        if (ServerLoginState.LOGGED_IN == suite.getState()
                || (ServerLoginState.LOCAL == suite.getState())
                || (ServerLoginState.ACL == suite.getState())) {
            UserProfile user = suite.getUserProfile();


            _canceled = false;
        }
    }


    /**
     * Action when login is pressed. Logs in to the selected server using the
     * entered username and password. If the login is successful, the dialog is
     * closed. If not, the user can try again.
     *
     * @param ae The action event.
     */
    @Override
    protected void actionPerformedLogin(ActionEvent ae) {
        // The finally block puts the default cursor back, including after the early returns below.
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
            ServerSuite suite;

            // Any session held under this application name is ended before the new attempt.
            ServerLoginFacade.logoff(this._appName);

            ServerInfo info = getSelectedServer();

            if (this._loginAction == null) {
                this._loginAction = new ServerLoginAction();
            }

            this._serverSuiteFactory.add(info);
            suite = this._serverSuiteFactory.get(info);
            // The CAC path applies only when the box is ticked and the server's display name is
            // not exactly "Local".
            if (this.jcacLogin.isSelected() && !info.getDisplayName().equals("Local")) {
                String smartCardPublicCertificate = null;
                String sessionKey;
                // Whether cac.nossl is set at all, with any value, picks the source of the session
                // key: unset uses the facade, set uses CacSessionKeyClient.
                if (System.getProperty("cac.nossl") == null) {
                    sessionKey = ServerLoginFacade.getCACUserProfile(info);
                } else {
                    sessionKey = new CacSessionKeyClient().getSessionKey(info);
                }
                // The session key has the form "username:password"
                String username = null;
                String password = null;
                if (sessionKey != null) {
                    // The key is split at its first colon, so "user1:a:b" gives the username
                    // "user1" and the password "a:b". A null key or one with no colon leaves both
                    // null.
                    int ind = sessionKey.indexOf(":");
                    if (ind != -1) {
                        username = sessionKey.substring(0, ind);
                        password = sessionKey.substring(ind + 1);
                    }
                }
                if (username != null && password != null) {
                    // The fields are written so that the shared login call below reads these
                    // values through getUsername and getPassword.
                    this.jTextFieldUsername.setText(username);
                    this.jPasswordField.setText(password);
                } else {
                    displayMsgDialog("CAC login failed", null, JOptionPane.INFORMATION_MESSAGE);
                    return;
                }
            }

            else {
                // Typed logins need a username but accept an empty password.
                if (getUsername().isEmpty()) {
                    displayMsgDialog(null, "Please enter a username!", "Information", JOptionPane.INFORMATION_MESSAGE);
                    return;
                }
            }

            suite.login(this._serverSuiteFactory, info, getAppName(), getUsername().toCharArray(), getPassword().toCharArray());

            // Any other state leaves the dialog open for another try, and this method shows no
            // message for it.
            if (ServerLoginState.LOGGED_IN == suite.getState()
                    || (ServerLoginState.LOCAL == suite.getState())
                    || (ServerLoginState.ACL == suite.getState())) {
                UserProfile user = suite.getUserProfile();
                // The warning appears only when the profile reports at least one failed attempt.
                if (user != null && user.getInvalidLoginAttempts() > 0) {
                    displayMsgDialog(null, "There have been " + user.getInvalidLoginAttempts() + " unsuccessful login attempts since your last login",
                            "Information", JOptionPane.INFORMATION_MESSAGE);
                }
                // _canceled is cleared before the dialog is hidden, which marks the close as a
                // successful login.
                _canceled = false;
                setVisible(false);
            }


        } finally {
            setCursor(Cursor.getDefaultCursor());
        }
    }

    /**
     * Action when the setup button is selected. Presents a dialog to allow the
     * setup of a new server.
     *
     * @param ae The action event.
     */
    @Override
    protected void actionPerformedSetup(ActionEvent ae) {
        // The setup dialog is built only on first use and then reused. Each opening refills it
        // from _serverInfoList using ClientServerInfo as the entry class.
        if (this._loginSetup == null) {
            Window containerWindow = SwingUtilities.windowForComponent(getContentPane());
            this._loginSetup = new ServerSetupDialog(containerWindow, this, "Login Server Setup", "DssFileManager");
            this._loginSetup.fillForm(_serverInfoList, ClientServerInfo.class);
            // _errorDialogOpen stays true while setVisible runs and is cleared once it returns.
            _errorDialogOpen = true;
            this._loginSetup.setVisible(true);
            _errorDialogOpen = false;
        } else {
            _errorDialogOpen = true;
            this._loginSetup.fillForm(_serverInfoList, ClientServerInfo.class);
            this._loginSetup.setVisible(true);
            this._loginSetup.toFront();
            _errorDialogOpen = false;
        }
    }

    /**
     * Sets the information of the specified server info instance to the GUI.
     *
     * @param serverInfoList A set of server information objects.
     * @param serverInfo The server info object to set.
     */
    public void setServers(List<ServerInfo> serverInfoList, ServerInfo serverInfo) {
        fillForm(serverInfoList);

        if (serverInfo != null) {
            int selIndex = -1;
            // A placeholder target matches the first placeholder entry. A ClientServerInfo target
            // matches the first ClientServerInfo entry with an equal host and port.
            for (int i = 0; i < this.jComboBoxServer.getItemCount(); i++) {
                Object object = this.jComboBoxServer.getItemAt(i);
                if (object instanceof PlaceholderServerInfo && serverInfo instanceof PlaceholderServerInfo) {
                    selIndex = i;
                    break;
                } else if (object instanceof ClientServerInfo && serverInfo instanceof ClientServerInfo) {
                    ClientServerInfo client = (ClientServerInfo) object;
                    ClientServerInfo clientInfo = (ClientServerInfo) serverInfo;
                    if (client.getHost().equals(clientInfo.getHost())
                            && client.getPort().equals(clientInfo.getPort())) {
                        selIndex = i;
                        break;
                    }
                }
            }
            // When nothing matches, the selection that fillForm left is kept.
            if (selIndex > -1) {
                this.jComboBoxServer.setSelectedIndex(selIndex);
            }
        }
    }
    /**
     * Left empty, so placement comes only from setLocationRelativeTo in the constructors.
     */
    @Override

    protected void setDlgLocation() {
    }

    @Override
    public void fillForm(List<ServerInfo> serverInfoList) {
        PlaceholderServerInfo ps = null;
        // The placeholder in the list that is shown now is kept; if there are several, the last
        // one wins.
        for (ServerInfo info : this._serverInfoList) {
            if (info instanceof PlaceholderServerInfo) {
                ps = (PlaceholderServerInfo) info;
            }
        }
        boolean isPresent = false;
        for (ServerInfo info : serverInfoList) {
            if (info instanceof PlaceholderServerInfo) {
                isPresent = true;
            }
        }
        // The incoming list is changed in place: the current list [P, A] with the incoming list
        // [B] passes [P, B] to the superclass.
        if (!isPresent && ps != null) {
            serverInfoList.add(0, ps);
        }
        super.fillForm(serverInfoList);
    }
}
