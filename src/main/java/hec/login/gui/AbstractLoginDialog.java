package hec.login.gui;

import hec.login.data.ServerInfo;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import rma.swing.RmaJDialog;
import rma.swing.list.RmaListModel;

/**
 * Base modal login dialog with username, password, CAC checkbox, server combo, a setup button and
 * a status pane. Subclasses supply the login, cancel, setup and Enter behaviour and decide whether
 * the password field is enabled.
 */
public abstract class AbstractLoginDialog extends RmaJDialog implements ServerInfoDelegate {

    protected JPanel jPanel3;
    protected JLabel jLabelHec;
    protected JPanel jPanel1;
    protected JLabel jLabelUsername;
    protected JTextField jTextFieldUsername;
    protected JButton jButtonLogin;
    protected JLabel jLabelPassword;
    protected JPasswordField jPasswordField;
    protected JButton jButtonCancel;
    protected JPanel jPanel2;
    protected JLabel jLabelServer;
    protected JComboBox jComboBoxServer;
    private JTextPane jTextStatus;
    protected JButton jButtonLoginSetup;
    protected JCheckBox jcacLogin;
    protected List<ServerInfo> _serverInfoList = new ArrayList<>();
    protected boolean _errorDialogOpen = false;
    protected DefaultLoginSetup _loginSetup = null;
    protected boolean _canceled;
    private JButton textMessagesButton;
    private JPanel jPanelStatus;
    private boolean _showAddServerDialog = false;

    public AbstractLoginDialog(Window parent) {
        super(parent);
        initComponents();

    }

    public AbstractLoginDialog() {
        initComponents();
    }

