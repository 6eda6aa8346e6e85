/*
 * Drives the data status summary window over DSS files and a local test server. Data set names
 * come from a list file, more are added through the DSS and database browsers, and values are
 * retrieved over a time window. The table, quality bar and missing-value rows are then checked
 * before the list is saved back. Helpers write hourly series, answer the next name picker, read a
 * table cell as text and drain the Swing event queue. Each test gets its own preferences node,
 * removed afterwards, so stored settings don't reach the next test.
 */
package hec.dataui.summary.awt;

import static hec.login.LoginScreens.closeMessage;
import static hec.login.LoginScreens.showing;
import static hec.login.LoginScreens.waitUntil;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import hec.client.ClientServerInfo;
import hec.heclib.dss.HecDss;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hec.login.LoginScreens;
import hec.login.ServerLoginFacade;
import hec.login.data.RemoteLoginDialog;
import hec.login.data.ServerLoginState;
import hec.server.ServerSuiteHost;
import hec.util.Screens;

import java.awt.Color;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import rma.swing.ButtonCmdPanel;

class DataStatusSummaryTest
{
	@TempDir
	Path dir;
	/**
	 * The node is removed after each test, so any setting the summary stores under it starts
	 * fresh.
	 */
	final Preferences _prefs = Preferences.userRoot().node("hecDataStatusSummaryTest");

	@AfterEach
	void removePreferences() throws Exception
	{
		_prefs.removeNode();
	}

	/** hourly values from 01Jan2020 0100 */
	static void write(String file, String pathname, double... values) throws Exception
	{
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		tsc.fullName = pathname;
		tsc.numberValues = values.length;
		tsc.values = values;
		tsc.times = new int[values.length];
		// Times step by 60 per value and the values are hourly, so HecTime.value() counts minutes;
		// six values run from 0100 to 0600.
		int start = new HecTime("01Jan2020 0100").value();
		for (int i = 0; i < values.length; i++)
			tsc.times[i] = start + 60 * i;
		HecDss.open(file).write(tsc);
	}

	/** picks the entries in the next list box of names and presses OK */
	static void pick(String... names)
	{
		// The handler waits for a window holding both an option pane and a list; it must be
		// registered before the browse call, because that picker is modal.
		Screens.whenShown(w -> Screens.find(w, JOptionPane.class) != null && Screens.find(w, JList.class) != null, w -> {
			@SuppressWarnings("unchecked")
			JList<String> list = Screens.find(w, JList.class);
			for (String name : names)
				list.setSelectedValue(name, false);
			// setSelectedValue keeps only one selection, so the indices of every matching name are
			// set together here to pick several at once.
			list.setSelectedIndices(java.util.stream.IntStream.range(0, list.getModel().getSize())
				.filter(i -> List.of(names).contains(list.getModel().getElementAt(i))).toArray());
			Screens.button(w, "OK").doClick();
		});
	}

	static String cell(DataStatusSummary s, int row, int col)
	{
		Object value = s._tableModel.getValueAt(row, col);
		// Some cells hold JLabels, so colored text can be shown, and others plain values; both are
		// compared as text.
		return value instanceof JLabel ? ((JLabel) value).getText() : value.toString();
	}

	static void flush() throws Exception
	{
		// The first empty task waits for events already queued, and the second for any events
		// those events queued in turn.
		SwingUtilities.invokeAndWait(() -> {
		});
		SwingUtilities.invokeAndWait(() -> {
		});
	}

