/*
 * Checks the tx dialogs by pressing their buttons and keys. DescriptionEditor edits a DataSetTx
 * description with remove, insert-time, update, reset, refresh and apply, and it asks before
 * closing with unsaved text. DescriptionDisplay lists the descriptions for the chosen interval.
 * InputDateDialog and TimeWindowJDialog answer unparseable or rejected input with a message and
 * report whether they were cancelled. answer registers a reply for the next option pane, and key
 * runs the action bound to a key without modifiers.
 */
package hec.dataui.tx.awt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import hec.data.tx.DataSetTx;
import hec.heclib.util.HecTime;
import hec.util.Screens;

import java.awt.GraphicsEnvironment;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.Test;

/** The description editor and display, the date dialog and the card time-window dialog. */
class TxDialogsTest
{
	static void answer(String button)
	{
		// The reply must be registered before the action, because the option pane is modal and
		// blocks until answered.
		Screens.whenShown(w -> Screens.find(w, JOptionPane.class) != null, w -> Screens.button(w, button).doClick());
	}

	static void key(JComponent root, int key)
	{
		// The action gets a null event, so these tests rely on the bound actions not reading it.
		root.getActionForKeyStroke(KeyStroke.getKeyStroke(key, 0)).actionPerformed(null);
	}

	@Test
	void descriptionEditorStoresResetsAndAsksOnClose()
	{
		assumeFalse(GraphicsEnvironment.isHeadless());
		DataSetTx dataSet = new DataSetTx("basin.dss:/A/GAGE/FLOW//1HOUR/OBS/");
		dataSet.setDescription("raw");
		DescriptionEditor d = new DescriptionEditor(null, dataSet);
		d.setVisible(true);
		d._removeButton.doClick();
		assertEquals("", d._text.getText());
		d._insertButton.doClick();
		// Insert puts a time stamp into the text that HecTime can parse.
		assertTrue(new HecTime(d._text.getText().trim()).isDefined());
		d._text.setText("checked");
		d._updateButton.doClick();
		// Update writes the text to the data set.
		assertEquals("checked", dataSet.getDescription());
		d._resetButton.doClick();
		// Reset restores the text the editor opened with, not the data set's current description.
		// Refresh then reloads that description.
		assertEquals("raw", d._text.getText());
		d._refreshButton.doClick();
		assertEquals("checked", d._text.getText());
		d._text.setText("edited");
		// Answering "No" to the close prompt discards "edited", keeps "checked" and closes the
		// editor.
		answer("No");
		d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING));
		assertEquals("checked", dataSet.getDescription());
		assertFalse(d.isDisplayable());
		d = new DescriptionEditor(null, dataSet);
		d._text.setText("final");
		// Apply stores the text without the editor ever being shown.
		d._applyButton.doClick();
		assertEquals("final", dataSet.getDescription());
	}

	@Test
	void descriptionDisplayShowsTheDataSetsOfTheChosenInterval()
	{
		DataSetTx hourly = new DataSetTx("a.dss:/A/B/FLOW//1HOUR/OBS/");
		hourly.setDescription("hourly flow");
		DataSetTx daily = new DataSetTx("SWT.Gage.Flow:/A/B/FLOW//1DAY/OBS/");
		daily.setDescription("daily flow");
		DescriptionDisplay d = new DescriptionDisplay(List.of(hourly, daily));
		assertTrue(d._text.getText().contains("daily flow"));
		d._intervalCombo.setSelectedItem("1HOUR");
		// Each data set is shown as its name, then its description indented four spaces; the 1DAY
		// set is filtered out.
		assertEquals("a.dss:/A/B/FLOW//1HOUR/OBS/\n    hourly flow\n", d._text.getText());
	}

	@Test
	void inputDateDialogTakesADateOrCancels()
	{
		assumeFalse(GraphicsEnvironment.isHeadless());
		InputDateDialog d = new InputDateDialog(null, "Date", "Start:", new HecTime("01Jan2020 0100"));
		// "June" cannot be parsed, so an error message is answered and the dialog still counts as
		// cancelled.
		d._dateField.setText("June");
		answer("OK");
		d.buttonOk.doClick();
		assertTrue(d.isCanceled());
		d._dateField.setText("02Jan2020 0600");
		d.buttonOk.doClick();
		assertFalse(d.isCanceled());
		assertEquals("02JAN2020 0600", d.getDate().dateAndTime(104));
		d.buttonCancel.doClick();
		assertTrue(d.isCanceled());
		// Closing the window counts as a cancel, just as the Cancel button does.
		d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING));
		assertTrue(d.isCanceled());
	}

	@Test
	void timeWindowDialogSwitchesCardsAndTakesAWindow()
	{
		assumeFalse(GraphicsEnvironment.isHeadless());
		TimeWindowJDialog d = new TimeWindowJDialog(null, new HecTime("01Jan2020 0100"), new HecTime("02Jan2020 0100"));
		// The end is still 02Jan2020, so a 03Jan2020 start makes a reversed window and OK is
		// refused.
		d._startField.setText("03Jan2020 0100");
		answer("OK");
		d._okButton.doClick();
		assertTrue(d.isCanceled());
		d._endField.setText("04Jan2020 0100");
		// Enter accepts the dialog just as OK does.
		key(d.getRootPane(), KeyEvent.VK_ENTER);
		assertFalse(d.isCanceled());
		HecTime start = new HecTime();
		HecTime end = new HecTime();
		d.getTimeWindow(start, end);
		assertEquals("03JAN2020 0100 04JAN2020 0100", start.dateAndTime(104) + " " + end.dateAndTime(104));

		d._lookbackRadio.doClick();
		// The lookback radio shows the second card.
		assertTrue(d.cardPanel.getComponent(1).isVisible());
		d._lookbackField.setText("2");
		// Unit index 1 counts in days: two of them give 2 × 1440 minutes between start and end.
		d._unitCombo.setSelectedIndex(1);
		d._okButton.doClick();
		d.getTimeWindow(start, end);
		assertEquals(2 * 1440, end.value() - start.value());
		d._lookbackField.setText("9");
		// Escape cancels, and the 9 typed before it is dropped; the window stays at two days.
		key(d.getRootPane(), KeyEvent.VK_ESCAPE);
		assertTrue(d.isCanceled());
		d.getTimeWindow(start, end);
		assertEquals(2 * 1440, end.value() - start.value());
	}
}
