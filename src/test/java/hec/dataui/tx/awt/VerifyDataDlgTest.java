/*
 * Drives the verify data dialog over DSS-backed data sets. Values are shown in a table and a plot,
 * edited, and saved under one of two storage rules chosen from the menu; precision and rule are
 * kept in preferences. Helpers build a data set whose series is read back from the file, fire the
 * table's key bindings directly, drain the event queue and find menu items by their text. Further
 * tests cover a series with no values and a save that fails while the dialog closes.
 */
package hec.dataui.tx.awt;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import hec.data.tx.DataSetTx;
import hec.heclib.dss.HecDss;
import hec.heclib.util.HecTime;
import hec.io.DSSIdentifier;
import hec.io.TimeSeriesContainer;
import hec.util.Screens;

import java.awt.GraphicsEnvironment;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import rma.util.RMAConst;

class VerifyDataDlgTest
{
	@TempDir
	Path dir;
	final Preferences _prefs = Preferences.userRoot().node("hecVerifyDataDlgTest");

	@AfterEach
	void removePreferences() throws Exception
	{
		_prefs.removeNode();
	}

	/**
	 * The series is written and read back, so the data set holds it as stored in the file; each
	 * value is one hour after the one before it, from 0100.
	 */
	static DataSetTx dataSet(String file, String pathname, double... values) throws Exception
	{
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		tsc.fullName = pathname;
		tsc.numberValues = values.length;
		tsc.values = values;
		tsc.times = new int[values.length];
		for (int i = 0; i < values.length; i++)
			tsc.times[i] = new HecTime("01Jan2020 0100").value() + 60 * i;
		HecDss.open(file).write(tsc);
		DataSetTx dataSet = new DataSetTx(file + ":" + pathname);
		dataSet.setTimeSeries((TimeSeriesContainer) HecDss.open(file).get(new DSSIdentifier(file, pathname)));
		return dataSet;
	}

	static void key(VerifyDataDlg d, int key, int modifiers)
	{
		// Runs the action bound to the keystroke directly with a null event, so no key focus is
		// needed.
		d._dataTable.getActionForKeyStroke(KeyStroke.getKeyStroke(key, modifiers)).actionPerformed(null);
	}

