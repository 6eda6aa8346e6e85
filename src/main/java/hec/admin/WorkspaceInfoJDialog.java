/*
 * Builds a window over one remote workspace. fillForm reads the workspace's folder, its locking
 * user and its open users, creates the managers window once with that folder, and checks the names
 * that window holds to find which are children of this workspace. The Managers button only shows
 * that window, so it does nothing if fillForm failed before creating it. _wksp is package-visible
 * for ViewConfigurationListener, which reaches it through the managers window's owner. main looks
 * the workspace up in the suite's registry and shows it modally.
 */
package hec.admin;

import hec.csinterface.RmiWorkspace;
import hec.login.ServerLoginFacade;
import hec.login.data.ServerInfo;
import hec.rmi.RmiNaming;

import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Shows a workspace of the server: its folder, the user that locks it, the users that have it
 * open and its child workspaces. Managers... lists the managers of it and of its children.
 */
public class WorkspaceInfoJDialog extends JDialog {
    final RmiWorkspace _wksp;
    private final JLabel _pathLabel = new JLabel();
    private final JLabel _lockedByLabel = new JLabel();
    private final FixedHeightList _userList = new FixedHeightList(this);
    private final SecondFixedHeightList _childList = new SecondFixedHeightList(this);
    /**
     * Created by the first fillForm that reads the folder. It stays null if those calls fail.
     */
    private WorkspaceInfoJDialog$ManagerInfoDialog _managerInfoDialog;

    public WorkspaceInfoJDialog(Frame parent, RmiWorkspace wksp) {
        super(parent, "Workspace Information", false);
        _wksp = wksp;
        getContentPane().setLayout(new GridBagLayout());
        place(new JLabel("Workspace:"), 0, 0, 0);
        place(_pathLabel, 1, 0, 0);
        place(new JLabel("Locked By:"), 0, 1, 0);
        place(_lockedByLabel, 1, 1, 0);
        place(new JLabel("Users:"), 0, 2, 0);
        place(new JScrollPane(_userList), 1, 2, 1);
        place(new JLabel("Child Workspaces:"), 0, 3, 0);
        place(new JScrollPane(_childList), 1, 3, 1);
        JButton managersButton = new JButton("Managers...");
        managersButton.addActionListener(e -> {
            if (_managerInfoDialog != null)
                _managerInfoDialog.setVisible(true);
        });
        JButton closeButton = new JButton("Close");
        closeButton.addActionListener(e -> {
            setVisible(false);
            dispose();
        });
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(managersButton);
        buttonPanel.add(closeButton);
        place(buttonPanel, 1, 4, 0);
        fillForm();
        pack();
        setLocationRelativeTo(parent);
    }

    /**
     * weightx equals the column number, so labels in column 0 keep their width and column 1 takes
     * the extra width. The two list panes, with weighty 1, also take the extra height.
     */
    private void place(JComponent component, int x, int y, double weighty) {
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = x;
        constraints.gridy = y;
        constraints.weightx = x;
        constraints.weighty = weighty;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = weighty > 0 ? GridBagConstraints.BOTH : GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(5, 5, 0, 5);
        getContentPane().add(component, constraints);
    }

    /** Reads the workspace's folder, lock, users and child workspaces. */
    void fillForm() {
        // Starts empty, so the folder label and the error message show an empty path rather than
        // null when the first call fails.
        String path = "";
        Vector children = new Vector();
        try {
            path = _wksp.getWorkspacePath();
            _lockedByLabel.setText(_wksp.getLockedBy() == null ? "" : _wksp.getLockedBy());
            _userList.setListData(_wksp.getUsers());
            // Created only once, from the folder read now. Later fillForm calls reuse it and its
            // names.
            if (_managerInfoDialog == null)
                _managerInfoDialog = new WorkspaceInfoJDialog$ManagerInfoDialog(this, path);
            // A child is any name other than "Main" for which getChildWorkspace returns non-null.
            // A failure stops the scan, and the children found so far are still shown.
            for (String name : _managerInfoDialog.wkspNames) {
                if (!"Main".equals(name) && _wksp.getChildWorkspace(name) != null)
                    children.add(name);
            }
        } catch (RemoteException e) {
            System.out.println("Error getting workspace " + path + " Error:" + e);
        }
        // Set outside the try, so the path label and the child list are updated even after an
        // error.
        _pathLabel.setText(path);
        _childList.setListData(children);
    }

    /**
     * Signs in (host:port argument, or the last server) and shows the workspace that the suite's
     * host binds as "Workspace".
     */
    public static void main(String[] args) throws Exception {
        if (LoginServerInfoJDialog.signIn("WorkspaceInfo", args.length > 0 ? args[0] : null)) {
            ServerInfo server = ServerLoginFacade.getServer(); // the registry, whatever service the info names
            // The name is built from the server's host and port. If the bound object is not an
            // RmiWorkspace, the cast throws an exception out of main.
            RmiWorkspace wksp = (RmiWorkspace) RmiNaming.lookup("//" + server.getHost() + ":" + server.getPort() + "/Workspace");
            WorkspaceInfoJDialog dialog = new WorkspaceInfoJDialog(null, wksp);
            dialog.setModal(true);
            dialog.setVisible(true);
            ServerLoginFacade.logoff("closed");
        }
        System.exit(0);
    }
}
