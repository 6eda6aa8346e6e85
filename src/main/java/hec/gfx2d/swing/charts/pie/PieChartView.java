/*
 * Paints a radial pie chart on a Swing panel, reading its slices, angles, visibility flags, fonts,
 * thresholds and totals from a PieChartPanel controller. The draw method paints fixed layers in
 * order: a background fill, then slices and their labels through a translucent off-screen image,
 * then titles, per-slice marks, boundary lines, circular thresholds, the radial sum disc and the
 * selection. Each per-slice pass restarts at the controller's start angle in degrees and adds each
 * visible slice's arc, so all passes agree on where every slice sits. Selection state is one index
 * into the slice list, shared by the id-based and keyboard-driven selection methods.
 */
package hec.gfx2d.swing.charts.pie;

import hec.gfx2d.swing.charts.color.ColorContourType;
import hec.gfx2d.swing.charts.data.RmaDataId;
import hec.gfx2d.swing.charts.data.ThresholdLineStyle;
import hec.gfx2d.swing.charts.data.ThresholdLineStyle.ThresholdFillStyle;
import hec.gfx2d.swing.charts.thresholds.Threshold;
import hec.gfx2d.swing.charts.thresholds.Threshold.ThresholdType;
import hec.gfx2d.swing.charts.util.AngleOption;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Paint;
import java.awt.RadialGradientPaint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import rma.util.BandedColorContour;
import rma.util.ColorContour;
import rma.util.FillPatternFactory;
import rma.util.contour.ColorContourRecord;

public class PieChartView extends JPanel {

    /**
     * Source of all chart data and settings; this view keeps only the selection index and derives
     * everything else from the controller on each call.
     */
    private final PieChartPanel _controller;
    /**
     * Position of the selected slice in the list from getSliceViews, counting hidden slices too;
     * -1 means nothing is selected.
     */
    private int _selectedIndex = -1;

    /**
     * Subtracted from half the panel's shorter side to get the outer radius; the larger inset
     * applies when any slice shows a label, leaving room around the circle. Example: a 400x300
     * panel gives 150 - 70 = 80 with labels, 150 - 50 = 100 without.
     */
    private static final int RADIUS_INSET = 70; // When slice labels are shown
    private static final int NO_LABELS_RADIUS_INSET = 50; // When slice labels are NOT shown

    /**
     * The background set here is what draw fills before painting any layer.
     */
    PieChartView(PieChartPanel panel) {
        _controller = panel;
        super.setBackground(Color.WHITE);
    }

    /**
     * Builds a new list on every call, in the controller's slice order; that order fixes both the
     * drawing order and the meaning of _selectedIndex.
     */
    private List<PieSliceView> getSliceViews() {
        List<PieSliceView> views = new ArrayList<>();
        views.addAll(_controller.getSlices());
        return views;
    }

    /**
     * Linear search by equals; the first matching slice wins and null comes back when no id
     * matches.
     */
    public PieSliceView getSlice(RmaDataId id) {
        PieSliceView slice = null;
        for (PieSliceView view : getSliceViews()) {
            if (view.getId().equals(id)) {
                slice = view;
                break;
            }
        }
        return slice;
    }

    /**
     * Selects the visible slice with the given id. Selecting the slice that is
     * already selected clears the selection.
     */
    public void setSelectedSlice(RmaDataId id) {
        // Kept so a repeated selection toggles off: if the loop leaves the index unchanged,
        // everything is cleared. Example: slice 2 selected, select its id again, index stays 2, so
        // the selection is cleared and the index becomes -1. An id that is unknown or hidden also
        // leaves the index unchanged and so clears too.
        int previousIndex = _selectedIndex;

        for (PieSliceView view : getSliceViews()) {
            if (view.getId().equals(id) && _controller.isSliceVisible(view.getId())) {
                view.setSelected(true);
                // indexOf runs on a fresh copy of the list, which has the same order, so the index
                // matches later getSliceViews calls.
                _selectedIndex = getSliceViews().indexOf(view);
            } else {
                view.setSelected(false);
            }
        }
        if (previousIndex == _selectedIndex) {
            clearSelectedSlice();
        }
    }

