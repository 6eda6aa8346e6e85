/*
 * Opens the client's screens directly, as its menus would, and checks what each one shows and
 * saves. The screens are the properties dialog with its system-property editor, the console and
 * its print path, the text file viewer, the log debug-level panel, the active-run tree and the
 * supplemental alternative dialogs. Modal prompts are answered from the test thread while the call
 * that raised them runs through inBackground. Each test first skips without a display and starts
 * the shared client.
 */
package hec.client;

import static hec.client.ClientTestSupport.click;
import static hec.client.ClientTestSupport.find;
import static hec.client.ClientTestSupport.get;
import static hec.client.ClientTestSupport.inBackground;
import static hec.client.ClientTestSupport.waitForWindow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import hec.heclib.dss.HecDataManager;
import hec.io.Identifier;
import hec.lang.Logger;
import hec.model.SimulationPeriod;
import hec.model.SimulationRun;
import hec.supplemental.client.CreateSupplementalModelAltJDialog;
import hec.supplemental.model.ProgramOrderItem;
import hec.supplemental.model.SupplementalProgramAlt;

import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Future;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import rma.swing.RmaJIntegerField;
import rma.swing.RmaJTable;
import rma.swing.RmaJTextField;

/**
 * The client's screens, opened on the running client as its menus would open them.
 */
class ClientScreensTest
{
	@BeforeEach
	void start() throws Exception
	{
		assumeFalse(GraphicsEnvironment.isHeadless());
		ClientTestSupport.startClient();
	}

	@AfterAll
	static void hide() throws Exception
	{
		ClientTestSupport.hideClient();
	}

	@Test
	void propertiesDialogSavesTheFormAndEditsSystemProperties() throws Exception
	{
		// Set before the dialog is built, which allows the add and delete calls below to edit
		// system properties.
		System.setProperty("hec.security.client.configure", "4");
		ClientPropertiesJDialog d = new ClientPropertiesJDialog(ClientApp.frame(), false);
		d.fillForm(ClientApp.app());
		File saved = ClientTestSupport.file("props.txt");
		d.savePropertiesAction(saved);
		String text = ClientTestSupport.read(saved);
		assertTrue(text.contains("Ohio River"), text);
		// Unit system 2 on this watershed is written as SI.
		assertTrue(text.contains("SI"), text);
		assertTrue(text.contains("Local"), text);
		assertTrue(text.lines().anyMatch("Watershed Properties"::equals), text); // after the empty User Types

		// newProperty blocks on a modal PropDialog; its first text field takes the name and its
		// second the value.
		Future<Object> add = inBackground(() -> { d.newProperty(); return null; });
		JDialog prop = waitForWindow(ClientPropertiesJDialog.PropDialog.class);
		SwingUtilities.invokeAndWait(() ->
		{
			List<RmaJTextField> fields = ClientTestSupport.findAll(prop, RmaJTextField.class);
			fields.get(0).setText("client.test");
			fields.get(1).setText("on");
		});
		click(ClientPropertiesJDialog.PropDialog.class, "OK");
		get(add);
		// OK stores the entry as a JVM system property.
		assertEquals("on", System.getProperty("client.test"));

		// deleteProperty asks for confirmation first; after Yes the property is cleared.
		Future<Object> delete = inBackground(() -> { d.deleteProperty(); return null; });
		ClientTestSupport.clickOption("Yes");
		get(delete);
		assertNull(System.getProperty("client.test"));
		d.dispose();
	}

	@Test
	void consoleKeepsThePreviousLogAndShowsAndPrintsTheCurrentOne() throws Exception
	{
		File log = ClientTestSupport.file("logs/client.log");
		Files.createDirectories(log.toPath().getParent());
		Files.writeString(log.toPath(), "last run\n");
		// Saved and restored in finally, because the console may swap System.out and System.err.
		java.io.PrintStream out = System.out;
		java.io.PrintStream err = System.err;
		try
		{
			System.setProperty("LOGFILE", log.getPath());
			hec.io.Console console = hec.io.Console.getConsole();
			System.out.println("first line");
			// Once the console has started, the earlier contents of the log have moved to
			// client.log.bak.
			assertEquals("last run\n", Files.readString(new File(log.getPath() + ".bak").toPath()));
			SwingUtilities.invokeAndWait(console::showConsole);
			hec.io.ConsoleWindow window = console.getConsoleWindow();
			assertTrue(window.jTA_text.getText().contains("first line"));
			// The text area is given a size so that printing has a layout to measure.
			SwingUtilities.invokeAndWait(() -> window.jTA_text.setSize(400, 300));
			((RmiTextFileReaderJDialog) window)._printTokenizer = new java.util.StringTokenizer(window.jTA_text.getText(), "\n");
			assertEquals(Printable.PAGE_EXISTS, print(window, 0));
			// Asking for page 0 twice must give the same answer, because a print job asks twice.
			assertEquals(Printable.PAGE_EXISTS, print(window, 0)); // the print job asks twice
			// The lines fit on one page, so page 1 does not exist.
			assertEquals(Printable.NO_SUCH_PAGE, print(window, 1));
			SwingUtilities.invokeAndWait(() -> window.setVisible(false));
		}
		finally
		{
			System.clearProperty("LOGFILE");
			System.setOut(out);
			System.setErr(err);
		}
	}

	/**
	 * Prints one page into an off-screen 600 by 800 image using the default PageFormat and returns
	 * the Printable status.
	 */
	private static int print(RmiTextFileReaderJDialog d, int page) throws Exception
	{
		Graphics2D g = new BufferedImage(600, 800, BufferedImage.TYPE_INT_RGB).createGraphics();
		return d.print(g, new PageFormat(), page);
	}

