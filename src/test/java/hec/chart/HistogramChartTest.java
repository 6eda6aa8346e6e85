/*
 * Exercises HistogramChart: binning a series, fitting and plotting each distribution type in each
 * plot type, and combined fits with bootstrap confidence limits. It also covers the by-month view,
 * which folds dates from any year onto one month timeline. Helpers build daily series of gaussian
 * values, turn their times into HecTime lists, and find a plot's series by key across all its
 * datasets. Most tests need a display and are skipped without one. Chart changes run on the event
 * thread through invokeAndWait, so assertions read the finished plot. The nested Components helper
 * searches a window's component tree depth first.
 */
package hec.chart;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.text.DateFormat;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.IntStream;

import javax.imageio.ImageIO;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.entity.XYItemEntity;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.IntervalXYDataset;
import org.jfree.data.xy.XYDataset;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import rma.stats.AbstractContDist.FittingMethod;
import rma.stats.ClipData;
import rma.stats.ContDist;
import rma.stats.DistributionTypes;
import rma.stats.EmpiricalClipDist;
import rma.stats.LogPearson3Dist;
import rma.stats.bootstrap.CombinedAnalysis;
import rma.stats.bootstrap.CombinedContainer;

class HistogramChartTest
{
	/**
	 * Builds n daily values from gaussianArray around 1000 with a spread of 150. The times are
	 * 1440 minutes, one day, apart, and the fullName gives the record a daily interval.
	 */
	static TimeSeriesContainer flows(int n)
	{
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		tsc.fullName = "/AMERICAN/FOLSOM/FLOW//1DAY/OBS/";
		tsc.values = HistogramChart.gaussianArray(n, 1000, 150);
		tsc.times = new int[n];
		HecTime start = new HecTime("01Mar2001 2400");
		for (int i = 0; i < n; i++)
			tsc.times[i] = start.value() + i * 1440;
		tsc.numberValues = n;
		return tsc;
	}

	/**
	 * Keeps the gaussian values made by flows but moves the times so the series begins at the
	 * given start, still one day apart.
	 */
	static TimeSeriesContainer daily(String start, int n)
	{
		TimeSeriesContainer tsc = flows(n);
		for (int i = 0; i < n; i++)
			tsc.times[i] = new HecTime(start).value() + i * 1440;
		return tsc;
	}

	/**
	 * Wraps each minute value in its own HecTime, the form that plotDataByMonth takes for its
	 * times.
	 */
	static List<Object> times(TimeSeriesContainer tsc)
	{
		List<Object> times = new ArrayList<>();
		for (int t : tsc.times)
		{
			HecTime time = new HecTime();
			time.set(t);
			times.add(time);
		}
		return times;
	}

	/** plots the series by month as the chart's callers do, with a bar height per time */
	static HistogramChart byMonth(TimeSeriesContainer tsc, double[] pdf) throws Exception
	{
		List<Object> times = times(tsc);
		// The map pairs an empirical distribution of the same values with its clip data, in the
		// shape that plotDataByMonth takes as its last argument.
		EmpiricalClipDist clip = new EmpiricalClipDist(tsc.values);
		HashMap<ContDist, ClipData> map = new HashMap<>();
		map.put(clip, clip.getClipData());
		HistogramChart chart = new HistogramChart(List.of(tsc), HistogramChart.FREQUENCIES,
				HistogramChart.NUMBER_OF_BINS);
		SwingUtilities.invokeAndWait(() -> {
			chart.setDistribution(DistributionTypes.EMPIRICAL);
			// The pdf array supplies one bar height per time, in the same order as the times list.
			chart.plotDataByMonth(tsc, times, true, DistributionPlotTypes.PDF, pdf,
					new ArrayList<>(List.of(3)), map);
		});
		return chart;
	}

	/**
	 * Collects every series key of every dataset, skipping empty dataset slots, for which
	 * getDataset returns null.
	 */
	static List<String> seriesNames(XYPlot plot)
	{
		List<String> names = new ArrayList<>();
		for (int i = 0; i < plot.getDatasetCount(); i++)
		{
			XYDataset ds = plot.getDataset(i);
			for (int s = 0; ds != null && s < ds.getSeriesCount(); s++)
				names.add(ds.getSeriesKey(s).toString());
		}
		return names;
	}

