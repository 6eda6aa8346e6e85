package hec.gfx2d.swing.charts.pie;

import hec.gfx2d.swing.charts.color.ColorContourType;
import hec.gfx2d.swing.charts.data.ChartModel;
import hec.gfx2d.swing.charts.data.ChartSnapshotsMap;
import hec.gfx2d.swing.charts.data.DefaultChartItemModel;
import hec.gfx2d.swing.charts.data.DefaultChartModel;
import hec.gfx2d.swing.charts.data.RmaDataId;
import hec.gfx2d.swing.charts.options.PieChartOptionsPanel;
import hec.gfx2d.swing.charts.thresholds.Threshold;
import hec.gfx2d.swing.charts.util.AngleOption;
import hec.gfx2d.swing.charts.util.LegendSide;
import hec.gfx2d.swing.charts.util.Roundable;
import hec.gfx2d.swing.charts.util.RoundingTool;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import rma.swing.RmaInsets;
import rma.util.BandedColorContour;
import rma.util.contour.ColorContourRecord;

/**
 * Panel that displays a Pie chart.
 * 
 */
public class PieChartPanel extends JPanel implements PropertyChangeListener, Roundable {

    private final ChartModel _model;
    private final PieChartRenderControls _controls;

    private final PieChartView _chartView;
    private final PieLegendView _legendView;

    private final List<PieSliceView> _slices = new ArrayList<>();

    private Date _currentTime;

    private static final String COMMAND_ESCAPE = "VK_ESCAPE";
    private static final String COMMAND_UP = "VK_UP";
    private static final String COMMAND_DOWN = "VK_DOWN";
    private static final String COMMAND_LEFT = "VK_LEFT";
    private static final String COMMAND_RIGHT = "VK_RIGHT";
    
    private static final String NAME_FORMAT = "<%Name%>";
    private static final String LOCATION_FORMAT = "<%Location%>";
    private static final String DESCRIPTION_FORMAT = "<%Description%>";
    private static final String DATE_FORMAT = "<%Date%>";
    private static final String PORTION_FORMAT = "<%Portion%>";
    private static final String FILL_FORMAT = "<%Fill%>";
    private static final String VALUE_FORMAT = "<%Value%>";
    private static final String MIN_VALUE_FORMAT = "<%MinValue%>";
    private static final String MAX_VALUE_FORMAT = "<%MaxValue%>";
    private static final String RELATIVE_VALUE_FORMAT = "<%RelativeValue%>";
    private static final String RELATIVE_MAX_FORMAT = "<%RelativeMax%>";
    private static final String QUALITY_FORMAT = "<%Quality%>";
    private static final String UNITS_FORMAT = "<%Units%>";
    
    /**
     * Instantiates a new pie chart panel.
     *
     * @param model the model
     * @param controls the controls
     */
    public PieChartPanel(ChartModel model, PieChartRenderControls controls) {
        _model = model;
        _controls = controls;
        _chartView = new PieChartView(this);
        _legendView = new PieLegendView(this);
        // _controls and _model must be assigned before this point because updateLegend, called
        // from setupLayout, reads _controls. The two views receive this panel before _currentTime
        // and the slices are set.
        _currentTime = _model.getEarliestDate();
        loadSlices();
        setupLayout();
        bindListeners();
    }

    /**
     * Gets the model.
     *
     * @return the model
     */
    public final ChartModel getModel() {
        return _model;
    }

    private void loadSlices() {
        // Builds one view per item ID in the model's order. The list is filled only here, so IDs
        // the model gains later get no PieSliceView.
        List<PieSliceView> list = _model.getItemIds().stream()
                .map(PieSliceView::new)
                .collect(Collectors.toList());
        _slices.addAll(list);
    }
    
    /**
     * Stores the date exactly as given and does not repaint, unlike updateCurrentTime.
     */
    public void setTime(Date date) {
    	_currentTime = date;
    }
    