    public void clearSelectedSlice() {
        for (PieSliceView view : getSliceViews()) {
            view.setSelected(false);
        }
        _selectedIndex = -1;
    }

    /**
     * Steps the selection one slice forward in list order, hidden slices included, stopping at the
     * last slice; from -1 it lands on slice 0. At least one slice is needed, since with an empty
     * list the clamp yields -1 and get(-1) throws.
     */
    public void handleKeyUp() {
        if ((_selectedIndex >= 0) && (_selectedIndex < getSliceViews().size())) {
            getSliceViews().get(_selectedIndex).setSelected(false);
        }

        _selectedIndex++;
        if (_selectedIndex >= getSliceViews().size()) {
            _selectedIndex = getSliceViews().size() - 1;
        }
        getSliceViews().get(_selectedIndex).setSelected(true);
    }

    /**
     * Steps one slice back, stopping at slice 0; from -1 the index becomes -2 and is clamped, so
     * the first slice is selected. Like handleKeyUp it needs a non-empty slice list.
     */
    public void handleKeyDown() {
        if ((_selectedIndex >= 0) && (_selectedIndex < getSliceViews().size())) {
            getSliceViews().get(_selectedIndex).setSelected(false);
        }

        _selectedIndex--;
        if (_selectedIndex < 0) {
            _selectedIndex = 0;
        }
        getSliceViews().get(_selectedIndex).setSelected(true);
    }

