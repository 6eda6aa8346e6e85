/*
 * Drives the server setup and information screens against a ServerSuiteHost on its own port. The
 * Login Server Setup dialog adds two servers and shows a green, red or yellow icon by how many
 * services answer. It reports which service is down and saves both URLs to the facade. The server
 * info page fills in one URL per service. The properties dialog filters property names and splits
 * path values into lists. One host serves the class, which is skipped without a display.
 */
package hec.login.data;

import static hec.login.LoginScreens.*;
import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import hec.client.ClientServerInfo;
import hec.csinterface.ControllableServer;
import hec.login.RemoteServerEnum;
import hec.login.ServerLoginFacade;
import hec.login.ServerSuiteFactory;
import hec.rmi.RmiNaming;
import hec.server.DbiHandlerImpl;
import hec.server.ServerSuiteHost;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.nio.file.Path;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import rma.swing.RmaImage;
import rma.swing.RmaJList;
import rma.swing.RmaJTable;
import rma.swing.RmaJTextField;

/**
 * The login server setup, the server info page and the server properties, against the stand-in host.
 */
class ServerScreensTest
{
	/**
	 * The system property hec.test.screensPort can override the port; 41121 is used otherwise.
	 */
	static final int PORT = Integer.getInteger("hec.test.screensPort", 41121);
	@TempDir
	static Path dir;
	static ServerSuiteHost host;

	@BeforeAll
	static void start() throws Exception
	{
		assumeFalse(GraphicsEnvironment.isHeadless());
		host = startHost(dir, PORT);
	}

	@AfterAll
	static void stop() throws Exception
	{
		if (host != null)
			host.close();
	}

	/**
	 * Selects the row and clicks the button in column 4 to fetch that row's server list. It then
	 * returns the icon that statusIconFor picks for the list, which is green when all services
	 * answer, red when none do, and yellow for a mix.
	 */
	static ImageIcon getServers(ServerSetupDialog setup, int row)
	{
		RmaJTable table = ServerSetupDialog.getTable(setup);
		table.setRowSelectionInterval(row, row);
		// The editor component exists only once editCellAt has started editing, so the button can
		// be fetched and clicked only after this call.
		table.editCellAt(row, 4);
		((JButton) table.getEditorComponent()).doClick();
		ServerLoginSetupTableModel model = (ServerLoginSetupTableModel) table.getModel();
		return ServerSetupDialog.statusIconFor(setup, (List) model.getServers(row));
	}

	@Test
	void loginServerSetupAddsTheHostAndShowsItsServices() throws Exception
	{
		// No suite factory is needed here: the login dialog only holds the server list that the
		// setup dialog reads and then updates.
		RemoteLoginDialog login = new RemoteLoginDialog(null, (ServerSuiteFactory) null);
		login.fillForm(new ArrayList<>(List.of(new PlaceholderServerInfo("Local"))));
		ServerSetupDialog setup = new ServerSetupDialog(login, login, "Login Server Setup", "DssFileManager");
		setup.fillForm(login.getServers(), ClientServerInfo.class);
		RmaJTable table = ServerSetupDialog.getTable(setup);
		// The table starts empty even though the login list holds the Local placeholder, so
		// placeholders are not shown as rows.
		assertEquals(0, table.getRowCount());

		JMenuItem add = setup.getJMenuBar().getMenu(0).getItem(0);
		// Two clicks give two blank rows, filled below as name, host and port in columns 0 to 2.
		add.doClick();
		add.doClick();
		table.setValueAt("Test", 0, 0);
		table.setValueAt("127.0.0.1", 0, 1);
		table.setValueAt("" + PORT, 0, 2);
		table.setValueAt("Nothing", 1, 0);
		table.setValueAt("127.0.0.1", 1, 1);
		// Nothing listens at PORT + 5, so none of the second row's services can answer.
		table.setValueAt("" + (PORT + 5), 1, 2);
		// Column 3 holds the status button, which shows its prompt until clicked.
		assertEquals("Click to get server status", table.getValueAt(0, 3));

		assertSame(RmaImage.getImageIcon("Images/green-ball.gif"), getServers(setup, 0));
		assertSame(RmaImage.getImageIcon("Images/red-ball.gif"), getServers(setup, 1));
		Registry registry = LocateRegistry.getRegistry("127.0.0.1", PORT);
		String dbi = RemoteServerEnum.DBI_HANDLER.getRemoteName();
		// Unbinding only the DBI handler leaves the other services up, giving the mixed yellow
		// state; finally rebinds a fresh DbiHandlerImpl for later use.
		registry.unbind(dbi);
		try
		{
			assertSame(RmaImage.getImageIcon("Images/yellow-ball.gif"), getServers(setup, 0));
			table.setRowSelectionInterval(0, 0);
			table.editCellAt(0, 3);
			JButton status = (JButton) table.getEditorComponent();
			// The click opens a modal message, so it is queued with invokeLater while closeMessage
			// reads and closes it; each service gets its own line ending in "\n".
			SwingUtilities.invokeLater(status::doClick);
			String message = closeMessage();
			assertTrue(message.contains("Login Server is up\n"), message);
			assertTrue(message.contains("DBI Handler is not running\n"), message);
		}
		finally
		{
			registry.rebind(dbi, UnicastRemoteObject.exportObject(new DbiHandlerImpl(), 0));
		}

		// Editing is stopped and row 0 selected before OK, and the selected row becomes the login
		// dialog's selected server.
		table.getCellEditor().stopCellEditing();
		table.setRowSelectionInterval(0, 0);
		button(setup, "OK").doClick();
		assertFalse(setup.isVisible());
		List<String> kept = Arrays.asList(ServerLoginFacade.getLastLoginServerUrls());
		// The saved URLs use the kept form "display//host:port/", in table order.
		assertEquals(List.of("Test//127.0.0.1:" + PORT + "/", "Nothing//127.0.0.1:" + (PORT + 5) + "/"), kept);
		// The login list now holds Local plus the two new servers.
		assertEquals(3, login.getServers().size());
		assertEquals("Test", login.getSelectedServer().getDisplayName());
		login.dispose();
	}