	/**
	 * Combines a list file, a DSS browse and a database browse, then retrieves an eight-hour
	 * window and checks counts, last times, bar colors, gap rows and the saved list.
	 */
	@Test
	void summarizesDssAndDatabaseDataSetsOverATimeWindow() throws Exception
	{
		assumeFalse(GraphicsEnvironment.isHeadless());
		String basin = dir.resolve("basin.dss").toString();
		String gage1 = "/BASIN/GAGE1/FLOW/01JAN2020/1HOUR/OBS/";
		String gage2 = "/BASIN/GAGE2/STAGE/01JAN2020/1HOUR/OBS/";
		// gage1 has two -901 values at 0300 and 0400, the one gap that the missing-rows check
		// finds below.
		write(basin, gage1, 1, 2, -901, -901, 5, 6);
		write(basin, gage2, 3, 3, 3, 3, 3, 3, 3, 3);
		String db = dir.resolve("db.dss").toString();
		write(db, "/DB/LOC/FLOW/01JAN2020/1HOUR/OBS/", 7, 8, 9, 10, 11, 12, 13, 14);
		String dbId = "LOC.FLOW.1HOUR.OBS";
		// The test server reads its database from this DSS file, so the database id below resolves
		// to its record.
		System.setProperty("hec.server.dbFile", db);
		File list = Files.writeString(dir.resolve("list.txt"), basin + ":" + gage2 + "\n").toFile();

		DataStatusSummary s = new DataStatusSummary(list, true, _prefs);
		s.setVisible(true);
		DataStatusTimeWindowDialog w = s._timeWindowDialog;
		w.setTimeWindow(new HecTime("01Jan2020 0100"), new HecTime("01Jan2020 0800"), true);
		// The assertion that follows shows that this press applied the window's start time.
		Screens.find(w, ButtonCmdPanel.class).getButton(8).doClick();
		assertEquals("01JAN2020 0100", s._startTime.toString(104));

		// The file choice and the name pick are queued before browseDss, which shows both dialogs
		// modally.
		Screens.chooseFile(new File(basin));
		pick(gage1);
		s.browseDss();
		assertEquals(2, s._dataSetList.size());
		// The added entry shows only the file name with its pathname, and the Save menu turns on
		// once the list has changed.
		assertEquals("basin.dss:" + gage1, cell(s, 1, 0));
		assertTrue(s._saveMenu.isEnabled());

		ServerLoginFacade.logoff("test");
		Screens.whenShown(win -> Screens.find(win, JOptionPane.class) != null, win -> {});
		// browseOracle runs on its own thread because it waits on the no-connection message;
		// closeMessage returns that text and closes the message.
		new Thread(() -> s.browseOracle()).start();
		assertEquals("No database is connected. Sign in to the server first.", closeMessage());

		int port = LoginScreens.PORT;
		ServerSuiteHost host = LoginScreens.startHost(dir, port);
		try
		{
			ClientServerInfo server = new ClientServerInfo("Test//127.0.0.1:" + port + "/");
			ServerLoginFacade.setLastLoginServerUrls(List.of(server));
			ServerLoginFacade.setLastLoginServerUrl(server);
			// Login blocks on the login dialog, so it runs on another thread while the dialog is
			// filled on the event thread; join waits at most 20 s.
			Thread login = new Thread(() -> ServerLoginFacade.login("alice", server));
			login.start();
			RemoteLoginDialog d = showing(RemoteLoginDialog.class);
			SwingUtilities.invokeLater(() -> {
				LoginScreens.find(d, JCheckBox.class, b -> true).setSelected(false);
				LoginScreens.find(d, JTextField.class, f -> !(f instanceof JPasswordField)).setText("alice");
				LoginScreens.find(d, JPasswordField.class, f -> true).setText("secret1");
				LoginScreens.button(d, "OK").doClick();
			});
			login.join(20000);
			assertEquals(ServerLoginState.LOGGED_IN, ServerLoginFacade.getState());
			pick(dbId);
			s.browseOracle();
			assertEquals(3, s._dataSetList.size());
			assertEquals(dbId, cell(s, 2, 0));

			// Retrieval runs on the _retrieval thread; after it ends, flush lets the table updates
			// it posted to the event thread take effect before the checks.
			s.retrieve();
			s._retrieval.join(20000);
			flush();
		}
		finally
		{
			ServerLoginFacade.logoff("test");
			host.close();
		}
		// Column 2 holds the missing count and column 3 the last value's time: gage1 ends at 0600
		// with 2 missing, and the other two series run to 0800.
		assertEquals("0 01Jan2020 0800", cell(s, 0, 2) + " " + cell(s, 0, 3));
		assertEquals("2 01Jan2020 0600", cell(s, 1, 2) + " " + cell(s, 1, 3));
		assertEquals("0 01Jan2020 0800", cell(s, 2, 2) + " " + cell(s, 2, 3));
		assertEquals(Color.blue, ((JLabel) s._tableModel.getValueAt(1, 3)).getForeground());
		DataSetInfo gage1Info = s._dataSetList.get(1);
		// After the bar is sized 6 pixels wide and recomputed, position 2 falls in the missing run
		// (red) and position 0 on the first value (green).
		gage1Info.qualityBar.setSize(new java.awt.Dimension(6, 10));
		gage1Info.qualityBar.recompute();
		assertEquals(Color.red, gage1Info.qualityBar.getColorAt(2));
		assertEquals(Color.green, gage1Info.qualityBar.getColorAt(0));

		// Selecting gage1's row fills one gap entry: 2 missing values from 0300 to 0400.
		s._table.setRowSelectionInterval(1, 1);
		assertEquals(1, s._missingRows.size());
		JLabel[] gap = s._missingRows.get(0);
		assertEquals("2 2 01JAN2020 0300 01JAN2020 0400",
			gap[0].getText() + " " + gap[1].getText() + " " + gap[2].getText() + " " + gap[3].getText());

		s._saveMenu.doClick();
		// The list is written in table order, DSS entries with their full folder and the database
		// id bare, and the Save menu turns off again.
		assertEquals(List.of(basin + ":" + gage2, basin + ":" + gage1, dbId), Files.readAllLines(list.toPath()));
		assertFalse(s._saveMenu.isEnabled());
		s.dispose();
	}

