/*
 * Drives TimeWindowDialog's fields, radio buttons and command buttons directly. The tests cover
 * each time-window mode (none, specific, relative, water year) and the observer notification. They
 * check the window string and HecTime bounds the dialog reports, and how a window saved to a
 * Preferences node is read back through the static getTimeWindow. Invalid input must show a
 * message and return -1. Dialogs built with a null node still compute relative windows from their
 * fields.
 */
package hec.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import hec.heclib.util.HecTime;
import hec.heclib.util.booleanContainer;

import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import rma.swing.ButtonCmdPanel;

class TimeWindowDialogTest
{
	/**
	 * A node of its own under the user root, removed after each test so that a window saved by one
	 * test can't reach another.
	 */
	final Preferences _prefs = Preferences.userRoot().node("hecTimeWindowDialogTest");

	@AfterEach
	void removePreferences() throws Exception
	{
		_prefs.removeNode();
	}

	@Test
	void choosesEachModeAndReadsTheSavedWindowBack() throws Exception
	{
		assumeFalse(GraphicsEnvironment.isHeadless());
		TimeWindowDialog d = new TimeWindowDialog(null, "Time Window", _prefs, true, true);
		List<String> seen = new ArrayList<>();
		d.addObserver((o, arg) -> seen.add(((ActionEvent) arg).getActionCommand()));
		ButtonCmdPanel buttons = Screens.find(d, ButtonCmdPanel.class);
		assertEquals(TimeWindowDialog.NO_TIME_WINDOW_SELECTION, d.getTimeWindowType());
		// With no mode chosen, the window string is empty.
		assertEquals("", d.getTimeWindowString(104));

		d.radioSpecificTW.doClick();
		d.startDateField.setText("01Jan2020");
		d.endDateField.setText("03Jan2020");
		d.jCheckBoxRetainSetting.setSelected(true);
		// The button at index 2 applies the window and notifies observers once with the
		// "timesUpdated" command.
		buttons.getButton(2).doClick();
		assertEquals(List.of("timesUpdated"), seen);
		HecTime start = new HecTime();
		HecTime end = new HecTime();
		assertTrue(d.getTimeWindow(start, end, new booleanContainer()));
		// The end date is read as the end of that day: 01JAN2020 0000 through 03JAN2020 2400.
		// Because the retain box is checked, the static read of the node gives the same bounds.
		assertEquals("01JAN2020 0000, 03JAN2020 2400", start.toString(104) + ", " + end.toString(104));
		TimeWindowDialog.getTimeWindow(start, end, _prefs);
		assertEquals("01JAN2020 0000, 03JAN2020 2400", start.toString(104) + ", " + end.toString(104));

		d.radioRelativeTW.doClick();
		d.lookBackField.setText("2");
		d.lookBackCombo.setSelectedIndex(TimeWindowDialog.DAYS);
		d.lookForwardField.setText("1");
		d.lookForwardCombo.setSelectedIndex(TimeWindowDialog.DAYS);
		d.setVisible(true);
		// The button at index 8 hides the dialog and keeps the relative window.
		buttons.getButton(8).doClick();
		assertFalse(d.isVisible());
		assertEquals("T-2D,  T+1D", d.getTimeWindowString(104));
		TimeWindowDialog.getTimeWindow(start, end, _prefs);
		// Two days back plus one day forward span 3 × 1440 = 4320 minutes of HecTime value, within
		// 1.
		assertEquals(3 * 1440, end.value() - start.value(), 1);

		d.lookBackField.setText("5");
		// The button at index 4 reverts the look-back field to the last applied value, 2, and
		// keeps the relative mode.
		buttons.getButton(4).doClick();
		assertEquals("2", d.lookBackField.getText());
		assertEquals(TimeWindowDialog.RELATIVE_SELECTION, d.getTimeWindowType());

		d.radioWaterYearTW.doClick();
		assertTrue(d.isWaterYear());
		HecTime now = new HecTime();
		now.setCurrent();
		assertEquals("01 Oct " + now.year(), d.getWaterYearStartDate().date(7));

		d.radioNoTW.doClick();
		assertFalse(d.getTimeWindow(start, end, new booleanContainer()));
		// Only the buttons at indices 2 and 8 notified observers, so two commands were seen.
		assertEquals(2, seen.size());
	}

	@Test
	void timeFieldsFitADateAndTime()
	{
		assumeFalse(GraphicsEnvironment.isHeadless());
		TimeWindowDialog d = new TimeWindowDialog(null, "Time Window", _prefs, true, true);
		for (JTextField f : List.of(d.jTextFieldStartTime, d.jTextFieldEndTime))
			assertTrue(f.getWidth() > f.getFontMetrics(f.getFont()).stringWidth("01Mar2021 0100"), "width " + f.getWidth());
		d.dispose();
	}

	@Test
	void relativeCountsKeepOneSignAndBadTimesAreRefused()
	{
		assumeFalse(GraphicsEnvironment.isHeadless());
		TimeWindowDialog d = new TimeWindowDialog(null, "Time Window", null, false);
		// Negative counts flip direction: "-2 days" back gives T+2D, and "-1 hours" forward gives
		// T-1H.
		d.setRelativeTime("-2 days", "-1 hours");
		assertEquals("T+2D,  T-1H", d.getTimeWindowString(104));
		// An empty forward period becomes T+0H.
		d.setRelativeTime("3 months", "");
		assertEquals("T-3M,  T+0H", d.getTimeWindowString(104));

		d.startDateField.setText("05Jan2020");
		d.endDateField.setText("01Jan2020");
		// Each failing check shows a message, so a handler is registered before each call. A start
		// after the end returns -1, and so does an unparsable end date.
		Screens.whenShown(w -> Screens.find(w, JOptionPane.class) != null,
			w -> Screens.button(w, "OK").doClick());
		assertEquals(-1, d.checkTimes());
		d.endDateField.setText("not a date");
		Screens.whenShown(w -> Screens.find(w, JOptionPane.class) != null,
			w -> Screens.button(w, "OK").doClick());
		assertEquals(-1, d.checkTimes());
	}

	@Test
	void relativeWindowWithoutPreferencesSpansTheTypedPeriods()
	{
		assumeFalse(GraphicsEnvironment.isHeadless());
		// The four-argument constructor with no preferences node still computes a relative window
		// from the typed periods: 2 days back plus 1 forward equals 4320 minutes.
		TimeWindowDialog d = new TimeWindowDialog(null, "Time Window", null, false);
		d.radioRelativeTW.doClick();
		d.lookBackField.setText("2");
		d.lookBackCombo.setSelectedIndex(TimeWindowDialog.DAYS);
		d.lookForwardField.setText("1");
		d.lookForwardCombo.setSelectedIndex(TimeWindowDialog.DAYS);
		Screens.find(d, ButtonCmdPanel.class).getButton(2).doClick();
		HecTime start = new HecTime();
		HecTime end = new HecTime();
		assertTrue(d.getTimeWindow(start, end, new booleanContainer()));
		assertEquals(3 * 1440, end.value() - start.value(), 1);
		d.dispose();
	}
}