	/**
	 * Returns the item count of the first series whose key matches, or -1 when none matches, so a
	 * missing series fails the count checks with a plain value.
	 */
	static int itemCount(XYPlot plot, String name)
	{
		for (int i = 0; i < plot.getDatasetCount(); i++)
		{
			XYDataset ds = plot.getDataset(i);
			for (int s = 0; ds != null && s < ds.getSeriesCount(); s++)
				if (ds.getSeriesKey(s).toString().equals(name))
					return ds.getItemCount(s);
		}
		return -1;
	}

	@Test
	void histogramOfSeriesWithFittedDistributions() throws Exception
	{
		assumeFalse(GraphicsEnvironment.isHeadless());
		TimeSeriesContainer tsc = flows(400);
		HistogramChart chart = new HistogramChart(List.of(tsc), HistogramChart.FREQUENCIES,
				HistogramChart.NUMBER_OF_BINS, "Flow", 0, 0);
		JFrame frame = new JFrame("histogram");
		frame.add(chart);
		frame.setSize(800, 600);
		frame.setVisible(true);
		// Rebins the 400 values into 12 bins, so dataset 0 then holds one bar per bin.
		SwingUtilities.invokeAndWait(() -> chart.setNumBins(12));
		assertEquals(12, chart.getHistogram().getNumBins());
		assertEquals(1000, chart.getHistogram().mean(), 30, "gaussianArray centres on the mean");
		assertEquals(150, chart.getHistogram().stdDev(), 30);
		XYPlot plot = chart.getChart().getXYPlot();
		assertEquals(12, plot.getDataset(0).getItemCount(0));

		for (DistributionTypes type : DistributionTypes.values())
		{
			for (DistributionPlotTypes plotType : DistributionPlotTypes.values())
			{
				// Replots the fit for every distribution type in every plot type, and each
				// combination is checked by the name of the series it must add.
				SwingUtilities.invokeAndWait(() -> chart.plot(type, plotType, FittingMethod.ProductMoments));
				// PP and QQ plot every sorted value against its plotting position, beside a perfect fit line
				String name = plotType == DistributionPlotTypes.PP ? "Probability"
						: plotType == DistributionPlotTypes.QQ ? "Quantile" : type + " Distribution";
				// Distribution curves are drawn at the 12 bins, while PP and QQ have one point per
				// value, 400 in all.
				int expected = name.equals(type + " Distribution") ? 12 : 400;
				assertEquals(expected, itemCount(chart.getChart().getXYPlot(), name), type + " " + plotType);
			}
		}

		// several fits at once, with the bootstrap confidence limits of the log-Pearson III
		LogPearson3Dist lp3 = new LogPearson3Dist(tsc.values, FittingMethod.ProductMoments);
		// The bootstrap analysis of the log-Pearson III fit returns a container that is cast to
		// CombinedContainer and attached to that fit below.
		CombinedContainer limits = (CombinedContainer) new CombinedAnalysis(null, false, lp3,
				FittingMethod.ProductMoments, 400, new double[] {0.05, 0.95}, new double[] {0.1, 0.5, 0.9},
				0.9, 0.001, 100, 2000).compute();
		SwingUtilities.invokeAndWait(() -> {
			// Limits at 0.05 and 0.95 produce the series named 5.0 and 95.0 Percent Confidence
			// Limits checked below.
			chart.setConfidenceLimitOptions(true, 0.05, 0.95);
			chart.setCombinedContainerForDistribution(lp3, limits);
			chart.setConfidenceDistribution(lp3);
			// Every distribution type is added, so the combined plot shows a curve for each fit
			// beside the limits.
			chart.addDistributions(new ArrayList<>(Arrays.asList(DistributionTypes.values())));
			chart.plotMultiple(DistributionTypes.LOGPEARSONIII, DistributionPlotTypes.CDF,
					FittingMethod.ProductMoments, "CDF", false);
		});
		List<String> names = seriesNames(chart.getChart().getXYPlot());
		assertTrue(names.containsAll(List.of("LogPearson3 Distribution", "LogNormal Distribution",
				"Empirical Distribution", "95.0 Percent Confidence Limits", "5.0 Percent Confidence Limits")),
				names.toString());
		assertEquals(3, itemCount(chart.getChart().getXYPlot(), "95.0 Percent Confidence Limits"));
		frame.dispose();
	}