	/**
	 * An empty selection to insertRows appends a row, and a value is stored trimmed. Indices {0,
	 * 3} put blanks before a and before d. deleteRows with no selection removes the blank entries
	 * and returns 0, and with none left it returns -1. Clearing a cell removes its entry.
	 */
	@Test
	void insertAndDeleteFollowTheTableRules() throws Exception
	{
		assumeFalse(GraphicsEnvironment.isHeadless());
		File list = Files.writeString(dir.resolve("list.txt"), "a\nb\nc\n").toFile();
		DataStatusSummary s = new DataStatusSummary(list, true, _prefs);
		DataStatusTableModel m = s._tableModel;
		m.insertRows(new int[0]);
		assertEquals(4, m.getRowCount());
		m.setValueAt(" d ", 3, 0);
		assertEquals("[a, b, c, d]", s._dataSetList.toString());
		m.insertRows(new int[] {0, 3});
		assertEquals("[, a, b, c, , d]", s._dataSetList.toString());
		assertEquals(7, m.getRowCount());
		assertEquals(0, m.deleteRows(new int[0]));
		assertEquals("[a, b, c, d]", s._dataSetList.toString());
		assertEquals(4, m.getRowCount());
		assertEquals(-1, m.deleteRows(new int[0]));
		m.deleteRows(new int[] {1, 2});
		assertEquals("[a, d]", s._dataSetList.toString());
		m.setValueAt("", 0, 0);
		assertEquals("[d]", s._dataSetList.toString());
		s.dispose();
	}

	/**
	 * The cell shows only the file name, but the editor shows the full path, so committing without
	 * a change keeps the folder.
	 */
	@Test
	void editingADataSetKeepsItsFolder() throws Exception
	{
		assumeFalse(GraphicsEnvironment.isHeadless());
		String name = dir.resolve("basin.dss") + ":/BASIN/GAGE1/FLOW/01JAN2020/1HOUR/OBS/";
		File list = Files.writeString(dir.resolve("list.txt"), name + "\n").toFile();
		DataStatusSummary s = new DataStatusSummary(list, true, _prefs);
		assertEquals("basin.dss:/BASIN/GAGE1/FLOW/01JAN2020/1HOUR/OBS/", cell(s, 0, 0));
		assertTrue(s._table.editCellAt(0, 0));
		assertEquals(name, ((JTextField) s._table.getEditorComponent()).getText());
		s._table.getCellEditor().stopCellEditing();
		assertEquals(name, s._dataSetList.get(0).name);
		s.dispose();
	}
}
