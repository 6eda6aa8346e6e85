/*
 * Drives the running Swing client through its main paths. It covers a local start on the Ohio
 * River watershed, opening and closing watersheds through the chooser, and saving, reading and
 * deleting managers in the supplemental workspace. It also checks that closing the main window
 * ends a separate JVM, and that signing in to a locally hosted server makes the client networked.
 * ClientApp.app(), ClientApp.Workspace() and the frame are shared by every test, so a test that
 * switches watersheds reopens Ohio River before it ends. Before each test the run is skipped
 * without a display and the client is started; after the last test the client is hidden.
 */
package hec.client;

import static hec.client.ClientTestSupport.click;
import static hec.client.ClientTestSupport.file;
import static hec.client.ClientTestSupport.get;
import static hec.client.ClientTestSupport.inBackground;
import static hec.client.ClientTestSupport.waitForWindow;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import hec.appInterface.AppDaddy;
import hec.io.Identifier;
import hec.lang.ClientAppCheck;
import hec.login.LoginScreens;
import hec.login.ServerLoginFacade;
import hec.server.ServerSuiteHost;
import hec.supplemental.model.SupplementalProgramAlt;

import java.awt.GraphicsEnvironment;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.MethodOrderer.OrderAnnotation;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.Test;

@TestMethodOrder(OrderAnnotation.class)
class ClientAppTest
{
	/**
	 * Overridable with -Dhec.test.clientPort when the default 41210 is already in use on the test
	 * machine.
	 */
	static final int PORT = Integer.getInteger("hec.test.clientPort", 41210);
	/**
	 * Class name passed as the manager type key to the workspace's manager calls.
	 */
	static final String ALT = SupplementalProgramAlt.class.getName();

	@BeforeEach
	void start() throws Exception
	{
		// Every test opens real windows, so a headless JVM skips the test rather than failing it.
		assumeFalse(GraphicsEnvironment.isHeadless());
		ClientTestSupport.startClient();
	}

	@AfterAll
	static void hide() throws Exception
	{
		ClientTestSupport.hideClient();
	}

	@Test
	@Order(1)
	void clientStartsLocalOnTheNamedWatershedWithAModePerChildWorkspace() throws Exception
	{
		ClientApp app = ClientApp.app();
		ClientWorkspace ws = ClientApp.Workspace();
		assertFalse(app.isNetworked());
		assertTrue(ClientAppCheck.haveClientApp());
		assertSame(ws, AppDaddy.getWorkspace());
		assertEquals("Ohio River", ws.getTitleName());
		assertEquals(2, ws.getUnitSystem());
		assertEquals(-5, ws.getGmtOffset());
		assertTrue(ws.getData().getUsers().contains(app.getUser()));
		assertArrayEquals(new String[] {"supplemental"}, ClientApp.frame().getModeNames());
		assertTrue(ClientApp.frame().selectMode("supplemental"));
		assertFalse(ClientApp.frame().selectMode("ras"));
		assertEquals("supplemental", ClientApp.frame().getCurrentMode().getModeName());
		app.networked = true; // ClientAppCheck reads the field by name
		assertTrue(ClientAppCheck.isNetworked());
		// Put back, because later tests expect a local client.
		app.networked = false;
	}

	@Test
	void openWorkspaceChoosesAmongTheWatershedsOfTheStartFolder() throws Exception
	{
		ClientApp app = ClientApp.app();
		// With no argument, openWorkspace blocks behind a modal chooser, so it runs off the test
		// thread while the test drives the dialog.
		Future<Boolean> opened = inBackground(app::openWorkspace);
		ObjectChooser chooser = waitForWindow(ObjectChooser.class);
		// The start folder holds two watersheds, and Miami is in row 0.
		assertEquals(2, chooser._idTableModel.getRowCount());
		assertEquals("Miami", chooser._idTableModel.getValueAt(0, 0));
		assertEquals("Miami", chooser.getName()); // the chosen row's name, not its path
		click(ObjectChooser.class, "Open"); // the first row is chosen when it opens
		assertTrue(get(opened));
		assertEquals("Miami", ClientApp.Workspace().getTitleName());
		// Miami has no child workspaces, so no modes are offered.
		assertEquals(0, ClientApp.frame().getModeNames().length);
		ClientApp.Workspace().close();
		// Closing clears the current workspace both here and in AppDaddy.
		assertNull(ClientApp.Workspace());
		assertNull(AppDaddy.getWorkspace());
		assertTrue(app.openWorkspace(app.watershedIdentifier("ohio"), true));
		// There is no "erie" watershed, so the open shows an error dialog and returns false, and
		// Ohio River stays open.
		Future<Boolean> missing = inBackground(() -> app.openWorkspace(app.watershedIdentifier("erie"), true));
		ClientTestSupport.clickOption("OK"); // the error shown
		assertFalse(get(missing));
		assertEquals("Ohio River", ClientApp.Workspace().getTitleName());
	}

