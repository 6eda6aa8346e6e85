/*
 * Drives ServerLoginFacade sign-in end to end against one ServerSuiteHost started for the class in
 * a temporary directory. Each login runs on its own thread while the test types into the
 * RemoteLoginDialog from the event thread. The tests cover a password login after one failed try,
 * Cancel and "Local" both ending in the local state, card login over HTTPS and over plain sockets,
 * and a host started by its main. The facade state and system properties are JVM-wide, so each
 * test logs off before it ends. Without a display, the class is skipped.
 */
package hec.login;

import static hec.login.LoginScreens.*;
import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import hec.client.ClientServerInfo;
import hec.csinterface.RmiFileManager;
import hec.io.Identifier;
import hec.io.SimpleFileOpenerImpl;
import hec.login.data.PlaceholderServerInfo;
import hec.login.data.RemoteLoginDialog;
import hec.login.data.ServerInfo;
import hec.login.data.ServerLoginState;
import hec.server.ServerSuiteHost;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Path;
import java.rmi.registry.LocateRegistry;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Sign-in through ServerLoginFacade, as the client application calls it, against the stand-in host.
 */
class SignInTest
{
	@TempDir
	static Path dir;
	static ServerSuiteHost host;
	/**
	 * The kept form with display name Test, which getLastLoginServerUrl is later compared against.
	 */
	static final String URL = "Test//127.0.0.1:" + PORT + "/";

	@BeforeAll
	static void start() throws Exception
	{
		// The dialogs need a real display, so in a headless JVM the assumption aborts the class
		// before any host starts.
		assumeFalse(GraphicsEnvironment.isHeadless());
		host = startHost(dir, PORT);
		// the server list, as Login Server Setup keeps it
		ServerLoginFacade.setLastLoginServerUrls(List.of(new ClientServerInfo(URL)));
	}

	@AfterAll
	static void stop() throws Exception
	{
		// host stays null when the assumption aborted start, so only a host that actually started
		// is closed.
		if (host != null)
			host.close();
	}

	/**
	 * ServerLoginFacade.login does not return until the dialog is dealt with, so it runs on a new
	 * thread that callers join after driving the dialog.
	 */
	static Thread login()
	{
		Thread t = new Thread(() -> ServerLoginFacade.login("alice", new ClientServerInfo(URL)));
		t.start();
		return t;
	}

	/**
	 * All Swing changes run on the event dispatch thread. The checkbox sets card login, the first
	 * text field that is not the password field gets the user name, and then the named button is
	 * clicked.
	 */
	static void type(RemoteLoginDialog d, boolean card, String password, String press)
	{
		SwingUtilities.invokeLater(() -> {
			find(d, JCheckBox.class, b -> true).setSelected(card);
			find(d, JTextField.class, f -> !(f instanceof JPasswordField)).setText("alice");
			find(d, JPasswordField.class, f -> true).setText(password);
			button(d, press).doClick();
		});
	}