	@Test
	void cdfBarsEndWithTheLargestValue() throws Exception
	{
		assumeFalse(GraphicsEnvironment.isHeadless());
		TimeSeriesContainer tsc = flows(3);
		tsc.values = new double[] {0, 0.5, 0.9}; // three bins of 0.9 / 3 end just below 0.9
		HistogramChart chart = new HistogramChart(List.of(tsc), HistogramChart.FREQUENCIES,
				HistogramChart.NUMBER_OF_BINS);
		SwingUtilities.invokeAndWait(() -> {
			chart.setNumBins(3);
			chart.plot(DistributionTypes.LOGNORMAL, DistributionPlotTypes.CDF, FittingMethod.ProductMoments);
		});
		// Item 2 is the last of the three cumulative bars and must reach 1, so the largest value
		// is still counted in the last bin.
		assertEquals(1, chart.getChart().getXYPlot().getDataset(0).getYValue(0, 2), 1e-12);
	}

	@Test
	void yLabelFollowsThePlotType() throws Exception
	{
		assumeFalse(GraphicsEnvironment.isHeadless());
		HistogramChart chart = new HistogramChart(List.of(flows(50)), HistogramChart.FREQUENCIES,
				HistogramChart.NUMBER_OF_BINS);
		SwingUtilities.invokeAndWait(() -> chart.plot(DistributionTypes.LOGNORMAL, DistributionPlotTypes.PDF,
				FittingMethod.ProductMoments));
		// A PDF plot labels its range axis with relative probability.
		assertEquals("Relative Probability", chart.getChart().getXYPlot().getRangeAxis().getLabel());
	}

	@Test
	void byMonthPlotsTheTimesOnAMonthTimeline() throws Exception
	{
		assumeFalse(GraphicsEnvironment.isHeadless());
		double[] pdf = new double[31];
		// Days with i % 7 == 3 (i = 3, 10, 17 and 24, four of 31) get negative infinity. The chart
		// leaves those out, so 27 bars remain.
		for (int i = 0; i < 31; i++)
			pdf[i] = i % 7 == 3 ? Double.NEGATIVE_INFINITY : 1 + i % 5;
		HistogramChart chart = byMonth(flows(31), pdf);
		XYPlot plot = chart.getChart().getXYPlot();
		assertTrue(plot.getDomainAxis() instanceof DateAxis);
		MonthTimeline timeline = (MonthTimeline) ((DateAxis) plot.getDomainAxis()).getTimeline();
		assertEquals(31 - 4, plot.getDataset(0).getItemCount(0), "missing days are left out");
		// Each remaining bar must lie inside the domain axis range.
		for (int i = 0; i < 31 - 4; i++)
			assertTrue(plot.getDomainAxis().getRange().contains(plot.getDataset(0).getXValue(0, i)), "bar " + i + " on the axis");
		// a day of March in another year folds onto the first year
		long march2005 = new HecTime("05Mar2005 1200").getTimeInMillis();
		// fold maps a millisecond time onto the same day and hour of the first year, which is how
		// bars from many years share one month axis.
		assertEquals(new HecTime("05Mar2001 1200").getTimeInMillis(), timeline.fold(march2005));
		assertTrue(timeline.containsDomainValue(march2005));
		// A day in a month with no data is not on the timeline.
		assertFalse(timeline.containsDomainValue(new HecTime("05Jun2001 1200").getTimeInMillis()));
	}

	@Test
	void byMonthDrawsEveryYearOfASeriesAcrossYearEnds() throws Exception
	{
		assumeFalse(GraphicsEnvironment.isHeadless());
		int n = 760; // 15Dec2010 to 12Jan2013
		double[] pdf = new double[n];
		Arrays.fill(pdf, 1);
		JFreeChart chart = byMonth(daily("15Dec2010 1200", n), pdf).getChart();
		XYPlot plot = chart.getXYPlot();
		ChartRenderingInfo info = new ChartRenderingInfo();
		// Rendering into an image fills ChartRenderingInfo with one entity per drawn item.
		// Counting the bar dataset's entities therefore shows that every value was drawn, across
		// both year ends.
		chart.createBufferedImage(1000, 500, info);
		long bars = info.getEntityCollection().getEntities().stream()
				.filter(e -> e instanceof XYItemEntity && ((XYItemEntity) e).getDataset() == plot.getDataset(0)).count();
		assertEquals(n, bars);
	}

	@Test
	void byMonthBarsAreAtTheirOwnDates() throws Exception
	{
		assumeFalse(GraphicsEnvironment.isHeadless());
		double[] pdf = new double[12];
		Arrays.fill(pdf, 1);
		XYPlot plot = byMonth(daily("01Jan2010 1200", 12), pdf).getChart().getXYPlot();
		// The axis's override format labels each folded date by day and month, so each bar is
		// checked against its own day.
		DateFormat label = ((DateAxis) plot.getDomainAxis()).getDateFormatOverride();
		for (int i = 0; i < 12; i++)
			assertEquals(String.format("%02dJan", i + 1), label.format(new Date((long) plot.getDataset(0).getXValue(0, i))));
	}

