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
import hec.supplemental.model.SupplementalProgramAlt;

import java.awt.GraphicsEnvironment;

import javax.swing.JDialog;
import java.util.Vector;
import java.util.concurrent.Future;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ClientAppTest
{
	static final String ALT = SupplementalProgramAlt.class.getName();

	@BeforeAll
	static void start() throws Exception
	{
		assumeFalse(GraphicsEnvironment.isHeadless());
		ClientTestSupport.startClient();
	}

	@Test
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
		app.networked = false;
	}

	@Test
	void openWorkspaceChoosesAmongTheWatershedsOfTheStartFolder() throws Exception
	{
		ClientApp app = ClientApp.app();
		Future<Boolean> opened = inBackground(app::openWorkspace);
		ObjectChooser chooser = waitForWindow(ObjectChooser.class);
		assertEquals(2, chooser._idTableModel.getRowCount());
		assertEquals("Miami", chooser._idTableModel.getValueAt(0, 0));
		click(ObjectChooser.class, "Open"); // the first row is chosen when it opens
		assertTrue(get(opened));
		assertEquals("Miami", ClientApp.Workspace().getTitleName());
		assertEquals(0, ClientApp.frame().getModeNames().length);
		assertTrue(app.openWorkspace(app.watershedIdentifier("ohio"), true));
		Future<Boolean> missing = inBackground(() -> app.openWorkspace(app.watershedIdentifier("erie"), true));
		click(JDialog.class, "OK"); // the error shown
		assertFalse(get(missing));
		assertEquals("Ohio River", ClientApp.Workspace().getTitleName());
	}

	@Test
	void managersAreSavedListedReadAndDeletedInTheChildWorkspace() throws Exception
	{
		ClientWorkspace ws = ClientApp.Workspace();
		Identifier id = ws.getManagerIdentifier("supplemental", ALT, "Alt 1", "salt");
		id.setDescription("first");
		SupplementalProgramAlt alt = (SupplementalProgramAlt) ws.newManager("supplemental", ALT);
		ws.saveManagerAs("supplemental", alt, id);
		alt.setProgramIndex(3);
		ws.saveManager("supplemental", alt);
		assertTrue(file("base/ohio/supplemental/Alt_1.salt").isFile());
		assertTrue(ClientTestSupport.read(file("base/ohio/supplemental/supplemental.wksp")).contains("Name=Alt 1"));
		Vector ids = ws.getManagerIDList("supplemental", ALT);
		assertEquals(1, ids.size());
		assertEquals("first", ((Identifier) ids.get(0)).getDescription());
		assertSame(alt, ws.openManagerByName("supplemental", ALT, "Alt 1"));

		ws.unloadManager("supplemental", id);
		SupplementalProgramAlt read = (SupplementalProgramAlt) ws.openManagerByName("supplemental", ALT, "Alt 1");
		assertNotSame(alt, read);
		assertEquals(3, read.getProgramIndex());
		assertNull(ws.openManagerByName("supplemental", ALT, "Alt 2"));

		ws.deleteManager("supplemental", read.getIdentifier());
		assertFalse(file("base/ohio/supplemental/Alt_1.salt").exists());
		assertTrue(ws.getManagerIDList("supplemental", ALT).isEmpty());
	}
}