    @Override
    public void paintComponent(java.awt.Graphics g) {
        // Works on a copy so the rendering hints stay off the caller's Graphics; the copy is
        // disposed after drawing.
        Graphics2D g2d = (Graphics2D) g.create();

        g2d.setRenderingHint(
                RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g2d.setRenderingHint(
                RenderingHints.KEY_FRACTIONALMETRICS,
                RenderingHints.VALUE_FRACTIONALMETRICS_ON);

        // The rectangle is the whole component at origin (0, 0), not the current clip, so every
        // paint redraws the full chart.
        draw(g2d, new Rectangle(getSize()));
        g2d.dispose();
    }

    /**
     * Later layers paint over earlier ones: boundaries over slice fills, thresholds over
     * boundaries, the radial sum over thresholds, and the selection highlight on top of
     * everything.
     */
    protected void draw(Graphics2D g2d, Rectangle clipRect) {

        // Clear the graphics
        g2d.setColor(getBackground());
        g2d.fill(clipRect);

        // Width and height are halved in integer arithmetic before becoming doubles, so odd sizes
        // round down: a width of 401 gives a center x of 200.
        Point2D.Double circleCenter = new Point2D.Double(clipRect.width / 2, clipRect.height / 2);
        final double outerRadius = Math.min(circleCenter.getX(), circleCenter.getY())
                - (areSliceLabelsVisible() ? RADIUS_INSET : NO_LABELS_RADIUS_INSET);
        drawSlicesAndLabels(g2d, circleCenter, outerRadius, clipRect);
        drawSliceThresholds(g2d, circleCenter, outerRadius);
        drawSliceValues(g2d, circleCenter, outerRadius);
        drawBoundaries(g2d, circleCenter, outerRadius);
        drawThresholdsAndLabels(g2d, circleCenter, outerRadius);
        drawRadialSum(g2d, circleCenter, outerRadius, clipRect);
        drawSelection(g2d, circleCenter, outerRadius);
    }

    /**
     * True as soon as any slice, visible or not, has its label turned on.
     */
    protected boolean areSliceLabelsVisible() {
        boolean visible = false;
        for (PieSliceView view : getSliceViews()) {
            if (_controller.isSliceShowLabel(view.getId())) {
                visible = true;
                break;
            }
        }
        return visible;
    }

    /**
     * Slices and their labels go into an off-screen image the size of clipRect, which is then
     * drawn at the device origin; titles, subtitle and footer are drawn directly afterward so they
     * are never inside the composited image.
     */
    protected void drawSlicesAndLabels(Graphics g, Point2D circleCenter, double outerRadius, Rectangle clipRect) {
        Graphics2D g2d = (Graphics2D) g.create();
        try {
            // The controller may store the start angle in radians; arcs are added in degrees, so
            // the start is converted first. The same conversion repeats in each per-slice pass.
            double currentAngle = _controller.getStartAngle();
            if (_controller.getStartAngleMeasure() == AngleOption.RADIANS) {
                currentAngle = Math.toDegrees(currentAngle);
            }

            /*
             * Slices are drawn into a translucent off-screen image first.
             */
            GraphicsConfiguration gc = g2d.getDeviceConfiguration();
            BufferedImage compImg = gc.createCompatibleImage(clipRect.width, clipRect.height,
                    java.awt.Transparency.TRANSLUCENT);
            Graphics2D imgGraphics = compImg.createGraphics();

            // The Clear composite makes every pixel of the new image fully transparent before any
            // slice is drawn.
            imgGraphics.setComposite(AlphaComposite.Clear);
            imgGraphics.fillRect(0, 0, clipRect.width, clipRect.height);
            imgGraphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

            // Hidden slices neither draw nor advance the angle, so the visible slices sit next to
            // each other with no gap.
            for (PieSliceView view : getSliceViews()) {
                if (_controller.isSliceVisible(view.getId())) {
                    double currentArc = _controller.getArcAngle(view.getId());
                    view.drawSlice(imgGraphics, circleCenter, outerRadius, currentAngle, currentArc, _controller);
                    view.drawSliceLabel(imgGraphics, circleCenter, outerRadius, currentAngle, currentArc, _controller);
                    currentAngle += currentArc;
                }
            }
            imgGraphics.dispose();
            AffineTransform transform = new AffineTransform();
            // An identity transform places the image's top-left at the device origin of g2d.
            g2d.drawImage(compImg, transform, null);

            // Stays 0 when the title is hidden, so the subtitle then sits near the top edge.
            // Example: title height 20 and max descent 5 put the title baseline at 25; a subtitle
            // of height 16 and descent 4 then goes at 25 + 8 + 8 = 41.
            double titleBottom = 0.0;
            /*
             * Titles.
             */
            if (_controller.isTitleVisible()) {
                g2d.setColor(_controller.getTitleColor());
                g2d.setFont(_controller.getTitleFont());
                FontMetrics fontMetrics = g2d.getFontMetrics();

                Rectangle2D stringBounds = fontMetrics.getStringBounds(_controller.getTitleFormat(), g2d);
                double x = circleCenter.getX() - (stringBounds.getWidth() / 2.0);
                titleBottom = stringBounds.getHeight() + fontMetrics.getMaxDescent();
                double y = titleBottom;
                g2d.drawString(_controller.getTitleFormat(), (int) Math.round(x), (int) Math.round(y));
            }
            if (_controller.isSubtitleVisible()) {
                g2d.setColor(_controller.getSubtitleColor());
                g2d.setFont(_controller.getSubtitleFont());
                FontMetrics fontMetrics = g2d.getFontMetrics();

                Rectangle2D stringBounds = fontMetrics.getStringBounds(_controller.getSubtitleFormat(), g2d);
                double x = circleCenter.getX() - (stringBounds.getWidth() / 2.0);
                double y = titleBottom + (stringBounds.getHeight() / 2.0) + fontMetrics.getMaxDescent() * 2;
                g2d.drawString(_controller.getSubtitleFormat(), (int) Math.round(x), (int) Math.round(y));
            }
            if (_controller.isFooterVisible()) {
                g2d.setColor(_controller.getFooterColor());
                g2d.setFont(_controller.getFooterFont());
                FontMetrics fontMetrics = g2d.getFontMetrics();

                Rectangle2D stringBounds = fontMetrics.getStringBounds(_controller.getFooterFormat(), g2d);
                double x = circleCenter.getX() - (stringBounds.getWidth() / 2.0);
                // Uses the component height rather than clipRect; the baseline sits one text
                // height plus descent above the bottom edge, e.g. height 300, text 16, descent 4
                // gives 280.
                double y = getHeight() - (stringBounds.getHeight() + fontMetrics.getMaxDescent());
                g2d.drawString(_controller.getFooterFormat(), (int) Math.round(x), (int) Math.round(y));
            }

        } finally {
            g2d.dispose();
        }
    }

    /**
     * Walks the slices with the same start angle and arcs as drawSlicesAndLabels so radial marks
     * line up with the slices drawn earlier.
     */
    protected void drawSliceThresholds(Graphics2D g2d, Point2D circleCenter, double outerRadius) {
        double currentAngle = _controller.getStartAngle();
        if (_controller.getStartAngleMeasure() == AngleOption.RADIANS) {
            currentAngle = Math.toDegrees(currentAngle);
        }

        for (PieSliceView view : getSliceViews()) {
            if (_controller.isSliceVisible(view.getId())) {
                double currentArc = _controller.getArcAngle(view.getId());
                view.drawRadialMarksAndLabels(g2d, circleCenter, outerRadius, currentAngle, currentArc, _controller);
                currentAngle += currentArc;
            }
        }
    }

    /**
     * Same angle walk as the slice pass, so value marks land on their own slices.
     */
    protected void drawSliceValues(Graphics2D g2d, Point2D circleCenter, double outerRadius) {
        double currentAngle = _controller.getStartAngle();
        if (_controller.getStartAngleMeasure() == AngleOption.RADIANS) {
            currentAngle = Math.toDegrees(currentAngle);
        }

        for (PieSliceView view : getSliceViews()) {
            if (_controller.isSliceVisible(view.getId())) {
                double currentArc = _controller.getArcAngle(view.getId());
                view.drawValueMarksAndLabels(g2d, circleCenter, outerRadius, currentAngle, currentArc, _controller);
                currentAngle += currentArc;
            }
        }
    }

    /**
     * Draws one 2 px black line from the center to each visible slice's start angle. Screen y
     * grows downward, so y is subtracted and angles turn counterclockwise: center (200, 150),
     * radius 80, angle 90 gives an end point of (200, 70). The color and stroke set here stay on
     * the shared g2d for later layers.
     */
    protected void drawBoundaries(Graphics2D g2d, Point2D circleCenter, double outerRadius) {
        double currentAngle = _controller.getStartAngle();
        if (_controller.getStartAngleMeasure() == AngleOption.RADIANS) {
            currentAngle = Math.toDegrees(currentAngle);
        }

        for (PieSliceView view : getSliceViews()) {
            if (_controller.isSliceVisible(view.getId())) {
                float x2, y2;
                double currentArc = _controller.getArcAngle(view.getId());

                x2 = (float) (circleCenter.getX() + outerRadius * Math.cos(Math.toRadians(currentAngle)));
                y2 = (float) (circleCenter.getY() - outerRadius * Math.sin(Math.toRadians(currentAngle)));

                g2d.setColor(Color.BLACK);
                g2d.setStroke(new BasicStroke(2f));

                g2d.drawLine((int) circleCenter.getX(), (int) circleCenter.getY(), Math.round(x2), Math.round(y2));
                currentAngle += currentArc;
            }
        }

    }

    /**
     * Each visible threshold becomes a circle whose radius is a fraction of the outer radius. UNIT
     * values are divided by the total max first; any other type is used as the fraction directly.
     * Example: max 200, UNIT value 50 gives 0.25, so a radius of 20 when the outer radius is 80.
     */
    protected void drawThresholdsAndLabels(Graphics2D g2d, Point2D circleCenter, double outerRadius) {
        if (_controller.isShowThresholds()) {
            for (Threshold threshold : _controller.getThresholds()) {
                if (threshold.isVisible()) {
                    double value = threshold.getValue();
                    if (threshold.getType() == ThresholdType.UNIT) {
                        value /= _controller.getTotalMaxValue();
                    }

                    double markRadius = outerRadius * value;
                    drawThreshold(g2d, threshold, circleCenter, outerRadius,
                            new Ellipse2D.Double(circleCenter.getX() - markRadius,
                                    circleCenter.getY() - markRadius, markRadius * 2.0, markRadius * 2.0));

                    // The label is centered horizontally on the top of the threshold circle, over
                    // a white rounded box padded by 2 px so it reads over slice colors.
                    if (_controller.isShowThresholdText()) {
                        String thresholdText = threshold.getLabelFormat(_controller.getTotalMaxValue(), _controller);
                        g2d.setFont(threshold.getLabelFont());
                        Rectangle2D textBounds = g2d.getFontMetrics().getStringBounds(thresholdText, g2d);
                        g2d.setColor(Color.WHITE);
                        g2d.fillRoundRect(
                                (int) (circleCenter.getX() - (textBounds.getWidth() / 2.0) - 2.0),
                                (int) (circleCenter.getY() - markRadius - (textBounds.getHeight() / 2.0) + 2.0),
                                (int) (textBounds.getWidth() + 4),
                                (int) (textBounds.getHeight() + 4),
                                4, 4);
                        g2d.setColor(threshold.getLabelColor());
                        g2d.drawString(thresholdText,
                                (int) (circleCenter.getX() - (textBounds.getWidth() / 2.0)),
                                (int) (circleCenter.getY() - markRadius + (textBounds.getHeight() / 2.0)));
                    }
                }
            }
        }
    }

    protected void drawRadialSum(Graphics2D g2d, Point2D circleCenter, double outerRadius, Rectangle2D clipRect) {
        if (_controller.isShowRadialSum()) {
            // The disc radius grows with total / max. The drawn ellipse is clamped to the outer
            // radius, but the unclamped value goes to the paint. Example: total 150, max 100,
            // outer 80 gives 120, drawn at 80.
            double unclampedSumRadius = outerRadius * (_controller.getTotalValue() / _controller.getTotalMaxValue());
            double sumOuterRadius = unclampedSumRadius > outerRadius ? outerRadius : unclampedSumRadius;

            Ellipse2D.Double sumEllipse = new Ellipse2D.Double(circleCenter.getX() - sumOuterRadius,
                    circleCenter.getY() - sumOuterRadius, sumOuterRadius * 2.0, sumOuterRadius * 2.0);

            // A zero or negative radius skips the fill, but the dashed outline below is still
            // drawn.
            if (sumOuterRadius > 0.0) {
                applyRadialSumPaint(g2d, circleCenter, unclampedSumRadius, outerRadius);
                g2d.fill(sumEllipse);
            }

            // One dash length means dashes and gaps alternate at 10 units each.
            float dashes[] = {10.0f};
            g2d.setStroke(new BasicStroke(2, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, dashes, 0.0f));
            g2d.setColor(Color.DARK_GRAY);
            g2d.draw(sumEllipse);

            if (_controller.isRadialSumTextVisible()) {
                double currentTotalValue = _controller.getTotalValue();
                // Shown as min / current / max, each passed through the controller's round, in the
                // subtitle font at the top of the sum circle.
                String displayText = _controller.round(_controller.getTotalMinValue()) + " / "
                        + _controller.round(currentTotalValue) + " / "
                        + _controller.round(_controller.getTotalMaxValue());

                g2d.setFont(_controller.getSubtitleFont());
                Rectangle2D textBounds = g2d.getFontMetrics().getStringBounds(displayText, g2d);
                g2d.setColor(Color.WHITE);
                g2d.fillRoundRect(
                        (int) (circleCenter.getX() - (textBounds.getWidth() / 2.0) - 2.0),
                        (int) (circleCenter.getY() - sumOuterRadius - (textBounds.getHeight() / 2.0) + 2.0),
                        (int) (textBounds.getWidth() + 4),
                        (int) (textBounds.getHeight() + 4),
                        4, 4);
                g2d.setColor(Color.DARK_GRAY);
                g2d.drawString(displayText,
                        (int) (circleCenter.getX() - (textBounds.getWidth() / 2.0)),
                        (int) (circleCenter.getY() - sumOuterRadius + (textBounds.getHeight() / 2.0)));
            }
        }
    }

    /**
     * Every slice is asked, visible or not; each view's drawSelected decides whether it paints
     * anything.
     */
    protected void drawSelection(Graphics2D g2d, Point2D circleCenter, double outerRadius) {
        for (PieSliceView view : getSliceViews()) {
            view.drawSelected(g2d, _controller);
        }
    }

    /**
     * Fills first and then outlines the mark ellipse, restoring the caller's color at the end.
     * BELOW fills the disc inside the mark; ABOVE fills the ring between the mark and the full
     * outer circle by subtracting areas; any other fill style leaves the interior unfilled.
     * Pattern code 0 means a solid fill at 75% alpha; other codes use a pattern paint under a 50%
     * composite, with paint and composite restored afterward.
     */
    protected void drawThreshold(Graphics2D g, Threshold threshold, Point2D center, double outerRadius,
            Ellipse2D markEllipse) {
        ThresholdLineStyle lineProperties = threshold.getLineProperties();
        Color lineColor = lineProperties.getLineColor();
        Color fillColor = lineProperties.getFillColor();
        float[] lineStyle = lineProperties.getLineStyle();

        // If solid line style, set to null.
        if ((lineStyle.length == 1) && (lineStyle[0] == 50.0f)) {
            lineStyle = null;
        }

        float lineWeight = lineProperties.getLineWeight();

        Color currentColor = g.getColor();
        // When the line is turned off, neither the fill nor the outline is drawn.
        if (lineProperties.isDrawLine()) {
            int patternCode = lineProperties.getFillPattern();
            Composite alphaComp = null;
            // The fill color is rebuilt with alpha 0.75, so any alpha it already had is dropped.
            if (patternCode == 0) {
                /*
                 * Solid fill color.
                 */
                g.setColor(new Color(fillColor.getRed() / 255f, fillColor.getGreen() / 255f, fillColor.getBlue() / 255f,
                        0.75f));
                if (lineProperties.getFillStyle() == ThresholdFillStyle.BELOW) {
                    g.fill(markEllipse);
                } else if (lineProperties.getFillStyle() == ThresholdFillStyle.ABOVE) {
                    Ellipse2D.Double fullEllipse = new Ellipse2D.Double(center.getX() - outerRadius,
                            center.getY() - outerRadius, outerRadius * 2.0, outerRadius * 2.0);

                    Area fullShapeArea = new Area(fullEllipse);
                    Area emptyShapeArea = new Area(markEllipse);

                    fullShapeArea.subtract(emptyShapeArea);
                    g.fill(fullShapeArea);
                }
            } else {
                alphaComp = g.getComposite();
                AlphaComposite newAlphaComp = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f);

                Paint prevPaint = g.getPaint();
                g.setPaint(FillPatternFactory.createFillPattern(patternCode, fillColor));
                g.setComposite(newAlphaComp);
                if (lineProperties.getFillStyle() == ThresholdFillStyle.BELOW) {
                    g.fill(markEllipse);
                } else if (lineProperties.getFillStyle() == ThresholdFillStyle.ABOVE) {
                    Ellipse2D.Double fullEllipse = new Ellipse2D.Double(center.getX() - outerRadius,
                            center.getY() - outerRadius, outerRadius * 2.0, outerRadius * 2.0);

                    Area fullShapeArea = new Area(fullEllipse);
                    Area emptyShapeArea = new Area(markEllipse);

                    fullShapeArea.subtract(emptyShapeArea);
                    g.fill(fullShapeArea);
                }
                g.setComposite(alphaComp);
                g.setPaint(prevPaint);
            }

            // The outline uses its own weight and dash pattern, then the previous stroke is put
            // back for later layers.
            g.setColor(lineColor);
            Stroke prevStroke = g.getStroke();
            BasicStroke lineStroke = new BasicStroke(lineWeight, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f,
                    lineStyle, 0.0f);
            g.setStroke(lineStroke);
            g.draw(markEllipse);
            g.setStroke(prevStroke);
        }
        g.setColor(currentColor);
    }