	@Test
	void byMonthCdfBarsOfYearlyValuesSpanTwoThirdsOfAYearAndEndAtOne() throws Exception
	{
		assumeFalse(GraphicsEnvironment.isHeadless());
		TimeSeriesContainer tsc = flows(3);
		for (int i = 0; i < 3; i++)
			tsc.times[i] = new HecTime("15Mar2001 1200").value() + i * 525600;
		HistogramChart chart = byMonth(tsc, new double[] {0.9, 0.3, 0.6});
		// Replots the same values as a CDF with an empty distribution map.
		SwingUtilities.invokeAndWait(() -> chart.plotDataByMonth(tsc, times(tsc), true, DistributionPlotTypes.CDF,
				new double[] {0.9, 0.3, 0.6}, new ArrayList<>(List.of(3)), new HashMap<>()));
		IntervalXYDataset bars = (IntervalXYDataset) chart.getChart().getXYPlot().getDataset(0);
		assertEquals(1, bars.getYValue(0, 0), 1e-12, "the first value is the largest");
		// 20000 ms a minute of spacing on each side: two thirds of the year between the values
		assertEquals(2 * 20000.0 * 525600, bars.getEndXValue(0, 0) - bars.getStartXValue(0, 0), 1);
	}

	@Test
	void byMonthPutsTheTwentyNinthOfFebruaryOnItsOwnDay() throws Exception
	{
		assumeFalse(GraphicsEnvironment.isHeadless());
		int n = 366; // 01Mar2011 to 29Feb2012
		double[] pdf = new double[n];
		Arrays.fill(pdf, 1);
		XYPlot plot = byMonth(daily("01Mar2011 1200", n), pdf).getChart().getXYPlot();
		XYDataset bars = plot.getDataset(0);
		DateFormat label = ((DateAxis) plot.getDomainAxis()).getDateFormatOverride();
		assertEquals("01Mar", label.format(new Date((long) bars.getXValue(0, 0))));
		assertEquals("29Feb", label.format(new Date((long) bars.getXValue(0, n - 1))));
		// Every day gets its own x, so the leap day does not share a slot with the day that
		// follows it.
		assertEquals(n, IntStream.range(0, n).mapToDouble(i -> bars.getXValue(0, i)).distinct().count());
	}

	@Test
	void byMonthToolTipsNameTheDateOfTheirOwnValue() throws Exception
	{
		assumeFalse(GraphicsEnvironment.isHeadless());
		int n = 1096; // 01Jan2010 to 31Dec2012
		TimeSeriesContainer tsc = daily("01Jan2010 1200", n);
		double[] pdf = new double[n];
		Arrays.fill(pdf, 1);
		// One missing value leaves n - 1 bars, and the curve in dataset 2 holds one item fewer
		// still, n - 2, as the loop below checks.
		pdf[40] = Double.NEGATIVE_INFINITY;
		XYPlot plot = byMonth(tsc, pdf).getChart().getXYPlot();
		MonthTimeline timeline = (MonthTimeline) ((DateAxis) plot.getDomainAxis()).getTimeline();
		HashMap<String, Long> folded = new HashMap<>();
		// Maps each time's text, the form the tooltips use, to its folded millisecond value.
		for (int t : tsc.times)
		{
			HecTime time = new HecTime();
			time.set(t);
			folded.put("" + time, timeline.fold(time.getTimeInMillis()));
		}
		for (int d : new int[] { 0, 2 }) // the bars and the curve
		{
			XYDataset ds = plot.getDataset(d);
			assertEquals(n - 1 - d / 2, ds.getItemCount(0));
			Set<String> seen = new HashSet<>();
			for (int i = 0; i < ds.getItemCount(0); i++)
			{
				// Each tooltip must name a date whose folded value is the item's x, and no two
				// items may share a tooltip, so the same day in different years stays distinct by
				// its year.
				String tip = plot.getRenderer(d).getToolTipGenerator(0, i).generateToolTip(ds, 0, i);
				assertEquals((long) ds.getXValue(0, i), folded.get(tip), "dataset " + d + " item " + i + ": " + tip);
				assertTrue(seen.add(tip), tip);
			}
		}
	}