	@Test
	void textFileViewerShowsRefreshesAndFindsInALocalFile() throws Exception
	{
		File file = ClientTestSupport.file("notes.txt");
		Files.writeString(file.toPath(), "alpha\nbeta\n");
		RmiTextFileReaderJDialog d = new RmiTextFileReaderJDialog((JFrame) null, false);
		// False reads the file locally rather than through the suite's file manager.
		d.fillForm(new Identifier(file.getPath()), false);
		assertTrue(d.jTA_text.getText().startsWith("alpha"));
		Files.writeString(file.toPath(), "alpha\nbeta\ngamma\n");
		// Refresh rereads the file, so the appended "gamma" appears.
		SwingUtilities.invokeAndWait(() -> d._refreshMenuItem.doClick());
		assertTrue(d.jTA_text.getText().contains("gamma"));
		assertTrue(d.jTA_text.selectFirstRecord("beta", true, false, false));
		assertEquals("beta", d.jTA_text.getSelectedText());
		d.dispose();
	}

	@Test
	void logOptionsShowAndSaveTheDebugLevels() throws Exception
	{
		Logger.setDebugFlag("ClientTest", 3);
		OptionsLogPanel panel = new OptionsLogPanel();
		panel.fillPanel();
		RmaJTable table = find(panel, RmaJTable.class, null);
		for (int row = 0; row < table.getRowCount(); row++)
			if (table.getValueAt(row, 0).equals("ClientTest"))
				table.setValueAt(7, row, 1);
		assertTrue(panel.savePanel());
		assertEquals(7, Logger.getLogTable().get("ClientTest"));
		assertTrue(Logger.canDebug("ClientTest"));
		// Saving updates the Logger table and also persists the levels to
		// prefs/logflags.properties.
		assertTrue(ClientTestSupport.read(ClientTestSupport.file("prefs/logflags.properties")).contains("ClientTest=7"));
		String level = ClientApp.app().getGlobalProperties().getProp("HecLib.mlevel");
		assertTrue(level != null);
		int mlevel = HecDataManager.getMessageLevel();
		// With the DSS level field emptied, saving keeps both the stored HecLib.mlevel and the
		// current message level unchanged.
		find(panel, RmaJIntegerField.class, null).setText(""); // an emptied DSS level is not stored
		assertTrue(panel.savePanel());
		assertEquals(level, ClientApp.app().getGlobalProperties().getProp("HecLib.mlevel"));
		assertEquals(mlevel, HecDataManager.getMessageLevel());
	}

	@Test
	void activeRunDialogGivesTheRunOrTrialRunChosen() throws Exception
	{
		SimulationPeriod period = new SimulationPeriod("May");
		SimulationRun run = new SimulationRun("run 1");
		SimulationRun trial = new SimulationRun("trial");
		run.getTrialRuns().add(trial);
		period.getSimulationRuns().add(run);
		SelectActiveRunDialog d = new SelectActiveRunDialog(ClientApp.frame(), false);
		d.setSimulation(period);
		assertNull(d.getSelectedSimulationRun());
		// Row 1 is the trial run shown under "run 1", and row 0 is the run itself.
		SwingUtilities.invokeAndWait(() -> d._tree.setSelectionRow(1));
		assertSame(trial, d.getSelectedSimulationRun());
		SwingUtilities.invokeAndWait(() -> d._tree.setSelectionRow(0));
		assertSame(run, d.getSelectedSimulationRun());
		d.dispose();
	}

	@Test
	void supplementalAlternativesAreCreatedSelectedAndDeleted() throws Exception
	{
		Vector order = new Vector(List.of(new ProgramOrderItem("Routing", "", "", 0, true),
			new ProgramOrderItem("Snow", "snow melt", "snow.py", 4, false)));
		CreateSupplementalModelAltJDialog d = new CreateSupplementalModelAltJDialog(null, false);
		assertTrue(d.fillForm(order));
		List<RmaJTextField> fields = ClientTestSupport.findAll(d, RmaJTextField.class);
		// The first text field takes the alternative's name.
		SwingUtilities.invokeAndWait(() -> fields.get(0).setText("Melt"));
		SwingUtilities.invokeAndWait(() -> find(d, AbstractButton.class, "OK").doClick());
		assertTrue(d.addedAlt());
		SupplementalProgramAlt alt = (SupplementalProgramAlt) ClientApp.Workspace().openManagerByName("supplemental",
			SupplementalProgramAlt.class.getName(), "Melt");
		// The new alternative is saved to the workspace and can be opened by name.
		assertEquals(4, alt.getProgramIndex());

		SelectManagerWizardPanel page = new SelectManagerWizardPanel(SupplementalProgramAlt.class.getName(),
			"supplemental", "Alternatives");
		page.setWorkspace(ClientApp.Workspace());
		// The wizard page is invalid until a row is selected.
		assertFalse(page.isValidPanel());
		find(page, RmaJTable.class, null).setRowSelectionInterval(0, 0);
		assertEquals("Melt", page.getSelectedIdentifier().getName());

		assertTrue(d.fillForm(order));
		d.setSelectedAlt("Melt");
		// deleteAlt asks for confirmation; after Yes the workspace lists no alternatives.
		Future<Object> delete = inBackground(() -> { d.deleteAlt(); return null; });
		ClientTestSupport.clickOption("Yes");
		get(delete);
		assertTrue(ClientApp.Workspace().getManagerIDList("supplemental", SupplementalProgramAlt.class.getName()).isEmpty());
		d.dispose();
	}
}