    /**
     * Sets either a single contour color for the radial sum or a
     * RadialGradientPaint over the whole radius.
     */
    private void applyRadialSumPaint(Graphics2D g2, Point2D center, double sumOuterRadius, double outerRadius) {
        // The percent radius is the sum radius as a share of the outer radius times 100, clamped
        // to the contour's index range. Example: sum radius 120 over outer 80 gives 150, clamped
        // to 100 for a banded gradient. Only the single-color branch uses this value.
        ColorContourRecord contourRec = _controller.getRadialSumContour();
        ColorContour contour = contourRec.getColorContour();
        boolean isSingleColor = _controller.isSingleColorSum();
        int radius = (int) Math.round((sumOuterRadius / outerRadius) * 100);
        int maxIndex;
        int minIndex;
        // Banded contours with a single color get their range from the controller; banded
        // gradients use 0 to 100; other contours use their own min and max, cast to int.
        if (_controller.getRadialSumContourType() == ColorContourType.BANDED) {
            BandedColorContour bcc = (BandedColorContour) contour;
            maxIndex = isSingleColor ? _controller.getBandedContourMax(bcc) : 100;
            minIndex = isSingleColor ? _controller.getBandedContourMin(bcc) : 0;
        } else {
            maxIndex = (int) contour.getMaxValue();
            minIndex = (int) contour.getMinValue();
        }
        if (radius > maxIndex) {
            radius = maxIndex;
        } else if (radius < minIndex) {
            radius = minIndex;
        }

        if (isSingleColor) {
            g2.setColor(getContourColor(radius, contour, contourRec));
        } else {
            // The gradient always spans the full outer radius with 100 contour units, so the sum
            // disc shows only the inner part of it.
            g2.setPaint(createRadialGradient(center, 100, outerRadius, contour, contourRec));
        }
    }

