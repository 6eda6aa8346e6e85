/*
 * Draws a histogram of one numeric series on a Swing chart panel built with JFreeChart, and can
 * overlay fitted probability distributions as PDF or CDF curves, replace the bars with PP or QQ
 * plots, add confidence-limit and expected-probability curves, or show values by month on a date
 * axis. The init methods and constructors store the values and options and build a Histogram; no
 * chart is drawn until a plot or update method runs. The bin setters rebuild the Histogram through
 * update or updateMultiple, which then call plot or plotMultiple. Each plot call builds a brand
 * new JFreeChart from the shared fields (_hist, the distribution lists, _distributionPlotType,
 * _pdfOrCDF and the curve map) and installs it with setChart. Datasets sit at fixed plot indexes:
 * 0 bars, 1 the count axis, 2 distribution curves, and 3 to 8 the limit and probability curves. A
 * double left-click opens a HistogramPlotDialog on the stored containers.
 */
package hec.chart;

import hec.gfx2d.DataTypeFactory;
import hec.gfx2d.G2dLineProperties;
import hec.heclib.util.HecTime;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Image;
import java.awt.Paint;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.annotations.XYTextAnnotation;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.DateTickMarkPosition;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.chart.labels.XYToolTipGenerator;
import org.jfree.chart.plot.DatasetRenderingOrder;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.StandardXYBarPainter;
import org.jfree.chart.renderer.xy.StandardXYItemRenderer;
import org.jfree.chart.renderer.xy.XYBarRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.title.LegendTitle;
import org.jfree.data.general.DatasetUtilities;
import org.jfree.data.xy.IntervalXYDataset;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYIntervalSeries;
import org.jfree.data.xy.XYIntervalSeriesCollection;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.TextAnchor;

import rma.stats.AbstractContDist;
import rma.stats.AbstractContDist.FittingMethod;
import rma.stats.ClipData;
import rma.stats.ConfidenceLimits;
import rma.stats.ContDist;
import rma.stats.DistributionTypes;
import rma.stats.EmpiricalClipDist;
import rma.stats.LogNormalDist;
import rma.stats.LogPearson3B17BDist;
import rma.stats.LogPearson3Dist;
import rma.stats.bootstrap.CombinedContainer;
import rma.stats.bootstrap.ICreateConfidenceLimits;

/**
 * histograms of a data set, with the ability to plot with various distributions
 *
 */
public class HistogramChart extends ChartPanel {

    /**
     * Converts minutes to milliseconds in the confidence-limit time series helper.
     */
    private static final long MILLISECONDS_IN_A_MINUTE = 60000L;
    private static final long MINUTES_IN_A_YEAR = 525600L;
    /**
     * Values for _histogramType. createDataset treats any value other than COUNTS as frequencies,
     * so FREQUENCIES is simply "not COUNTS".
     */
    public static final int COUNTS = 0;
    public static final int FREQUENCIES = 1;
    /**
     * Values for _binType. update and updateMultiple only rebuild for NUMBER_OF_BINS and BIN_SIZE;
     * with USER_DEFINED they keep the existing _hist and just replot it. Only updateByMonth treats
     * USER_DEFINED like NUMBER_OF_BINS.
     */
    public static final int NUMBER_OF_BINS = 0;
    public static final int BIN_SIZE = 1;
    public static final int USER_DEFINED = 2;
    /**
     * Bin defaults used only by init(List ...), which always starts from these values rather than
     * the current _nbins and _binSize.
     */
    public static final int nBinsDefault = 20;
    public static final double binSizeDefault = 1.0;
    /**
     * Plot dataset and renderer indexes for the extra curves. The plotting code uses the same
     * numbers as literals, so any change here must be matched there.
     */
    public static final int UPPER_CURVE_PLOT_INDEX = 3;
    public static final int LOWER_CURVE_PLOT_INDEX = 4;
    public static final int EXP_PROB_PLOT_INDEX = 5;
    public static final int UPPER_CURVE_2_PLOT_INDEX = 6;
    public static final int LOWER_CURVE_2_PLOT_INDEX = 7;
    public static final int EXP_PROB_2_PLOT_INDEX = 8;
    public static final int CURVE_PLOT_INDEX = 2;
    /**
     * One seeded generator shared by every instance and both gaussianArray methods, so the arrays
     * they produce follow one repeatable sequence that each call continues.
     */
    private static Random _rand = new Random(100L);
    private JFreeChart _chart;
    private double[] _values;
    private int _nbins = 20;
    private double _binSize = 1.0;
    /**
     * Bounds handed unchanged to the Histogram constructors on every rebuild; setXmin and setXmax
     * only store them, so they take effect at the next update.
     */
    private double _Xmin = -Float.MAX_VALUE;
    private double _Xmax = -Float.MAX_VALUE;
    private int _histogramType = 0;
    private int _binType = NUMBER_OF_BINS;
    /**
     * The single distribution used by plot(); the list below drives plotMultiple and
     * plotDataByMonth instead.
     */
    private DistributionTypes _distributionType;
    /**
     * Curve types for the multi-distribution plots. Each multi-plot strips one null and removes
     * duplicates from this list before drawing.
     */
    private ArrayList<DistributionTypes> _distributionTypeList = new ArrayList<>();
    /**
     * Read in step with the distribution list: the n-th plotted distribution takes the n-th entry
     * here when confidence limits are drawn.
     */
    private ArrayList<ContDist> _confidenceDistributionTypeList = new ArrayList<>();
    /**
     * Read in step with the distribution list, like the confidence list above, when
     * expected-probability curves are drawn.
     */
    private ArrayList<ContDist> _expectedProbabilityTypeList = new ArrayList<>();

    /**
     * Chooses PDF, CDF, PP or QQ drawing; null means a plain histogram with no curve and moves the
     * statistics box to the right edge.
     */
    private DistributionPlotTypes _distributionPlotType;
    /**
     * Fitting method handed to DistributionTypes.getInstance; plotMultiple and plotDataByMonth
     * store ProductMoments here when it is null.
     */
    private AbstractContDist.FittingMethod _fittingMethod;
    private Histogram _hist;
    /**
     * Set to this panel by the no-argument constructor; mouseClicked ignores clicks while it is
     * null.
     */
    private ChartPanel _cp = null;
    String _dataName = "Data";
    String _xLabel = "Value";
    /**
     * Overwritten by setYLabel() before every plot() and plotMultiple() call, so a value set with
     * setYLabel(String) lasts only until the next replot.
     */
    String _yLabel = "";
    String _histTitle = "";

    Color color1 = new Color(140, 120, 255);
    Color color2 = color1.darker();

    private GradientPaint _gradientPaint = new GradientPaint(0.0f, 0.0f, color1, 0.0f, 0.0f, color2);
    private boolean _plotAnalytic = false;
    private double[] _Xa, _Ya;

    private Color _seriesColor = new Color(51, 102, 153);

    private List _containers = null;

    private HistogramPlotDialog _histTool = null;
    private boolean _displayHistogramDialog = true;
    private double _plottingPositionA = 0.0;
    private double _plottingPositionB = 0.0;
    private boolean _displayConfidenceLimits = false;
    private boolean _displayExpectedProbability = false;
    /**
     * Limits are fractions: a value of 0.95 gives the series name "95.0 Percent Confidence
     * Limits". createConfidenceLimitCdfSeries also passes them on as alpha.
     */
    private double _upperLimit = 0.0;
    private double _lowerLimit = 0.0;
    /**
     * Confidence-limit and expected-probability curves keyed by fitted distribution. When created
     * lazily by the getter it is a TreeMap ordered by type name, ignoring case.
     */
    private Map<ContDist, CombinedContainer> _confLimitsAndExpectedProbMap;
    /**
     * Compared with the strings "PDF" and "CDF"; it must be non-null when setYLabel or the should*
     * checks run, because they call equals on it.
     */
    private String _pdfOrCDF = "CDF";
    private ArrayList<HistogramEntity> _entities;

    /**
     * Starts with no chart; the first plot call installs one. Mouse-wheel zooming is enabled on
     * the panel.
     */
    public HistogramChart() {
        super((JFreeChart) null);
        setMouseWheelEnabled(true);
        _cp = this;
    }

    public HistogramChart(Histogram hist, int histogramType, int binningType) {
        this();
        init(hist, histogramType, binningType);
    }

    public HistogramChart(Histogram hist, int histogramType, int binningType, String xLabel, double plottingPositionA, double plottingPositionB) {
        this();
        init(hist, histogramType, binningType, xLabel, plottingPositionA, plottingPositionB);
    }

    /**
     * Passes the current field values for the confidence options, which are off with zero limits
     * on a new instance.
     */
    public HistogramChart(List<? extends DataContainer> containers, int histogramType, int binningType, String xLabel, double plottingPositionA, double plottingPositionB) {
        this();
        init(containers, histogramType, binningType, xLabel, plottingPositionA, plottingPositionB, _displayConfidenceLimits, _upperLimit, _lowerLimit);
    }

    public HistogramChart(List<? extends DataContainer> containers, int histogramType, int binningType, String xLabel, double plottingPositionA, double plottingPositionB, boolean displayConfidenceLimits, double upperLimit, double lowerLimit) {
        this();
        init(containers, histogramType, binningType, xLabel, plottingPositionA, plottingPositionB, displayConfidenceLimits, upperLimit, lowerLimit);
    }

    public HistogramChart(List<? extends DataContainer> containers, int histogramType, int binningType) {
        this();
        init(containers, histogramType, binningType);
    }

    /**
     * Keeps the current axis label and plotting positions, so re-initialising with new containers
     * does not reset them.
     */
    public void init(List<? extends DataContainer> containers, int histogramType, int binningType) {
        init(containers, histogramType, binningType, _xLabel, _plottingPositionA, _plottingPositionB);
    }

    public void init(List containers, int histogramType, int binningType, String xLabel, double plottingPositionA, double plottingPositionB) {
        init(containers, histogramType, binningType, xLabel, plottingPositionA, plottingPositionB, _displayConfidenceLimits, _upperLimit, _lowerLimit);
    }

    /**
     * Stores every option first; an empty or null container list then returns early, keeping the
     * previous containers, values and histogram. Only the first container supplies values: its
     * first y curve for paired data, or its values for a time series; any other type leaves
     * _values as it was. Nothing is drawn here, so callers must follow with update or a plot call.
     */
    public void init(List containers, int histogramType, int binningType, String xLabel, double plottingPositionA, double plottingPositionB, boolean displayConfidenceLimits, double upperLimit, double lowerLimit) {
        _histogramType = histogramType;
        _binType = binningType;
        _displayConfidenceLimits = displayConfidenceLimits;
        _upperLimit = upperLimit;
        _lowerLimit = lowerLimit;
        // A null or empty label keeps the current one.
        if (xLabel != null && !xLabel.isEmpty()) {
            _xLabel = xLabel;
        }
        _plottingPositionA = plottingPositionA;
        _plottingPositionB = plottingPositionB;
        if (containers == null || containers.size() == 0) {
            return;
        }
        setContainers(containers);
        if (containers.get(0) instanceof PairedDataContainer) {
            _values = ((PairedDataContainer) containers.get(0)).yOrdinates[0];
        } else if (containers.get(0) instanceof TimeSeriesContainer) {
            _values = ((TimeSeriesContainer) containers.get(0)).values;
        }
        // USER_DEFINED builds no histogram here, so _hist keeps its previous value, which is null
        // on a fresh instance.
        if (_binType == NUMBER_OF_BINS) {
            _hist = new Histogram(_values, nBinsDefault);
        } else if (_binType == BIN_SIZE) {
            _hist = new Histogram(_values, binSizeDefault);
        }
    }

    public void init(Histogram hist, int histogramType, int binningType) {
        init(hist, histogramType, binningType, _xLabel, _plottingPositionA, _plottingPositionB);
    }

    /**
     * Takes a histogram built elsewhere and draws nothing. A null histogram leaves _values null,
     * and plot() and plotMultiple() then return without drawing.
     */
    public void init(Histogram hist, int histogramType, int binningType, String xLabel, double plottingPositionA, double plottingPositionB) {
        _histogramType = histogramType;
        _binType = binningType;
        // Resets the requested bin count to the default each time a histogram is supplied.
        _nbins = 20;
        _hist = hist;
        _values = hist == null ? null : hist.getData();
        if (xLabel != null && !xLabel.isEmpty()) {
            _xLabel = xLabel;
        }
        _plottingPositionA = plottingPositionA;
        _plottingPositionB = plottingPositionB;
    }

