/*
 * Drives the pie chart options panel as a user would, finding its widgets by type, label or combo
 * contents and clicking them, then checks what save returns. Modal dialogs are answered from a
 * helper thread that polls for the dialog by title and presses its OK on the event thread, while
 * the test thread waits inside the click that opened it. The second test checks that table edits
 * reach the render controls only through save followed by copy.
 */
package hec.gfx2d.swing.charts.options;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import hec.gfx2d.swing.charts.data.RmaDataId;
import hec.gfx2d.swing.charts.pie.PieChartRenderControls;
import hec.gfx2d.swing.charts.pie.PieSliceRenderControls;
import hec.gfx2d.swing.charts.thresholds.Threshold;
import hec.gfx2d.swing.charts.util.AngleOption;
import hec.gfx2d.swing.charts.util.LegendSide;
import hec.gfx2d.swing.charts.util.RoundingTool.RoundingType;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import rma.swing.RmaJDecimalField;
import rma.swing.RmaJIntegerField;
import rma.swing.RmaJTextField;

class PieChartOptionsPanelTest
{
	/**
	 * Depth-first search of the whole component tree, parents before their children, so get(0) on
	 * the result gives the first match in that order.
	 */
	static <T extends Component> List<T> all(Container root, Class<T> type)
	{
		List<T> found = new ArrayList<>();
		for (Component c : root.getComponents())
		{
			if (type.isInstance(c))
				found.add(type.cast(c));
			if (c instanceof Container)
				found.addAll(all((Container) c, type));
		}
		return found;
	}

	/**
	 * orElseThrow throws NoSuchElementException when nothing in the tree passes the test, so the
	 * calling test fails at the lookup.
	 */
	static <T extends Component> T find(Container root, Class<T> type, Predicate<T> test)
	{
		return all(root, type).stream().filter(test).findFirst().orElseThrow();
	}

	static AbstractButton button(Container root, String text)
	{
		return find(root, AbstractButton.class, b -> text.equals(b.getText()));
	}

	/**
	 * Items are compared with ==, so this picks the combo holding that exact enum constant, which
	 * is how the legend side, angle and rounding combos are told apart.
	 */
	static JComboBox<?> comboOf(Container root, Object item)
	{
		return find(root, JComboBox.class, box -> {
			for (int i = 0; i < box.getItemCount(); i++)
				if (box.getItemAt(i) == item)
					return true;
			return false;
		});
	}