	@Test
	void passwordSignInLocalCancelAndLogoff() throws Exception
	{
		List<LoginTransition> seen = new CopyOnWriteArrayList<>();
		ServerSuiteListener listener = seen::add;
		ServerLoginFacade.addListener(listener);

		// the silent login (this machine's user, no password) fails, so the dialog opens
		Thread t = login();
		RemoteLoginDialog d = showing(RemoteLoginDialog.class);
		assertEquals("Test", d.getSelectedServer().getDisplayName());
		type(d, false, "wrong", "OK");
		// A wrong password keeps the same dialog open with the error in its status, so the next
		// try types into it again.
		waitUntil(() -> d.getStatus().contains("The Login or Password is incorrect"));
		assertTrue(d.isVisible());
		type(d, false, "secret1", "OK");
		// The count of 1 comes from the wrong password typed just before; the message must be
		// closed for the login thread to finish.
		assertEquals("There have been 1 unsuccessful login attempts since your last login", closeMessage());
		// The join waits at most 20 seconds, so a stuck login turns into a failed state check
		// rather than a hung test.
		t.join(20000);

		assertEquals(ServerLoginState.LOGGED_IN, ServerLoginFacade.getState());
		assertEquals(ServerLoginState.LOGGED_IN, seen.get(seen.size() - 1).getNewState());
		assertEquals("alice", ServerLoginFacade.getUserProfile().getUserName());
		// users.pwd lies in the host's temporary directory, as the length check below shows, and
		// is reached here through the remote file manager.
		assertTrue(ServerLoginFacade.getFileManager().fileExists("users.pwd"));
		assertNotNull(ServerLoginFacade.getDssManager());
		assertNotNull(ServerLoginFacade.getScheduler());
		assertNotNull(ServerLoginFacade.getDataAccessFactory());
		// While logged in to a server, the facade offers no unconnected data access factory.
		assertNull(ServerLoginFacade.getUnconnectedDataAccessFactory());
		Identifier opened = ServerLoginFacade.getRemoteFileOpener().openFile(new Identifier("users.pwd"), true);
		// Opening remotely with true yields a local file whose length matches the host's copy.
		assertEquals(new File(dir.toFile(), "users.pwd").length(), opened.getFile().length());
		assertEquals("alice", ServerLoginFacade.getLastUser());
		assertEquals(URL, ServerLoginFacade.getLastLoginServerUrl());

		ServerLoginFacade.logoff("done");
		assertFalse(ServerLoginFacade.isConnected());
		// Logoff reaches listeners as a transition to FAILED, and that failed suite is what Cancel
		// falls back from next.
		assertEquals(ServerLoginState.FAILED, seen.get(seen.size() - 1).getNewState());

		// Cancel: the failed suite gives way to the local one
		t = login();
		RemoteLoginDialog cancelled = showing(RemoteLoginDialog.class);
		SwingUtilities.invokeLater(() -> button(cancelled, "Cancel").doClick());
		t.join(20000);
		// Cancel leaves the facade LOCAL, using the SimpleFileOpenerImpl file opener.
		assertTrue(cancelled.isCanceled());
		assertEquals(ServerLoginState.LOCAL, ServerLoginFacade.getState());
		assertTrue(ServerLoginFacade.getRemoteFileOpener() instanceof SimpleFileOpenerImpl);

		// "Local" chosen in the dialog
		t = login();
		RemoteLoginDialog local = showing(RemoteLoginDialog.class);
		// Index 0 of the server combo is the Local placeholder; waitUntil lets that selection
		// reach the dialog before typing.
		SwingUtilities.invokeLater(() -> find(local, JComboBox.class, c -> true).setSelectedIndex(0));
		waitUntil(() -> local.getSelectedServer() instanceof PlaceholderServerInfo);
		// With Local chosen, the card box and empty password still end in the LOCAL state.
		type(local, true, "", "OK");
		t.join(20000);
		assertEquals(ServerLoginState.LOCAL, ServerLoginFacade.getState());
		assertTrue(ServerLoginFacade.getRemoteFileOpener() instanceof SimpleFileOpenerImpl);
		ServerLoginFacade.logoff("done");
		ServerLoginFacade.removeListener(listener);
	}

	@Test
	void hostStartedByItsMainServesAfterAGarbageCollection() throws Exception
	{
		int port = PORT + 30;
		// The host's main reads its port from hec.server.port; the property is cleared right away
		// so that later hosts are unaffected.
		System.setProperty("hec.server.port", "" + port);
		ServerSuiteHost.main(new String[0]);
		System.clearProperty("hec.server.port");
		// Three gc calls with pauses give the collector chances to reclaim anything main left
		// unreferenced; the registry lookup after must still reach the file manager.
		for (int i = 0; i < 3; i++)
		{
			System.gc();
			Thread.sleep(200);
		}
		RmiFileManager files = (RmiFileManager) LocateRegistry.getRegistry("127.0.0.1", port)
			.lookup(RemoteServerEnum.FILE_MANAGER.getRemoteName());
		assertTrue(files.fileExists("users.pwd"));
	}

	@Test
	void cardSignIn() throws Exception
	{
		// The stores are made in the host's directory, and the properties they set are read by
		// both the client and the host.
		KeyStores.make(dir);
		ServerInfo server = new ClientServerInfo(URL);
		// For the card's certificate, the session key client and the facade both return the mapped
		// account's name and password joined by a colon.
		assertEquals("alice:secret1", new CacSessionKeyClient().getSessionKey(server));
		assertEquals("alice:secret1", ServerLoginFacade.getCACUserProfile(server));

		// without cac.nossl the HTTPS form, with it the plain-socket one
		for (String nossl : new String[] {null, "true"})
		{
			// The first pass leaves cac.nossl unset and the second sets it to "true"; finally
			// clears it so that it cannot leak if login throws.
			if (nossl != null)
				System.setProperty("cac.nossl", nossl);
			try
			{
				Thread t = login();
				type(showing(RemoteLoginDialog.class), true, "", "OK");
				t.join(20000);
			}
			finally
			{
				System.clearProperty("cac.nossl");
			}
			assertEquals(ServerLoginState.LOGGED_IN, ServerLoginFacade.getState());
			assertEquals("alice", ServerLoginFacade.getUserProfile().getUserName());
			ServerLoginFacade.logoff("done");
		}
	}
}
