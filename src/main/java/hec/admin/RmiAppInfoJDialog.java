/*
 * Builds a window that lists every object bound in the signed-in server's registry that is an
 * RmiApp, with its time zone and one string of all users logged in to the suite. fillForm appends
 * one table row per server and, at the same step, adds its URL to _urls and its remote object to
 * _apps, so a row index picks both. openSelectedEntry, reached from the click listener, uses that
 * index to query the chosen server again for its details. main runs the window alone after the
 * shared sign-in.
 */
package hec.admin;

import hec.csinterface.ControllableServer;
import hec.csinterface.RmiApp;
import hec.csinterface.RmiLogin;
import hec.login.ServerLoginFacade;
import hec.model.UserLoginStatus;
import hec.rmi.RmiNaming;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.rmi.Remote;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

import rma.swing.RmaJDialog;
import rma.swing.RmaJTable;
import rma.util.JarInfo;

/**
 * Lists the application servers bound in the suite's registry, with their time zone and the users
 * signed in to the suite. A double click shows a server's jar versions, time zone and properties.
 */
public class RmiAppInfoJDialog extends RmaJDialog {
    private final RmaJTable _table = new RmaJTable(this, new String[] { "Application Server", "Time Zone", "Users" });
    /**
     * Kept parallel to _apps and to the table's rows. An entry is added only together with its
     * row.
     */
    private final List<String> _urls = new ArrayList<String>();
    private final List<RmiApp> _apps = new ArrayList<RmiApp>();

    /** A window over the application servers of the suite that ServerLoginFacade signed in to. */
    public RmiAppInfoJDialog(Frame parent) {
        super(parent, "Application Server Information", false);
        _table.setEditable(false);
        _table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        _table.setColumnWidths(250, 120, 200);
        _table.setPreferredScrollableViewportSize(new Dimension(570, 100));
        _table.addMouseListener(new RmiAppClickListener(this));
        getContentPane().add(_table.getScrollPane(), BorderLayout.CENTER);
        JButton closeButton = new JButton("Close");
        // Hides and releases the window. When main has shown it modally, its setVisible call then
        // returns.
        closeButton.addActionListener(e -> {
            setVisible(false);
            dispose();
        });
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(closeButton);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        fillForm();
        pack();
        setLocation();
    }

    /** Finds the application servers in the registry of the suite's server. */
    private void fillForm() {
        try {
            // Built once and put in every row, so it lists the users of the whole suite, not of
            // one server. Two users give "nameA (appA), nameB (appB)", since the comma is added
            // only after the first.
            String users = "";
            RmiLogin login = ServerLoginFacade.getLoginServer();
            if (login != null) {
                for (UserLoginStatus user : login.getLoggedInUsers())
                    users += (users.isEmpty() ? "" : ", ") + user.userName + " (" + user.appName + ")";
            }
            // Each name bound in the registry at the suite server's URL is looked up. Objects that
            // are not RmiApp are skipped.
            for (String url : RmiNaming.list(ServerLoginFacade.getServer().getUrl())) {
                // A failure here drops only this entry. The time zone call comes before appendRow
                // and the list adds, so a server whose call fails adds nothing to the table or the
                // lists.
                try {
                    Remote remote = RmiNaming.lookup(url);
                    if (!(remote instanceof RmiApp))
                        continue;
                    RmiApp app = (RmiApp) remote;
                    Vector row = new Vector(3);
                    row.add(url);
                    row.add(app.getTimeZone().getID());
                    row.add(users);
                    _table.appendRow(row);
                    _urls.add(url);
                    _apps.add(app);
                } catch (Exception e) {
                    System.out.println("Error getting the application server " + url + " " + e);
                }
            }
        } catch (Exception e) {
            // Reached when the user query or the registry listing fails. Rows added before that
            // point stay.
            System.out.println("Error getting the application servers " + e);
        }
    }

    /** Shows the jar versions, time zone and properties of the selected application server. */
    static void openSelectedEntry(RmiAppInfoJDialog dialog) {
        // The row index is also the index into _urls and _apps, because fillForm fills all three
        // in the same order.
        int row = dialog._table.getSelectedRow();
        if (row < 0)
            return;
        RmiApp app = dialog._apps.get(row);
        StringBuilder text = new StringBuilder("Server: " + dialog._urls.get(row));
        try {
            // The details are fetched fresh from the server. Any failure is written into the text
            // instead of thrown, so the window still opens with what was gathered.
            TimeZone zone = app.getTimeZone();
            text.append("\nTime zone: " + zone.getID() + " (" + zone.getDisplayName() + ")\n\nJars:");
            for (Object jar : app.getJarVersions())
                text.append("\n  " + ((JarInfo) jar).jarName + ": " + ((JarInfo) jar).jarVersion);
            // Only servers that are also ControllableServer give properties. Copying them into a
            // TreeMap lists them sorted by name.
            if (app instanceof ControllableServer) {
                text.append("\n\nProperties:");
                Properties properties = ((ControllableServer) app).getServerProperties();
                for (Object name : new TreeMap<Object, Object>(properties).keySet())
                    text.append("\n  " + name + "=" + properties.get(name));
            }
        } catch (Exception e) {
            text.append("\n\nError: " + e);
        }
        new InfoJDialog(dialog, "Application Server " + dialog._urls.get(row), text.toString()).setVisible(true);
    }

    /** Signs in (host:port argument, or the last server) and lists the suite's application servers. */
    public static void main(String[] args) {
        if (LoginServerInfoJDialog.signIn("RmiAppInfo", args.length > 0 ? args[0] : null)) {
            RmiAppInfoJDialog dialog = new RmiAppInfoJDialog(null);
            dialog.setModal(true);
            dialog.setVisible(true);
            ServerLoginFacade.logoff("closed");
        }
        System.exit(0);
    }
}