    /**
     * Keeps the contour color's RGB but replaces its alpha with the record's alpha, a float in 0
     * to 1.
     */
    private Color getContourColor(int index, ColorContour contour, ColorContourRecord contourRec) {
        Color contourColor = contour.getColor(index);
        float red = contourColor.getRed() / 255f;
        float green = contourColor.getGreen() / 255f;
        float blue = contourColor.getBlue() / 255f;
        return new Color(red, green, blue, contourRec.getAlpha());
    }

    /**
     * The stop count is clamped to 2..100 and doubled. Stops are filled from the last down, with
     * evenly spaced fractions ending at 1.0. Example: 100 gives 200 stops at steps of 0.005; stop
     * 199 gets fraction 1.0 and contour value 100, and stop 0 gets fraction 0.005 and value 0.5.
     * This keeps the fractions increasing, as RadialGradientPaint requires.
     */
    private RadialGradientPaint createRadialGradient(Point2D center, int numStops, double radius, ColorContour contour,
            ColorContourRecord contourRec) {
        if (numStops < 2) {
            numStops = 2;
        } else if (numStops > 100) {
            numStops = 100;
        }

        numStops = (int) (numStops * 2.0);
        Color[] colorValues = new Color[numStops];
        float[] fractions = new float[numStops];
        double fraction = 1.0;
        double fractionIncrement = 1.0 / (colorValues.length);
        for (int i = colorValues.length - 1; i >= 0; i--) {
            Color contourColor = contour.getColor((i + 1) / 2.0);  // Two stops per contour unit.
            // The record's float alpha is scaled to the 0 to 255 integer range the Color
            // constructor takes.
            colorValues[i] = new Color(contourColor.getRed(), contourColor.getGreen(), contourColor.getBlue(),
                    (int) (contourRec.getAlpha() * 255.0f));
            fractions[i] = (float) fraction;
            fraction -= fractionIncrement;
        }

        RadialGradientPaint paint = new RadialGradientPaint(center,
                (float) radius,
                fractions,
                colorValues);
        return paint;

    }

}