	@Test
	void closingTheWatershedChooserAfterARefusedOpenCancelsIt() throws Exception
	{
		String current = ClientApp.Workspace().getTitleName();
		Future<Boolean> opened = inBackground(ClientApp.app()::openWorkspace);
		ObjectChooser chooser = waitForWindow(ObjectChooser.class);
		// Run on the event thread and waited for, so the selection is empty before Open is
		// pressed.
		SwingUtilities.invokeAndWait(() -> chooser._idTable.clearSelection());
		// invokeLater, not invokeAndWait, because Open raises a modal message that would block the
		// event thread until it is dismissed.
		SwingUtilities.invokeLater(() -> ClientTestSupport.find(chooser, AbstractButton.class, "Open").doClick());
		ClientTestSupport.clickOption("OK"); // "Please select an item."
		SwingUtilities.invokeAndWait(() -> chooser._idTable.setRowSelectionInterval(0, 0));
		// A row is selected again, yet closing the window still makes openWorkspace return false
		// and leaves the current watershed open.
		SwingUtilities.invokeLater(() -> chooser.dispatchEvent(new WindowEvent(chooser, WindowEvent.WINDOW_CLOSING)));
		assertFalse(get(opened));
		assertEquals(current, ClientApp.Workspace().getTitleName());
	}

	@Test
	void managersAreSavedListedReadAndDeletedInTheChildWorkspace() throws Exception
	{
		ClientWorkspace ws = ClientApp.Workspace();
		// With the name "Alt 1" and the extension "salt", the manager is written as Alt_1.salt in
		// the supplemental folder, as the file check below shows.
		Identifier id = ws.getManagerIdentifier("supplemental", ALT, "Alt 1", "salt");
		id.setDescription("first");
		SupplementalProgramAlt alt = (SupplementalProgramAlt) ws.newManager("supplemental", ALT);
		ws.saveManagerAs("supplemental", alt, id);
		alt.setProgramIndex(3);
		// Saved a second time after the edit, so the read-back below can show that program index 3
		// reached disk.
		ws.saveManager("supplemental", alt);
		assertTrue(file("base/ohio/supplemental/Alt_1.salt").isFile());
		assertTrue(ClientTestSupport.read(file("base/ohio/supplemental/supplemental.wksp")).contains("Name=Alt 1"));
		Vector ids = ws.getManagerIDList("supplemental", ALT);
		assertEquals(1, ids.size());
		assertEquals("first", ((Identifier) ids.get(0)).getDescription());
		// While loaded, a manager opened by name is the same instance that was saved.
		assertSame(alt, ws.openManagerByName("supplemental", ALT, "Alt 1"));

		ws.unloadManager("supplemental", id);
		// After unloading, the manager is read again from its file, so a new instance carrying the
		// saved index is returned.
		SupplementalProgramAlt read = (SupplementalProgramAlt) ws.openManagerByName("supplemental", ALT, "Alt 1");
		assertNotSame(alt, read);
		assertEquals(3, read.getProgramIndex());
		assertNull(ws.openManagerByName("supplemental", ALT, "Alt 2"));

		// Deleting removes both the file and the workspace's list entry.
		ws.deleteManager("supplemental", read.getIdentifier());
		assertFalse(file("base/ohio/supplemental/Alt_1.salt").exists());
		assertTrue(ws.getManagerIDList("supplemental", ALT).isEmpty());
	}

	/** in a new JVM: starts the client, local, and closes its window */
	public static void main(String[] args) throws Exception
	{
		ClientTestSupport.startClient();
		// WINDOW_CLOSING is dispatched on the event thread, as a user closing the window would
		// send it; the child JVM should then exit with status 0.
		SwingUtilities.invokeLater(() -> ClientApp.frame().dispatchEvent(new WindowEvent(ClientApp.frame(), WindowEvent.WINDOW_CLOSING)));
	}

