/*
 * Exercises the pie chart panel through its demo frame, a pie-over-time test frame, and panels
 * built directly from a snapshot map. Helpers find components depth-first, wait for a frame to
 * show, scan for a pixel inside a shape, and fire clicks and key bindings directly, so no real
 * mouse or focus is needed. The display tests run their checks inside invokeAndWait on the event
 * thread; the others build and paint panels without showing them.
 */
package hec.gfx2d.swing.charts.pie;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import hec.gfx2d.swing.charts.data.ChartSnapshotsMap;
import hec.gfx2d.swing.charts.data.DefaultChartItemModel;
import hec.gfx2d.swing.charts.data.DefaultChartModel;
import hec.gfx2d.swing.charts.data.RmaDataId;
import hec.gfx2d.swing.charts.thresholds.Threshold;
import hec.gfx2d.swing.charts.util.AngleOption;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JSlider;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class PieChartPanelTest
{
	/**
	 * Returns the first instance of the type in depth-first order, or null when there is none,
	 * which the frame test passed to shownFrame relies on.
	 */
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

	static JFrame shownFrame(Predicate<JFrame> test) throws Exception
	{
		// Polls up to 100 times at 50 ms intervals, about five seconds, before failing.
		for (int i = 0; i < 100; i++)
		{
			for (Window w : Window.getWindows())
				if (w instanceof JFrame && w.isShowing() && test.test((JFrame) w))
					return (JFrame) w;
			Thread.sleep(50);
		}
		throw new AssertionError("no frame shown");
	}

	/** @return a point of the component that the test accepts */
	static Point pointIn(Component c, Predicate<Point> test)
	{
		// Scans every second row and column, top to bottom and then left to right, and returns the
		// first point the test accepts in that order.
		for (int y = 0; y < c.getHeight(); y += 2)
			for (int x = 0; x < c.getWidth(); x += 2)
				if (test.test(new Point(x, y)))
					return new Point(x, y);
		throw new AssertionError("no point found");
	}

	static void click(Component c, Point p)
	{
		// Dispatches only a click event, with button 1 and a click count of 1, straight to the
		// component, with no press or release before it.
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, p.x, p.y, 1,
				false, MouseEvent.BUTTON1));
	}

	static void key(PieChartPanel panel, int keyCode)
	{
		// Reads the binding from the WHEN_IN_FOCUSED_WINDOW map and calls its action directly, so
		// the panel does not need to own focus.
		Object command = panel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).get(KeyStroke.getKeyStroke(keyCode, 0));
		panel.getActionMap().get(command).actionPerformed(new ActionEvent(panel, 0, (String) command));
	}

	static int selected(PieChartPanel panel)
	{
		// Gives the index of the first selected slice, or -1 when none is selected.
		List<PieSliceView> slices = panel.getSlices();
		for (int i = 0; i < slices.size(); i++)
			if (slices.get(i).isSelected())
				return i;
		return -1;
	}

	@Test
	void slicesAndLegendRowsSelectByClickAndKeys() throws Exception
	{
		assumeFalse(GraphicsEnvironment.isHeadless());
		// main builds and shows the demo frame on the event thread; the frame is then found by
		// waiting for a showing JFrame that holds a PieChartPanel.
		SwingUtilities.invokeAndWait(() -> PieChartPanel.main(new String[0]));
		JFrame frame = shownFrame(f -> find(f.getContentPane(), PieChartPanel.class) != null);
		PieChartPanel panel = find(frame.getContentPane(), PieChartPanel.class);
		PieLegendView legend = find(panel, PieLegendView.class);
		SwingUtilities.invokeAndWait(() -> {
			// The demo has 20 slices, and index 9 is the slice named Item 10.
			assertEquals(20, panel.getSlices().size());
			RmaDataId item10 = panel.getSliceIds().get(9);
			assertEquals("Item 10", item10.getName());

			PieChartView chart = panel.getChartView();
			// Both views are painted off screen before their slice and row shapes are searched for
			// points.
			paint(chart);
			paint(legend);
			Point p = pointIn(chart, pt -> chart.getSlice(item10).contains(pt));
			click(chart, p);
			assertEquals(9, selected(panel));
			assertTrue(legend.getItem(item10).isSelected(), "the legend row follows");
			click(chart, p);
			assertEquals(-1, selected(panel), "a second click clears");

			RmaDataId item5 = panel.getSliceIds().get(4);
			click(legend, pointIn(legend, pt -> legend.getItem(item5).contains(pt)));
			assertEquals(4, selected(panel));
			assertTrue(legend.getItem(item5).isSelected());

			// From index 4, DOWN and RIGHT each step forward one slice (to 5, then 6), and UP and
			// LEFT each step back, landing on 4 again. ESCAPE then clears the selection on both
			// the pie and the legend.
			key(panel, KeyEvent.VK_DOWN);
			assertEquals(5, selected(panel));
			key(panel, KeyEvent.VK_RIGHT);
			assertEquals(6, selected(panel));
			key(panel, KeyEvent.VK_UP);
			key(panel, KeyEvent.VK_LEFT);
			assertEquals(4, selected(panel));
			key(panel, KeyEvent.VK_ESCAPE);
			assertEquals(-1, selected(panel));
			assertFalse(legend.getItem(item5).isSelected());
		});
		frame.dispose();
	}

	@Test
	void pieOverTimeShowsOnlyItsFilteredSeriesAndFollowsTheSlider() throws Exception
	{
		assumeFalse(GraphicsEnvironment.isHeadless());
		PieOverTimeTest[] frame = new PieOverTimeTest[1];
		SwingUtilities.invokeAndWait(() -> frame[0] = new PieOverTimeTest());
		SwingUtilities.invokeAndWait(() -> {
			PieChartPanel panel = find(frame[0].getContentPane(), TestFiltering.class);
			// The frame's filtering panel holds 12 series but shows only four. The names are
			// sorted as strings, so testData_11 comes before testData_2.
			assertEquals(12, panel.getSliceIds().size());
			List<String> visible = panel.getSliceIds().stream().filter(panel::isSliceVisible)
					.map(RmaDataId::getName).sorted().collect(Collectors.toList());
			assertEquals(List.of("testData_1", "testData_11", "testData_2", "testData_5"), visible);

			RmaDataId id = panel.getSliceIds().get(1);
			double first = panel.getSliceValue(id);
			JSlider slider = find(frame[0].getContentPane(), JSlider.class);
			// Moving the slider to 144000 changes the second slice's value, and moving it back to
			// 0 gives the first value exactly.
			slider.setValue(40 * 3600);
			double later = panel.getSliceValue(id);
			assertNotEquals(first, later, "the slider moved the time");
			slider.setValue(0);
			assertEquals(first, panel.getSliceValue(id));
		});
		frame[0].dispose();
	}

	@Test
	void legendTakesTheStartAngleInRadiansAsThePieDoes() throws Exception
	{
		assumeFalse(GraphicsEnvironment.isHeadless());
		SwingUtilities.invokeAndWait(() -> PieChartPanel.main(new String[0]));
		JFrame frame = shownFrame(f -> find(f.getContentPane(), PieChartPanel.class) != null);
		PieChartPanel panel = find(frame.getContentPane(), PieChartPanel.class);
		PieLegendView legend = find(panel, PieLegendView.class);
		BufferedImage[] images = new BufferedImage[2];
		SwingUtilities.invokeAndWait(() -> {
			// controlsOf reaches the panel's own controls, so the setters act on the controls the
			// legend paints from.
			PieChartRenderControls controls = controlsOf(panel);
			// Sixty degrees, then the same angle given in radians; the two legend images must
			// match pixel for pixel.
			controls.setStartAngle(60);
			images[0] = paint(legend);
			controls.setStartAngleMeasure(AngleOption.RADIANS);
			controls.setStartAngle(Math.toRadians(60));
			images[1] = paint(legend);
		});
		frame.dispose();
		int differ = 0;
		for (int y = 0; y < images[0].getHeight(); y++)
			for (int x = 0; x < images[0].getWidth(); x++)
				if (images[0].getRGB(x, y) != images[1].getRGB(x, y))
					differ++;
		assertEquals(0, differ);
	}

	static PieChartRenderControls controlsOf(PieChartPanel panel)
	{
		try
		{
			// Reads the private _controls field by reflection; a missing field fails the test with
			// an AssertionError.
			java.lang.reflect.Field f = PieChartPanel.class.getDeclaredField("_controls");
			f.setAccessible(true);
			return (PieChartRenderControls) f.get(panel);
		}
		catch (ReflectiveOperationException e)
		{
			throw new AssertionError(e);
		}
	}

	static BufferedImage paint(Component c)
	{
		// A zero width or height makes the BufferedImage constructor throw, so the component must
		// already have a size.
		BufferedImage img = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
		c.paint(img.getGraphics());
		return img;
	}

	@Test
	void aSliceThresholdsRingSitsWhereAValueOfItsSizeReaches()
	{
		RmaDataId chart = new RmaDataId("Basin", "Loc", "d");
		ChartSnapshotsMap map = new ChartSnapshotsMap();
		// A single item model at date 0 gives the panel one slice.
		map.put(new Date(0), new DefaultChartItemModel(new RmaDataId("Item 1", "Loc", "d"), 60, 20, 100, 0, "af"));
		PieChartRenderControls controls = new PieChartRenderControls(chart, new PieSliceRenderControls());
		Threshold ring = new Threshold(60, Threshold.ThresholdType.UNIT);
		ring.getLineProperties().setLineColor(Color.RED);
		ring.getLineProperties().setLineWeight(3f);
		controls.getItemControls().setThresholds(List.of(ring));
		PieChartPanel panel = new PieChartPanel(new DefaultChartModel(chart, map), controls);
		PieSliceView slice = panel.getSlices().get(0);
		BufferedImage img = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		Point2D center = new Point2D.Double(150, 150);
		// The slice is drawn centred at (150, 150) with radius 100 over the quarter from 0 to 90
		// degrees. Its mask is drawn first and then its radial marks and labels, onto the same
		// image.
		slice.drawSliceMask(g, center, 100, 0, 90, panel);
		slice.drawRadialMarksAndLabels(g, center, 100, 0, 90, panel);
		// along 15 degrees: in the quarter drawn, clear of the label at 45 degrees
		double cos = Math.cos(Math.toRadians(15)), sin = Math.sin(Math.toRadians(15));
		// Screen y grows downward, so the point at 15 degrees subtracts the sine. At radius 49 the
		// point lies inside the slice; at radius 51 it lies outside.
		assertTrue(slice.contains(new Point2D.Double(150 + 49 * cos, 150 - 49 * sin)));
		assertFalse(slice.contains(new Point2D.Double(150 + 51 * cos, 150 - 51 * sin)));
		// At radius 50, x is 150 + 50 × 0.966 ≈ 198.3 and y is 150 − 50 × 0.259 ≈ 137.1, so pixel
		// (198, 137) must belong to the three-pixel red ring.
		assertEquals(Color.RED.getRGB(), img.getRGB((int) Math.round(150 + 50 * cos), (int) Math.round(150 - 50 * sin)));
	}

	@Test
	void thresholdsOutliveACopyOfTheControlsOntoThemselves()
	{
		PieChartRenderControls controls = new PieChartRenderControls(new RmaDataId("Basin", "Loc", "d"),
				new PieSliceRenderControls());
		controls.setThresholds(List.of(new Threshold(0.5, Threshold.ThresholdType.PORTION)));
		controls.getItemControls().setThresholds(List.of(new Threshold(0.5, Threshold.ThresholdType.PORTION)));
		// Setting the list returned by its own getter back onto the controls, and copying the
		// controls onto themselves, must each leave one threshold at both chart and slice level.
		controls.setThresholds(controls.getThresholds());
		controls.copy(controls);
		assertEquals(1, controls.getThresholds().size());
		assertEquals(1, controls.getItemControls().getThresholds().size());
	}

	@Test
	void titleTokensTakeTheNamesAsTheyAre()
	{
		// "$" is special in java.util.regex replacement strings; the expected "$Loc" shows that
		// the name is inserted literally.
		RmaDataId chart = new RmaDataId("$", "Loc", "d");
		PieChartRenderControls controls = new PieChartRenderControls(chart, new PieSliceRenderControls());
		controls.setTitleFormat("<%Name%><%Location%>");
		PieChartPanel panel = new PieChartPanel(new DefaultChartModel(chart, new ChartSnapshotsMap()), controls);
		assertEquals("$Loc", panel.getTitleFormat());
	}

	@Test
	void aChartWithNoItemsPaintsItsEmptyLegend()
	{
		RmaDataId chart = new RmaDataId("Basin", "Loc", "d");
		PieChartPanel panel = new PieChartPanel(new DefaultChartModel(chart, new ChartSnapshotsMap()),
				new PieChartRenderControls(chart, new PieSliceRenderControls()));
		PieLegendView legend = find(panel, PieLegendView.class);
		// The legend is given a size so that paint can make a non-empty image.
		// assertTimeoutPreemptively runs the paint on another thread and fails after ten seconds
		// instead of hanging the run.
		legend.setSize(200, 100);
		assertTimeoutPreemptively(Duration.ofSeconds(10), () -> paint(legend));
	}
}