    /**
     * Each of these four setters rebuilds and redraws at once: an empty distribution list goes
     * through update (single plot), otherwise through updateMultiple.
     */
    public void setNumBins(int nbins) {
        _nbins = nbins;
        if (_distributionTypeList.isEmpty()) {
            update();
        } else {
            updateMultiple();
        }
    }

    public void setBinSize(double binSize) {
        _binSize = binSize;
        if (_distributionTypeList.isEmpty()) {
            update();
        } else {
            updateMultiple();
        }
    }

    public void setHistogramType(int histogramType) {
        _histogramType = histogramType;
        if (_distributionTypeList.isEmpty()) {
            update();
        } else {
            updateMultiple();
        }
    }

    public void setBinType(int binType) {
        _binType = binType;
        if (_distributionTypeList.isEmpty()) {
            update();
        } else {
            updateMultiple();
        }
    }

    /**
     * These variants always redraw through plotMultiple, whatever the distribution list holds.
     */
    public void setNumBinsMultiple(int nbins) {
        _nbins = nbins;
        updateMultiple();
    }

    public void setBinSizeMultiple(double binSize) {
        _binSize = binSize;
        updateMultiple();
    }

    public void setHistogramTypeMultiple(int histogramType) {
        _histogramType = histogramType;
        updateMultiple();
    }

    public void setBinTypeMultiple(int binType) {
        _binType = binType;
        updateMultiple();
    }

    public void setXmin(double Xmin) {
        _Xmin = Xmin;
    }

    public void setXmax(double Xmax) {
        _Xmax = Xmax;
    }

    /**
     * The colour becomes the bar paint on the next plot; update() is called right away, so setting
     * it rebuilds the histogram and redraws.
     */
    public void setSeriesColor(Color color) {
        _seriesColor = color;
        _gradientPaint = new GradientPaint(0.0f, 0.0f, color, 0.0f, 0.0f, color.darker());
        update();
    }

    public Histogram getHistogram() {
        return _hist;
    }

    public JFreeChart getChart() {
        return _chart;
    }

    public ChartPanel getChartPanel() {
        return _cp;
    }

    public int getNumBins() {
        return _nbins;
    }

    public double getBinSize() {
        return _binSize;
    }

    /**
     * Rebuilds the histogram from the stored values with the current bin settings, then draws with
     * plot() or plotMultiple() depending on whether any distribution types are listed.
     */
    public void update() {
        if (_binType == NUMBER_OF_BINS) {
            _hist = new Histogram(_values, _nbins, _Xmin, _Xmax);
        } else if (_binType == BIN_SIZE) {
            _hist = new Histogram(_values, _nbins, _binSize, _Xmin, _Xmax);
        }
        // Reads the bin count back so getNumBins reports the count of the histogram actually
        // built.
        _nbins = _hist.getNumBins();
        if (_distributionTypeList.isEmpty()) {
            plot();
        } else {
            plotMultiple();
        }
    }

    /**
     * Replots the current histogram without rebuilding it, so bin settings stored by the NoRebuild
     * setters are not applied by this call.
     */
    public void updateWithNoReconstruction() {
        _nbins = _hist.getNumBins();
        if (_distributionTypeList.isEmpty()) {
            plot();
        } else {
            plotMultiple();
        }
    }

    /**
     * Rebuilds the histogram, then redraws in the by-month date layout using the stored plot type.
     * Unlike update, USER_DEFINED is rebuilt here the same way as NUMBER_OF_BINS.
     */
    public void updateByMonth(DataContainer dc, List<Object> times, boolean b, double[] values, ArrayList<Integer> periods, HashMap<ContDist, ClipData> map) {
        if (_binType == NUMBER_OF_BINS || _binType == USER_DEFINED) {
            _hist = new Histogram(_values, _nbins, _Xmin, _Xmax);
        } else if (_binType == BIN_SIZE) {
            _hist = new Histogram(_values, _nbins, _binSize, _Xmin, _Xmax);
        }
        _nbins = _hist.getNumBins();

        plotDataByMonth(dc, times, b, _distributionPlotType, values, periods, map);
    }

    public void updateMultiple() {
        if (_binType == NUMBER_OF_BINS) {
            _hist = new Histogram(_values, _nbins, _Xmin, _Xmax);
        } else if (_binType == BIN_SIZE) {
            _hist = new Histogram(_values, _nbins, _binSize, _Xmin, _Xmax);
        }
        _nbins = _hist.getNumBins();
        plotMultiple();
    }

    public void plotDate(DataContainer dc) {
    }

    /**
     * String.valueOf(ptype) yields the same text setYLabel compares against through toString, so
     * PDF and CDF get matching y labels and PP or QQ fall through to "Probability".
     */
    public void plot(DistributionTypes dtype, DistributionPlotTypes ptype, AbstractContDist.FittingMethod method) {
        _distributionType = dtype;
        _distributionPlotType = ptype;
        _pdfOrCDF = String.valueOf(ptype);
        _fittingMethod = method;
        plot();
    }

    /**
     * Redraws every listed distribution, keeping the current list and _pdfOrCDF unchanged.
     */
    public void plotCurrentList(DistributionPlotTypes ptype, AbstractContDist.FittingMethod method) {
        _distributionPlotType = ptype;
        _fittingMethod = method;
        plotMultiple();
    }

    /**
     * The flag chooses where getCurveLineProperties takes curve colours from: a shared
     * computed-curve style when true, a per-type analytical style when false.
     */
    public void plotMultiple(DistributionTypes dtype, DistributionPlotTypes ptype, AbstractContDist.FittingMethod method, String pdfOrCDF, boolean gotSeriesFromCurrent) {
        _useComputedCurveProperties = gotSeriesFromCurrent;
        _distributionPlotType = ptype;
        _fittingMethod = method;
        _pdfOrCDF = pdfOrCDF;
        plotMultiple();
    }

    public void setFittingMethod(FittingMethod method) {
        _fittingMethod = method;
    }

    /**
     * Replaces the whole list with the one given type before drawing.
     */
    public void plotMultipleOnly(DistributionTypes dtype, DistributionPlotTypes ptype, AbstractContDist.FittingMethod method, String pdfOrCDF) {
        _distributionTypeList.clear();
        _distributionTypeList.add(dtype);
        _distributionPlotType = ptype;
        _fittingMethod = method;
        _pdfOrCDF = pdfOrCDF;
        plotMultiple();
    }

    /**
     * Drops one occurrence of the type from the list, then redraws the rest; its confidence and
     * probability entries are left in place.
     */
    public void plotMultipleRemoval(DistributionTypes dtype, DistributionPlotTypes ptype, AbstractContDist.FittingMethod method, String pdfOrCDF) {
        if (_distributionTypeList.contains(dtype)) {
            _distributionTypeList.remove(dtype);
        }
        _distributionPlotType = ptype;
        _fittingMethod = method;
        _pdfOrCDF = pdfOrCDF;
        plotMultiple();
    }

    public void plotMultipleByMonthRemoval(DistributionTypes dtype, DistributionPlotTypes ptype, AbstractContDist.FittingMethod method, String pdfOrCDF, DataContainer dc, List<Object> times, double[] values, ArrayList<Integer> periods, HashMap<ContDist, ClipData> map) {
        if (_distributionTypeList.contains(dtype)) {
            _distributionTypeList.remove(dtype);
        }
        _distributionPlotType = ptype;
        _fittingMethod = method;
        _pdfOrCDF = pdfOrCDF;
        plotDataByMonth(dc, times, true, _distributionPlotType, values, periods, map);
    }

    public void setPDFOrCDF(String pdfOrCDF) {
        _pdfOrCDF = pdfOrCDF;
    }

    /**
     * Returns quietly when no histogram exists; otherwise derives the y label from the histogram
     * type and _pdfOrCDF and draws the single-distribution chart.
     */
    public void plot() {
        if (_hist == null) {
            return;
        }
        setYLabel();
        plot(_histTitle, _dataName, _xLabel, _yLabel);
    }

    /**
     * Same guard and label rule as plot(), then draws every listed distribution.
     */
    public void plotMultiple() {
        if (_hist == null) {
            return;
        }
        setYLabel();
        plotMultiple(_histTitle, _dataName, _xLabel, _yLabel);
    }