	@Test
	void closingTheWindowEndsTheProgram() throws Exception
	{
		File log = file("closed.log");
		// The child JVM reruns this class's main with the same class and library paths. It gets
		// its own preferences root under the test folder, and its stdout and stderr are merged
		// into closed.log.
		Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
			"-cp", System.getProperty("java.class.path"), "-Djava.library.path=" + System.getProperty("java.library.path"),
			"-Djava.util.prefs.userRoot=" + file("closed-prefs"), ClientAppTest.class.getName())
			.redirectErrorStream(true).redirectOutput(log).start();
		boolean ended = p.waitFor(60, TimeUnit.SECONDS);
		// Killed whether or not it ended, so a hung child never outlives the test.
		p.destroyForcibly();
		// Passes only if the child ended within 60 seconds with exit code 0; otherwise the log is
		// shown as the failure message.
		assertTrue(ended && p.exitValue() == 0, ClientTestSupport.read(log));
	}

	@Test
	@Order(9)
	void signedInTheClientIsNetworkedOnTheServersHome() throws Exception
	{
		System.setProperty("CWMS_HOME", ClientTestSupport.start.toString());
		// The server is hosted in this JVM on PORT, rooted at the same start folder as CWMS_HOME.
		ServerSuiteHost host = LoginScreens.startHost(ClientTestSupport.start, PORT);
		try
		{
			ClientServerInfo server = new ClientServerInfo("Test//LOCALHOST:" + PORT + "/");
			ServerLoginFacade.setLastLoginServerUrls(List.of(server)); // as Login Server Setup keeps them
			ServerLoginFacade.setLastLoginServerUrl(server);
			// The callback receives the login dialog. On the event thread it clears its checkbox,
			// types the user into the one non-password text field, enters the password and presses
			// OK.
			ClientTestSupport.startMain(d -> SwingUtilities.invokeLater(() ->
			{
				LoginScreens.find(d, JCheckBox.class, b -> true).setSelected(false);
				LoginScreens.find(d, JTextField.class, f -> !(f instanceof JPasswordField)).setText("alice");
				LoginScreens.find(d, JPasswordField.class, f -> true).setText("secret1");
				ClientTestSupport.find(d, AbstractButton.class, "OK").doClick();
			}));
			ClientApp app = ClientApp.app();
			assertTrue(app.isNetworked());
			assertTrue(ClientAppCheck.isNetworked());
			assertEquals("alice", app.getUser());
			assertEquals(ClientTestSupport.start.toString(), app.getAppStartDir());
			// The server URL comes from the server entry's host and port, with /AppServer
			// appended.
			assertEquals("//LOCALHOST:" + PORT + "/AppServer", app.getAppServerUrl());
			// Server and client share this JVM, so the server's java.version must match the local
			// one.
			assertEquals(System.getProperty("java.version"), app.getServerProperty("java.version"));
			assertEquals("Ohio River", ClientApp.Workspace().getTitleName());
			assertEquals(2, app.listFiles("base", "*").size(), "the server's own folder, under its root");
			assertTrue(ClientApp.Workspace().getData().getUsers().contains("alice"));
			assertEquals("utm", ClientApp.Workspace().getCoordSys().getName());
			assertArrayEquals(new String[] {"supplemental"}, ClientApp.frame().getModeNames());

			ServerLoginFacade.getServer().setServerName("DssFileManager"); // as Login Server Setup adds a server
			ClientApp added = new ClientApp();
			// A second ClientApp started after the rename still resolves the same AppServer URL.
			assertTrue(added.startNetworked());
			assertEquals("//LOCALHOST:" + PORT + "/AppServer", added.getAppServerUrl());

			ClientPropertiesJDialog properties = new ClientPropertiesJDialog(ClientApp.frame(), false);
			properties.fillForm(app);
			File saved = file("networked.txt");
			properties.savePropertiesAction(saved);
			String text = ClientTestSupport.read(saved);
			// The saved properties report the networked mode and the server URL.
			assertTrue(text.contains("Networked") && text.contains(app.getAppServerUrl()), text);
			properties.dispose();

			File log = file("base/ohio/run.log");
			Files.writeString(log.toPath(), "run 2\n");
			// The .bak file sits beside the log and is what viewPreviousFileAction shows.
			Files.writeString(new File(log.getPath() + ".bak").toPath(), "run 1\n");
			RmiTextFileReaderJDialog viewer = new RmiTextFileReaderJDialog((JFrame) null, false);
			viewer.fillForm(new Identifier(log.getPath()), true); // through the suite's file manager
			assertEquals("run 2\n", viewer.jTA_text.getText());
			SwingUtilities.invokeAndWait(viewer::viewPreviousFileAction);
			assertEquals("run 1\n", viewer.jTA_text.getText());
			SwingUtilities.invokeAndWait(viewer._refreshMenuItem::doClick); // back to the current file, named as such
			assertEquals("run 2\n" + log.getPath(), viewer.jTA_text.getText() + viewer.jTxtFileName.getText());
			viewer.dispose();
		}
		finally
		{
			ServerLoginFacade.logoff("done");
			// In finally, so the port and session are released even when an assertion fails.
			host.close();
		}
	}
}
