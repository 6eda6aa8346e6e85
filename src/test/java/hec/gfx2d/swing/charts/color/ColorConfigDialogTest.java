/*
 * Tests the banded color dialog: its table of colors and percentages, Add and Remove, the rule
 * that OK stays disabled while any percentage is empty, and the difference between OK and Cancel.
 * The last test reaches the dialog through the contour options panel and checks that the banded
 * contour it saves carries the edited bands, maximum and alpha.
 */
package hec.gfx2d.swing.charts.color;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import rma.util.BandedColorContour;
import rma.util.contour.ColorContourRecord;

class ColorConfigDialogTest
{
	@SuppressWarnings("unchecked")
	static <T extends Component> T find(Container root, Class<T> type, Predicate<T> test)
	{
		for (Component c : root.getComponents())
		{
			if (type.isInstance(c) && test.test((T) c))
				return (T) c;
			if (c instanceof Container)
			{
				T found = find((Container) c, type, test);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	static AbstractButton button(Container root, String text)
	{
		// Matches any button whose text is exactly this text.
		return find(root, AbstractButton.class, b -> text.equals(b.getText()));
	}

	@Test
	void addRemoveOkAndCancel() throws Exception
	{
		assumeFalse(GraphicsEnvironment.isHeadless());
		ColorConfigDialog dialog = new ColorConfigDialog(null, false);
		List<BandedColor> colors = new ArrayList<>();
		// The colors are given out of order (1, 3, 2), and the first table row must show 1.0, so
		// the table is sorted by percentage.
		colors.add(new BandedColor(Color.YELLOW, 1.0));
		colors.add(new BandedColor(Color.BLUE, 3.0));
		colors.add(new BandedColor(Color.GREEN, 2.0));
		dialog.fillColors(colors);
		dialog.setVisible(true);
		JTable table = find(dialog.getContentPane(), JTable.class, t -> true);
		assertEquals(3, table.getRowCount());
		assertEquals(1.0, table.getValueAt(0, 1), "rows are sorted by %");

		// Add appends a row with an empty percentage, which disables OK and sets its tooltip.
		button(dialog.getContentPane(), "Add").doClick();
		assertEquals(4, table.getRowCount());
		AbstractButton ok = button(dialog.getContentPane(), "OK");
		assertFalse(ok.isEnabled(), "OK is refused while a % is empty");
		assertEquals("% must be entirely filled before saving.", ok.getToolTipText());

		table.setValueAt("2.5", 3, 1);
		assertTrue(ok.isEnabled());
		// Removing row 0 drops the 1.0 entry. The saved list then reads 2.0, 2.5, 3.0, with the
		// added 2.5 in order.
		table.setRowSelectionInterval(0, 0);
		button(dialog.getContentPane(), "Remove").doClick();
		assertEquals(3, table.getRowCount());
		ok.doClick();
		assertFalse(dialog.isVisible());
		List<Double> saved = new ArrayList<>();
		dialog.getColors().forEach(c -> saved.add(c.getDist()));
		assertEquals(List.of(2.0, 2.5, 3.0), saved);

		dialog.setVisible(true);
		// Cancel discards the row added after reopening, so three colors remain.
		button(dialog.getContentPane(), "Add").doClick();
		button(dialog.getContentPane(), "Cancel").doClick();
		assertFalse(dialog.isVisible());
		assertEquals(3, dialog.getColors().size(), "Cancel keeps the saved colours");
		dialog.dispose();
	}

	@Test
	void cancelKeepsTheColoursThatOkWouldChange()
	{
		assumeFalse(GraphicsEnvironment.isHeadless());
		ColorConfigDialog dialog = new ColorConfigDialog(null, false);
		dialog.fillColors(new ArrayList<>(List.of(new BandedColor(Color.YELLOW, 1.0))));
		JTable table = find(dialog.getContentPane(), JTable.class, t -> true);
		// Cancel throws the edit away and the stored value stays 1.0. The same edit followed by OK
		// stores 5.0.
		table.setValueAt("5", 0, 1);
		button(dialog.getContentPane(), "Cancel").doClick();
		assertEquals(1.0, dialog.getColors().get(0).getDist());
		table.setValueAt("5", 0, 1);
		button(dialog.getContentPane(), "OK").doClick();
		assertEquals(5.0, dialog.getColors().get(0).getDist());
		dialog.dispose();
	}

	@Test
	void anEmptiedPercentRefusesOk()
	{
		assumeFalse(GraphicsEnvironment.isHeadless());
		ColorConfigDialog dialog = new ColorConfigDialog(null, false);
		dialog.fillColors(new ArrayList<>(List.of(new BandedColor(Color.YELLOW, 1.0))));
		JTable table = find(dialog.getContentPane(), JTable.class, t -> true);
		table.setValueAt("", 0, 1);
		assertFalse(button(dialog.getContentPane(), "OK").isEnabled());
		dialog.dispose();
	}

	@Test
	void contourOptionsEditBandedColorsInTheDialog() throws Exception
	{
		assumeFalse(GraphicsEnvironment.isHeadless());
		ColorContourOptionsPanel panel = new ColorContourOptionsPanel();
		BandedColorContour banded = new BandedColorContour();
		// Bands start at 0 and 50, with a maximum of 100. The record passed in carries alpha 0.5,
		// which the saved record must keep.
		banded.setColorAtIndex(0, Color.CYAN);
		banded.setColorAtIndex(50, Color.RED);
		banded.setMaxValue(100);
		panel.loadContour(new PieChartColorContourRecord(banded, 0.5f, 10.0), ColorContourType.BANDED);

		// The Colors... click runs on the test thread and may not return while the dialog is open,
		// so this thread polls every 50 ms for the showing dialog and answers it on the event
		// thread.
		Thread answer = new Thread(() -> {
			try
			{
				ColorConfigDialog shown = null;
				while (shown == null)
				{
					Thread.sleep(50);
					for (Window w : Window.getWindows())
						if (w instanceof ColorConfigDialog && w.isShowing())
							shown = (ColorConfigDialog) w;
				}
				ColorConfigDialog dialog = shown;
				SwingUtilities.invokeAndWait(() -> {
					button(dialog.getContentPane(), "Add").doClick();
					JTable table = find(dialog.getContentPane(), JTable.class, t -> true);
					// Row 2 is the row just added after the two existing bands. Setting it to 75
					// and pressing OK saves three bands.
					table.setValueAt("75", 2, 1);
					button(dialog.getContentPane(), "OK").doClick();
				});
			}
			catch (Exception e)
			{
				throw new RuntimeException(e);
			}
		});
		// The helper thread starts before the click, so it is already polling when the dialog
		// appears. The join waits at most 10 seconds.
		answer.start();
		button(panel, "Colors...").doClick();
		answer.join(10000);

		ColorContourRecord saved = panel.saveContour();
		assertEquals(ColorContourType.BANDED, panel.getContourType());
		BandedColorContour result = (BandedColorContour) saved.getColorContour();
		// The saved indexes come back in descending order, and a value of 80, above the new 75
		// band, reads white.
		assertEquals(List.of(75.0, 50.0, 0.0), new ArrayList<>(result.getIndexes()));
		assertEquals(Color.WHITE, result.getColorAtIndex(80));
		assertEquals(100, result.getMaxValue());
		assertEquals(0.5f, saved.getAlpha());

		panel.setEnabled(false);
		assertFalse(button(panel, "Colors...").isEnabled());
	}
}