    /**
     * Builds four full-width rows from top to bottom: title, credentials, server selection, then
     * status. Each row spans the width because of gridwidth REMAINDER.
     */
    private void initComponents() {
        Insets insets = new Insets(4, 4, 4, 4);
        Insets smallInsets = new Insets(2, 2, 2, 2);
        // Color(int) ignores the top byte, so this is the opaque RGB value 0x666699.
        Color color = new Color(0xff666699);

        // The dialog is modal, so setVisible(true) blocks the caller until the dialog is hidden or
        // disposed.
        setModal(true);
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        getContentPane().setLayout(new java.awt.GridBagLayout());

        setVisible(false);
        setSize(420, 298);

        jPanel3 = new JPanel(new java.awt.GridBagLayout());
        jPanel3.setBackground(getContentPane().getBackground());
        java.awt.GridBagConstraints gridBagConstraints;
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = insets;
        getContentPane().add(jPanel3, gridBagConstraints);

        jLabelHec = new JLabel(
                "CWMS Login");
        jLabelHec.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelHec.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jLabelHec.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 48));
        jLabelHec.setForeground(color);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = insets;
        jPanel3.add(jLabelHec, gridBagConstraints);

        jPanel1 = new JPanel(new java.awt.GridBagLayout());
        jPanel1.setBackground(getContentPane().getBackground());
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = insets;
        getContentPane().add(jPanel1, gridBagConstraints);

        jLabelUsername = new JLabel(
                "Username:    ");
        jLabelUsername.setDisplayedMnemonic('U');

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = insets;
        jPanel1.add(jLabelUsername, gridBagConstraints);

        jTextFieldUsername = new JTextField(15);
        jLabelUsername.setLabelFor(jTextFieldUsername);
        jTextFieldUsername.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jTextFieldUsername.setMinimumSize(new java.awt.Dimension(100, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = insets;
        jPanel1.add(jTextFieldUsername, gridBagConstraints);

        jButtonLogin = new JButton("OK");
        jButtonLogin.setName("jButtonLogin"); // NOI18N
        jButtonLogin.setActionCommand("Ok");
        jButtonLogin.setBackground(getContentPane().getBackground());
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = insets;
        jPanel1.add(jButtonLogin, gridBagConstraints);

        jLabelPassword = new JLabel(
                "Password:    ");
        jLabelPassword.setDisplayedMnemonic('P');

        gridBagConstraints = new java.awt.GridBagConstraints();

        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = insets;
        jPanel1.add(jLabelPassword, gridBagConstraints);

        // isEnabled is overridden instead of calling setEnabled. The field's state then follows
        // isPasswordFieldDisabled at every check, and a subclass needs no extra call when its
        // answer changes.
        jPasswordField = new JPasswordField(15) {
            @Override
            public boolean isEnabled() {
                // subclasses may disable the password field
                return !isPasswordFieldDisabled();
            }
        };
        jLabelPassword.setLabelFor(jPasswordField);
        jPasswordField.setMinimumSize(new java.awt.Dimension(100, 20));
        jPasswordField.setEchoChar('*');
        jTextFieldUsername.setNextFocusableComponent(jPasswordField);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = insets;
        jPanel1.add(jPasswordField, gridBagConstraints);

        jButtonCancel = new JButton("Cancel");
        jButtonCancel.setActionCommand("Cancel");

        jButtonCancel.setBackground(getContentPane().getBackground());
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = insets;
        jPanel1.add(jButtonCancel, gridBagConstraints);
        
        jcacLogin = new JCheckBox("CAC Login");
        
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = insets;
        jPanel1.add(jcacLogin, gridBagConstraints);
        // The listener is added before setSelected(true). The change from the default unselected
        // state therefore reaches CacCheckListener.
        jcacLogin.addItemListener(new CacCheckListener(this));
        jcacLogin.setSelected(true);
       
        jPanel2 = new JPanel(new java.awt.GridBagLayout());
        jPanel2.setBackground(getContentPane().getBackground());

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = insets;
        getContentPane().add(jPanel2, gridBagConstraints);

        jLabelServer = new JLabel(
                "Server:           ");
        jLabelServer.setDisplayedMnemonic('S');
        jLabelServer.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);

        // Rows 5 and 7 are the only rows used in this panel. Empty rows take no space, so the
        // numbers only put label and combo on one row above the setup button.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = insets;
        jPanel2.add(jLabelServer, gridBagConstraints);

        jComboBoxServer = new JComboBox<>();
        jLabelServer.setLabelFor(jComboBoxServer);

        jComboBoxServer.setEditable(false);
        jComboBoxServer.setRenderer(new ToolTipComboBoxRenderer());
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(4, 4, 4, 82);
        jPanel2.add(jComboBoxServer, gridBagConstraints);

        jButtonLoginSetup = new JButton("Login Server Setup ...");
        jButtonLoginSetup.setMnemonic('L');
        jButtonLoginSetup.setActionCommand("LoginSetup");
        jButtonLoginSetup.setBackground(getContentPane().getBackground());

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 7;
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(8, 10, 4, 10);
        jPanel2.add(jButtonLoginSetup, gridBagConstraints);

        jTextStatus = new JTextPane();
        Dimension dimension = jTextStatus.getPreferredSize();
        // The status pane starts at three times its default preferred height.
        dimension.height = 3 * dimension.height;
        jTextStatus.setPreferredSize(dimension);
        jTextStatus.setEditable(false);
        jTextStatus.setBackground(getContentPane().getBackground());
        jPanelStatus = new JPanel(new GridBagLayout());
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weighty = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = smallInsets;
        getContentPane().add(jPanelStatus, gridBagConstraints);

        JScrollPane statusPane = new JScrollPane(jTextStatus);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = smallInsets;
        jPanelStatus.add(statusPane, gridBagConstraints);

        // isVisible is computed on demand, so the "..." button shows only while the status pane
        // holds text. Nothing has to update its visibility when messages are added or cleared.
        textMessagesButton = new JButton("...") {

            @Override
            public boolean isVisible() {
                return !getStatusPane(AbstractLoginDialog.this).getText().isEmpty();
            }

        };
        textMessagesButton.addActionListener(new TextMessagesListener(this, null));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.fill = java.awt.GridBagConstraints.NONE;
        gridBagConstraints.insets = smallInsets;
        jPanelStatus.add(textMessagesButton, gridBagConstraints);
        
        
        // Create handlers for keys
        jPanel1.registerKeyboardAction(new LoginEnterAction(this), KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true), javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW);
        // The trailing true in the key strokes binds Enter and Escape on key release, not on key
        // press.
        jPanel2.registerKeyboardAction(new SetupEnterAction(this), KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true), javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW);

        jPanel1.registerKeyboardAction(new LoginCancelAction(this), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true), javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW);
        jPanel2.registerKeyboardAction(new SetupCancelAction(this), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true), javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW);

        jPasswordField.addFocusListener(new PasswordFocusListener(this));
        
        getRootPane().setDefaultButton(jButtonLogin);
        
        addFocusListener(new DialogFocusListener(this));
        (jComboBoxServer).addItemListener(new ServerItemListener(this));
        addWindowListener(new DialogWindowListener(this));
        (jButtonLogin).addActionListener(new LoginActionListener(this));
        (jButtonCancel).addActionListener(new CancelActionListener(this));
        (jButtonLoginSetup).addActionListener(new SetupActionListener(this));
        (jComboBoxServer).addActionListener(new ServerActionListener(this));
    }
    
    /**
     * Attaches to the root logger, so records from every logger that propagate to the root reach
     * this dialog. The caller owns the returned handler and must pass it to removeHandler. Until
     * then it stays on the root logger and keeps this dialog reachable.
     */
    private Handler createStatusHandler(){
        Logger l = Logger.getLogger("");
        Handler handler = new LoginLogHandler(this);
        l.addHandler(handler);
        handler.setLevel(Level.ALL);
        return handler;
    }
    
    protected void removeHandler(Handler handler){
        Logger l = Logger.getLogger("");
        l.removeHandler(handler);
    }

    protected abstract boolean isPasswordFieldDisabled();

    protected abstract void actionPerformedCancel(java.awt.event.ActionEvent evt);

    /**
     * _loginSetup must be non-null here. Closing setup also clears the error-dialog flag.
     */
    protected void loginSetupCanceled() {
        _loginSetup.setVisible(false);
        _loginSetup= null;
        _errorDialogOpen = false;
    }

    protected abstract void enterPressed();

    protected abstract void actionPerformedLogin(ActionEvent evt);

    /**
     * @param evt The event */
    protected abstract void actionPerformedSetup(ActionEvent evt);

    /** @param windowEvent The event */
    protected void windowClosing(WindowEvent windowEvent) {
    }

    /** Hides the dialog and marks it as canceled. */
    protected void cancelDialog() {
        // Nothing in this class sets _canceled back to false, so a reused dialog still reports
        // canceled after one cancel.
        setVisible(false);
        _canceled = true;
    }

    public boolean isCanceled() {
        return _canceled;
    }

    /** @param windowEvent The event */
    protected void windowClosed(WindowEvent windowEvent) {
    }

    /** Causes the Add Server dialog to display at startup */
    public void setShowAddServerDialogOnDisplay(final boolean b) {
        _showAddServerDialog = b;
    }

    /** Returns whether or not the Add Server dialog will display at startup */
    public boolean getShowAddServerDialogOnDisplay() {
        return _showAddServerDialog;
    }

    /** position dialog window in the middle of screen */
    protected void setDlgLocation() {
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension ldlByW = getSize();
        // Centers on the screen using the dialog's size at call time. For example, a 1920x1080
        // screen and a 420x298 dialog give the location (750, 391).
        setLocation((d.width - ldlByW.width) / 2, (d.height - ldlByW.height) / 2);
    }

    /** Sets the visibility of the component. This overriding method allows designers to initialize
     * customized features and then pass the visibility on to the super class.
     *
     * @param b <code>true</code> to make visible; <code>false</code> to make invisible.
     */
    @Override
    public void setVisible(boolean b) {
        if (b) {
            setDlgLocation();
            setSize(getPreferredSize());
            Dimension d = getPreferredSize();
            // The default size is the preferred size plus 10 in width and 30 in height. For
            // example, 400x250 becomes 410x280.
            setDefaultSize(d.width + 10, d.height + 30);
        }
        // This check runs only on show, not on hide. It also runs before
        // super.setVisible, so on show the setup action runs before the modal dialog blocks.
        if (b && _showAddServerDialog) {
            //this could have changed since the last set visible.
            actionPerformedSetup(null);
        }
        super.setVisible(b);
    }

    /** Gets the username in the form.
     * @return the username in the form
     */
    public String getUsername() {
        return jTextFieldUsername.getText();
    }

    /**
     * Sets the label identifying the software.
     * @param label The label text.
     */
    public void setLabel(String label) {
        jLabelHec.setText(label);
        setTitle(label);
    }

    /** Sets the username on the form.
     * @param username The new username
     */
    public void setUsername(String username) {
        jTextFieldUsername.setText(username);
    }

    /** Gets the password in the form.
     * @return the password in the form
     */
    public String getPassword() {
        // Copies the field's characters into a new String. An empty field gives "".
        return new String(jPasswordField.getPassword());
    }

    /** Sets the password on the form.
     * @param password the new password */
    public void setPassword(String password) {
        jPasswordField.setText(password);
    }

    /**
     * Gets the Currently selected server in the list.
     * @return The ServerInfo Object
     */
    public ServerInfo getSelectedServer() {
        // The combo only holds entries from fillForm. The result is null when nothing is selected.
        return (ServerInfo) jComboBoxServer.getSelectedItem();
    }

    /**
     * Tries to set the currently selected server 
     * in the list to the passed object. If it can't find
     * the server in the list, the selection remains unchanged.
     * @param server The currently selected server.
     */
    @Override
    public void setSelectedServer(ServerInfo server) {
        // Membership uses ServerInfo.equals, so an equal but different object still selects.
        if (_serverInfoList.contains(server)) {
            jComboBoxServer.setSelectedItem(server);
        }
    }

    /** Return a list of all the servers in the combo box.
     * @return A list of ServerInfo object of servers in the combo box. */
    public List<ServerInfo> getServers() {
        // Returns a copy, so changes by the caller do not reach the combo's list.
        List<ServerInfo> servers = new ArrayList<>();
        servers.addAll(_serverInfoList);
        return servers;
    }

    /** Adds a status message to the status box on the login dialog
     * @param text The message to be added to the status box */
     public void addStatus(String text) {
         addStatus(text, new SimpleAttributeSet());
     }

    /** Adds a status message to the status box on the login dialog
     * @param text The message to be added to the status box
     * @param sas The attribute set associated with the text*/
    public void addStatus(String text, SimpleAttributeSet sas) {
        // Null or empty text becomes a blank line. Other text gains one trailing newline unless it
        // already ends with one, so "Done" becomes "Done\n".
        if(text == null || text.length() == 0){
            text = "\n";
        } else if(text.charAt(text.length() -1) != '\n'){
            text = text  + "\n";
        }
        // The append is queued on the event thread, so any thread, including logging threads, may
        // call this. Messages appear in call order.
        SwingUtilities.invokeLater(new StatusUpdater(this, text, sas));
    }

    /** Clears the status box on the login dialog  */
    public void clearStatus() {
        // This runs immediately, unlike addStatus. Messages already queued by addStatus still
        // appear after the pane is cleared.
        jTextStatus.setText("");
    }

    /** Gets the status text from the status box on the login dialog  */
    public String getStatus() {
        return jTextStatus.getText();
    }

    /**
     * Updates the tool tip of the server combo to the
     * tool tip for the currently selected server.
     */
    protected void setCurrentServerToolTip() {
        // With no selection, the combo keeps whatever tooltip it had before.
        ServerInfo serverInfoSelected = (ServerInfo) jComboBoxServer.
                getSelectedItem();
        if (serverInfoSelected != null) {
            jComboBoxServer.setToolTipText(serverInfoSelected.getTooltip());
        }
    }

    /**
     * Populates the list of servers
     */
    @Override
    public void fillForm(List<ServerInfo> infoList) {
        // infoList must not be null. The field list is refilled in place because the new model and
        // other methods share it.
        _serverInfoList.clear();
        _serverInfoList.addAll(infoList);
        // The selection is read before setModel replaces the model, because the old model holds
        // it. If an equal server survives it is restored, otherwise the first entry is chosen. An
        // empty list leaves nothing selected.
        Object selectedServer = jComboBoxServer.getSelectedItem();
        jComboBoxServer.setModel(new RmaListModel<ServerInfo>(false, _serverInfoList));

        if (_serverInfoList.contains(selectedServer)) {
            jComboBoxServer.setSelectedItem(selectedServer);
        } else if (!_serverInfoList.isEmpty()) {
                jComboBoxServer.setSelectedIndex(0);
        }
    }

    /**
     * Adds the message to the status box and then displays it in a modal dialog.
     * @param message
     * @param title
     * @param messageType
     */
    protected void displayMsgDialog(String message, String title, int messageType){
        displayMsgDialog(null, message, title, messageType);
    }
    /** Adds the message to the status box, in bold red for errors, and then displays it
     * in a modal dialog. */
    protected void displayMsgDialog(Throwable throwable, String message, String title, int messageType) {
        // The flag stays true for as long as the message box blocks. The text also goes to the
        // status pane, so it remains visible after the box is closed.
        _errorDialogOpen = true;
        if (messageType == JOptionPane.ERROR_MESSAGE) {
            SimpleAttributeSet sas = new SimpleAttributeSet();
            StyleConstants.setForeground(sas, Color.RED);
            StyleConstants.setBold(sas, true);
            addStatus(message, sas);
        } else {
            addStatus(message);
        }
        JOptionPane.showMessageDialog(AbstractLoginDialog.this, message, title, messageType);
        _errorDialogOpen = false;
    }

    /** Set the visibility of the cancel button.
     * @param visible True to make visible, false otherwise.*/
    public void setCancelButtonVisible(boolean visible) {
        jButtonCancel.setVisible(visible);
    }

    /** Set the visibility of the login button.
     * @param visible True to make visible, false otherwise.*/
    public void setLoginButtonVisible(boolean visible) {
        jButtonLogin.setVisible(visible);
    }

    /** Set the text that is displayed on the login button.
     * @param text The text that is displayed on the login button.*/
    public void setLoginButtonText(String text) {
        jButtonLogin.setText(text);
    }

    /** Set the visibility of the login setup button.
     * @param visible True to make visible, false otherwise.*/
    public void setLoginSetupButtonVisible(boolean visible) {
        jButtonLoginSetup.setVisible(visible);
    }

    /** Set the text that is displayed on the login setup button.
     * @param text The text that is displayed on the login setup button.*/
    public void setLoginSetupButtonText(String text) {
        jButtonLoginSetup.setText(text);
    }
    
    public void turnOffCacLogin() {
        // Deselecting fires the checkbox's item listener before the box is hidden.
        if (jcacLogin != null) {
            jcacLogin.setSelected(false);
            jcacLogin.setVisible(false);
        }
    }
    
    /**
     * Each call attaches another handler to the root logger. Calling it twice without
     * removeHandler shows every message twice.
     */
    static Handler getLogHandler(AbstractLoginDialog dialog){
        return dialog.createStatusHandler();
    }
     static JTextPane getStatusPane(AbstractLoginDialog dialog){
        return dialog.jTextStatus;
    }

}