	static void flush() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
		});
	}


	static AbstractButton findMenuItem(VerifyDataDlg d, String text)
	{
		// Searches every menu's items in order and returns the first whose text matches.
		for (int m = 0; m < d.getJMenuBar().getMenuCount(); m++)
			for (int i = 0; i < d.getJMenuBar().getMenu(m).getItemCount(); i++)
				if (text.equals(d.getJMenuBar().getMenu(m).getItem(i).getText()))
					return d.getJMenuBar().getMenu(m).getItem(i);
		return null;
	}

	/**
	 * The flow series has a missing value at 0200. Edits fill that value and blank out 30; the
	 * first save keeps 30 and the second writes the blank as -901. Closing with an unsaved edit
	 * first keeps the dialog open, then discards the edit.
	 */
	@Test
	void correctsValuesAndStoresThemByTheStorageRule() throws Exception
	{
		assumeFalse(GraphicsEnvironment.isHeadless());
		String file = dir.resolve("basin.dss").toString();
		DataSetTx flow = dataSet(file, "/BASIN/GAGE/FLOW/01JAN2020/1HOUR/OBS/", 10, -901, 30, 40);
		DataSetTx stage = dataSet(file, "/BASIN/GAGE/STAGE/01JAN2020/1HOUR/OBS/", 1, 2);
		VerifyDataDlg d = new VerifyDataDlg(null, List.of(flow, stage), _prefs);
		d.setVisible(true);
		// Two drains let work that setVisible posts, and the work that posts in turn, finish
		// before the table is read.
		flush();
		flush();
		assertEquals(4, d._dataTable.getRowCount());
		assertEquals("01JAN2020 0100", d._dataTable.getValueAt(0, 0));
		// The missing -901 shows as a blank cell, and the plot gets RMAConst.UNDEF_DOUBLE for it.
		assertEquals("", d._dataTable.getValueAt(1, 1));
		VerifyDataDlg$10 plotted = (VerifyDataDlg$10) d._plotPnl.getPlotObjects().get(0);
		assertEquals("Flow (%S) ", plotted.getYAxisName());
		assertEquals(RMAConst.UNDEF_DOUBLE, plotted.getYValues(0)[1]);

		// Choosing 0 decimals shows 30 as "30" and stores precision 0 in the preferences.
		findMenuItem(d, "0 decimals").doClick();
		assertEquals("30", d._dataTable.getValueAt(2, 1));
		assertEquals(0, _prefs.getInt("precision", -1));
		findMenuItem(d, "Editable Data").doClick();
		assertTrue(d._dataTable.isEditable());

		d._dataTable.changeSelection(0, 1, false, false);
		key(d, KeyEvent.VK_DOWN, 0);
		assertEquals(1, d._dataTable.getSelectedRow());
		key(d, KeyEvent.VK_UP, 0);
		assertEquals(0, d._dataTable.getSelectedRow());
		d._dataTable.setValueAt(20.0, 1, 1);
		d._dataTable.setValueAt("", 2, 1);

		// Under this rule (stored as 1), the save fills only values missing in the file: 20 goes
		// into the gap at 0200, while the blanked 30 is kept because the stored value there is not
		// missing.
		findMenuItem(d, "Replace Missing Values Only").doClick();
		assertEquals(1, _prefs.getInt("storageRule", -1));
		d._saveButton.doClick();
		TimeSeriesContainer stored = (TimeSeriesContainer) HecDss.open(file).get(new DSSIdentifier(file, "/BASIN/GAGE/FLOW/01JAN2020/1HOUR/OBS/"));
		assertArrayEquals(new double[] {10, 20, 30, 40}, stored.values);
		d._dataTable.setValueAt("", 2, 1);
		// Under Replace All the same blank cell is written as -901.
		findMenuItem(d, "Replace All").doClick();
		d._saveButton.doClick();
		stored = (TimeSeriesContainer) HecDss.open(file).get(new DSSIdentifier(file, "/BASIN/GAGE/FLOW/01JAN2020/1HOUR/OBS/"));
		assertArrayEquals(new double[] {10, 20, -901, 40}, stored.values);

		// Alt+Down moves to the next data set, stage with two rows, and Alt+Up goes back to flow.
		key(d, KeyEvent.VK_DOWN, InputEvent.ALT_DOWN_MASK);
		flush();
		assertEquals(stage, d._dataSet);
		assertEquals(2, d._dataTable.getRowCount());
		key(d, KeyEvent.VK_UP, InputEvent.ALT_DOWN_MASK);
		flush();
		assertEquals(flow, d._dataSet);
		assertTrue(d.textAreaMessages.getText().contains("Saved 1 values"));

		d._dataTable.setValueAt(5.0, 0, 1);
		// On closing with an unsaved edit, Cancel keeps the dialog; later, No closes it without
		// saving, so the data set still holds 10 at row 0.
		Screens.whenShown(w -> Screens.find(w, JOptionPane.class) != null, w -> Screens.button(w, "Cancel").doClick());
		d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING));
		assertTrue(d.isDisplayable());
		Screens.whenShown(w -> Screens.find(w, JOptionPane.class) != null, w -> Screens.button(w, "No").doClick());
		d._closeButton.doClick();
		assertFalse(d.isDisplayable());
		assertEquals(10, flow.getTimeSeries().values[0]);
	}

	/**
	 * A data set whose series has no values shows no rows and reports 0 values; its save leaves
	 * the existing record in the file as it was.
	 */
	@Test
	void aDataSetWithNoValuesShowsEmptyAndItsSaveKeepsTheRecord() throws Exception
	{
		assumeFalse(GraphicsEnvironment.isHeadless());
		String file = dir.resolve("basin.dss").toString();
		String pathname = "/BASIN/GAGE/STAGE/01JAN2020/1HOUR/OBS/";
		TimeSeriesContainer record = dataSet(file, pathname, 1, 2).getTimeSeries();
		// Units are set and rewritten so the check after the save can tell that the record was not
		// replaced.
		record.units = "FEET";
		HecDss.open(file).write(record);
		TimeSeriesContainer empty = new TimeSeriesContainer();
		empty.fullName = pathname;
		DataSetTx dataSet = new DataSetTx(file + ":" + pathname);
		dataSet.setTimeSeries(empty);
		VerifyDataDlg d = new VerifyDataDlg(null, List.of(dataSet), _prefs);
		d.setVisible(true);
		flush();
		flush();
		assertEquals(0, d._dataTable.getRowCount());
		assertTrue(d.textAreaMessages.getText().contains(": 0 values"));
		d._saveButton.doClick();
		TimeSeriesContainer stored = (TimeSeriesContainer) HecDss.open(file).get(new DSSIdentifier(file, pathname));
		assertEquals("FEET", stored.units);
		assertArrayEquals(new double[] {1, 2}, stored.values);
		d.dispose();
	}

	@Test
	void aFailedSaveOnCloseKeepsTheDialogOpen() throws Exception
	{
		assumeFalse(GraphicsEnvironment.isHeadless());
		String file = dir.resolve("basin.dss").toString();
		VerifyDataDlg d = new VerifyDataDlg(null, List.of(dataSet(file, "/BASIN/GAGE/FLOW/01JAN2020/1HOUR/OBS/", 10, 20)), _prefs);
		d.setVisible(true);
		flush();
		flush();
		findMenuItem(d, "Editable Data").doClick();
		d._dataTable.setValueAt(5.0, 0, 1);
		// Text over the DSS file makes the save fail.
		Files.writeString(Path.of(file), "no records");
		// Both answers are registered before the close click: one presses OK on the dialog-owned
		// window that offers OK, the other Yes on the one that offers Yes.
		Screens.whenShown(w -> w.getOwner() == d && Screens.button(w, "OK") != null, w -> Screens.button(w, "OK").doClick());
		Screens.whenShown(w -> w.getOwner() == d && Screens.button(w, "Yes") != null, w -> Screens.button(w, "Yes").doClick());
		d._closeButton.doClick();
		assertTrue(d.isDisplayable());
		d.dispose();
	}
}