    /**
     * Names starting with "http" are read as URLs and anything else as a file. A malformed URL
     * returns null at once; read failures print the trace and return null, as does ImageIO.read
     * when no reader accepts the data.
     */
    public Image getImage(String fileName) {
        BufferedImage img = null;
        if (fileName.startsWith("http")) {
            URL url = null;
            try {
                url = new URL(fileName);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return null;
            }
            try {
                img = ImageIO.read(url);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            File f = null;
            f = new File(fileName);
            try {
                img = ImageIO.read(f);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return img;
    }

    /**
     * Builds a new chart from the current histogram and overlays one curve set per listed
     * distribution. PDF and CDF curves share dataset 2 over the bars, with optional limit and
     * probability curves; PP and QQ give each distribution its own dataset index starting at 0,
     * without bars. Ends by styling the chart and installing it in this panel.
     */
    public void plotMultiple(String title, String dataName, String xLabel, String yLabel) {
        _histTitle = title;
        _dataName = dataName;
        _xLabel = xLabel;
        _yLabel = yLabel;

        // createDataset returns null when the histogram has no bin bounds; an empty collection
        // keeps the chart factory working and yields an empty chart.
        IntervalXYDataset dataset = createDataset(dataName, _histogramType);
        if (dataset == null) {
            dataset = new XYIntervalSeriesCollection();
        }
        // Starting point of the mean and standard deviation box: leftmost bar edge and tallest
        // bar. Later branches move it for each plot type.
        Number lmin = DatasetUtilities.findMinimumDomainValue(dataset);
        Number lmax = DatasetUtilities.findMaximumRangeValue(dataset);
        // A new chart on every call; the previous chart and all its datasets are dropped. The
        // false argument keeps the x axis numeric rather than dates.
        _chart = ChartFactory.createXYBarChart(_histTitle, _xLabel, false, _yLabel, dataset,
                PlotOrientation.VERTICAL, true, true, false);
        _chart.setBackgroundPaint(Color.white);
        _chart.getTitle().setFont(new Font("Arial", Font.BOLD, 22));
        XYPlot plot = (XYPlot) _chart.getPlot();
        if (null != _distributionTypeList) {
            XYSeries series2 = new XYSeries("Distribution");
            int cc = 0;
            XYSeriesCollection pds = new XYSeriesCollection();

            // Removing duplicates through a HashSet leaves the list in the set's iteration order,
            // not insertion order, so curve order and the pairing with the confidence and
            // probability lists follow that order. Any null left after the single remove is
            // skipped by the null check in the loop.
            _distributionTypeList.remove(null);
            Set<DistributionTypes> noRepeats = new HashSet<>();
            noRepeats.addAll(_distributionTypeList);
            _distributionTypeList.clear();
            _distributionTypeList.addAll(noRepeats);
            Iterator<DistributionTypes> itr = _distributionTypeList.iterator();
            DistributionTypes distType;
            // Both iterators advance at most once per plotted distribution, which pairs entries by
            // position rather than by type.
            _confidenceDistributionTypeList.remove(null);
            Iterator<ContDist> confDistItr = _confidenceDistributionTypeList.iterator();
            Iterator<ContDist> expectedProbItr = _expectedProbabilityTypeList.iterator();
            while (itr.hasNext()) {
                distType = itr.next();
                if (_distributionPlotType != null && null != distType) {
                    if (_fittingMethod == null) {
                        _fittingMethod = FittingMethod.ProductMoments;
                    }
                    if (_hist.getData() == null) {
                        continue;
                    }
                    // Fits the distribution to the raw histogram data with the chosen method;
                    // every curve point below is read from this fitted instance.
                    ContDist feast = distType.getInstance(_hist.getData(), _fittingMethod);
                    XYSeries pdf = new XYSeries(distType.toString() + " Distribution");
                    // PDF and CDF take one point per bin centre. PP and QQ take one point per
                    // sorted value and start a fresh collection, so each distribution gets its own
                    // dataset.
                    int numberOfDataPoints = _hist.getNumBins();
                    if (_distributionPlotType == DistributionPlotTypes.PP || _distributionPlotType == DistributionPlotTypes.QQ) {
                        pds = new XYSeriesCollection();
                        pdf = new XYSeries(distType.toString() + " Distribution");
                        numberOfDataPoints = _hist.getSortedData().length;
                    }
                    for (int i = 0; i < numberOfDataPoints; i++) {
                        switch(_distributionPlotType) {
                            case PDF:
                                // The density is multiplied by the bin width so the curve is on
                                // the same scale as relative-frequency bars: a density of 0.2 with
                                // bins 0.5 wide plots at 0.1.
                                pdf.add(_hist.getBinCenters()[i], feast.getPDF(_hist.getBinCenters()[i]) * _hist.getBinSize());
                                break;
                            case CDF:
                                pdf.add(_hist.getBinCenters()[i], feast.getCDF(_hist.getBinCenters()[i]));
                                break;
                            case PP:
                                // PP point: x is the fitted CDF at the i-th smallest value, y the
                                // empirical plotting percentile of rank i+1 from the
                                // plotting-position constants.
                                pdf.add(feast.getCDF(_hist.getSortedData()[i]), _hist.getPlottingPercentile(i + 1, _plottingPositionA, _plottingPositionB));
                                break;
                            case QQ:
                                // QQ point: x is the fitted quantile at that rank's plotting
                                // percentile, y the observed i-th smallest value.
                                pdf.add(feast.invCDF(_hist.getPlottingPercentile(i + 1, _plottingPositionA, _plottingPositionB)), _hist.getSortedData()[i]);
                                break;
                        }
                    }
                    pds.addSeries(pdf);
                    // For PP and QQ, the dataset for the first distribution goes to index 0,
                    // replacing the bar dataset, which createDataset leaves empty for these types.
                    // Points are shapes only, coloured by distribution type.
                    if (_distributionPlotType == DistributionPlotTypes.PP || _distributionPlotType == DistributionPlotTypes.QQ) {
                        XYLineAndShapeRenderer ren2b = new XYLineAndShapeRenderer(false, true);
                        plot.setDataset(cc, pds);
                        ren2b.setSeriesItemLabelsVisible(0, false);
                        ren2b.setSeriesShapesVisible(0, true);
                        ren2b.setSeriesStroke(0, new BasicStroke(1.5f));
                        ren2b.setBaseToolTipGenerator(new StandardXYToolTipGenerator());
                        ren2b.setSeriesPaint(0, getDistributionPaint(feast));
                        plot.setRenderer(cc, ren2b);
                        // PP axes run over probabilities, so the statistics box is pinned near the
                        // top-left of the unit square; QQ places it at the smallest x and the
                        // largest y.
                        if (_distributionPlotType == DistributionPlotTypes.PP) {
                            lmin = 0.04;
                            lmax = 1.0;
                        } else {
                            lmin = pdf.getMinX();
                            lmax = DatasetUtilities.findMaximumRangeValue(pds);
                        }
                    }
                    else{
                        // All PDF and CDF curves accumulate in the one collection, which is set
                        // again at index 2 on each pass, so the last call holds every series.
                        plot.setDataset(2, pds);
                        // Expected-probability curves go to index 5, or to index 8 for an
                        // empirical fit. Both indexes share one renderer.
                        if(shouldPlotExpectedProbability()){
                            CombinedContainer chosenExpectedProb = null;
                            if(expectedProbItr.hasNext()){
                                ContDist nextExpectedProbDist = expectedProbItr.next();
                                if(nextExpectedProbDist != null){
                                    // Looks the curve data up by type name; a type missing from
                                    // the map falls back to the map's first entry.
                                    ContDist matchingDist = findMatchingDistribution(nextExpectedProbDist);
                                    chosenExpectedProb = _confLimitsAndExpectedProbMap.get(matchingDist);
                                    if (!matchingDist.getType().equals("Empirical")) {
                                        plot.setDataset(5, createExpectedProbabilitySeries(chosenExpectedProb));
                                    } else {
                                        plot.setDataset(8, createExpectedProbabilitySeries(chosenExpectedProb));
                                    }
                                    XYLineAndShapeRenderer probRenderer = RendererFactory.expectedProbabilityRenderer();
                                    plot.setRenderer(5, probRenderer);
                                    plot.setRenderer(8, probRenderer);
                                }
                            }
                        }
                        // Confidence limits need both limits above zero and the map to be
                        // non-empty; shouldPlotConfidenceLimits checks this before
                        // findMatchingDistribution, which fails on an empty map. Non-empirical
                        // fits draw upper and lower curves at 3 and 4; an empirical fit draws only
                        // the lower one, at 7.
                        if(shouldPlotConfidenceLimits()){
                            CombinedContainer chosenConfLimits = null;
                            if(confDistItr.hasNext()){
                                ContDist nextConfidenceDist = confDistItr.next();
                                ContDist matchingDist = findMatchingDistribution(nextConfidenceDist);
                                chosenConfLimits = _confLimitsAndExpectedProbMap.get(matchingDist);
                                if (!matchingDist.getType().equals("Empirical")) {
                                    plot.setDataset(3, createConfidenceLimitCurves(true, chosenConfLimits));
                                    plot.setDataset(4, createConfidenceLimitCurves(false, chosenConfLimits));
                                } else {
                                    plot.setDataset(7, createConfidenceLimitCurves(false, chosenConfLimits));
                                }
                                XYLineAndShapeRenderer confLimitRenderer = RendererFactory.confidenceLimitRenderer();
                                plot.setRenderer(3, confLimitRenderer);
                                plot.setRenderer(4, confLimitRenderer);
                                plot.setRenderer(6, confLimitRenderer);
                                plot.setRenderer(7, confLimitRenderer);
                            }
                        }
                        plot.setDatasetRenderingOrder(DatasetRenderingOrder.FORWARD);
                        plot.setOrientation(PlotOrientation.VERTICAL);
                    }
                    // Counts only distributions that reached this point, so PP and QQ dataset
                    // indexes stay contiguous.
                    cc++;
                }
            }
            // PP and QQ get a chart without the bar-chart title, built around the plot that was
            // modified above.
            if (_distributionPlotType == DistributionPlotTypes.PP || _distributionPlotType == DistributionPlotTypes.QQ) {
                _chart = new JFreeChart("", JFreeChart.DEFAULT_TITLE_FONT, plot, true);
            }
            if (_distributionPlotType == DistributionPlotTypes.PP || _distributionPlotType == DistributionPlotTypes.QQ) {
            } else {
                // Only reached for PDF, CDF or no plot type, where the renderer at index 0 is
                // still the bar renderer the chart factory created, so the cast holds.
                XYBarRenderer ren1 = (XYBarRenderer) plot.getRenderer();
                ren1.setShadowVisible(false);
                ren1.setMargin(0.3);
                ren1.setDrawBarOutline(false);
                ren1.setBarPainter(new StandardXYBarPainter());
                ren1.setSeriesPaint(0, _seriesColor);
                XYLineAndShapeRenderer ren2 = new XYLineAndShapeRenderer();
                plot.setRenderer(1, ren2);
                plot.setDatasetRenderingOrder(DatasetRenderingOrder.FORWARD);
                // add counts
                IntervalXYDataset countDataset = createDataset(dataName, COUNTS);
                NumberAxis rangeAxis = new NumberAxis("Count");
                rangeAxis.setNumberFormatOverride(NumberFormat.getIntegerInstance());
                Font f2 = new Font("Sans-serif", Font.BOLD, 15);
                rangeAxis.setLabelFont(f2);
                plot.setDataset(1, countDataset);
                plot.setRangeAxis(1, rangeAxis);
                plot.setRenderer(1, ren2);
                ren2.setSeriesShapesVisible(0, false);
                ren2.setSeriesLinesVisible(0, false);
                ren2.setSeriesVisibleInLegend(0, false, true);
                plot.mapDatasetToRangeAxis(1, 1);
                // Colours the curves at index 2 from line properties per type; see setSeriesColors
                // for how series indexes are assigned.
                XYLineAndShapeRenderer ren3a = RendererFactory.distributionCurveRenderer();
                setSeriesColors(ren3a, new TimeSeriesContainer());
                plot.setRenderer(2, ren3a);
                plot.setDatasetRenderingOrder(DatasetRenderingOrder.FORWARD);
                lmin = DatasetUtilities.findMinimumDomainValue(dataset);
                lmax = DatasetUtilities.findMaximumRangeValue(dataset);
            }
            // For PDF or no plot type the box moves to the largest x value and, through its
            // TOP_RIGHT anchor, hangs to the left of the right edge.
            if (_distributionPlotType == DistributionPlotTypes.PDF) {
                lmin = DatasetUtilities.findMaximumDomainValue(dataset);
            }
            if (_distributionPlotType == null) {
                lmin = DatasetUtilities.findMaximumDomainValue(dataset);
                lmax = DatasetUtilities.findMaximumRangeValue(dataset);
            }

            // The box appears once something is plotted. "##.00" always shows two decimals but
            // drops a leading zero, so a mean of 3.14159 shows as 3.14 and 0.5 shows as .50.
            if (dataset.getSeriesCount() > 0 || (pds != null && pds.getSeriesCount() > 0)) {
                DecimalFormat df = new DecimalFormat("##.00");
                XYTextAnnotation textAnno = new XYTextAnnotation("\u03BC = " + df.format(_hist.mean()) + " , \u03C3 = " + df.format(_hist.stdDev()), (Double) lmin, (Double) lmax);
                if (_distributionPlotType == null || _distributionPlotType == DistributionPlotTypes.PDF) {
                    textAnno.setTextAnchor(TextAnchor.TOP_RIGHT);
                } else {
                    textAnno.setTextAnchor(TextAnchor.TOP_LEFT);
                }
                textAnno.setBackgroundPaint(new Color(255, 255, 165));
                textAnno.setOutlineVisible(true);
                plot.addAnnotation(textAnno);
            }
        }
        plot.setBackgroundPaint(Color.white);
        plot.setRangeGridlinePaint(Color.lightGray);
        Color color3 = new Color(255, 255, 255);
        Color color4 = new Color(255, 255, 255); // both white
        GradientPaint backGroundPaint = new GradientPaint(0.0f, 0.0f, color3, 1000.0f, 1000.0f, color4);
        // Several background paints are set on the chart below; the last one set, the light grey
        // at the end, is the one that stays.
        _chart.setBackgroundPaint(backGroundPaint);
        _chart.getPlot().setBackgroundPaint(new Color(245, 245, 245));
        _chart.getPlot().setOutlinePaint(new Color(120, 120, 120));

        _chart.getLegend().setVisible(true);
        if (plot.getLegendItems().getItemCount() > 0) {
            plot.getLegendItems().get(0).setLabelFont(new Font("Sanserif", 10, 100));
        }
        plot.setBackgroundAlpha(0.9f);
        _chart.setBackgroundImageAlpha(0.1f);
        final LegendTitle legend = _chart.getLegend();
        legend.setBorder(0.5, 0.5, 0.5, 0.5);
        legend.setMargin(3.0, 3.0, 10.0, 3.0);
        legend.setPadding(4.0, 7.0, 4.0, 7.0);
        Font font1 = new Font("Palatino", Font.BOLD, 13);

        legend.setItemFont(font1);

        Color color14 = new Color(255, 247, 247);
        legend.setBackgroundPaint(color14);
        // offset the chart area from the title
        if (!_histTitle.isEmpty()) {
            _chart.getTitle().setPadding(10.0, 10.0, 10.0, 10.0);
        }
        _chart.setBackgroundPaint(Color.white);
        Color color = new Color(240, 240, 240);
        _chart.setBackgroundPaint(color);
        // The analytic overlay is added last and takes dataset and axis index 1, replacing the
        // count data.
        if (_plotAnalytic) {
            plotAnalytic();
        }
        if (_cp != null) {
            remove(_cp);
        }

        // Installs the new chart in this panel, which repaints with it.
        setChart(_chart);
        this.setVisible(true);
    }

    /**
     * Picks the map key whose type name matches, ignoring case. The fallback reads the first
     * entry, so the map must hold at least one entry or the iterator throws
     * NoSuchElementException.
     */
    private ContDist findMatchingDistribution(ContDist nextExpectedProbDist) {
        ContDist matchingDistribution = null;
        for(ContDist cd : _confLimitsAndExpectedProbMap.keySet()){
            if(cd != null && cd.getType().equalsIgnoreCase(nextExpectedProbDist.getType())){
                matchingDistribution = cd;
                break;
            }
        }
        if(matchingDistribution == null){
            Map.Entry<ContDist, CombinedContainer> firsEntry = _confLimitsAndExpectedProbMap.entrySet().iterator().next();
            matchingDistribution = firsEntry.getKey();
        }
        return matchingDistribution;
    }

    /**
     * Fixed colour per distribution type name, used for PP and QQ markers. Gamma and ShiftedGamma
     * share one colour, and unknown names get black.
     */
    private Paint getDistributionPaint(ContDist feast) {
        String distType = feast.getType();
        switch (distType) {
            case "Triangular":
                return new Color(255, 0, 0);
            case "Uniform":
                return new Color(64, 0, 0);
            case "GenPareto":
                return new Color(0, 0, 0);
            case "Pearson3":
                return new Color(0, 255, 0);
            case "GenLogistic":
                return new Color(0, 255, 255);
            case "LogLogistic":
                return new Color(0, 64, 64);
            case "Gumbel":
                return new Color(0, 0, 128);
            case "Gamma":
                return new Color(0, 128, 0);
            case "ShiftedGamma":
                return new Color(0, 128, 0);
            case "LogNormal":
                return new Color(128, 0, 0);
            case "ShiftedLogNormal":
                return new Color(128, 128, 0);
            case "LogPearson3":
                return new Color(128, 128, 128);
            case "GEV":
                return new Color(0, 128, 128);
            case "Logistic":
                return new Color(255, 255, 0);
            case "Exponential":
                return new Color(64, 64, 0);
            case "Normal":
                return new Color(0, 0, 64);
            case "Beta":
                return new Color(0, 64, 0);
            case "Empirical":
                return new Color(0, 0, 255);
            default:
                return new Color(0, 0, 0);
        }
    }

    /**
     * Gives series cc the line colour of the cc-th listed type that has line properties. Types
     * without properties are skipped without using an index, so later types move up one series.
     */
    private void setSeriesColors(XYLineAndShapeRenderer renderer, DataContainer dataContainer) {
        int cc = 0;
        Iterator<DistributionTypes> itr = _distributionTypeList.iterator();
        while (itr.hasNext()) {
            DistributionTypes type = itr.next();
            G2dLineProperties clp = getCurveLineProperties(type, dataContainer);
            if (clp == null) {
                continue;
            }
            Paint color = clp._lineColor;
            renderer.setSeriesPaint(cc, color);
            cc++;
        }
    }

    /**
     * Draws the histogram with at most one distribution, the one set through plot(dtype, ...). For
     * PDF or CDF the curve is overlaid at index 2 with optional Bulletin-17B-style limits; for PP
     * or QQ the bars are replaced by a new plot of points plus a perfect-fit line.
     */
    public void plot(String title, String dataName, String xLabel, String yLabel) {
        _histTitle = title;
        _dataName = dataName;
        _xLabel = xLabel;
        _yLabel = yLabel;

        IntervalXYDataset dataset = createDataset(dataName, _histogramType);
        if (dataset == null) {
            dataset = new XYIntervalSeriesCollection();
        }
        XYSeriesCollection dataset2 = null;
        Number lmin = DatasetUtilities.findMinimumDomainValue(dataset);
        Number lmax = DatasetUtilities.findMaximumRangeValue(dataset);
        _chart = ChartFactory.createXYBarChart(_histTitle, _xLabel, false, _yLabel, dataset,
                PlotOrientation.VERTICAL, true, true, false);
        _chart.setBackgroundPaint(Color.white);
        _chart.getTitle().setFont(new Font("Arial", Font.BOLD, 22));
        XYPlot plot = (XYPlot) _chart.getPlot();
        // No distribution means a plain histogram; removeDistributionFitting clears this field.
        if (_distributionType != null) {
            dataset2 = new XYSeriesCollection();
            XYSeries series2 = new XYSeries("Distribution");
            ContDist feast = _distributionType.getInstance(_hist.getData(), _fittingMethod);
            XYSeries pdf = new XYSeries(_distributionType.toString() + " Distribution");
            int numberOfDataPoints = _hist.getNumBins();
            // The series is named after the axis quantity, so the legend reads "Probability" or
            // "Quantile" rather than the distribution name.
            if (_distributionPlotType == DistributionPlotTypes.PP || _distributionPlotType == DistributionPlotTypes.QQ) {
                pdf = new XYSeries("Probability");
                if (_distributionPlotType == DistributionPlotTypes.QQ) {
                    pdf = new XYSeries("Quantile");
                }
                numberOfDataPoints = _hist.getSortedData().length;
            }
            for (int i = 0; i < numberOfDataPoints; i++) {
                switch(_distributionPlotType) {
                    case PDF:
                        pdf.add(_hist.getBinCenters()[i], feast.getPDF(_hist.getBinCenters()[i]) * _hist.getBinSize());
                        break;
                    case CDF:
                        pdf.add(_hist.getBinCenters()[i], feast.getCDF(_hist.getBinCenters()[i]));
                        break;
                    case PP:
                        pdf.add(feast.getCDF(_hist.getSortedData()[i]), _hist.getPlottingPercentile(i + 1, _plottingPositionA, _plottingPositionB));
                        break;
                    case QQ:
                        pdf.add(feast.invCDF(_hist.getPlottingPercentile(i + 1, _plottingPositionA, _plottingPositionB)), _hist.getSortedData()[i]);
                        break;
                }
            }
            dataset2.addSeries(pdf);
            if (_distributionPlotType == DistributionPlotTypes.PP || _distributionPlotType == DistributionPlotTypes.QQ) {
                NumberAxis domainAxis = new NumberAxis("Probability");
                if (_distributionPlotType == DistributionPlotTypes.QQ) {
                    domainAxis = new NumberAxis("Quantile");
                }
                Font f1 = new Font("Sans-serif", Font.BOLD, 15);
                domainAxis.setLabelFont(f1);
                NumberAxis rangeAxis2 = new NumberAxis("Probability");
                if (_distributionPlotType == DistributionPlotTypes.QQ) {
                    rangeAxis2 = new NumberAxis("Quantile");
                }
                rangeAxis2.setLabelFont(f1);
                XYLineAndShapeRenderer ren2a = new XYLineAndShapeRenderer(false, true);
                // A new plot and chart replace the bar chart entirely; the bar dataset is not
                // carried over.
                plot = new XYPlot(dataset2, domainAxis, rangeAxis2, ren2a);
                _chart = new JFreeChart("", JFreeChart.DEFAULT_TITLE_FONT, plot, true);
                plot.setRenderer(0, ren2a);
                ren2a.setSeriesItemLabelsVisible(0, false);
                ren2a.setSeriesShapesVisible(0, true);
                ren2a.setSeriesStroke(0, new BasicStroke(1.5f));
                ren2a.setBaseToolTipGenerator(new StandardXYToolTipGenerator());
                ren2a.setSeriesPaint(0, new Color(51, 102, 153));
                XYSeries series3 = new XYSeries("Perfect fit line");
                // Reference line a perfect fit would follow: the unit diagonal from (0,0) to (1,1)
                // for PP, and y = x across the span of fitted quantiles for QQ.
                if (_distributionPlotType == DistributionPlotTypes.PP) {
                    series3.add(0.0, 0.0);
                    series3.add(1.0, 1.0);
                    lmin = 0.04;
                    lmax = 1.0;
                } else {
                    series3.add(pdf.getMinX(), pdf.getMinX());
                    series3.add(pdf.getMaxX(), pdf.getMaxX());
                    lmin = pdf.getMinX();
                    lmax = DatasetUtilities.findMaximumRangeValue(dataset2);
                }
                XYSeriesCollection exact = new XYSeriesCollection();
                exact.addSeries(series3);
                plot.setDataset(1, exact);
                XYLineAndShapeRenderer ren3a = new XYLineAndShapeRenderer(true, false);
                ren3a.setSeriesStroke(0, new BasicStroke(1.75f));
                ren3a.setSeriesPaint(0, new Color(153, 0, 51));
                plot.setRenderer(1, ren3a);
            } else {
                plot.setDataset(2, dataset2);
                // Limits are drawn only on a CDF, only when both limits are above zero, and only
                // for log-Pearson III or log-normal fits, matched by their toString text.
                if (_displayConfidenceLimits && _distributionPlotType == DistributionPlotTypes.CDF) {
                    if (_upperLimit > 0 && _lowerLimit > 0) {
                        if (_distributionType.toString().equals(DistributionTypes.LOGPEARSONIII.toString()) || _distributionType.toString().equals(DistributionTypes.LOGNORMAL.toString())) {
                            plot.setDataset(3, createConfidenceLimitCdfSeries(feast, _upperLimit, true));
                            plot.setDataset(4, createConfidenceLimitCdfSeries(feast, _lowerLimit, false));
                            XYLineAndShapeRenderer confLimitRenderer = new XYLineAndShapeRenderer(true, false);
                            // Dashed stroke, 6 units on and 6 off; the upper limit is dark green
                            // and the lower dark pink.
                            confLimitRenderer.setSeriesStroke(0, new BasicStroke(2.0f,
                                    BasicStroke.CAP_ROUND,
                                    BasicStroke.JOIN_ROUND,
                                    1.0f,
                                    new float[]{6.0f, 6.0f},
                                    0.0f));
                            confLimitRenderer.setSeriesPaint(0, Color.GREEN.darker());
                            plot.setRenderer(3, confLimitRenderer);

                            XYLineAndShapeRenderer otherConfRenderer = new XYLineAndShapeRenderer(true, false);
                            otherConfRenderer.setSeriesStroke(0, new BasicStroke(2.0f,
                                    BasicStroke.CAP_ROUND,
                                    BasicStroke.JOIN_ROUND,
                                    1.0f,
                                    new float[]{6.0f, 6.0f},
                                    0.0f));
                            otherConfRenderer.setSeriesPaint(0, Color.PINK.darker());
                            plot.setRenderer(4, otherConfRenderer);
                            plot.setDatasetRenderingOrder(DatasetRenderingOrder.FORWARD);
                            plot.setOrientation(PlotOrientation.VERTICAL);
                        }
                    }
                }
            }
        }
        if (_distributionPlotType == DistributionPlotTypes.PP || _distributionPlotType == DistributionPlotTypes.QQ) {
        } else {
            XYBarRenderer ren1 = (XYBarRenderer) plot.getRenderer();
            ren1.setShadowVisible(false);
            ren1.setMargin(0.3);
            ren1.setDrawBarOutline(false);
            ren1.setBarPainter(new StandardXYBarPainter());
            ren1.setSeriesPaint(0, _seriesColor);
            XYLineAndShapeRenderer ren2 = new XYLineAndShapeRenderer();
            plot.setRenderer(1, ren2);
            plot.setDatasetRenderingOrder(DatasetRenderingOrder.FORWARD);
            // add counts
            IntervalXYDataset countDataset = createDataset(dataName, COUNTS);
            NumberAxis rangeAxis = new NumberAxis("Count");
            rangeAxis.setNumberFormatOverride(NumberFormat.getIntegerInstance());
            Font f2 = new Font("Sans-serif", Font.BOLD, 15);
            rangeAxis.setLabelFont(f2);
            plot.setDataset(1, countDataset);
            plot.setRangeAxis(1, rangeAxis);
            plot.setRenderer(1, ren2);
            ren2.setSeriesShapesVisible(0, false);
            ren2.setSeriesLinesVisible(0, false);
            ren2.setSeriesVisibleInLegend(0, false, true);
            plot.mapDatasetToRangeAxis(1, 1);
            // Curve renderer for index 2: shapes at each point, joined as one path.
            XYLineAndShapeRenderer ren3a = new XYLineAndShapeRenderer();
            ren3a.setSeriesItemLabelsVisible(0, false);
            ren3a.setSeriesShapesVisible(0, true);
            ren3a.setSeriesStroke(0, new BasicStroke(1.5f));
            ren3a.setBaseToolTipGenerator(new StandardXYToolTipGenerator());
            ren3a.setSeriesPaint(0, new Color(153, 0, 51));
            ren3a.setDrawSeriesLineAsPath(true);
            plot.setRenderer(2, ren3a);
            plot.setDatasetRenderingOrder(DatasetRenderingOrder.FORWARD);
            lmin = DatasetUtilities.findMinimumDomainValue(dataset);
            lmax = DatasetUtilities.findMaximumRangeValue(dataset);
        }
        if (_distributionPlotType == DistributionPlotTypes.PDF) {
            lmin = DatasetUtilities.findMaximumDomainValue(dataset);
        }
        if (_distributionPlotType == null) {
            lmin = DatasetUtilities.findMaximumDomainValue(dataset);
            lmax = DatasetUtilities.findMaximumRangeValue(dataset);
        }
        if (dataset.getSeriesCount() > 0 || (dataset2 != null && dataset2.getSeriesCount() > 0)) {
            DecimalFormat df = new DecimalFormat("##.00");
            XYTextAnnotation textAnno = new XYTextAnnotation("\u03BC = " + df.format(_hist.mean()) + " , \u03C3 = " + df.format(_hist.stdDev()), (Double) lmin, (Double) lmax);
            if (_distributionPlotType == null || _distributionPlotType == DistributionPlotTypes.PDF) {
                textAnno.setTextAnchor(TextAnchor.TOP_RIGHT);
            } else {
                textAnno.setTextAnchor(TextAnchor.TOP_LEFT);
            }
            textAnno.setBackgroundPaint(new Color(255, 255, 165));
            textAnno.setOutlineVisible(true);
            plot.addAnnotation(textAnno);
        }
        plot.setBackgroundPaint(Color.white);
        plot.setRangeGridlinePaint(Color.lightGray);
        Color color3 = new Color(255, 255, 255);
        Color color4 = new Color(255, 255, 255); // both white
        GradientPaint backGroundPaint = new GradientPaint(0.0f, 0.0f, color3, 1000.0f, 1000.0f, color4);
        _chart.setBackgroundPaint(backGroundPaint);
        _chart.getPlot().setBackgroundPaint(new Color(245, 245, 245));
        _chart.getPlot().setOutlinePaint(new Color(120, 120, 120));

        _chart.getLegend().setVisible(true);
        if (plot.getLegendItems().getItemCount() > 0) {
            plot.getLegendItems().get(0).setLabelFont(new Font("Sanserif", 10, 100));
        }
        plot.setBackgroundAlpha(0.9f);
        _chart.setBackgroundImageAlpha(0.1f);
        final LegendTitle legend = _chart.getLegend();
        legend.setBorder(0.5, 0.5, 0.5, 0.5);
        legend.setMargin(3.0, 3.0, 10.0, 3.0);
        legend.setPadding(4.0, 7.0, 4.0, 7.0);
        Font font1 = new Font("Palatino", Font.BOLD, 13);

        legend.setItemFont(font1);

        Color color14 = new Color(255, 247, 247);
        legend.setBackgroundPaint(color14);
        // offset the chart area from the title
        if (!_histTitle.isEmpty()) {
            _chart.getTitle().setPadding(10.0, 10.0, 10.0, 10.0);
        }
        _chart.setBackgroundPaint(Color.white);
        Color color = new Color(240, 240, 240);
        _chart.setBackgroundPaint(color);
        if (_plotAnalytic) {
            plotAnalytic();
        }
        if (_cp != null) {
            remove(_cp);
        }

        setChart(_chart);
        this.setVisible(true);
    }

    private XYDataset createConfidenceLimitSeries(boolean upperLimitSeries, ConfidenceLimits confLimits, String _distributionType, List<Object> _timeList) {
        XYSeries confPlot = null;
        if (null == confLimits || _pdfOrCDF == null) {
            return null;
        }
        double[][] confCurve = confLimits.getConfidenceLimitCurves();
        double[] probValues = confCurve[0].clone();
        double[] timeValues = confCurve[1].clone();

        if (_distributionType.equals("Empirical")) {
        }
        if (timeValues.length == 0) {
            return null;
        }
        if (_timeList == null || _timeList.size() < 2) {
            return null;
        }
        Object startTime = _timeList.get(0);
        Object endTime = _timeList.get(_timeList.size() - 1);

        double offsetTime = 0.0;
        ArrayList<Double> jDateList = new ArrayList<>();
        if (startTime instanceof HecTime && endTime instanceof HecTime) {

            HecTime hecStartTime = (HecTime) startTime;
            HecTime hecEndTime = (HecTime) endTime;
            double jDateInterval = (hecEndTime.value() - hecStartTime.value()) / timeValues.length;
            for (int i = 0; i < timeValues.length; i++) {
                double jDate = hecStartTime.value() + i * jDateInterval;
                jDateList.add(jDate * MILLISECONDS_IN_A_MINUTE);
            }

            if (_distributionType.equals("Empirical")) {
                return null;
            }
        }
        if (null == _pdfOrCDF) {
            _pdfOrCDF = "CDF";
        }
        if (_pdfOrCDF.equals("CDF")) {
            // curve values are in days; shift by about one month in milliseconds
            if (upperLimitSeries) {
                confPlot = new XYSeries(_upperLimit * 100 + " Percent Confidence Limits");
                for (int i = 0; i < timeValues.length; i++) {
                    confPlot.add(timeValues[i] * 1440.0 * MILLISECONDS_IN_A_MINUTE + 2.628E09 + offsetTime, confLimits.getOrdinates()[i]);
                }
            } else {
                confPlot = new XYSeries(_lowerLimit * 100 + " Percent Confidence Limits");
                for (int i = 0; i < probValues.length; i++) {
                    confPlot.add(probValues[i] * 1440.0 * MILLISECONDS_IN_A_MINUTE - 2.628E09 + offsetTime, confLimits.getOrdinates()[i]);
                }
            }
        }
        XYSeriesCollection pds = new XYSeriesCollection(confPlot);
        return pds;
    }

    /**
     * Builds the curve with expected probability as x and the ordinate as y. A null container
     * gives a null dataset, which clears that plot index.
     */
    private XYDataset createExpectedProbabilitySeries(CombinedContainer expectedProbabilityInfo) {
        XYSeries expectedProbSeries = new XYSeries("Expected Probability");
        XYSeriesCollection collection = null;
        if (expectedProbabilityInfo != null) {
            double[] ordinates = expectedProbabilityInfo.getOrdinates();
            double[] expectedProbs = expectedProbabilityInfo.getExpectedProbability(ordinates);

            int numberOfSampledProbs = expectedProbs.length;
            int numberOfOrdinates = ordinates.length;
            // Each ordinate needs exactly one probability: 10 ordinates with 9 probabilities throw
            // instead of plotting a shifted curve.
            if (numberOfSampledProbs != numberOfOrdinates) {
                throw new IllegalArgumentException("The number of expected probability values does not match the number of ordinates. "
                        + "There are " + numberOfSampledProbs + " expected probability values vs " + numberOfOrdinates + " number of ordinates.");
            }
            for (int i = 0; i < expectedProbs.length; i++) {
                expectedProbSeries.add(expectedProbs[i], ordinates[i]);
            }
            collection = new XYSeriesCollection(expectedProbSeries);
        }
        return collection;
    }

    /**
     * Turns precomputed curves into one dataset: row 0 is the lower curve and row 1 the upper,
     * both paired with the shared ordinates as y. Points are added only while _pdfOrCDF is "CDF".
     */
    private XYDataset createConfidenceLimitCurves(boolean upperLimitSeries, ICreateConfidenceLimits confLimits) {
        XYSeries confPlot = null;
        if (null == confLimits || _pdfOrCDF == null) {
            return null;
        }
        double[][] curves = confLimits.getConfidenceLimitCurves();
        double[] lowerCurve = curves[0];
        double[] upperCurve = curves[1];

        if (null == _pdfOrCDF) {
            _pdfOrCDF = "CDF";
        }
        if (_pdfOrCDF.equals("CDF")) {
            if (upperLimitSeries) {
                confPlot = new XYSeries(_upperLimit * 100 + " Percent Confidence Limits");
                for (int i = 0; i < upperCurve.length; i++) {
                    confPlot.add(upperCurve[i], confLimits.getOrdinates()[i]);
                }
            } else {
                confPlot = new XYSeries(_lowerLimit * 100 + " Percent Confidence Limits");
                for (int i = 0; i < lowerCurve.length; i++) {
                    confPlot.add(lowerCurve[i], confLimits.getOrdinates()[i]);
                }
            }
        }
        XYSeriesCollection pds = new XYSeriesCollection(confPlot);
        return pds;
    }

    /**
     * Builds one limit curve through a Bulletin 17B log-Pearson III distribution evaluated at each
     * bin's lower edge, with the data count as sample size. A log-Pearson III fit passes its own
     * log moments and skew; any other input is cast to LogNormalDist, so only those two types may
     * be passed.
     */
    private XYDataset createConfidenceLimitCdfSeries(ContDist feast, double alpha, boolean isUpper) {
        LogPearson3B17BDist lp3 = null;
        XYSeries confLimitCDF = null;
        if (feast instanceof LogPearson3Dist) {
            lp3 = new LogPearson3B17BDist(((LogPearson3Dist) feast).getMeanOfLog(), ((LogPearson3Dist) feast).getStdvOfLog(), ((LogPearson3Dist) feast).getSkew());
        } else {
            // Natural-log moments become base-10 moments by multiplying by log10(e), about 0.4343:
            // an ln mean of 2.0 gives 0.869. A zero skew makes log-Pearson III reduce to
            // log-normal.
            double log10Mean = ((LogNormalDist) feast).getMeanOfLn() * Math.log10(Math.E);
            double log10StdDev = ((LogNormalDist) feast).getStdvOfLn() * Math.log10(Math.E);
            double skew = 0.0;

            lp3 = new LogPearson3B17BDist(log10Mean, log10StdDev, skew);
        }
        if (isUpper) {
            confLimitCDF = new XYSeries(_upperLimit * 100 + " Percent Confidence Limits");
        } else {
            confLimitCDF = new XYSeries(_lowerLimit * 100 + " Percent Confidence Limits");
        }
        for (int i = 0; i < _hist.getNumBins(); i++) {
            confLimitCDF.add(_hist.getBinMinimums()[i], lp3.getConfidenceLimitCDF(_hist.getBinMinimums()[i], alpha, _hist.getData().length));
        }
        return new XYSeriesCollection(confLimitCDF);
    }

    /**
     * One interval item per bin spanning its lower to upper edge, rising from 0 to the bar height.
     * The height is the count for COUNTS; otherwise it is the relative frequency when no plot type
     * is set or for PDF, and the cumulative frequency for CDF or anything else.
     */
    public IntervalXYDataset createDataset(String label, int histogramType) {
        XYIntervalSeries series = new XYIntervalSeries(label);
        if (_hist.getBinMaximums() == null || _hist.getBinMinimums() == null) {
            return null;
        }
        int b = _hist.getBinMinimums().length;
        for (int j = 0; j < b; j++) {
            double xl = _hist.getBinMinimums()[j];
            double xu = _hist.getBinMaximums()[j];
            double yv;
            if (histogramType == COUNTS) {
                yv = _hist.getCounts()[j];
            } else {
                if (_distributionPlotType == null) {
                    yv = _hist.getFrequencies()[j];
                } else {
                    switch (_distributionPlotType) {
                        case PDF:
                            yv = _hist.getFrequencies()[j];
                            break;
                        case CDF:
                            yv = _hist.getCumlativeFrequencies()[j];
                            break;
                        default:
                            yv = _hist.getCumlativeFrequencies()[j];
                            break;
                    }
                }
            }
            // Arguments are x, x-low, x-high, y, y-low, y-high; x is the bin minimum, not the
            // centre.
            series.add(xl, xl, xu, yv, 0.0, yv);
        }
        IntervalXYDataset dataset;
        if (series.getItemCount() > 0) {
            // PP and QQ get an empty collection so no bars are drawn under the probability points.
            if (_distributionPlotType == DistributionPlotTypes.PP) {
                dataset = new XYIntervalSeriesCollection();
            } else if (_distributionPlotType == DistributionPlotTypes.QQ) {
                dataset = new XYIntervalSeriesCollection();
            } else {
                dataset = new XYIntervalSeriesCollection();
                ((XYIntervalSeriesCollection) dataset).addSeries(series);
            }
        } else {
            dataset = new XYIntervalSeriesCollection();
        }
        return dataset;
    }

    /**
     * True when expected probability curves are enabled, curves exist and the CDF is shown.
     */
    private boolean shouldPlotExpectedProbability() {
        if (!_displayExpectedProbability) {
            return false;
        }
        if (null == _confLimitsAndExpectedProbMap) {
            return false;
        }
        if (_confLimitsAndExpectedProbMap.keySet().isEmpty()) {
            return false;
        }
        // Any value other than "PDF", such as "CDF" or "PP", allows the curves.
        if (_pdfOrCDF.equals("PDF")) {
            return false;
        }
        return true;
    }

    /**
     * True when confidence limits are enabled with positive limits, curves exist and the CDF is shown.
     */
    private boolean shouldPlotConfidenceLimits() {
        if (!_displayConfidenceLimits) {
            return false;
        }
        // Written as a negated comparison so that NaN limits are rejected along with zero and
        // negative ones.
        if (!(_upperLimit > 0.0)) {
            return false;
        }
        if (!(_lowerLimit > 0.0)) {
            return false;
        }
        if (null == _confLimitsAndExpectedProbMap) {
            return false;
        }
        if (_confLimitsAndExpectedProbMap.keySet().isEmpty()) {
            return false;
        }
        if (_pdfOrCDF.equals("PDF")) {
            return false;
        }
        return true;
    }

    // deal with analytic data
    public void setAnalyticData(double[] Xa, double[] Ya) {
        // Stores the arrays as given; they are drawn only when _plotAnalytic is on, at the end of
        // the next plot call.
        _Xa = Xa;
        _Ya = Ya;
    }

    public void setPlotAnalytic(boolean plotAnalytic) {
        _plotAnalytic = plotAnalytic;
    }

    public boolean hasPlotAnalytic() {
        return _plotAnalytic;
    }

    /**
     * Draws the stored analytic points as a red line at index 1 on a hidden secondary axis,
     * replacing the count dataset and the "Count" axis there. The x and y arrays are read
     * pairwise, so y must be at least as long as x.
     */
    public void plotAnalytic() {
        if (_Xa == null || _Ya == null) {
            return;
        }
        XYPlot xyPlot = _chart.getXYPlot();
        XYSeries series = new XYSeries("Analytic Gaussian");
        for (int i = 0; i < _Xa.length; i++) {
            series.add(_Xa[i], _Ya[i]);
        }
        XYSeriesCollection analyticDataset = new XYSeriesCollection();
        analyticDataset.addSeries(series);
        xyPlot.setDataset(1, analyticDataset);
        xyPlot.mapDatasetToRangeAxis(1, 1);
        ValueAxis axis2 = new NumberAxis("Secondary");
        xyPlot.setRangeAxis(1, axis2);
        axis2.setVisible(false);
        StandardXYItemRenderer sxyir = new StandardXYItemRenderer();
        sxyir.setSeriesPaint(0, new Color(255, 0, 0));
        sxyir.setBaseToolTipGenerator(new StandardXYToolTipGenerator());
        xyPlot.setRenderer(1, sxyir);
        xyPlot.setDatasetRenderingOrder(DatasetRenderingOrder.FORWARD);
    }

    /**
     * Draws n values from the shared seeded generator, scaled by std and shifted by mean, so
     * results repeat between runs as long as the same sequence of calls is made.
     */
    public static double[] gaussianArray(int n, double mean, double std) {
        double[] array = new double[n];
        for (int i = 0; i < n; i++) {
            array[i] = mean + std * _rand.nextGaussian();
        }
        return array;
    }

    public static double[] gaussianArray(int n) {
        double[] array = new double[n];
        for (int i = 0; i < n; i++) {
            array[i] = _rand.nextGaussian();
        }
        return array;
    }

    /**
     * Bell curve with peak 1 at 0 and unit width, not scaled to unit area: 0 maps to 1 and 1 or -1
     * to exp(-0.5), about 0.607.
     */
    public static double[] analyticGaussian(double[] data) {
        double[] analyticGaussian = new double[data.length];
        double a = 1.0;
        double mu = 0.0;
        double sigma = 1.0;
        for (int i = 0; i < data.length; i++) {
            analyticGaussian[i] = a * Math.exp(-Math.pow((data[i] - mu), 2.0) / (2.0 * Math.pow(sigma, 2.0)));
        }
        return analyticGaussian;
    }

    public void zoomToAll() {
        this.restoreAutoBounds();
    }

    @Override
    public void mouseClicked(MouseEvent arg0) {
        if (_cp == null) {
            return;
        }
        if (arg0.getClickCount() > 1 && SwingUtilities.isLeftMouseButton(arg0)) {
            showPopupPlot();
        }
    }

    /**
     * Does nothing when dialogs are switched off. The first call creates the dialog; later calls
     * pass it the current plot type and containers and show it again; with no containers, a
     * warning box is shown instead (message type 2 is JOptionPane's warning type).
     */
    public void showPopupPlot() {
        if (!isDisplayHistogramDialog()) {
            return;
        }
        if (getHistTool() == null && getContainers() != null && getContainers().size() > 0) {
            setHistTool(new HistogramPlotDialog(getContainers(), _distributionPlotType, false));
        } else if (getHistTool() != null && getContainers() != null && getContainers().size() > 0) {
            getHistTool().setDistributionPlotType(_distributionPlotType);
            getHistTool().updateData(getContainers());
            getHistTool().setVisible(true);
        } else {
            JOptionPane.showMessageDialog(this, "No data read", "No data found", 2);
        }
    }

    public void setDisplayHistogramDialog(boolean b) {
        _displayHistogramDialog = b;
    }

    /**
     * Clears only the single-distribution state, so plot() then draws bars alone; the
     * multi-distribution list and the plot type are kept.
     */
    public void removeDistributionFitting() {
        this._distributionType = null;
        this._fittingMethod = null;
    }

    /**
     * Returns the live list; changes through it take effect on the next multi-distribution plot.
     */
    public ArrayList<DistributionTypes> getDistributionTypes() {
        return this._distributionTypeList;
    }

    /**
     * Replaces the list with one type, or empties it for null.
     */
    public void setDistribution(DistributionTypes distributionType) {
        getDistributionTypes().clear();
        if (distributionType == null) {
            return;
        }
        getDistributionTypes().add(distributionType);
    }

    public void addDistribution(DistributionTypes distributionType) {
        if (!_distributionTypeList.contains(distributionType)) {
            _distributionTypeList.add(distributionType);
        }
    }

    /**
     * A null argument leaves the list untouched; otherwise the list is replaced and duplicates are
     * dropped through addDistribution.
     */
    public void addDistributions(ArrayList<DistributionTypes> selectedDistNames) {
        if (null != selectedDistNames) {
            _distributionTypeList.clear();
            selectedDistNames.stream().forEach(this::addDistributionType);
        }
    }

    private void addDistributionType(DistributionTypes distributionType) {
        addDistribution(distributionType);
    }

    public ArrayList<ContDist> getConfidencePlots() {
        return _confidenceDistributionTypeList;
    }

    public void setConfidenceDistribution(ContDist contDistribution) {
        getConfidencePlots().clear();
        if (contDistribution == null) {
            return;
        }
        getConfidencePlots().add(contDistribution);
    }

    /**
     * Replaces the list without removing duplicates or nulls; nulls are stripped when plotMultiple
     * runs.
     */
    public void addConfidenceDistributions(ArrayList<ContDist> selectedDistributions) {
        if (null != selectedDistributions) {
            _confidenceDistributionTypeList.clear();
            _confidenceDistributionTypeList.addAll(selectedDistributions);
        }
    }

    public ArrayList<ContDist> getExpectedProbabilityPlots() {
        return _expectedProbabilityTypeList;
    }

    public void setExpectedProbabilityDistribution(ContDist contDistribution) {
        getExpectedProbabilityPlots().clear();
        if (contDistribution == null) {
            return;
        }
        getExpectedProbabilityPlots().add(contDistribution);
    }

    /**
     * Replaces any stored curves, so only one curve set is kept at a time.
     */
    public void setCombinedContainerForDistribution(ContDist dist, CombinedContainer combined) {
        // A null distribution leaves the map empty, which turns off limit and probability curves
        // through the should* checks.
        getConfLimitsAndExpectedProbMap().clear();
        if (dist != null) {
            getConfLimitsAndExpectedProbMap().put(dist, combined);
        }
    }

    /**
     * True adds the type if missing; false removes it together with its curve data, confidence
     * entry and probability entry.
     */
    public void setCurvesVisibleForDistribution(boolean curvesVisible, DistributionTypes distTypeToSet) {
        setDistributionCurveVisible(distTypeToSet, curvesVisible);
    }

    /**
     * Each removal matches by type name and removes the first match only.
     */
    private void removeDistributionPlots(DistributionTypes distributionTypeToRemove) {
        removeConfLimitAndExpProbForDistribution(distributionTypeToRemove);
        removeConfidencePlotsForDistribution(distributionTypeToRemove);
        removeExpectedProbabilityForDistribution(distributionTypeToRemove);
    }

    private void setDistributionCurveVisible(DistributionTypes distTypeToSet, boolean curvesVisible) {
        if (curvesVisible) {
            if (getDistributionTypes().contains(distTypeToSet)) {
                return;
            } else {
                getDistributionTypes().add(distTypeToSet);
            }
        } else {
            getDistributionTypes().remove(distTypeToSet);
            removeDistributionPlots(distTypeToSet);
        }
    }

    /**
     * Uses the name from a default instance of the type to find the entry; a second entry with the
     * same type name stays in place.
     */
    public void removeExpectedProbabilityForDistribution(DistributionTypes distributionTypeToRemove) {
        String experimentalDistributionName = distributionTypeToRemove.getInstance().getType();
        getExpectedProbabilityPlots().stream().filter(Objects::nonNull).filter(dist -> matchesDistributionType(experimentalDistributionName, dist)).findFirst().ifPresent(this::removeExpectedProbabilityPlot);
    }

    private static boolean matchesDistributionType(String experimentalDistributionName, ContDist distributionCandidate) {
        return distributionCandidate.getType().equals(experimentalDistributionName);
    }

    private void removeExpectedProbabilityPlot(ContDist distributionFound) {
        getExpectedProbabilityPlots().remove(distributionFound);
    }

    /**
     * With the default case-insensitive map at most one key has a given name, so one removal
     * clears that type; the name test itself is case-sensitive.
     */
    public void removeConfLimitAndExpProbForDistribution(DistributionTypes distributionToRemove) {
        String experimentalDistributionName = distributionToRemove.getInstance().getType();

        getConfLimitsAndExpectedProbMap().keySet().stream().filter(Objects::nonNull).filter(chc -> hasDistributionTypeName(experimentalDistributionName, chc)).findFirst().ifPresent(this::removeConfLimitAndExpProbPlot);

    }

    private void removeConfLimitAndExpProbPlot(ContDist chosenDistribution) {
        CombinedContainer removed = getConfLimitsAndExpectedProbMap().remove(chosenDistribution);
    }

    private static boolean hasDistributionTypeName(String experimentalDistributionName, ContDist chc) {
        return chc.getType().equals(experimentalDistributionName);
    }

    public void removeConfidencePlotsForDistribution(DistributionTypes distributionTypeToRemove) {
        String experimentalDistributionName = distributionTypeToRemove.getInstance().getType();

        getConfidencePlots().stream().filter(Objects::nonNull).filter(chc -> hasDistributionType(experimentalDistributionName, chc)).findFirst().ifPresent(this::removeConfidencePlot);
    }

    private static boolean hasDistributionType(String experimentalDistributionName, ContDist chc) {
        return chc.getType().equals(experimentalDistributionName);
    }

    private void removeConfidencePlot(ContDist chosenDistribution) {
        getConfidencePlots().remove(chosenDistribution);
    }

    public DistributionPlotTypes getDistributionPlotType() {
        return this._distributionPlotType;
    }

    /**
     * Creates the map on first use. Ordering by type name ignoring case means a second curve set
     * for the same type replaces the first. A map passed to setConfLimitsAndExpectedProbMap keeps
     * its own ordering instead.
     */
    public Map<ContDist, CombinedContainer> getConfLimitsAndExpectedProbMap() {
        if (null == _confLimitsAndExpectedProbMap) {
            _confLimitsAndExpectedProbMap = new TreeMap<>(HistogramChart::compareDistributions);
        }
        return _confLimitsAndExpectedProbMap;
    }

    /**
     * Nulls sort first, and two nulls are equal; otherwise type names are compared without regard
     * to case.
     */
    private static int compareDistributions(ContDist first, ContDist second) {
        if (first == null) {
            return (second == null) ? 0 : -1;
        } else if (second == null) {
            return 1;
        } else {
            return first.getType().compareToIgnoreCase(second.getType());
        }
    }

    public void clearConfLimitAndExpProbPlots() {
        getConfLimitsAndExpectedProbMap().clear();
    }

    public void clearConfidenceLimitsPlots() {
        getConfidencePlots().clear();
    }

    public void clearExpectedProbabilityPlots() {
        getExpectedProbabilityPlots().clear();
    }
    private ArrayList<Double> _sizeArray;
    /**
     * Set by plotMultiple and plotMultipleByMonth; read by getCurveLineProperties.
     */
    private boolean _useComputedCurveProperties;

    /**
     * Normalised bar heights from the last createDateDataset call, one per value other than
     * negative infinity, in time order. The empirical by-month curve reads its heights from here.
     */
    private ArrayList<Double> _probabilityBarArray;
    /** The times of the bars, in the order of _probabilityBarArray. */
    private List<HecTime> _barTimes = new ArrayList<>();

    /**
     * A series keeps its items sorted by their folded times, equal ones in the order they were
     * added, so the tooltip of each item names the time of its own value.
     */
    private static XYToolTipGenerator timeToolTips(List<List<HecTime>> seriesTimes, MonthTimeline timeline) {
        // Sorts each list in place; List.sort is stable, which keeps equal folded times in
        // insertion order. Callers pass copies where the original order is still needed.
        for (List<HecTime> itemTimes : seriesTimes) {
            itemTimes.sort(Comparator.comparingLong(time -> timeline.fold(time.getTimeInMillis())));
        }
        // The tooltip is the HecTime's text for the given series and item, so each list must hold
        // one time per plotted item.
        return (xyd, series, item) -> "" + seriesTimes.get(series).get(item);
    }

    /**
     * Draws values by month: normalised bars on a date axis folded through a MonthTimeline, with
     * one curve per listed type taken from the clipped distributions in map. Bars and curve points
     * are placed by folded time, and each gets a tooltip naming its own time. Nothing is drawn
     * unless the histogram holds data.
     */
    public void plotDataByMonth(DataContainer dc, List<Object> times, boolean byMonth, DistributionPlotTypes ptype, double[] values, ArrayList<Integer> periods, HashMap<ContDist, ClipData> map) {
        _distributionPlotType = ptype;
        IntervalXYDataset dataset = null;
        // Bars exist only when the first time is a HecTime, values are given and dc is a time
        // series; otherwise an empty dataset keeps the chart factory working.
        if (times != null && !times.isEmpty()) {
            if (times.get(0) instanceof HecTime) {
                if (values != null) {
                    dataset = createDateDataset(new String("Data"), _histogramType, dc, times, values);
                }
            }
        }
        if (dataset == null) {
            dataset = new XYIntervalSeriesCollection();
        }
        if (_hist != null && _hist.getData() != null) {
            // The same folding is used for bar positions, curve points, tooltips and the axis
            // timeline, so all three line up.
            MonthTimeline timeline = new MonthTimeline(this, times);
            List<List<HecTime>> curveTimes = new ArrayList<>();
            Number lmin = DatasetUtilities.findMinimumDomainValue(dataset);
            Number lmax = DatasetUtilities.findMaximumRangeValue(dataset);
            // ptype must be non-null here; the label follows the plot type rather than _pdfOrCDF.
            if (ptype.equals(DistributionPlotTypes.CDF)) {
                _yLabel = "Cumulative Probability";
            } else {
                _yLabel = "Relative Probability";
            }
            _chart = ChartFactory.createXYBarChart(_histTitle, new String("Date"), false, _yLabel, dataset,
                    PlotOrientation.VERTICAL, true, true, false);
            _chart.setBackgroundPaint(Color.white);
            _chart.getTitle().setFont(new Font("Arial", Font.BOLD, 22));
            XYPlot plot = (XYPlot) _chart.getPlot();

            if (null != _distributionTypeList) {
                XYSeries series2 = new XYSeries("Distribution");

                // Same null removal and duplicate removal as plotMultiple, with the same HashSet
                // ordering.
                _distributionTypeList.remove(null);
                Set<DistributionTypes> noRepeats = new HashSet<DistributionTypes>();
                XYSeriesCollection pds = new XYSeriesCollection();
                noRepeats.addAll(_distributionTypeList);
                _distributionTypeList.clear();
                _distributionTypeList.addAll(noRepeats);
                Iterator<DistributionTypes> itr = _distributionTypeList.iterator();
                DistributionTypes distType;
                _confidenceDistributionTypeList.remove(null);
                Iterator<ContDist> confDistItr = _confidenceDistributionTypeList.iterator();
                while (itr.hasNext()) {
                    distType = itr.next();

                    if (_distributionPlotType != null && null != distType) {
                        if (_fittingMethod == null) {
                            _fittingMethod = FittingMethod.ProductMoments;
                        }
                        if (_hist.getData() == null) {
                            continue;
                        }

                        distType.getInstance(_hist.getSortedData(), _fittingMethod);
                        XYSeries pdf = new XYSeries(distType.toString() + " Distribution");
                        // One curve point per time except the last.
                        int numberOfDataPoints = times.size() - 1;
                        // find the clipped distribution for this type
                        ClipData clipData = null;
                        ContDist clippedFeast = null;
                        for (ContDist fs : map.keySet()) {
                            if(fs.getType().contains(distType.toString())){
                                clippedFeast = fs;
                                clipData = map.get(fs);
                            }
                        }
                        if(clippedFeast == null || clipData == null){
                            continue;
                        }
                        ArrayList<Integer> removalList = new ArrayList<>();
                        double[] pdfVals;
                        double[] jDays;
                        double[] cdfVals;
                        // Empirical case: heights come from the bars already built, and values
                        // equal to negative infinity are skipped. modifyByValue counts skips so
                        // the arrays stay packed. Example for values [2, -inf, 4] with PDF: e=0
                        // writes index 0 with 2/4 = 0.5, e=1 bumps the offset, e=2 writes index 1
                        // with 4/4 = 1.0.
                        if (clippedFeast instanceof EmpiricalClipDist) {
                            double[] clippedValues = ((EmpiricalClipDist) clippedFeast).getValues();
                            int clipHistCount = _probabilityBarArray.size();
                            pdfVals = new double[clipHistCount];         // matches _probabilityBarArray
                            cdfVals = new double[clipHistCount];
                            int modifyByValue = 0;
                            double[] valsCopy = values.clone();
                            Arrays.sort(valsCopy);
                            // The largest value sorts last, so every scaled value is at most 1.
                            double max = valsCopy[valsCopy.length-1];
                            if(ptype.equals(DistributionPlotTypes.PDF)){
                                for(int e = 0; e < clippedValues.length; e++){
                                    double pdfVal = values[e];
                                    if(pdfVal != Double.NEGATIVE_INFINITY){
                                        pdfVals[e-modifyByValue] = _probabilityBarArray.get(e-modifyByValue);
                                        cdfVals[e-modifyByValue] = pdfVal/max;
                                        // Records indices whose value is kept; the plotting loop
                                        // below skips the others for the empirical type.
                                        removalList.add(e);
                                    }else{
                                        modifyByValue++;
                                    }
                                }
                            }  else{
                                for(int e = 0; e < clippedValues.length; e++){
                                    double pdfVal = values[e];
                                    if(pdfVal != Double.NEGATIVE_INFINITY){
                                        removalList.add(e);
                                    }
                                    // The CDF reads the sorted copy so the scaled values rise with
                                    // the index.
                                    double cdfVal = valsCopy[e];
                                    if(cdfVal != Double.NEGATIVE_INFINITY){
                                        pdfVals[e-modifyByValue] = _probabilityBarArray.get(e-modifyByValue);
                                        cdfVals[e-modifyByValue] = cdfVal/max;
                                    }else{
                                        modifyByValue++;
                                    }
                                }

                            }

                        } else{
                            // Spreads the points evenly from the first day through the day after
                            // the last. With 31 daily times from julian 100 to 130 there are 30
                            // points, (131 - 100) / 29, about 1.07 days apart.
                            int days = numberOfDataPoints;
                            double startJulianDay = ((HecTime) times.get(0)).julian();
                            double jDateInterval = ((HecTime) times.get(times.size()-1)).julian()+1 - startJulianDay;
                            jDateInterval /= (double) days-1;
                            jDays = new double[days];
                            pdfVals = new double[days];
                            cdfVals = new double[days];
                            for (int i = 0; i < days; i++) {
                                double jDate = startJulianDay + i * jDateInterval;
                                jDays[i] = jDate * 24.0 * 60.0; //convert to minutes;
                                pdfVals[i] = clippedFeast.getPDF(jDate);
                                int sampleDays;
                                HecTime time1 = (HecTime) times.get(0);
                                HecTime time2 = (HecTime) times.get(times.size() - 1);
                                // Day-of-year span of the record, adding 365 across a year
                                // boundary: day 354 to day 10 gives 10 + 365 - 354 = 21.
                                if (time2.year() != time1.year()) {
                                    sampleDays = time2.dayOfYear() + 365 - time1.dayOfYear();
                                } else {
                                    sampleDays = time2.dayOfYear() - time1.dayOfYear();
                                    if (sampleDays < 0) {
                                        sampleDays = -sampleDays;               // make sure number of samples is not negative.
                                    }
                                }
                                // Scales the density by the sampled span over the number of times
                                // before plotting.
                                pdfVals[i] *= (double) sampleDays / times.size();
                                cdfVals[i] = clippedFeast.getCDF(jDate);
                            }
                        }
                        // Counts skipped empirical indices so i - cdfSum reads the packed arrays.
                        // For other types the removal list is empty, but the skip applies only to
                        // EMPIRICAL, so every point is drawn.
                        int cdfSum = 0;
                        List<HecTime> pointTimes = new ArrayList<>();
                        for (int i = 0; i < numberOfDataPoints; i++) {
                            if(!removalList.contains(i)){
                                if(distType.equals(DistributionTypes.EMPIRICAL)){
                                    cdfSum++;
                                    continue;
                                }
                            }
                            switch (_distributionPlotType) {
                                case PDF:
                                    pdf.add(timeline.fold(((HecTime) times.get(i)).getTimeInMillis()), pdfVals[i - cdfSum]);
                                    // Times are collected in point order, so each tooltip list
                                    // matches its series item by item before timeToolTips sorts
                                    // it.
                                    pointTimes.add((HecTime) times.get(i));
                                    break;
                                case CDF:
                                    pdf.add(timeline.fold(((HecTime) times.get(i)).getTimeInMillis()), cdfVals[i - cdfSum]);
                                    pointTimes.add((HecTime) times.get(i));
                                    break;
                            }
                        }

                        pds.addSeries(pdf);
                        curveTimes.add(pointTimes);

                        // The shared collection is set again at index 2 each pass, so it ends
                        // holding every curve.
                        plot.setDataset(2, pds);

                    }
                }

                XYBarRenderer ren1 = (XYBarRenderer) plot.getRenderer();
                ren1.setShadowVisible(false);
                ren1.setMargin(0.3);
                ren1.setDrawBarOutline(false);
                ren1.setBarPainter(new StandardXYBarPainter());
                ren1.setSeriesPaint(0, _seriesColor);

                // A copy is passed because timeToolTips sorts its lists in place, while _barTimes
                // must stay aligned with _probabilityBarArray.
                ren1.setBaseToolTipGenerator(timeToolTips(Collections.singletonList(new ArrayList<>(_barTimes)), timeline));

                DateAxis axis = new DateAxis("Date");
                Font f2 = new Font("Sans-serif", Font.BOLD, 15);
                axis.setLabelFont(f2);
                plot.setDomainAxis(axis);
                axis.setTickMarkPosition(DateTickMarkPosition.MIDDLE);
                // Tick labels show day and abbreviated month, with ticks centred on their periods.
                axis.setDateFormatOverride(new SimpleDateFormat("ddMMM"));
                axis.setTimeline(timeline);

                XYLineAndShapeRenderer ren2 = new XYLineAndShapeRenderer();
                plot.setRenderer(1, ren2);
                plot.setDatasetRenderingOrder(DatasetRenderingOrder.FORWARD);
                createDataset("Date", COUNTS);
                NumberAxis rangeAxis = new NumberAxis("Count");
                rangeAxis.setNumberFormatOverride(NumberFormat.getIntegerInstance());

                rangeAxis.setLabelFont(f2);
                plot.setRangeAxis(1, rangeAxis);
                plot.setRenderer(1, ren2);
                ren2.setSeriesShapesVisible(0, false);
                ren2.setSeriesLinesVisible(0, false);
                ren2.setSeriesVisibleInLegend(0, false, true);
                plot.mapDatasetToRangeAxis(1, 1);
                XYLineAndShapeRenderer ren3a = new XYLineAndShapeRenderer();
                ren3a.setSeriesItemLabelsVisible(0, false);
                ren3a.setSeriesShapesVisible(0, true);
                ren3a.setSeriesStroke(0, new BasicStroke(1.5f));
                ren3a.setBaseToolTipGenerator(timeToolTips(curveTimes, timeline));

                // Curve colours follow the line properties for this container, one per listed type
                // that has them.
                setSeriesColors(ren3a, dc);
                ren3a.setDrawSeriesLineAsPath(true);
                plot.setRenderer(2, ren3a);
                plot.setDatasetRenderingOrder(DatasetRenderingOrder.FORWARD);
                lmin = DatasetUtilities.findMinimumDomainValue(dataset);
                lmax = DatasetUtilities.findMaximumRangeValue(dataset);

            }
            if (_distributionPlotType == DistributionPlotTypes.PDF) {
                lmin = DatasetUtilities.findMaximumDomainValue(dataset);
            }
            if (_distributionPlotType == null) {
                lmin = DatasetUtilities.findMaximumDomainValue(dataset);
                lmax = DatasetUtilities.findMaximumRangeValue(dataset);
            }

            plot.setBackgroundPaint(Color.white);
            plot.setRangeGridlinePaint(Color.lightGray);
            Color color3 = new Color(255, 255, 255);
            Color color4 = new Color(255, 255, 255); // both white
            GradientPaint backGroundPaint = new GradientPaint(0.0f, 0.0f, color3, 1000.0f, 1000.0f, color4);
            _chart.setBackgroundPaint(backGroundPaint);
            _chart.getPlot().setBackgroundPaint(new Color(245, 245, 245));
            _chart.getPlot().setOutlinePaint(new Color(120, 120, 120));

            _chart.getLegend().setVisible(true);
            if (plot.getLegendItems().getItemCount() > 0) {
                plot.getLegendItems().get(0).setLabelFont(new Font("Sanserif", 10, 100));
            }
            plot.setBackgroundAlpha(0.9f);
            _chart.setBackgroundImageAlpha(0.1f);
            final LegendTitle legend = _chart.getLegend();
            legend.setBorder(0.5, 0.5, 0.5, 0.5);
            legend.setMargin(3.0, 3.0, 10.0, 3.0);
            legend.setPadding(4.0, 7.0, 4.0, 7.0);
            Font font1 = new Font("Palatino", Font.BOLD, 13);

            legend.setItemFont(font1);

            Color color14 = new Color(255, 247, 247);
            legend.setBackgroundPaint(color14);
            // offset the chart area from the title
            if (!_histTitle.isEmpty()) {
                _chart.getTitle().setPadding(10.0, 10.0, 10.0, 10.0);
            }
            _chart.setBackgroundPaint(Color.white);
            Color color = new Color(240, 240, 240);
            _chart.setBackgroundPaint(color);
            if (_plotAnalytic) {
                plotAnalytic();
            }
            if (_cp != null) {
                remove(_cp);
            }

            setChart(_chart);
            this.setVisible(true);
        }
    }

    /**
     * Uses a shared computed-curve style when the flag is on, otherwise the style registered as
     * "ANALYTICAL CURVE " plus the type name in upper case. The result may be null, and
     * setSeriesColors skips such types.
     */
    private G2dLineProperties getCurveLineProperties(DistributionTypes distributionTypes, DataContainer dc) {
        String tsid = distributionTypes.toString().toUpperCase();
        G2dLineProperties _curveLineProp;
        if (_useComputedCurveProperties) {
            _curveLineProp = DataTypeFactory.getFactory().getAlwaysFirstLineProperty("COMPUTED CURVE", "", "ALL", true, true, true);
        } else {
            _curveLineProp = DataTypeFactory.getFactory().getLineProperties(dc, "ANALYTICAL CURVE " + tsid, true);
        }
        return _curveLineProp;
    }

    /**
     * Returns null for anything but a time series. Each value other than negative infinity becomes
     * a bar centred on its folded time, with height value divided by maxValue; times must hold at
     * least two entries and at least one entry per value.
     */
    private IntervalXYDataset createDateDataset(String label, int histogramType, DataContainer dc, List<Object> times, double[] cdfpdf) {
        XYIntervalSeries series = new XYIntervalSeries(label);

        if (!(dc instanceof TimeSeriesContainer)) {
            return null;
        }
        MonthTimeline timeline = new MonthTimeline(this, times);

        // largest value for a CDF, sum of the valid values otherwise
        double maxValue = 0.0;
        // For a CDF the largest value scales bars to a peak of 1; otherwise the sum of the valid
        // values makes the bars add up to 1, so values 1 and 3 become 0.25 and 0.75.
        if (_distributionPlotType == DistributionPlotTypes.CDF) {
            for (int i = 0; i < cdfpdf.length; i++) {
                if (cdfpdf[i] > maxValue) {
                    maxValue = cdfpdf[i];
                }
            }
        } else {
            for (int i = 0; i < cdfpdf.length; i++) {
                if (cdfpdf[i] != Double.NEGATIVE_INFINITY) {
                    double cdfPdfVal = cdfpdf[i];
                    maxValue += cdfPdfVal;
                }
            }
        }
        // Both lists restart on every call and grow together, one entry per drawn bar, so index k
        // in each refers to the same bar.
        this._probabilityBarArray = new ArrayList<>();
        _barTimes = new ArrayList<>();
        for (int i = 0; i < cdfpdf.length; i++) {
            HecTime locTime = (HecTime) times.get(i);
            double y;
            if (cdfpdf[i] == Double.NEGATIVE_INFINITY) {
                continue;
            } else {
                y = cdfpdf[i];
            }
            double x = timeline.fold(locTime.getTimeInMillis());
            int numSamples;

            // bar width follows the spacing between the first two times
            numSamples = ((HecTime)times.get(0)).value()-((HecTime)times.get(1)).value();
            if(numSamples < 0){
                numSamples = -numSamples;
            }

            double sizeOfDay = 20000.0 * numSamples;
            series.add(x, x - sizeOfDay, x + sizeOfDay, y / maxValue, 0, y / maxValue);
            this._probabilityBarArray.add(y / maxValue);
            _barTimes.add(locTime);

        }
        XYIntervalSeriesCollection seriesCollection = new XYIntervalSeriesCollection();
        // For a CDF a second series is built from the same values and returned in place of the
        // first.
        if (_distributionPlotType == DistributionPlotTypes.CDF) {
            XYIntervalSeries cdfSeries = new XYIntervalSeries(label);
            for (int i = 0; i < cdfpdf.length; i++) {
                HecTime locTime = (HecTime) times.get(i);
                double x = timeline.fold(locTime.getTimeInMillis());

                int numSamples;

                numSamples = ((HecTime)times.get(0)).value()-((HecTime)times.get(1)).value();
                if(numSamples < 0){
                    numSamples = -numSamples;
                }
                double sizeOfDay = 20000.0 * numSamples;
                if (cdfpdf[i] == Double.NEGATIVE_INFINITY) {
                    continue;
                }
                cdfSeries.add(x, x - sizeOfDay, x + sizeOfDay, cdfpdf[i] / maxValue, 0, cdfpdf[i] / maxValue);
            }
            seriesCollection.addSeries(cdfSeries);
            return seriesCollection;
        } else {
            seriesCollection.addSeries(series);
            return seriesCollection;
        }
    }

    /**
     * Stores the options, then draws by month.
     */
    public void plotMultipleByMonth(DistributionTypes dtype, DistributionPlotTypes ptype, FittingMethod method, String pdfOrCDF, DataContainer dc, List<Object> times, double[] values, ArrayList<Integer> periods, HashMap<ContDist, ClipData> map, boolean gotSeriesFromCurrent) {
        _useComputedCurveProperties = gotSeriesFromCurrent;
        _distributionPlotType = ptype;
        _fittingMethod = method;
        _pdfOrCDF = pdfOrCDF;
        plotDataByMonth(dc, times, true, _distributionPlotType, values, periods, map);
    }

    /**
     * Draws by month with the current distribution list and _pdfOrCDF.
     */
    public void plotCurrentListByMonth(DistributionPlotTypes ptype, FittingMethod method, DataContainer dc, List<Object> times, double[] values, ArrayList<Integer> periods, HashMap<ContDist, ClipData> map) {
        _distributionPlotType = ptype;
        _fittingMethod = method;
        plotDataByMonth(dc, times, true, _distributionPlotType, values, periods, map);
    }

    /**
     * The NoRebuild setters only store values; the next update or update*Multiple call applies
     * them.
     */
    public void setBinSizeNoRebuild(double binInterval) {
        _binSize = binInterval;
    }

    public void setBinTypeNoRebuild(int nb_bs_user) {
        _binType = nb_bs_user;
    }

    public void setNumBinsNoRebuild(int nBins) {
        _nbins = nBins;
    }

    public boolean isDisplayHistogramDialog() {
        return _displayHistogramDialog;
    }

    public HistogramPlotDialog getHistTool() {
        return _histTool;
    }

    public void setHistTool(HistogramPlotDialog histTool) {
        _histTool = histTool;
    }

    public List getContainers() {
        return _containers;
    }

    public void setContainers(List containers) {
        _containers = containers;
    }

    /**
     * Note the order is lower then upper, the reverse of the init and constructor arguments.
     * Limits are fractions, such as 0.05 and 0.95.
     */
    public void setConfidenceLimitOptions(boolean useConfLimits, double lowerLimit, double upperLimit) {
        _displayConfidenceLimits = useConfLimits;
        _lowerLimit = lowerLimit;
        _upperLimit = upperLimit;
    }

    public void setExpectedProbabilityOptions(boolean useExpectedProb) {
        _displayExpectedProbability = useExpectedProb;
    }

    /**
     * Replaces the lazily built case-insensitive map; a null here makes the getter create a fresh
     * one on its next call.
     */
    public void setConfLimitsAndExpectedProbMap(Map<ContDist, CombinedContainer> ciAndEpMap) {
        this._confLimitsAndExpectedProbMap = ciAndEpMap;
    }

    public void setYLabel(String yLabel) {
        this._yLabel = yLabel;
    }

    /**
     * COUNTS takes priority; otherwise the label follows _pdfOrCDF, so "PP" or "QQ" give
     * "Probability". _pdfOrCDF must not be null here.
     */
    public void setYLabel() {
        if (_histogramType == HistogramChart.COUNTS) {
            _yLabel = "Counts";
        } else if (_pdfOrCDF.equals(DistributionPlotTypes.CDF.toString())) {
            _yLabel = "Cumulative Probability";
        } else if (_pdfOrCDF.equals(DistributionPlotTypes.PDF.toString())) {
            _yLabel = "Relative Probability";
        } else {
            _yLabel = "Probability";
        }
    }
}
