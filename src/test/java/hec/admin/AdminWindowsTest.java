package hec.admin;

import static hec.login.LoginScreens.*;
import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import hec.csinterface.RmiLogin;
import hec.login.RemoteServerEnum;
import hec.login.ServerLoginFacade;
import hec.login.data.RemoteLoginDialog;
import hec.server.ServerSuiteHost;

import java.awt.GraphicsEnvironment;
import java.awt.event.MouseEvent;
import java.nio.file.Path;
import java.rmi.registry.LocateRegistry;

import javax.swing.JCheckBox;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/**
 * The admin windows over the stand-in host, signed in once through ServerLoginFacade as their
 * mains do.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class AdminWindowsTest
{
	static final int PORT = 41411;
	@TempDir
	static Path dir;
	static ServerSuiteHost host;
	static RmiLogin server;

	@BeforeAll
	static void start() throws Exception
	{
		assumeFalse(GraphicsEnvironment.isHeadless());
		host = startHost(dir, PORT);
		server = (RmiLogin) LocateRegistry.getRegistry("127.0.0.1", PORT).lookup(RemoteServerEnum.LOGIN_SERVER.getRemoteName());
		// a wrong password and another client, straight at the login server
		assertNull(server.login("bob".getBytes(), "x".getBytes(), "Other"));
		assertNotNull(server.login("alice".getBytes(), "secret1".getBytes(), "Other"));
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
		Thread t = new Thread(() -> LoginServerInfoJDialog.signIn(program, "localhost:" + PORT));
		t.start();
		RemoteLoginDialog d = showing(RemoteLoginDialog.class);
		SwingUtilities.invokeLater(() -> {
			find(d, JCheckBox.class, b -> true).setSelected(false);
			find(d, JTextField.class, f -> !(f instanceof JPasswordField)).setText("alice");
			find(d, JPasswordField.class, f -> true).setText("secret1");
			button(d, "OK").doClick();
		});
		t.join(20000);
		assertTrue(ServerLoginFacade.isConnected());
	}

	static String cell(JTable table, int row, int col)
	{
		return String.valueOf(table.getValueAt(row, col));
	}

	/** Last, as it logs off. */
	@Test
	@Order(9)
	void loginServerUsersEntryForcedLogoffHistoryAndUnknownLogins() throws Exception
	{
		LoginServerInfoJDialog[] w = new LoginServerInfoJDialog[1];
		SwingUtilities.invokeAndWait(() -> (w[0] = new LoginServerInfoJDialog(null)).setVisible(true));
		LoginServerInfoJDialog d = w[0];
		JTable users = LoginServerInfoJDialog.getSelectionTable(d);
		assertEquals(2, users.getRowCount());
		assertEquals("Other", cell(users, 0, 2));
		assertEquals("Admin", cell(users, 1, 2));
		assertFalse(LoginServerInfoJDialog.getFirstSelectionButton(d).isEnabled());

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
		assertEquals(1, users.getRowCount());
		assertEquals("Admin", cell(users, 0, 2));
		assertFalse(LoginServerInfoJDialog.getSecondSelectionButton(d).isEnabled());

		// history, by user id: the forced one flagged, this program's still logged in
		SwingUtilities.invokeAndWait(() -> button(d, "History...").doClick());
		LoginServerInfoJDialog$HistoryDialog history = showing(LoginServerInfoJDialog$HistoryDialog.class);
		JTable logins = history.historyTable;
		assertEquals(2, logins.getRowCount());
		int other = cell(logins, 0, 2).equals("Other") ? 0 : 1;
		assertEquals("true", cell(logins, other, 5));
		assertNotEquals("Currently logged in", cell(logins, other, 4));
		assertEquals("Currently logged in", cell(logins, 1 - other, 4));
		assertEquals("", cell(logins, 1 - other, 5));

		// the wrong password, with the caller's host
		SwingUtilities.invokeAndWait(() -> button(d, "Unknown Logins...").doClick());
		LoginServerInfoJDialog$UnknownLoginsDialog unknown = showing(LoginServerInfoJDialog$UnknownLoginsDialog.class);
		JTable failed = find(unknown, JTable.class, t -> true);
		assertEquals("bob", cell(failed, 0, 1));
		assertEquals("Other", cell(failed, 0, 2));
		assertEquals("127.0.0.1", cell(failed, 0, 4));

		// this program's log-off through the facade ends its login, unforced
		ServerLoginFacade.logoff("done");
		SwingUtilities.invokeAndWait(history::loadHistory);
		int admin = cell(logins, 0, 2).equals("Admin") ? 0 : 1;
		assertNotEquals("Currently logged in", cell(logins, admin, 4));
		assertEquals("false", cell(logins, admin, 5));

		SwingUtilities.invokeAndWait(() -> button(d, "Close").doClick());
		assertFalse(d.isShowing());
	}
}