	@Test
	void doubleClickOpensTheHistogramDialogOnce() throws Exception
	{
		assumeFalse(GraphicsEnvironment.isHeadless());
		HistogramChart chart = new HistogramChart(List.of(flows(100)), HistogramChart.FREQUENCIES,
				HistogramChart.NUMBER_OF_BINS);
		// The chart is registered as its own mouse listener exactly once, so one double click
		// opens the dialog only once.
		assertEquals(1, Arrays.stream(chart.getMouseListeners()).filter(l -> l == chart).count(),
				"each click is handled once");
		// mouseClicked is called directly with a click count of 2, which makes the dialog and
		// shows it.
		SwingUtilities.invokeAndWait(() -> chart.mouseClicked(new MouseEvent(chart, MouseEvent.MOUSE_CLICKED,
				0, 0, 10, 10, 2, false, MouseEvent.BUTTON1)));
		HistogramPlotDialog dialog = chart.getHistTool();
		assertNotNull(dialog);
		assertTrue(dialog.isVisible());
		// The dialog holds its own chart, which starts at the default bin count rather than the
		// outer chart's.
		HistogramChart inner = Components.find(dialog);
		assertEquals(HistogramChart.nBinsDefault, inner.getHistogram().getNumBins());
		SwingUtilities.invokeAndWait(() -> {
			// Setting the spinner rebins the inner chart, and clicking the LogNormal box adds that
			// fit, drawn with one point per bin.
			Components.find(dialog, JSpinner.class).setValue(8);
			for (JCheckBox box : Components.all(dialog, JCheckBox.class))
				if (box.getText().equals("LogNormal"))
					box.doClick();
		});
		assertEquals(8, inner.getHistogram().getNumBins());
		assertEquals(8, itemCount(inner.getChart().getXYPlot(), "LogNormal Distribution"));
		SwingUtilities.invokeAndWait(() -> dialog.setVisible(false));
		// A second double click reshows the hidden dialog instead of making another, so only one
		// such window is showing.
		SwingUtilities.invokeAndWait(() -> chart.mouseClicked(new MouseEvent(chart, MouseEvent.MOUSE_CLICKED,
				0, 0, 10, 10, 2, false, MouseEvent.BUTTON1)));
		assertSame(dialog, chart.getHistTool());
		assertTrue(dialog.isVisible());
		long shown = Arrays.stream(Window.getWindows()).filter(w -> w instanceof HistogramPlotDialog && w.isShowing()).count();
		assertEquals(1, shown);
		dialog.dispose();
	}

	@Test
	void aChartMadeFromAHistogramRebinsItsValues() throws Exception
	{
		assumeFalse(GraphicsEnvironment.isHeadless());
		// Built from a histogram of nine values in 3 bins; rebinning to 5 keeps all nine raw
		// values.
		HistogramChart chart = new HistogramChart(new Histogram(new double[] {1, 2, 2, 3, 3, 3, 4, 4, 5}, 3),
				HistogramChart.FREQUENCIES, HistogramChart.NUMBER_OF_BINS);
		SwingUtilities.invokeAndWait(() -> chart.setNumBins(5));
		assertEquals(5, chart.getHistogram().getNumBins());
		assertEquals(9, chart.getHistogram().getData().length);
	}

	@Test
	void imageIsReadFromAFile(@TempDir Path dir) throws Exception
	{
		// A 3x2 image with one pixel set is written as PNG and read back through getImage; the
		// mask drops the alpha byte that getRGB returns.
		BufferedImage written = new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB);
		written.setRGB(2, 1, 0x00ff00);
		File png = dir.resolve("legend.png").toFile();
		ImageIO.write(written, "png", png);
		BufferedImage read = (BufferedImage) new HistogramChart().getImage(png.getPath());
		assertEquals(3, read.getWidth());
		assertEquals(0x00ff00, read.getRGB(2, 1) & 0xffffff);
	}

	static class Components
	{
		/**
		 * Walks the children in component order and adds each match before the matches nested
		 * inside it.
		 */
		static <T extends Component> List<T> all(Container root, Class<T> type)
		{
			List<T> found = new ArrayList<>();
			for (Component c : root.getComponents())
			{
				if (type.isInstance(c))
					found.add(type.cast(c));
				// Recurses into any child that is itself a container, however deep.
				if (c instanceof Container)
					found.addAll(all((Container) c, type));
			}
			return found;
		}

		static <T extends Component> T find(Container root, Class<T> type)
		{
			// get(0) throws when nothing matches, which fails the test at that point.
			return all(root, type).get(0);
		}

		static HistogramChart find(Container root)
		{
			return find(root, HistogramChart.class);
		}
	}
}
