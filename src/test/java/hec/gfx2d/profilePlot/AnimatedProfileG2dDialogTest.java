/*
 * Exercises the animated profile dialog with small, fully known profile data: the title and plot
 * title follow the chosen time, the Animate slider steps through the profiles, and the parameter
 * menu switches the plotted values and refits the Y axis. It also checks that Tabulate builds a
 * read-only table of elevations and values. Dialogs are built and driven on the Swing event
 * thread, and each test disposes its windows at the end.
 */
package hec.gfx2d.profilePlot;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import hec.dataTable.HecDataTableFrame;
import hec.geometry.Axis;
import hec.gfx2d.Viewport;
import hec.heclib.util.HecTime;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class AnimatedProfileG2dDialogTest
{
	/**
	 * Daily steps below add 1440, since these time values count minutes.
	 */
	static final int START = new HecTime("01Jun2010 0000").value();

	/** 4 daily profiles at 3 elevations; PH and temperature change by the day */
	static ProfileDataG2dObject profile(String name, double offset)
	{
		// Profile t has values like these. With offset 0.5 at t = 2, PH is 7 + 0.2 + 0.5 = 7.7,
		// then 7.4 and 7.6. Temp at t = 3 is 13, 17, 21. Only the first PH value takes the offset,
		// so the two sites differ there.
		int[] times = new int[4];
		double[][] elev = new double[4][];
		double[][] ph = new double[4][];
		double[][] temp = new double[4][];
		for (int t = 0; t < 4; t++)
		{
			times[t] = START + t * 1440;
			elev[t] = new double[] {100, 110, 120};
			ph[t] = new double[] {7 + t * 0.1 + offset, 7.2 + t * 0.1, 7.4 + t * 0.1};
			temp[t] = new double[] {10 + t, 14 + t, 18 + t};
		}
		ProfileRecord rec = new ProfileRecord(times, elev);
		rec.addParameter("PH", ph);
		rec.addParameter("Temp", temp);
		return new ProfileDataG2dObject(name, rec);
	}

	@SuppressWarnings("unchecked")
	static <T extends Component> T find(Container root, Class<T> type)
	{
		for (Component c : root.getComponents())
		{
			if (type.isInstance(c))
				return (T) c;
			if (c instanceof Container)
			{
				T found = find((Container) c, type);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/**
	 * Finds an item by menu text and item text. Components that are not menu items are skipped,
	 * and null is returned when either name is missing.
	 */
	static JMenuItem item(JMenuBar bar, String menu, String text)
	{
		for (int m = 0; m < bar.getMenuCount(); m++)
		{
			JMenu jm = bar.getMenu(m);
			if (!jm.getText().equals(menu))
				continue;
			for (Component c : jm.getMenuComponents())
				if (c instanceof JMenuItem && ((JMenuItem) c).getText().equals(text))
					return (JMenuItem) c;
		}
		return null;
	}

	@Test
	void animationSliderParameterMenuAndTabulate() throws Exception
	{
		assumeFalse(GraphicsEnvironment.isHeadless());
		ProfileDataG2dObject north = profile("North", 0);
		ProfileDataG2dObject south = profile("South", 0.5);
		Vector objs = new Vector(List.of(north, south));
		// A one-element array carries the dialog out of the event-thread lambda.
		AnimatedProfileG2dDialog[] box = new AnimatedProfileG2dDialog[1];
		SwingUtilities.invokeAndWait(() -> {
			box[0] = new AnimatedProfileG2dDialog(new Frame(), "Lake", false, objs, null, false, true);
			box[0].setVisible(true);
		});
		AnimatedProfileG2dDialog dialog = box[0];
		JMenuBar bar = dialog.getJMenuBar();
		assertEquals(new HecTime(START, 1).dateAndTime(107), dialog.getTitle());
		// Before any animation, the first profile's PH values are plotted.
		assertArrayEquals(new double[] {7.0, 7.2, 7.4}, north._profy, 1e-9);
		assertFalse(item(bar, "View", "Configure Plot Layout").isVisible());
		assertTrue(dialog.getViewports()[0].getAxis("Y1").isReversed());

		SwingUtilities.invokeAndWait(() -> item(bar, "View", "Animate").doClick());
		ProfileAnimationDlg animation = dialog.dlg;
		assertTrue(animation.isVisible());
		JSlider slider = find(animation.getContentPane(), JSlider.class);
		// Four profiles give slider positions 0 to 3. Position 2 is START plus two days.
		assertEquals(3, slider.getMaximum());
		SwingUtilities.invokeAndWait(() -> slider.setValue(2));
		String day3 = new HecTime(START + 2 * 1440, 1).dateAndTime();
		assertEquals(day3, dialog.getTitle());
		assertEquals(day3, dialog.getPlotTitle().getText());
		assertArrayEquals(new double[] {7.7, 7.4, 7.6}, south._profy, 1e-9);
		assertNotNull(findLabel(animation.getContentPane(), day3), "the time is shown under the slider");

		// The parameter is switched first, so the slider move to the last day plots Temp: 13, 17,
		// 21 for North.
		SwingUtilities.invokeAndWait(() -> {
			dialog.setParameterDisplayed("Temp");
			slider.setValue(3);
		});
		assertArrayEquals(new double[] {13, 17, 21}, north._profy, 1e-9);

		HecDataTableFrame[] table = new HecDataTableFrame[1];
		// The menu action and a direct tabulate(false) both run. The count of showing table frames
		// below expects exactly one.
		SwingUtilities.invokeAndWait(() -> {
			JMenuItem tabulate = item(bar, "View", "Tabulate");
			dialog.actionPerformed(new ActionEvent(tabulate, ActionEvent.ACTION_PERFORMED, "Tabulate"));
			table[0] = dialog.tabulate(false);
		});
		JTable cells = find(table[0].getContentPane(), JTable.class);
		assertEquals(4, cells.getColumnCount(), "elevation and values of each profile");
		assertEquals(3, cells.getRowCount());
		assertEquals("Elevation", cells.getColumnName(0));
		assertEquals("Temp- South", cells.getColumnName(3), "value columns named by the Y axis");
		// Row 1 holds elevation 110, and column 1 holds North's Temp there on the last day, 14 + 3
		// = 17.
		assertEquals(110.0, cells.getValueAt(1, 0));
		assertEquals(17.0, cells.getValueAt(1, 1));
		assertFalse(cells.isCellEditable(0, 1), "tabulated profiles are not edited");
		List<String> frames = new ArrayList<>();
		for (java.awt.Window w : java.awt.Window.getWindows())
			if (w instanceof HecDataTableFrame && w.isShowing())
				frames.add(((HecDataTableFrame) w).getTitle());
		assertEquals(1, frames.size(), "Tabulate in the menu showed its table");
		// Every open window is disposed, including the tabulated table and the animation dialog.
		for (java.awt.Window w : java.awt.Window.getWindows())
			w.dispose();
	}

	@Test
	void choosingAParameterRedrawsTheProfilesOnAnAxisFittedAndNamedForIt() throws Exception
	{
		assumeFalse(GraphicsEnvironment.isHeadless());
		ProfileDataG2dObject north = profile("North", 0);
		AnimatedProfileG2dDialog[] box = new AnimatedProfileG2dDialog[1];
		SwingUtilities.invokeAndWait(() -> {
			box[0] = new AnimatedProfileG2dDialog(new Frame(), "Lake", false, new Vector(List.of(north)), null, false, false);
			box[0].setVisible(true);
			item(box[0].getJMenuBar(), "Parameter", "Temp").doClick();
		});
		Viewport viewport = box[0].getViewports()[0];
		// Polls up to 40 times, 50 ms apart (2 seconds), because the axis label changes after the
		// menu click has returned.
		for (int i = 0; i < 40 && !"Temp".equals(viewport.getAxisLabel("Y1").getText()); i++)
			Thread.sleep(50);
		assertEquals("Temp", viewport.getAxisLabel("Y1").getText());
		assertArrayEquals(new double[] {10, 14, 18}, north._profy, 1e-9);
		Axis y = viewport.getAxis("Y1");
		// The fitted range must cover all four days of Temp, 10 to 21, without widening past 40.
		assertTrue(y.getMin() <= 10 && y.getMax() >= 21 && y.getMax() < 40, y.getMin() + " to " + y.getMax());
		box[0].dispose();
	}

	static JLabel findLabel(Container root, String text)
	{
		// Like find, but matches only a label with exactly this text. Returns null when none is
		// found.
		for (Component c : root.getComponents())
		{
			if (c instanceof JLabel && text.equals(((JLabel) c).getText()))
				return (JLabel) c;
			if (c instanceof Container)
			{
				JLabel found = findLabel((Container) c, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}
}
