/*
 * Drives the server administration dialogs against a live in-process server host and asserts what
 * each window shows and what its buttons change on the server. A shared setup writes a workspace
 * file with two managers and a child workspace holding a third, starts the host, and makes one
 * failed and one successful login directly at the login server under another program name. It then
 * signs in through the login dialog. The tests run in a fixed order because they share that
 * server: later ones count logins, locks and open workspaces left by earlier ones, and the
 * login-server test logs off, so only the no-last-server test may follow it.
 */
package hec.admin;

import static hec.login.LoginScreens.*;
import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import hec.client.RmiTextFileReaderJDialog;
import hec.csinterface.RmiApp;
import hec.csinterface.RmiFileManager;
import hec.csinterface.RmiLogin;
import hec.csinterface.RmiWorkspace;
import hec.io.Identifier;
import hec.login.RemoteServerEnum;
import hec.login.ServerLoginFacade;
import hec.login.data.RemoteLoginDialog;
import hec.rmi.RmiNaming;
import hec.server.ServerSuiteHost;

import java.awt.Color;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.rmi.registry.LocateRegistry;
import java.util.prefs.Preferences;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import rma.swing.RmaJTable;
import rma.swing.RmaJTableSorter;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/**
 * The admin windows over the stand-in host, signed in once through ServerLoginFacade as their
 * mains do. The host is the sign-in tests' (127.0.0.1 at their port), as ServerLoginFacade keeps
 * one suite for each host name.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class AdminWindowsTest
{
	/**
	 * Static because every test shares the host and its files; JUnit creates it once before start
	 * runs.
	 */
	@TempDir
	static Path dir;
	static ServerSuiteHost host;
	static RmiLogin server;

	@BeforeAll
	static void start() throws Exception
	{
		// The tests open real windows, so without a display they are skipped rather than failed.
		assumeFalse(GraphicsEnvironment.isHeadless());
		// the host's workspace: its file lists a manager, and a child workspace beside it
		Files.writeString(dir.resolve(dir.getFileName() + ".wksp"), "ManagerProxy\nName=Alpha\nPath=" + dir.resolve("users.pwd")
			+ "\nDescription=first\nClass=hec.model.ModelManager\nManagerProxyEnd\nManagerProxy\nName=Beta\nPath="
			+ dir.resolve("users.pwd") + "\nDescription=second\nClass=hec.model.ModelManager\nManagerProxyEnd\n");
		// The child workspace sits in its own subdirectory named like its .wksp file, and the
		// workspace window later lists it by that directory name.
		Files.createDirectories(dir.resolve("rss"));
		Files.writeString(dir.resolve("rss/rss.wksp"), "ManagerProxy\nName=Gamma\nPath=" + dir.resolve("users.pwd")
			+ "\nDescription=reservoir\nClass=hec.model.ModelManager\nManagerProxyEnd\n");
		// startHost and PORT come from the static import of LoginScreens. The host is started on
		// dir, which the application-server test later finds reported as its file root.
		host = startHost(dir, PORT);
		server = (RmiLogin) LocateRegistry.getRegistry("127.0.0.1", PORT).lookup(RemoteServerEnum.LOGIN_SERVER.getRemoteName());
		// a wrong password and another client, straight at the login server
		assertNull(server.login("bob".getBytes(), "x".getBytes(), "Other"));
		// This login, made under the program name Other, stays open so the login-server test can
		// list two users and force this one off. The failed attempt just before it is what Unknown
		// Logins later shows.
		assertNotNull(server.login("alice".getBytes(), "secret1".getBytes(), "Other"));
		// The admin program's own login, the one that the Admin entries and the final facade
		// log-off refer to.
		signIn("Admin");
	}

	@AfterAll
	static void stop() throws Exception
	{
		if (host != null)
			host.close();
	}

	/** Signs in as alice through the login dialog, as the admin windows' main does. */
	static void signIn(String program) throws Exception
	{
		// the silent login, as the last user, fails without counting against alice
		ServerLoginFacade.setLastUser("nobody");
		// signIn blocks until the login dialog closes, so it runs on its own thread while this
		// thread finds the dialog and fills it in.
		Thread t = new Thread(() -> LoginServerInfoJDialog.signIn(program, "127.0.0.1:" + PORT));
		t.start();
		// The dialog offers the server passed to signIn as its selection.
		RemoteLoginDialog d = showing(RemoteLoginDialog.class);
		assertEquals("127.0.0.1:" + PORT, d.getSelectedServer().getDisplayName());
		// The fields are changed and OK is clicked on the event thread, as Swing requires; the
		// check box is cleared before the credentials are typed.
		SwingUtilities.invokeLater(() -> {
			find(d, JCheckBox.class, b -> true).setSelected(false);
			find(d, JTextField.class, f -> !(f instanceof JPasswordField)).setText("alice");
			find(d, JPasswordField.class, f -> true).setText("secret1");
			button(d, "OK").doClick();
		});
		// Waits at most 20 seconds for the sign-in thread; on a timeout the isConnected check
		// below fails instead of the test hanging.
		t.join(20000);
		assertTrue(ServerLoginFacade.isConnected());
	}

	/**
	 * String.valueOf turns a null cell into the text null instead of throwing, so assertions
	 * compare text only.
	 */
	static String cell(JTable table, int row, int col)
	{
		return String.valueOf(table.getValueAt(row, col));
	}

	/** @return the first row whose cell in the column is the value */
	static int row(JTable table, int col, String value)
	{
		// Compares with equals, so a cell matches only when it holds an equal String; returns -1
		// when no row matches.
		for (int row = 0; row < table.getRowCount(); row++)
			if (value.equals(table.getValueAt(row, col)))
				return row;
		return -1;
	}

	@Test
	@Order(1)
	void workspaceUsersChildrenManagersAndConfigurationFile() throws Exception
	{
		// Two users open the same workspace through the application server. The first to open it,
		// carol, heads the user list and is shown as the one who locked it.
		RmiApp app = (RmiApp) LocateRegistry.getRegistry("127.0.0.1", PORT).lookup("AppServer");
		app.openWorkspace(dir.toString(), "carol");
		app.openWorkspace(dir.toString(), "bob");
		RmiWorkspace wksp = (RmiWorkspace) RmiNaming.lookup(ServerLoginFacade.getServer().getUrl() + "/" + ServerSuiteHost.WORKSPACE);
		WorkspaceInfoJDialog[] w = new WorkspaceInfoJDialog[1];
		// The dialog is built on the event thread and handed out through a one-element array,
		// because a lambda cannot assign a local variable.
		SwingUtilities.invokeAndWait(() -> w[0] = new WorkspaceInfoJDialog(null, wksp));
		WorkspaceInfoJDialog d = w[0];
		// modal, as its main shows it
		d.setModal(true);
		// On a modal dialog, setVisible blocks until the dialog closes, so the call is queued with
		// invokeLater and the test polls until the dialog shows.
		SwingUtilities.invokeLater(() -> d.setVisible(true));
		waitUntil(d::isShowing);
		assertEquals("carol", find(d, FixedHeightList.class, l -> true).getModel().getElementAt(0));
		assertNotNull(find(d, JLabel.class, l -> "carol".equals(l.getText())), "Locked By: the first user who opened it");
		// Only the subdirectory workspace counts as a child, so this list holds one entry.
		assertEquals(1, find(d, SecondFixedHeightList.class, l -> true).getModel().getSize());
		assertEquals("rss", find(d, SecondFixedHeightList.class, l -> true).getModel().getElementAt(0));

		SwingUtilities.invokeAndWait(() -> button(d, "Managers...").doClick());
		WorkspaceInfoJDialog$ManagerInfoDialog managers = showing(WorkspaceInfoJDialog$ManagerInfoDialog.class);
		JTable table = find(managers, ManagerInfoTable.class, t -> true);
		// The manager rows follow the order of the workspace file, so the first row is the manager
		// described as first.
		assertEquals("first", cell(table, 0, 0));
		assertEquals("0", cell(table, 0, 3));
		assertEquals("1", cell(table, 1, 3));
		// Picking the child workspace in the combo reloads the same table with that workspace's
		// single manager.
		SwingUtilities.invokeAndWait(() -> WorkspaceInfoJDialog$ManagerInfoDialog.getWorkspaceNameCombo(managers).setSelectedItem("rss"));
		assertEquals(1, table.getRowCount());
		assertEquals("reservoir", cell(table, 0, 0));
		assertEquals("hec.model.ModelManager", cell(table, 0, 2));

		SwingUtilities.invokeAndWait(() -> button(managers, "View Configuration File").doClick());
		RmiTextFileReaderJDialog viewer = showing(RmiTextFileReaderJDialog.class);
		// The viewer shows the child workspace's file text, which names its manager.
		assertTrue(find(viewer, JTextComponent.class, t -> t.getText().contains("Name=Gamma")) != null);
		// the modal workspace window lets the viewer's own events through: its window's close hides it
		Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new WindowEvent(viewer, WindowEvent.WINDOW_CLOSING));
		waitUntil(() -> !viewer.isShowing());
		// The viewer is disposed once hidden, and then both dialogs are closed through their own
		// Close buttons in one event-thread task.
		SwingUtilities.invokeAndWait(() -> {
			viewer.dispose();
			button(managers, "Close").doClick();
			button(d, "Close").doClick();
		});
		assertFalse(managers.isShowing());
		assertFalse(d.isShowing());
	}

	@Test
	@Order(2)
	void applicationServerWithUsersAndEntry() throws Exception
	{
		RmiAppInfoJDialog[] w = new RmiAppInfoJDialog[1];
		// Shown inside invokeAndWait, which returns, so this dialog does not block in setVisible
		// the way the modal workspace window does.
		SwingUtilities.invokeAndWait(() -> (w[0] = new RmiAppInfoJDialog(null)).setVisible(true));
		JTable apps = find(w[0], JTable.class, t -> true);
		assertEquals(1, apps.getRowCount());
		// One application server is listed, bound as AppServer, and its users column names the
		// signed-in user with the program given at sign-in.
		assertTrue(cell(apps, 0, 0).endsWith("/AppServer"));
		assertTrue(cell(apps, 0, 2).contains("alice (Admin)"));
		// A synthetic click with a click count of 2 on the selected row counts as a double click
		// and opens that entry's info dialog.
		SwingUtilities.invokeAndWait(() -> {
			apps.setRowSelectionInterval(0, 0);
			apps.dispatchEvent(new MouseEvent(apps, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 2, false,
				MouseEvent.BUTTON1));
		});
		InfoJDialog info = showing(InfoJDialog.class);
		String text = find(info, JTextArea.class, a -> true).getText();
		assertTrue(text.contains("Time zone: "));
		assertTrue(text.contains("\nJars:\n"));
		// The reported file root is the temporary directory that the host was started on.
		assertTrue(text.contains("hec.server.fileRoot=" + dir));
		SwingUtilities.invokeAndWait(() -> {
			info.dispose();
			w[0].dispose();
		});
	}

	@Test
	@Order(3)
	void fileManagerLocksLockInfoUnlockAndUnlockAllOfAUser() throws Exception
	{
		RmiFileManager fm = ServerLoginFacade.getFileManager();
		for (String name : new String[] {"a.txt", "b.txt", "c.txt", "d.txt", "e.txt"})
			Files.writeString(dir.resolve(name), name);
		// Each lock call returns true when it takes the lock.
		assertTrue(fm.lockFile(dir.resolve("a.txt").toString(), "alice"));
		assertTrue(fm.lockFile(dir.resolve("b.txt").toString(), "bob"));
		assertTrue(fm.lockFile(dir.resolve("c.txt").toString(), "bob"));
		// A file already locked by one user cannot be locked by another, so this call returns
		// false.
		assertFalse(fm.lockFile(dir.resolve("c.txt").toString(), "alice"));
		assertTrue(fm.lockFile(dir.resolve("d.txt").toString(), "carol"));
		// opened, not locked: kept with dave until a lock replaces it
		String e = dir.resolve("e.txt").toString();
		assertNotNull(fm.openFile("dave", new Identifier(e)));
		// The opened file has no lock holder, yet it still gets a table row, held by dave. held is
		// read from the server rather than fixed here.
		assertNull(fm.getLockHolder(e));
		int held = fm.getFileLocks().size();
		FileManagerInfoJDialog[] w = new FileManagerInfoJDialog[1];
		SwingUtilities.invokeAndWait(() -> (w[0] = new FileManagerInfoJDialog(null)).setVisible(true));
		FileManagerInfoJDialog d = w[0];
		RmaJTable table = d.fileTable;
		// Polls instead of reading at once, as the rows may fill in after the dialog appears.
		waitUntil(() -> table.getRowCount() == held);
		assertEquals(String.valueOf(held), d.totalFiles.getText());
		assertEquals(dir.resolve("a.txt").toString(), table.getValueAt(0, 0));
		// Locked rows are drawn red, and the opened-only row is drawn blue; the tooltip on column
		// 4 names the lock holder.
		assertEquals(Color.red, table.getRowForeground(0, 0));
		assertEquals("Locked By: alice", d._model.getToolTipText(0, 4));
		assertEquals("dave", table.getValueAt(row(table, 0, e), 5));
		assertEquals(Color.blue, table.getRowForeground(row(table, 0, e), 0));

		// the header sorts: by user, descending, carol's first
		SwingUtilities.invokeAndWait(() -> ((RmaJTableSorter) table.getModel()).sortByColumn(4, false));
		assertEquals("carol", table.getValueAt(0, 4));
		SwingUtilities.invokeAndWait(() -> table.setRowSelectionInterval(3, 3));
		assertEquals(dir.resolve("a.txt").toString(), table.getValueAt(3, 0));
		// Selecting a locked row enables Unlock.
		assertTrue(d.unlockButton.isEnabled());
		SwingUtilities.invokeAndWait(() -> button(d, "Lock Info").doClick());
		InfoJDialog info = showing(InfoJDialog.class);
		assertTrue(find(info, JTextArea.class, a -> true).getText().contains("User: alice"));
		SwingUtilities.invokeAndWait(info::dispose);

		// Unlock frees alice's file; a Reload with a row picked keeps going
		SwingUtilities.invokeAndWait(() -> d.unlockButton.doClick());
		// Unlocking removes that row, leaving held - 1 rows.
		waitUntil(() -> table.getRowCount() == held - 1);
		assertNull(fm.getLockHolder(dir.resolve("a.txt").toString()));
		SwingUtilities.invokeAndWait(() -> table.setRowSelectionInterval(0, 0));
		SwingUtilities.invokeAndWait(() -> button(d, "Reload").doClick());
		// Reload clears the selection, which in turn disables Unlock again.
		waitUntil(() -> table.getSelectedRow() < 0);
		assertFalse(d.unlockButton.isEnabled());

		// the popup's "Unlock all files for User" on bob's row, carol's selected, frees all of bob's
		SwingUtilities.invokeAndWait(() -> {
			// Carol's row is selected while the right click lands on bob's row. The menu item
			// therefore has to act on the clicked row's user rather than on the selection: bob's
			// two files go and carol's stays.
			table.setRowSelectionInterval(row(table, 4, "carol"), row(table, 4, "carol"));
			Rectangle bob = table.getCellRect(row(table, 4, "bob"), 0, true);
			// A BUTTON3 click flagged as a popup trigger opens the menu. The menu's position is
			// checked against the table's screen origin plus the same offset.
			table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, bob.x + 5, bob.y + 5, 1,
				true, MouseEvent.BUTTON3));
			Point at = table.getLocationOnScreen();
			at.translate(bob.x + 5, bob.y + 5);
			assertEquals(at, d._popup.getLocationOnScreen(), "the menu opens at the pointer");
			((JMenuItem) d._popup.getComponent(0)).doClick();
		});
		waitUntil(() -> table.getRowCount() == held - 3);
		assertNull(fm.getLockHolder(dir.resolve("c.txt").toString()));
		assertEquals("carol", fm.getLockHolder(dir.resolve("d.txt").toString()));
		// An opened-only entry does not block a lock, so another user can now lock e.txt.
		assertTrue(fm.lockFile(e, "carol"));
		SwingUtilities.invokeAndWait(() -> button(d, "Close").doClick());
		assertFalse(d.isShowing());
	}

	/** Last, as it logs off. */
	@Test
	@Order(9)
	void loginServerUsersEntryForcedLogoffHistoryAndUnknownLogins() throws Exception
	{
		LoginServerInfoJDialog[] w = new LoginServerInfoJDialog[1];
		SwingUtilities.invokeAndWait(() -> (w[0] = new LoginServerInfoJDialog(null)).setVisible(true));
		LoginServerInfoJDialog d = w[0];
		// getSelectionTable and the two button getters are static accessors that take the dialog.
		// The table lists current logins in the order they were made, which puts Other before
		// Admin.
		JTable users = LoginServerInfoJDialog.getSelectionTable(d);
		assertEquals(2, users.getRowCount());
		assertEquals("Other", cell(users, 0, 2));
		assertEquals("Admin", cell(users, 1, 2));
		// With no row selected, the first button starts out disabled.
		assertFalse(LoginServerInfoJDialog.getFirstSelectionButton(d).isEnabled());
		JTable services = find(d, LoginServerInfoJDialog$6.class, t -> true);
		assertEquals("AppServer", cell(services, 0, 0));
		// The services table pairs each bound name with its registry URL on the host and port.
		assertEquals("//127.0.0.1:" + PORT + "/AppServer", cell(services, 0, 1));

		// a selection enables both buttons; a double click shows the entry
		SwingUtilities.invokeAndWait(() -> users.setRowSelectionInterval(0, 0));
		assertTrue(LoginServerInfoJDialog.getFirstSelectionButton(d).isEnabled());
		assertTrue(LoginServerInfoJDialog.getSecondSelectionButton(d).isEnabled());
		SwingUtilities.invokeAndWait(() -> users.dispatchEvent(new MouseEvent(users, MouseEvent.MOUSE_CLICKED,
			System.currentTimeMillis(), 0, 5, 5, 2, false, MouseEvent.BUTTON1)));
		InfoJDialog info = showing(InfoJDialog.class);
		assertTrue(find(info, JTextArea.class, a -> true).getText().contains("Application: Other"));
		SwingUtilities.invokeAndWait(() -> button(info, "Close").doClick());
		assertFalse(info.isShowing());

		// the other client's login is forced off
		SwingUtilities.invokeAndWait(() -> LoginServerInfoJDialog.getSecondSelectionButton(d).doClick());
		// Forcing a login off removes it from the table at once, leaving only this program's
		// login; with no selection left, the button disables again.
		assertEquals(1, users.getRowCount());
		assertEquals("Admin", cell(users, 0, 2));
		assertFalse(LoginServerInfoJDialog.getSecondSelectionButton(d).isEnabled());

		// history, by user id: the forced one flagged, this program's still logged in
		SwingUtilities.invokeAndWait(() -> button(d, "History...").doClick());
		LoginServerInfoJDialog$HistoryDialog history = showing(LoginServerInfoJDialog$HistoryDialog.class);
		JTable logins = history.historyTable;
		assertEquals(2, logins.getRowCount());
		// The history's row order is not assumed, so the other program's row is found by the name
		// in column 2. Column 5 reads true for a forced logoff and is empty for a login still
		// open.
		int other = cell(logins, 0, 2).equals("Other") ? 0 : 1;
		assertEquals("true", cell(logins, other, 5));
		assertNotEquals("Currently logged in", cell(logins, other, 4));
		assertEquals("Currently logged in", cell(logins, 1 - other, 4));
		assertEquals("", cell(logins, 1 - other, 5));

		// the wrong password, with the caller's host
		SwingUtilities.invokeAndWait(() -> button(d, "Unknown Logins...").doClick());
		LoginServerInfoJDialog$UnknownLoginsDialog unknown = showing(LoginServerInfoJDialog$UnknownLoginsDialog.class);
		JTable failed = find(unknown, JTable.class, t -> true);
		// The failed attempt from setup is listed with its user, its program and the calling host.
		assertEquals("bob", cell(failed, 0, 1));
		assertEquals("Other", cell(failed, 0, 2));
		assertEquals("127.0.0.1", cell(failed, 0, 4));

		// this program's log-off through the facade ends its login, unforced
		ServerLoginFacade.logoff("done");
		// loadHistory is rerun by hand to pick up the logoff. This program's row then no longer
		// reads Currently logged in, and column 5 reads false.
		SwingUtilities.invokeAndWait(history::loadHistory);
		int admin = cell(logins, 0, 2).equals("Admin") ? 0 : 1;
		assertNotEquals("Currently logged in", cell(logins, admin, 4));
		assertEquals("false", cell(logins, admin, 5));

		SwingUtilities.invokeAndWait(() -> button(d, "Close").doClick());
		assertFalse(d.isShowing());
	}

	/** On first use (no last server) the login dialog opens, as the client's does. */
	@Test
	@Order(10)
	void signInWithNoLastServerOpensTheLoginDialog() throws Exception
	{
		// The last server is stored in user preferences. It is removed for this test and put back
		// in finally, so a failed assertion does not lose the stored value.
		Preferences prefs = Preferences.userNodeForPackage(ServerLoginFacade.class);
		String last = prefs.get("client.LastServer", "");
		prefs.remove("client.LastServer");
		try
		{
			// With no stored last server and a null server argument, signIn shows the login
			// dialog; Cancel leaves the facade disconnected.
			Thread t = new Thread(() -> LoginServerInfoJDialog.signIn("Admin", null));
			t.start();
			RemoteLoginDialog d = showing(RemoteLoginDialog.class);
			SwingUtilities.invokeLater(() -> button(d, "Cancel").doClick());
			t.join(20000);
			assertFalse(ServerLoginFacade.isConnected());
		}
		finally
		{
			prefs.put("client.LastServer", last);
		}
	}
}