	/** presses a button whose handler shows a modal dialog of that title, edits it and presses OK */
	static void answer(AbstractButton opener, String title, Consumer<JDialog> edit) throws Exception
	{
		// The helper thread must start before doClick, because the click does not return while the
		// modal dialog it opens is up.
		Thread answering = new Thread(() -> {
			try
			{
				JDialog dialog = null;
				// Polls every 50 ms, up to 200 times (about ten seconds), for a showing dialog
				// with that title.
				for (int i = 0; i < 200 && dialog == null; i++)
				{
					Thread.sleep(50);
					for (Window w : Window.getWindows())
						if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle()))
							dialog = (JDialog) w;
				}
				JDialog shown = dialog;
				Thread.sleep(100); // an option pane resets its value when its shown event comes; OK must come after it
				// The edit and the OK click run on the event thread, the thread on which Swing
				// components are to be changed.
				SwingUtilities.invokeAndWait(() -> {
					edit.accept(shown);
					button(shown.getContentPane(), "OK").doClick();
				});
			}
			catch (Exception e)
			{
				throw new RuntimeException(e);
			}
		});
		answering.start();
		opener.doClick();
		// Waits at most ten seconds for the answering thread once the dialog has closed and
		// doClick has returned.
		answering.join(10000);
	}

	@Test
	void optionsLoadDriveTheirHandlersAndSave() throws Exception
	{
		// The test shows a frame, so it is skipped when no display is available.
		assumeFalse(GraphicsEnvironment.isHeadless());
		RmaDataId id = new RmaDataId("Basin", "Upper", "storage");
		PieChartRenderControls controls = new PieChartRenderControls(id, new PieSliceRenderControls());
		PieChartOptionsPanel panel = new PieChartOptionsPanel();
		panel.load(controls);
		JFrame frame = new JFrame();
		frame.add(panel);
		frame.pack();

		// General: the legend side follows Show Legend, the radial sum's colours follow it too
		JComboBox<?> side = comboOf(panel, LegendSide.LEFT);
		// Show Legend starts ticked, so this click turns the legend off, as saved.isShowLegend()
		// later confirms.
		button(panel, "Show Legend").doClick();
		assertFalse(side.isEnabled());
		assertFalse(button(panel, "Colors...").isEnabled(), "the radial sum's colours wait for Show Radial Sum");
		button(panel, "Show Radial Sum").doClick();
		assertTrue(button(panel, "Colors...").isEnabled());

		// the angle field converts between degrees and radians
		RmaJDecimalField angle = all(panel, RmaJDecimalField.class).get(0);
		assertEquals(90.0, angle.getValue());
		comboOf(panel, AngleOption.RADIANS).setSelectedItem(AngleOption.RADIANS);
		// Switching the measure converts the shown value: 90 degrees times pi over 180 is about
		// 1.5708 radians.
		assertEquals(Math.PI / 2, angle.getValue(), 1e-3);

		// each rounding type keeps its own precision
		JComboBox<?> rounding = comboOf(panel, RoundingType.SIG_FIGS);
		RmaJIntegerField precision = all(panel, RmaJIntegerField.class).get(0);
		assertEquals(1, precision.getValue());
		rounding.setSelectedItem(RoundingType.SIG_FIGS);
		assertEquals(3, precision.getValue());
		precision.setValue(4);
		rounding.setSelectedItem(RoundingType.DECIMALS);
		assertEquals(1, precision.getValue());
		rounding.setSelectedItem(RoundingType.SIG_FIGS);

		// thresholds: New, Edit, Remove
		JTable thresholds = find(panel, JTable.class, t -> t.getRowCount() == 4);
		AbstractButton edit = button(panel, "Edit");
		assertFalse(edit.isEnabled());
		answer(button(panel, "New"), "New Threshold", dialog -> {
			// The name field is the text field that is empty or already holds a token format.
			RmaJTextField name = find(dialog.getContentPane(), RmaJTextField.class, f -> "".equals(f.getText()) || f.getText().contains("<%"));
			name.setText("Spill <%Value%>");
			find(dialog.getContentPane(), RmaJDecimalField.class, f -> true).setValue(0.9);
		});
		assertEquals(5, thresholds.getRowCount());
		thresholds.setRowSelectionInterval(0, 0);
		assertTrue(edit.isEnabled());
		// Edit stays disabled until a row is selected; it then opens the modify dialog for that
		// row, whose value is set to 0.3.
		answer(edit, "Modify Threshold Properties", dialog -> find(dialog.getContentPane(), RmaJDecimalField.class, f -> true).setValue(0.3));
		// Remove asks for confirmation; the callback changes nothing and OK confirms, bringing the
		// rows back to four.
		answer(button(panel, "Remove"), "Confirm Delete Threshold", dialog -> { });
		assertEquals(4, thresholds.getRowCount());
		button(panel, "Show Thresholds").doClick();
		assertFalse(button(panel, "New").isEnabled());

		// Slices: Show Item off disables the slice's other settings
		AbstractButton showItem = button(panel, "Show Item");
		showItem.doClick();
		assertFalse(button(panel, "Show Label").isEnabled());

		PieChartRenderControls saved = panel.save(id);
		frame.dispose();
		assertFalse(saved.isShowLegend());
		assertTrue(saved.isShowRadialSum());
		assertEquals(AngleOption.RADIANS, saved.getStartAngleMeasure());
		assertEquals(Math.PI / 2, saved.getStartAngle(), 1e-3);
		assertEquals(RoundingType.SIG_FIGS, saved.getRoundingStyle());
		assertEquals(4, saved.getRoundingSigFigs());
		assertFalse(saved.isShowThresholds());
		List<Double> values = new ArrayList<>();
		for (Threshold t : saved.getThresholds())
			values.add(t.getValue());
		// The 0.9 threshold added through the New dialog is among those saved.
		assertTrue(values.contains(0.9), values.toString());
		assertFalse(saved.getItemControls().isVisible());

		// the settings go through XML and come back
		PieChartRenderControls copy = saved.fromXml(saved.toXml());
		assertEquals(saved.getStartAngle(), copy.getStartAngle());
		assertEquals(saved.getStartAngleMeasure(), copy.getStartAngleMeasure());
		assertEquals(saved.getThresholds(), copy.getThresholds());
		assertEquals(id, copy.getId());
		assertEquals(saved.getRoundingSigFigs(), copy.getRoundingSigFigs());
		assertFalse(copy.getItemControls().isVisible());
	}

	/**
	 * Needs no display: the panel is loaded but never shown.
	 */
	@Test
	void thresholdAndSliceEditsReachTheChartOnlyOnOk()
	{
		RmaDataId id = new RmaDataId("Basin", "Upper", "storage");
		PieChartRenderControls controls = new PieChartRenderControls(id, new PieSliceRenderControls());
		controls.getItemControls().setThresholds(List.of(new Threshold(0.5, Threshold.ThresholdType.PORTION)));
		PieChartOptionsPanel panel = new PieChartOptionsPanel();
		panel.load(controls);
		// untick Visible on the first threshold of the Thresholds tab and of the Slices tab
		for (JTable table : all(panel, JTable.class))
			if ("Visible".equals(table.getColumnName(0)))
				table.setValueAt(false, 0, 0);
		assertTrue(controls.getThresholds().get(0).isVisible(), "Cancel keeps the chart's thresholds");
		assertTrue(controls.getItemControls().getThresholds().get(0).isVisible(), "and the slice's");

		// save builds new controls from the panel and copy applies them, and only now does the
		// loaded model change.
		controls.copy(panel.save(id));
		assertFalse(controls.getThresholds().get(0).isVisible());
		// The chart-level list still holds its four thresholds; only the visibility of the first
		// has changed.
		assertEquals(4, controls.getThresholds().size());
		assertFalse(controls.getItemControls().getThresholds().get(0).isVisible());
	}
}