	@Test
	void serverInfoPageShowsTheUrlsAndProperties() throws Exception
	{
		// With Test as the only saved server, index 1 of the page's combo selects it.
		ServerLoginFacade.setLastLoginServerUrls(List.of(new ClientServerInfo("Test//127.0.0.1:" + PORT + "/")));
		JDialog dialog = new JDialog((Frame) null, "Server", false);
		ServerInfoPanel panel = ServerLoginFacade.getServerInfoPage();
		dialog.add(panel);
		dialog.pack();
		dialog.setVisible(true);
		SwingUtilities.invokeAndWait(() -> find(panel, JComboBox.class, c -> true).setSelectedIndex(1));
		String base = "//127.0.0.1:" + PORT + "/";
		// The labels fill in some time after the selection, so waitUntil polls them; each URL is
		// the base followed by the service's remote name.
		waitUntil(() -> ServerInfoPanel.getSchedulerUrlLabel(panel).getText().equals(base + "RmiScheduler"));
		waitUntil(() -> (base + "FileManager").equals(ServerInfoPanel.getFileManagerUrlLabel(panel).getText()));
		assertEquals(base + "FileManager", panel.getFileManagerUrl());
		assertEquals(base + "DssFileManager", panel.getDssManagerUrl());
		assertEquals(base + "DbiHandler", panel.getDbiUrl());
		assertEquals(base + "LoginServer", ServerInfoPanel.getLoginManagerUrlLabel(panel).getText());
		assertEquals("Not Found", ServerInfoPanel.getVtUrlLabel(panel).getText());

		// A colon-separated value that a double click further down opens as a two-item list.
		System.setProperty("two.path", "/x/one:/x/two");
		ControllableServer files = (ControllableServer) RmiNaming.lookup(base + "FileManager");
		ControllableServer dss = (ControllableServer) RmiNaming.lookup(base + "DssFileManager");
		// One tab per given name, in order, each showing that remote server's properties.
		ServerPropertiesDlg props = new ServerPropertiesDlg(dialog, new String[] {"FileManager", "DssFileManager"}, files, dss);
		JTabbedPane tabs = find(props, JTabbedPane.class, t -> true);
		assertEquals("DssFileManager", tabs.getTitleAt(1));
		ServerPropertiesDlg$ServerPropertiesPanel tab = (ServerPropertiesDlg$ServerPropertiesPanel) tabs.getComponentAt(0);
		ListModel list = find(tab, RmaJList.class, l -> true).getModel();
		int all = list.getSize();
		assertTrue(all > 10);
		// The filter ignores case and matches at the start of the name: "JAVA.CLASS" keeps only
		// names beginning with java.class.
		find(tab, RmaJTextField.class, f -> true).setText("JAVA.CLASS");
		assertTrue(list.getSize() > 0 && list.getSize() < all);
		for (int i = 0; i < list.getSize(); i++)
			assertTrue(list.getElementAt(i).toString().startsWith("java.class"));

		ServerPropertiesDlg$ServerPropertiesPanel$PropListDialog paths = new ServerPropertiesDlg$ServerPropertiesPanel$PropListDialog(tab, props);
		// The value split on ":" gives three items, and typing "lib" into the editable filter then
		// leaves only lib/c.jar.
		paths.fillForm("java.class.path", "a.jar:b.jar:lib/c.jar", true, ":");
		ListModel values = find(paths, RmaJList.class, l -> true).getModel();
		assertEquals(3, values.getSize());
		find(paths, RmaJTextField.class, RmaJTextField::isEditable).setText("lib");
		assertEquals("lib/c.jar", values.getElementAt(0));
		assertEquals(1, values.getSize());
		paths.dispose();

		find(tab, RmaJTextField.class, f -> true).setText("two.path");
		find(tab, RmaJList.class, l -> true).setSelectedIndex(0);
		// The double click opens a dialog, so it runs later on the event thread, and the window
		// list is polled until a showing PropListDialog appears.
		SwingUtilities.invokeLater(tab::propertiesListDoubleClick);
		waitUntil(() -> Arrays.stream(java.awt.Window.getWindows())
			.anyMatch(w -> w.isShowing() && w instanceof ServerPropertiesDlg$ServerPropertiesPanel$PropListDialog));
		JDialog twoPaths = (JDialog) Arrays.stream(java.awt.Window.getWindows())
			.filter(w -> w.isShowing() && w instanceof ServerPropertiesDlg$ServerPropertiesPanel$PropListDialog).findFirst().get();
		assertEquals(2, find(twoPaths.getContentPane(), RmaJList.class, l -> true).getModel().getSize(), "two paths open as a list");
		// The dialog is disposed on the event thread that shows it.
		SwingUtilities.invokeAndWait(twoPaths::dispose);
		props.dispose();
		dialog.dispose();
	}
}