    private void setupLayout() {
        setLayout(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 1;
        constraints.gridy = 1;
        constraints.weightx = 4;
        constraints.weighty = 4;
        constraints.insets = RmaInsets.INSETS5505;
        constraints.fill = GridBagConstraints.BOTH;
        add(_chartView, constraints);
        add(_legendView);
        updateLegend();
        setVisible(true);
    }

    private void bindListeners() {
        // If the render controls change, we need to repaint.
        PropertyChangeListener listener = this::onControlsChanged;
        _controls.addListener(listener);
        
        _chartView.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                super.mouseClicked(e);
                
                // Only the left button selects. The first ID in model order whose slice shape
                // contains the point wins, and a click outside every slice changes nothing.
                if (e.getButton() == MouseEvent.BUTTON1) {
                    for (RmaDataId id : _model.getItemIds()) {
                        if (_chartView.getSlice(id).contains(e.getPoint())) {
                            // Selection is set on both views so the chart and the legend stay in
                            // step.
                            _chartView.setSelectedSlice(id);
                            _legendView.setSelectedItem(id);
                            fireControlsChanged();
                            return;
                        }
                    }
                }
            }
        });
        
        _legendView.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                super.mouseClicked(e);
                
                if (e.getButton() == MouseEvent.BUTTON1) {
                    for (RmaDataId id : _model.getItemIds()) {
                        // This mirrors the chart click handler, hit-testing legend entries instead
                        // of slices.
                        if (_legendView.getItem(id).contains(e.getPoint())) {
                            _chartView.setSelectedSlice(id);
                            _legendView.setSelectedItem(id);
                            fireControlsChanged();
                            return;
                        }
                    }
                }
            }
        });
        
        bindKeys();
       
    }
    
    /**
     * Gets the chart view.
     *
     * @return the chart view
     */
    public PieChartView getChartView() {
        return _chartView;
    }
    
    private void bindKeys() {
        final ActionMap actionMap = getActionMap();
        // WHEN_IN_FOCUSED_WINDOW lets these keys act whenever the window holding this panel has
        // focus, even if the panel itself does not.
        final int mapType = JComponent.WHEN_IN_FOCUSED_WINDOW;
        InputMap inputMap = getInputMap(mapType);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), COMMAND_ESCAPE);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), COMMAND_UP);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), COMMAND_DOWN);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0), COMMAND_LEFT);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0), COMMAND_RIGHT);
        actionMap.put(COMMAND_ESCAPE, new KeyAction(this, COMMAND_ESCAPE));
        actionMap.put(COMMAND_UP, new KeyAction(this, COMMAND_UP));
        actionMap.put(COMMAND_DOWN, new KeyAction(this, COMMAND_DOWN));
        actionMap.put(COMMAND_LEFT, new KeyAction(this, COMMAND_LEFT));
        actionMap.put(COMMAND_RIGHT, new KeyAction(this, COMMAND_RIGHT));
    }
    
    private void updateLegend() {
        // Removing the legend first lets a hidden legend leave the layout. It also means a changed
        // side is re-added with fresh constraints. The constructor adds it once without
        // constraints, and this call replaces that.
        remove(_legendView);
        
        if (_controls.isShowLegend()) {
            GridBagConstraints legendConstraints = new GridBagConstraints();
            legendConstraints.anchor = GridBagConstraints.CENTER;
            legendConstraints.fill = GridBagConstraints.BOTH;
            legendConstraints.insets = RmaInsets.INSETS5505;
            
            // The chart sits at cell (1, 1) with weight 4, so a legend with weight 1 on the same
            // axis receives one fifth of the extra space. GridBagLayout collapses the empty row 2,
            // so BOTTOM still lands directly below the chart. Any other side adds the legend with
            // default constraints.
            switch (_controls.getLegendSide()) {
            case LEFT:
                legendConstraints.gridx = 0;
                legendConstraints.gridy = 1;
                legendConstraints.weightx = 1;
                break;
            case RIGHT:
                legendConstraints.gridx = 2;
                legendConstraints.gridy = 1;
                legendConstraints.weightx = 1;
                break;
            case TOP:
                legendConstraints.gridx = 1;
                legendConstraints.gridy = 0;
                legendConstraints.weighty = 1;
                break;
            case BOTTOM:
                legendConstraints.gridx = 1;
                legendConstraints.gridy = 3;
                legendConstraints.weighty = 1;
                break;
            default:
                break;
            }
            
            add(_legendView, legendConstraints);
        }
        
        fireControlsChanged();
    }

    private void clearSelection() {
        _chartView.clearSelectedSlice();
        _legendView.clearSelectedItem();
        fireControlsChanged();
    }
    
    private void moveSelectionUp() {
        _chartView.handleKeyUp();
        _legendView.handleKeyUp();
        fireControlsChanged();
    }
    
    private void moveSelectionDown() {
        _chartView.handleKeyDown();
        _legendView.handleKeyDown();
        fireControlsChanged();
    }
    
    private void editProperties() {
        PieChartOptionsPanel panel = new PieChartOptionsPanel();
        panel.load(_controls);
        int result = JOptionPane.showConfirmDialog(this, panel, "Modify Chart Properties", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
        if (result == JOptionPane.OK_OPTION) {
            PieChartRenderControls rc = panel.save(_controls.getId());
            _controls.copy(rc);
            _controls.fireUpdate();
        }
    }

    /**
     * Update the current date.
     *
     * @param date the new current time
     */
    public void updateCurrentTime(Date date) {
        // The requested date is snapped to the nearest date the model holds, so later value
        // lookups use a time that has data.
        _currentTime = _model.getClosestDate(date);
        fireControlsChanged();
    }

    /**
     * Handles when the controls are updated.
     *
     * @param evt the PropertyChangeEvent
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Each view is revalidated and repainted, then this panel, so layout changes such as a
        // moved legend are applied as well as new drawing.
        _chartView.revalidate();
        _chartView.repaint();
        
        _legendView.revalidate();
        _legendView.repaint();
        
        revalidate();
        repaint();
    }
    
    /**
     * This only revalidates and repaints this panel and its two views, through propertyChange. No
     * PropertyChangeListener is notified, and the event's values are unused.
     */
    private void fireControlsChanged() {
        propertyChange(new PropertyChangeEvent(this, "rmaChartRenderControls.update", 0, 1));
    }
    
    /**
     * Gets the slices.
     *
     * @return the slices
     */
    public final List<PieSliceView> getSlices() {
        return _slices;
    }

    /**
     * Main.
     *
     * @param args the arguments
     */
    public static void main(String[] args) {
        JFrame frame = new JFrame();
        frame.setLayout(new GridBagLayout());
        
        RmaDataId id = new RmaDataId("Test", "Test Location", "Test Description");
        ChartSnapshotsMap map = new ChartSnapshotsMap();
        
        String units = "units";
        
        // All 20 items share one date, so that date is the earliest one in the model and becomes
        // the initial current time.
        for (int i = 0; i < 20; ++i) {
            RmaDataId id1 = new RmaDataId("Item " + (i + 1), "Test Location", "Test Description");
            DefaultChartItemModel item = new DefaultChartItemModel(id1, i * 10.0, i * 2.0, 100.0, 0, units);
            map.put(new Date(0), item);
        }
        
        ChartModel testModel = new DefaultChartModel(id, map);
        testModel.setComparator(PieChartPanel::compareIds);
        PieChartRenderControls controls = new PieChartRenderControls(testModel.getId(), new PieSliceRenderControls());
        PieChartPanel chartPanel = new PieChartPanel(testModel, controls);
        
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.weighty = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        frame.add(chartPanel, gridBagConstraints);
        
        frame.setSize(1200, 800);
        frame.setVisible(true);
    }

    /**
     * Gets the total value.
     *
     * @return the total value
     */
    public double getTotalValue() {
        // Sums only visible slices and returns 0 when there are none. The same rule holds for the
        // min and max totals below.
        double value = 0;
        for (RmaDataId id : getSliceIds()) {
            if (isSliceVisible(id)) {
                value += _model.getValue(id, _currentTime);
            }
        }
        return value;
    }
    
    /**
     * Gets the total relative value.
     *
     * @return the total relative value, which is the value above the minimum.
     */
    public double getTotalRelativeValue() {
        // The total minus the summed minimums of the visible slices, which equals the sum of each
        // visible slice's relative value.
        return getTotalValue() - getTotalMinValue();
    }
    
    /**
     * Gets the slice value for the given data ID.
     *
     * @param id the ID of the item to return the value for
     * @return the value at the current time for the given ID
     */
    public double getSliceValue(RmaDataId id) {
        return _model.getValue(id, _currentTime);
    }
    
    /**
     * Gets the slice relative value. This only represents the value above the minimum.
     *
     * @param id the ID of the requested item
     * @return the current relative value for the given ID
     */
    public double getSliceRelativeValue(RmaDataId id) {
        return getSliceValue(id) - getSliceMinValue(id);
    }
    
    /**
     * Gets the total minimum value.
     *
     * @return the total minimum value
     */
    public double getTotalMinValue() {
        double value = 0;
        for (RmaDataId id : getSliceIds()) {
            if (isSliceVisible(id)) {
                value += _model.getMinValue(id, _currentTime);
            }
        }
        return value;
    }
    
    /**
     * Gets the minimum value for the given ID.
     *
     * @param id the ID to return the min value for
     * @return the min value for the given ID
     */
    public double getSliceMinValue(RmaDataId id) {
        return _model.getMinValue(id, _currentTime);
    }
    
    /**
     * Gets the total max value.
     *
     * @return the total max value
     */
    public double getTotalMaxValue() {
        double value = 0;
        for (RmaDataId id : getSliceIds()) {
            if (isSliceVisible(id)) {
                value += _model.getMaxValue(id, _currentTime);
            }
        }
        return value;
    }
    
    /**
     * Gets the total relative max, which is the maximum above the minimum.
     *
     * @return the total relative max, which is the maximum above the minimum
     */
    public double getTotalRelativeMax() {
        return getTotalMaxValue() - getTotalMinValue();
    }
    
    /**
     * Gets the max value for the given ID.
     *
     * @param id the ID to return the max value for
     * @return the max value for the given ID
     */
    public double getSliceMaxValue(RmaDataId id) {
        return _model.getMaxValue(id, _currentTime);
    }
    
    /**
     * Gets the slice relative max.
     *
     * @param id the ID of the requested item
     * @return the relative max
     */
    public double getSliceRelativeMax(RmaDataId id) {
        return getSliceMaxValue(id) - getSliceMinValue(id);
    }
    
    /**
     * Gets the average quality of the values for a Pie chart.
     *
     * @return the average quality
     */
    public double getQuality() {
        double value = 0;
        double count = 0;
        for (RmaDataId id : getSliceIds()) {
            if (isSliceVisible(id)) {
                value += _model.getQuality(id, _currentTime);
                ++count;
            }
        }
        // This averages only over visible slices. With no visible slices both sums stay 0 and 0.0
        // / 0.0 returns NaN.
        return value / count;
    }
    
    /**
     * Gets the quality of the item given by the ID.
     *
     * @param id the ID of the requested item
     * @return the quality
     */
    public int getSliceQuality(RmaDataId id) {
        return _model.getQuality(id, _currentTime);
    }
    
    /**
     * Gets the units based on the first item.
     *
     * @return the units
     */
    public String getUnits() {
        // Takes units from the first ID in model order. An empty item list makes get(0) throw
        // IndexOutOfBoundsException.
        return _model.getUnits(getSliceIds().get(0));
    }

    /**
     * Gets the slice units.
     *
     * @param id the ID of the requested item
     * @return the slice units
     */
    public String getSliceUnits(RmaDataId id) {
        return _model.getUnits(id);
    }
    
    /**
     * Gets the slice IDs in the order requested by the model.
     *
     * @return the slice ids
     */
    public List<RmaDataId> getSliceIds() {
        // Returns the model's list itself, in the model's order.
        return _model.getItemIds();
    }
    
    /**
     * Gets the legend side.
     *
     * @return the legend side
     */
    public LegendSide getLegendSide() {
        return _controls.getLegendSide();
    }
    
    /**
     * Gets the title font.
     *
     * @return the title font
     */
    public Font getTitleFont() {
        return _controls.getTitleFont();
    }
    
    /**
     * Gets the title text string, putting in necessary text for wildcards.
     *
     * @return the title format
     */
    public String getTitleFormat() {
        return formatText(_controls.getTitleFormat(), FormatContext.CHART, null);
    }
    
    /**
     * Gets the title color.
     *
     * @return the title color
     */
    public Color getTitleColor() {
        return _controls.getTitleColor();
    }
    
    /**
     * Gets the subtitle font.
     *
     * @return the subtitle font
     */
    public Font getSubtitleFont() {
        return _controls.getSubtitleFont();
    }
    
    /**
     * Gets the subtitle text string, putting in necessary text for wildcards.
     *
     * @return the subtitle format
     */
    public String getSubtitleFormat() {
        return formatText(_controls.getSubtitleFormat(), FormatContext.CHART, null);
    }
    
    /**
     * Gets the subtitle color.
     *
     * @return the subtitle color
     */
    public Color getSubtitleColor() {
        return _controls.getSubtitleColor();
    }
    
    /**
     * Gets the footer font.
     *
     * @return the footer font
     */
    public Font getFooterFont() {
        return _controls.getFooterFont();
    }
    
    /**
     * Gets the footer string to include necessary wildcards.
     *
     * @return the footer format
     */
    public String getFooterFormat() {
        return formatText(_controls.getFooterFormat(), FormatContext.CHART, null);
    }
    
    /**
     * Gets the footer color.
     *
     * @return the footer color
     */
    public Color getFooterColor() {
        return _controls.getFooterColor();
    }
    
    /**
     * Checks if this is showing the radial sum.
     *
     * @return true, if successful
     */
    public boolean isShowRadialSum() {
        return _controls.isShowRadialSum();
    }
    
    /**
     * Checks if showing a single color sum.
     *
     * @return true, if successful
     */
    public boolean isSingleColorSum() {
        return _controls.isSingleColorSum();
    }
    
    /**
     * Gets the contour for the radial sum.
     *
     * @return the radial sum contour
     */
    public ColorContourRecord getRadialSumContour() {
        return _controls.getRadialSumContour();
    }
    
    /**
     * Gets the radial sum contour type.
     *
     * @return the radial sum contour type
     */
    public ColorContourType getRadialSumContourType() {
        return _controls.getRadialSumContourType();
    }
    
    /**
     * Gets the maximum value for the banded contour.
     *
     * @param contour the contour
     * @return the maximum in the banded contour
     */
    public int getBandedContourMax(BandedColorContour contour) {
        return (int) contour.getIndexes().first().doubleValue();
    }
    
    /**
     * Gets the banded contour minimum.
     *
     * @param contour the contour
     * @return the minimum in the banded contour
     */
    public int getBandedContourMin(BandedColorContour contour) {
        return (int) contour.getIndexes().last().doubleValue();
    }
    
    /**
     * Checks if it draws clockwise.
     *
     * @return true, if successful
     */
    public boolean isDrawClockwise() {
        return _controls.isDrawClockwise();
    }
    
    /**
     * Gets the start angle in degrees.
     *
     * @return the start angle
     */
    public double getStartAngle() {
        return _controls.getStartAngle();
    }
    
    /**
     * Gets the start angle measure.
     *
     * @return the start angle measure
     */
    public AngleOption getStartAngleMeasure() {
        return _controls.getStartAngleMeasure();
    }
    
    /**
     * Checks if it is showing the thresholds.
     *
     * @return true, if successful
     */
    public boolean isShowThresholds() {
        return _controls.isShowThresholds();
    }
    
    /**
     * Checks if a threshold is shown.
     *
     * @return true, if successful
     */
    public boolean isShowThresholdText() {
        return _controls.isShowThresholdText();
    }
    
    /**
     * Gets the thresholds.
     *
     * @return the thresholds
     */
    public List<Threshold> getThresholds() {
        return _controls.getThresholds();
    }
    
    /**
     * Round a value to the given precision and style provided by the render controls.
     *
     * @param value the value
     * @return the rounded value
     */
    @Override
    public double round(double value) {
        // Rounding style and precision are read from the controls on each call, so a change to the
        // controls applies to the next value formatted.
        return RoundingTool.round(value, _controls.getRoundingStyle(), _controls.getRoundingPrecision());
    }
    
    /**
     * For a given ID, is it visible?
     *
     * @param id the ID of the item
     * @return true, if successful
     */
    public boolean isSliceVisible(RmaDataId id) {
        return _controls.getItemControls().isVisible();
    }
    
    /**
     * Is the ID single color?
     *
     * @param id the ID
     * @return true, if successful
     */
    public boolean isSliceSingleColor(RmaDataId id) {
        return _controls.getItemControls().isSingleColor();
    }
    
    /**
     * Obtains the color contour for the given ID.
     *
     * @param id the ID of the RMA data item
     * @return the contour
     */
    public ColorContourRecord getSliceContour(RmaDataId id) {
        return _controls.getItemControls().getContour();
    }
    
    /**
     * Gets the slice contour type.
     *
     * @param id the ID of the item
     * @return the slice contour type
     */
    public ColorContourType getSliceContourType(RmaDataId id) {
        return _controls.getItemControls().getContourType();
    }
    
    /**
     * Should this slice show its label?
     *
     * @param id the ID of the item
     * @return true, if successful
     */
    public boolean isSliceShowLabel(RmaDataId id) {
        return _controls.getItemControls().isShowLabel();
    }
    
    /**
     * Gets the font of the label for the slice.
     *
     * @param id the ID of the item
     * @return the slice label font
     */
    public Font getSliceLabelFont(RmaDataId id) {
        return _controls.getItemControls().getLabelFont();
    }
    
    /**
     * Gets the slice label including wildcards.
     *
     * @param id the ID of the item
     * @return the slice label format
     */
    public String getSliceLabelFormat(RmaDataId id) {
        return formatText(_controls.getItemControls().getLabelFormat(), FormatContext.SLICE, id);
    }
    
    /**
     * Gets the slice label color.
     *
     * @param id the ID of the item
     * @return the slice label color
     */
    public Color getSliceLabelColor(RmaDataId id) {
        return _controls.getItemControls().getLabelColor();
    }
    
    /**
     * Should the item show the value?
     *
     * @param id the ID of the item
     * @return true, if successful
     */
    public boolean isSliceShowValue(RmaDataId id) {
        return _controls.getItemControls().isShowValue();
    }
    
    /**
     * Should the slice show threshold indicators?
     *
     * @param id the ID of the item
     * @return true, if successful
     */
    public boolean isSliceShowThresholds(RmaDataId id) {
        return _controls.getItemControls().isShowThresholds();
    }
    
    /**
     * Gets the slice thresholds.
     *
     * @param id the ID of the item
     * @return the slice thresholds
     */
    public List<Threshold> getSliceThresholds(RmaDataId id) {
        // The cast throws ClassCastException if the item controls are not PieSliceRenderControls.
        PieSliceRenderControls controls = (PieSliceRenderControls) _controls.getItemControls();
        
        return controls.getThresholds();
    }
    
    /**
     * Gets the arc angle for the slice, not the start angle.
     *
     * @param id the ID of the item
     * @return the arc angle for the slice
     */
    public double getArcAngle(RmaDataId id) {
        // Each slice's share of the full circle comes from its maximum over the summed maximum of
        // the visible slices. With the 20 items built in main, all reporting a maximum of 100, the
        // total is 2000 and each slice spans 360 * 100 / 2000 = 18 degrees. A total of zero makes
        // the result infinite or NaN, since this is double division.
        double angle = 360 * getSliceMaxValue(id) / getTotalMaxValue();
        
        // If being drawn clockwise, make its angle negative so it spans the correct direction.
        
        return isDrawClockwise() ? -1 * angle : angle;
    }
    
    /**
     * Expands each "<%Token%>" placeholder in the text and returns the result. Scanning resumes
     * just past the substituted value, or two characters past an unknown token. Because every
     * replaceX method replaces all copies of its token, later copies of the same token are already
     * gone when the scan reaches them.
     * Unknown tokens, or a "<%" with no closing "%>", are left in the text as they are.
     */
    private  String formatText(String text, FormatContext context, RmaDataId id) {
        String newText = text;

        int beginNdx = newText.indexOf("<%");
        int endNdx = newText.indexOf("%>", beginNdx);

        while (beginNdx != -1 && endNdx != -1) {
            String subStr = newText.substring(beginNdx, endNdx + 2);
            String before = newText;

            switch (subStr) {
            case NAME_FORMAT:
                newText = replaceName(newText, context, id);
                break;
            case LOCATION_FORMAT:
                newText = replaceLocation(newText, context, id);
                break;
            case DESCRIPTION_FORMAT:
                newText = replaceDescription(newText, context, id);
                break;
            case DATE_FORMAT:
                newText = replaceDate(newText);
                break;
            case PORTION_FORMAT:
                newText = replacePortion(newText, context, id);
                break;
            case FILL_FORMAT:
                newText = replaceFill(newText, context, id);
                break;
            case VALUE_FORMAT:
                newText = replaceValue(newText, context, id);
                break;
            case MIN_VALUE_FORMAT:
                newText = replaceMinValue(newText, context, id);
                break;
            case MAX_VALUE_FORMAT:
                newText = replaceMaxValue(newText, context, id);
                break;
            case RELATIVE_VALUE_FORMAT:
                newText = replaceRelativeValue(newText, context, id);
                break;
            case RELATIVE_MAX_FORMAT:
                newText = replaceRelativeMax(newText, context, id);
                break;
            case QUALITY_FORMAT:
                newText = replaceQuality(newText, context, id);
                break;
            case UNITS_FORMAT:
                newText = replaceUnits(newText, context, id);
                break;
            default:
                break;
            }

            // After a replacement, beginNdx points at the start of the substituted value rather
            // than at the old token, so the search resumes just past that value. Unknown tokens
            // are stepped past by two characters.
            int step = 2;
            if (!newText.equals(before)) {
                int count = (before.length() - before.replace(subStr, "").length()) / subStr.length();
                step = subStr.length() + (newText.length() - before.length()) / count;
            }
            beginNdx = newText.indexOf("<%", beginNdx + step);
            endNdx = newText.indexOf("%>", beginNdx);
        }

        return newText;
    }

    private String replaceName(String text, FormatContext context, RmaDataId id) {
        if (context == FormatContext.CHART) {
            return text.replace(NAME_FORMAT, _model.getId().getName());
        } else {
            return text.replace(NAME_FORMAT, id.getName());
        }
    }

    private String replaceLocation(String text, FormatContext context, RmaDataId id) {
        if (context == FormatContext.CHART) {
            return text.replace(LOCATION_FORMAT, _model.getId().getLocation());
        } else {
            return text.replace(LOCATION_FORMAT, id.getLocation());
        }
    }

    private String replaceDescription(String text, FormatContext context, RmaDataId id) {
        if (context == FormatContext.CHART) {
            return text.replace(DESCRIPTION_FORMAT, _model.getId().getDescription());
        } else {
            return text.replace(DESCRIPTION_FORMAT, id.getDescription());
        }
    }

    private String replaceDate(String text) {
        // Uses Date.toString, so the text follows the JVM's default time zone and that fixed
        // format.
        return text.replaceAll(DATE_FORMAT, _currentTime.toString());
    }

    private String replacePortion(String text, FormatContext context, RmaDataId id) {
        double portion;
        if (context == FormatContext.CHART) {
            portion = getTotalValue() / getTotalMaxValue();
        } else {
            // A slice's portion uses the same ratio as its arc angle. A slice maximum of 100
            // against a total of 2000 gives 0.05, shown as "5.0%" once rounding keeps one decimal.
            // At chart level the portion is total value over total maximum instead.
            portion = getSliceMaxValue(id) / getTotalMaxValue();
        }

        // round applies the precision and style from the render controls, so the displayed
        // percentage follows the same rounding as every other value.
        String portionText = String.valueOf(round(portion * 100));
        portionText += "%";

        return text.replaceAll(PORTION_FORMAT, portionText);
    }

    private String replaceFill(String text, FormatContext context, RmaDataId id) {
        double max;
        double min;
        double value;
        if (context == FormatContext.CHART) {
            max = getTotalMaxValue();
            min = getTotalMinValue();
            value = getTotalValue();
        } else {
            max = getSliceMaxValue(id);
            min = getSliceMinValue(id);
            value = getSliceValue(id);
        }
        // Fill is the value's position between min and max. For value 30, min 10 and max 100 it is
        // 20 / 90, about 0.222, shown as roughly 22.2%. When max equals min the double division
        // yields NaN or Infinity rather than throwing.
        double fill = (value - min) / (max - min);

        String fillText = String.valueOf(round(fill * 100));
        fillText += "%";

        return text.replaceAll(FILL_FORMAT, fillText);
    }

    private String replaceValue(String text, FormatContext context, RmaDataId id) {
        if (context == FormatContext.CHART) {
            return text.replaceAll(VALUE_FORMAT, String.valueOf(round(getTotalValue())));
        } else {
            return text.replaceAll(VALUE_FORMAT, String.valueOf(round(getSliceValue(id))));
        }
    }

    private String replaceMinValue(String text, FormatContext context, RmaDataId id) {
        if (context == FormatContext.CHART) {
            return text.replaceAll(MIN_VALUE_FORMAT, String.valueOf(round(getTotalMinValue())));
        } else {
            return text.replaceAll(MIN_VALUE_FORMAT, String.valueOf(round(getSliceMinValue(id))));
        }
    }

    private String replaceMaxValue(String text, FormatContext context, RmaDataId id) {
        if (context == FormatContext.CHART) {
            return text.replaceAll(MAX_VALUE_FORMAT, String.valueOf(round(getTotalMaxValue())));
        } else {
            return text.replaceAll(MAX_VALUE_FORMAT, String.valueOf(round(getSliceMaxValue(id))));
        }
    }

    private String replaceRelativeValue(String text, FormatContext context, RmaDataId id) {
        if (context == FormatContext.CHART) {
            return text.replaceAll(RELATIVE_VALUE_FORMAT, String.valueOf(round(getTotalRelativeValue())));
        } else {
            return text.replaceAll(RELATIVE_VALUE_FORMAT, String.valueOf(round(getSliceRelativeValue(id))));
        }
    }

    private String replaceRelativeMax(String text, FormatContext context, RmaDataId id) {
        if (context == FormatContext.CHART) {
            return text.replaceAll(RELATIVE_MAX_FORMAT, String.valueOf(round(getTotalRelativeMax())));
        } else {
            return text.replaceAll(RELATIVE_MAX_FORMAT, String.valueOf(round(getSliceRelativeMax(id))));
        }
    }

    private String replaceQuality(String text, FormatContext context, RmaDataId id) {
        if (context == FormatContext.CHART) {
            return text.replaceAll(QUALITY_FORMAT, String.valueOf(round(getQuality())));
        } else {
            return text.replaceAll(QUALITY_FORMAT, String.valueOf(round(getSliceQuality(id))));
        }
    }

    private String replaceUnits(String text, FormatContext context, RmaDataId id) {
        if (context == FormatContext.CHART) {
            return text.replace(UNITS_FORMAT, getUnits());
        } else {
            return text.replace(UNITS_FORMAT, getSliceUnits(id));
        }
    }
    
    /**
     * Context used for formatting rules, depending on whether they are applied
     * to the entire Pie chart or a slice.
     */
    private enum FormatContext {
        CHART, SLICE
    }

    /**
     * Creates a color mixture from color 1 to color 2 based on the "fraction," which
     * explains how much the colors should be mixed together.
     *
     * @param color1 the color 1
     * @param color2 the color 2
     * @param fraction the mixing fraction
     * @return the color mixture
     */
    public Color createMixture(Color color1, Color color2, float fraction) {
        final float percent;
        // The fraction is folded onto 0..1 separately for each half. Both 0.25 and 0.75 give
        // percent 0.5, 0.5 gives 1.0, and a value just above 0.5 gives nearly 0. A fraction
        // outside 0..1 can push a channel out of range, and the Color constructor then throws.
        if (fraction <= 0.5f) {
            percent = fraction * 2;
        } else {
            percent = (fraction - 0.5f) * 2;
        }
        // Alpha is mixed with the same percent as the colour channels.
        float opacity = mixChannel(color1.getAlpha(), color2.getAlpha(), percent);
        float red = mixChannel(color1.getRed(), color2.getRed(), percent);
        float green = mixChannel(color1.getGreen(), color2.getGreen(), percent);
        float blue = mixChannel(color1.getBlue(), color2.getBlue(), percent);
        return new Color(red, green, blue, opacity);
    }

    /**
     * For a component of individual color, mix that color from start color to end color.
     *
     * @param startColor the start color
     * @param endColor the end color
     * @param percent the percent
     * @return the new color component
     */
    private float mixChannel(int startColor, int endColor, float percent) {
        // Mixes one 0-255 channel and returns it scaled to 0..1, the range the float Color
        // constructor expects. For start 0, end 255 and percent 0.5, the offset is 127.5, rounding
        // makes it 128, and the result is 128 / 255, about 0.502.
        float difference = endColor - startColor;
        float offset = percent * difference;
        float channel = startColor + Math.round(offset);
        return channel / 255;
    }
    
    /**
     * Is title visible?
     *
     * @return true, if it is visible
     */
    public boolean isTitleVisible() {
        return _controls.isTitleVisible();
    }
    
    /**
     * Is footer visible?
     *
     * @return true, if it is visible
     */
    public boolean isFooterVisible() {
        return _controls.isFooterVisible();
    }
    
    /**
     * Returns true if the subtitle should be shown, else false.
     *
     * @return true, if successful
     */
    public boolean isSubtitleVisible() {
        return _controls.isSubtitleVisible();
    }
    
    /**
     * Is visible for the radial sum text?
     *
     * @return true, if it is visible
     */
    public boolean isRadialSumTextVisible() {
        return _controls.isRadialSumTextVisible();
    }
    
    /**
     * Reports every pair of IDs as equal, so it imposes no ordering of its own.
     */
    private static int compareIds(RmaDataId id1, RmaDataId id2) {
        return 0;
    }
    
    /**
     * Legend visibility or side may have changed, so the legend is re-placed before repainting.
     */
    private void onControlsChanged(PropertyChangeEvent evt) {
        updateLegend();
        fireControlsChanged();
    }

    /**
     * Key binding action that dispatches on its action command.
     */
    private static class KeyAction extends AbstractAction {
        /**
         * The panel whose selection methods this action calls.
         */
        private final PieChartPanel panel;

        public KeyAction(PieChartPanel panel, String command) {
            super();
            this.panel = panel;
            // "ActionCommandKey" is the value of Action.ACTION_COMMAND_KEY. Swing key-binding
            // dispatch reports it as the ActionEvent's command, so actionPerformed switches on the
            // VK_ strings that bindKeys registered.
            this.putValue("ActionCommandKey", command);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // These literals must stay equal to the COMMAND_ constants used in bindKeys, or a key
            // press falls through to default and does nothing. Up and Left share one handler, and
            // Down and Right share the other.
            switch (e.getActionCommand()) {
            case "VK_ESCAPE":
                panel.clearSelection();
                break;
            case "VK_UP":
                panel.moveSelectionDown();
                break;
            case "VK_DOWN":
                panel.moveSelectionUp();
                break;
            case "VK_LEFT":
                panel.moveSelectionDown();
                break;
            case "VK_RIGHT":
                panel.moveSelectionUp();
                break;
            default:
                break;
            }
        }
    }

}
