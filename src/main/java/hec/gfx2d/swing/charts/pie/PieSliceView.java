/*
 * Draws one slice of a pie chart in which the slice's radius, not its angle, shows its value: the
 * panel supplies value, min and max, and the slice becomes an Arc2D.PIE wedge whose radius is
 * (value - min) / (max - min) of the full radius. drawSliceMask stores that wedge in sliceArc, and
 * drawSliceColor, drawSelected, drawValueMarksAndLabels and contains all read it, so the mask must
 * be computed first; drawSlice does both in that order. The fill comes from the panel's contour
 * record, either as one color or as a radial gradient. Threshold wedges, labels and a selection
 * box are drawn on top, placed along the slice's middle angle.
 */
package hec.gfx2d.swing.charts.pie;

import hec.gfx2d.swing.charts.color.ColorContourType;
import hec.gfx2d.swing.charts.data.RmaDataId;
import hec.gfx2d.swing.charts.data.ThresholdLineStyle;
import hec.gfx2d.swing.charts.thresholds.Threshold;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RadialGradientPaint;
import java.awt.Stroke;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;

import rma.util.BandedColorContour;
import rma.util.ColorContour;
import rma.util.FillPatternFactory;
import rma.util.contour.ColorContourRecord;

/**
 * Keeps one slice's id, its last computed wedge and its selection flag; every value, style and
 * visibility setting is read from the PieChartPanel passed to each draw call.
 */
public class PieSliceView {

    private final RmaDataId id;
    /**
     * Null until drawSliceMask finds a positive radius, and reset to null when the slice is hidden
     * or empty, so a null here means nothing to hit-test, outline or fill.
     */
    private Arc2D sliceArc;
    private boolean selected = false;
    /**
     * Pixels between the outer rim of the full pie and the slice's name label.
     */
    private static final int labelOffset = 10;
    /**
     * Pixels of padding around label text inside the white backdrops; also used as the corner arc
     * size of those rounded boxes.
     */
    private static final int boxPadding = 4;

    public PieSliceView(RmaDataId s) {
        this.id = s;
        this.sliceArc = null;
    }

    public RmaDataId getId() {
        return id;
    }

    /**
     * False whenever no wedge has been computed, so hidden or empty slices cannot be clicked.
     */
    public boolean contains(Point2D point) {
        return sliceArc != null && sliceArc.contains(point);
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Computes the wedge only and paints nothing. Example: value 50, min 0, max 200, radius 200
     * gives a wedge radius of 50. A hidden slice leaves sliceArc as it was; drawSliceColor clears
     * it in that case.
     */
    public void drawSliceMask(Graphics2D g, Point2D center, double radius, double angleStart, double arcAngle, PieChartPanel panel) {
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            if (panel.isSliceVisible(getId())) {
                // If max equals min, this double division yields NaN or Infinity rather than an
                // exception.
                double sliceRadius = radius * ((panel.getSliceValue(getId()) - panel.getSliceMinValue(getId())) / (panel.getSliceMaxValue(getId()) - panel.getSliceMinValue(getId())));
                // Rounded to whole pixels so the wedge edge lands on a pixel; 49.6 becomes 50.
                sliceRadius = (float) Math.round(sliceRadius);
                // Values above max are clamped, so the wedge never passes the full radius.
                sliceRadius = (sliceRadius > radius ? radius : sliceRadius);
                // only draw the slice if the value is greater than the min value
                if (sliceRadius > 0) {
                    double x = center.getX() - sliceRadius;
                    double y = center.getY() - sliceRadius;
                    sliceArc = new Arc2D.Double(x, y, sliceRadius * 2, sliceRadius * 2, angleStart, arcAngle, Arc2D.PIE);
                } else {
                    sliceArc = null;
                }
            }
        } finally {
            g2.dispose();
        }
    }

    /**
     * Order matters: drawSliceColor fills the sliceArc that drawSliceMask has just set.
     */
    public void drawSlice(Graphics2D g, Point2D center, double radius, double angleStart, double arcAngle, PieChartPanel panel) {
        drawSliceMask(g, center, radius, angleStart, arcAngle, panel);
        drawSliceColor(g, center, radius, angleStart, arcAngle, panel);
    }

    /**
     * Places the slice's name just outside the full pie, beyond labelOffset, on the ray through
     * the middle of the slice.
     */
    public void drawSliceLabel(Graphics2D g, Point2D center, double radius, double angleStart, double arcAngle, PieChartPanel panel) {
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.setComposite(AlphaComposite.Src);
            if (panel.isSliceShowLabel(getId())) {
                //Text
                g2.setFont(panel.getSliceLabelFont(getId()));
                FontMetrics fontMetrics = g2.getFontMetrics();
                String label = panel.getSliceLabelFormat(getId());
                Rectangle2D labelBounds = fontMetrics.getStringBounds(label, g2);
                // Arc2D angles are in degrees counterclockwise from three o'clock and may be
                // negative; Java's % keeps the sign, so -20 becomes 340 on the next lines, keeping
                // midAngle in [0, 360) for the alignment rules.
                double midAngle = (angleStart + arcAngle / 2) % 360;
                if (midAngle < 0) {
                    midAngle += 360;
                }
                double labelEdgeX = center.getX() + (float) ((radius + labelOffset) * Math.cos(Math.toRadians(midAngle)));
                // Screen y grows downward, so the sine term is subtracted; at midAngle 90 the
                // label sits straight above the center.
                double labelEdgeY = center.getY() - (float) ((radius + labelOffset) * Math.sin(Math.toRadians(midAngle)));
                labelEdgeX = alignLabelX(labelEdgeX, midAngle, labelBounds);
                labelEdgeY = alignLabelY(labelEdgeY, midAngle, labelBounds);
                g2.setColor(panel.getSliceLabelColor(getId()));
                g2.drawString(label, Math.round(labelEdgeX), Math.round(labelEdgeY));
            }
        } finally {
            g2.dispose();
        }
    }

    /**
     * Fills the wedge with the contour paint. sliceRadius is recomputed here without the rounding
     * and clamping used by the mask; it only sets the fill level passed to establishContour, while
     * the shape filled is the stored sliceArc.
     */
    public void drawSliceColor(Graphics2D g, Point2D center, double radius, double angleStart, double arcAngle, PieChartPanel panel) {
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            if (panel.isSliceVisible(getId())) {
                double sliceRadius = radius * ((panel.getSliceValue(getId()) - panel.getSliceMinValue(getId())) / (panel.getSliceMaxValue(getId()) - panel.getSliceMinValue(getId())));
                //Color Gradient
                if (sliceRadius > 0 && sliceArc != null) {
                    establishContour(g2, center, sliceRadius, radius, panel);
                    // Src replaces the pixels under the wedge, so the contour's alpha is written
                    // directly instead of being blended with what was painted before.
                    g2.setComposite(AlphaComposite.Src);
                    g2.fill(sliceArc);
                }
            } else {
                sliceArc = null;
            }
        } finally {
            g2.dispose();
        }
    }

    /**
     * Draws every visible threshold of the slice as a wedge whose radius comes from the threshold
     * value, then draws their labels. The caller's Graphics2D is used directly, so its font and
     * color are left changed afterwards.
     */
    public void drawRadialMarksAndLabels(Graphics2D g, Point2D center, double radius, double angleStart, double arcAngle, PieChartPanel panel) {
        if (panel.isSliceShowThresholds(getId())) {
            double outerArcX = center.getX();
            double outerArcY = center.getY();
            for (Threshold t : panel.getSliceThresholds(getId())) {
                if (t.isVisible()) {
                    double thresholdValue = t.getValue();
                    if (t.getType() == Threshold.ThresholdType.UNIT) {
                        // A UNIT threshold is scaled from min..max to a fraction of the radius, as
                        // the slice's value is. Other types are used as a fraction already; e.g.
                        // 0.25 with radius 200 gives 50.
                        thresholdValue = (thresholdValue - panel.getSliceMinValue(getId())) / (panel.getSliceMaxValue(getId()) - panel.getSliceMinValue(getId()));
                    }
                    // For a UNIT threshold of 150 with min 0, max 200 and radius 200, the fraction
                    // is 0.75 and the wedge radius 150.
                    double thresholdLineRadius = radius * thresholdValue;
                    drawThreshold(g, t, center, radius, angleStart, arcAngle, new Arc2D.Double(outerArcX - thresholdLineRadius, outerArcY - thresholdLineRadius, thresholdLineRadius * 2, thresholdLineRadius * 2, angleStart, arcAngle, Arc2D.PIE));
                }
            }
            // labels are drawn in a second pass, after all threshold fills
            for (Threshold t : panel.getSliceThresholds(getId())) {
                if (t.isVisible()) {
                    double thresholdValue = t.getValue();
                    if (t.getType() == Threshold.ThresholdType.UNIT) {
                        thresholdValue = (thresholdValue - panel.getSliceMinValue(getId())) / (panel.getSliceMaxValue(getId()) - panel.getSliceMinValue(getId()));
                    }
                    double thresholdLineRadius = radius * thresholdValue;
                    // Each label sits where the threshold's ring crosses the slice's middle ray,
                    // backed by a white rounded box so the fills beneath do not hide it.
                    String tickLabel = t.getLabelFormat(panel.getSliceMaxValue(getId()), panel);
                    double midAngle = (angleStart + arcAngle / 2) % 360;
                    if (midAngle < 0) {
                        midAngle += 360;
                    }
                    double labelEdgeX = center.getX() + (thresholdLineRadius * Math.cos(Math.toRadians(midAngle)));
                    double labelEdgeY = center.getY() - (thresholdLineRadius * Math.sin(Math.toRadians(midAngle)));
                    g.setFont(t.getLabelFont());
                    FontMetrics thresholdLabelFontMetrics = g.getFontMetrics();
                    Rectangle2D thresholdLabelBounds = thresholdLabelFontMetrics.getStringBounds(tickLabel, g);
                    labelEdgeX = alignLabelX(labelEdgeX, midAngle, thresholdLabelBounds);
                    labelEdgeY = alignLabelY(labelEdgeY, midAngle, thresholdLabelBounds);
                    //backdrop
                    RoundRectangle2D.Double backdrop = new RoundRectangle2D.Double(labelEdgeX - boxPadding, labelEdgeY - boxPadding, thresholdLabelBounds.getWidth() + 2 * boxPadding, thresholdLabelBounds.getHeight() + 2 * boxPadding, boxPadding, boxPadding);
                    g.setColor(Color.WHITE);
                    g.fill(backdrop);
                    g.setColor(t.getLabelColor());
                    // drawString takes a baseline, so the text is moved down by its height minus
                    // the padding to sit inside the box.
                    g.drawString(tickLabel, Math.round(labelEdgeX), Math.round(labelEdgeY + thresholdLabelBounds.getHeight() - boxPadding));
                }
            }
        }
    }

    /**
     * Outlines the value wedge with a dashed line and labels it "value / max units" at the wedge's
     * edge on the middle ray. It needs a sliceArc from drawSliceMask, and the dashed stroke and
     * color stay set on the caller's Graphics2D.
     */
    public void drawValueMarksAndLabels(Graphics2D g, Point2D center, double radius, double angleStart, double arcAngle, PieChartPanel panel) {
        //Draw a level of the percent fill for the slice
        if (panel.isSliceVisible(getId()) && panel.isSliceShowValue(getId()) && this.sliceArc != null) {
            // A single-element dash array gives equal 10-pixel dashes and gaps.
            float[] dash = {10f};
            g.setStroke(new BasicStroke(2f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, dash, 0f));
            g.setColor(Color.DARK_GRAY.brighter());
            g.draw(this.sliceArc);
            double sliceRadius = radius * ((panel.getSliceValue(getId()) - panel.getSliceMinValue(getId())) / (panel.getSliceMaxValue(getId()) - panel.getSliceMinValue(getId())));
            // Clamped like the mask so the label of an over-range value stays on the rim; it is
            // not rounded, so it can differ from the wedge by under a pixel.
            sliceRadius = (sliceRadius > radius ? radius : sliceRadius);
            //Add a label for the value
            double value = panel.getSliceValue(getId());
            String valueLabel = panel.round(value) + " / " + panel.round(panel.getSliceMaxValue(getId())) + " " + panel.getSliceUnits(getId());
            double midAngle = (angleStart + arcAngle / 2) % 360;
            if (midAngle < 0) {
                midAngle += 360;
            }
            double labelEdgeX = center.getX() + (sliceRadius * Math.cos(Math.toRadians(midAngle)));
            double labelEdgeY = center.getY() - (sliceRadius * Math.sin(Math.toRadians(midAngle)));
            g.setFont(panel.getSliceLabelFont(getId()));
            FontMetrics thresholdLabelFontMetrics = g.getFontMetrics();
            Rectangle2D thresholdLabelBounds = thresholdLabelFontMetrics.getStringBounds(valueLabel, g);
            labelEdgeX = alignLabelX(labelEdgeX, midAngle, thresholdLabelBounds);
            labelEdgeY = alignLabelY(labelEdgeY, midAngle, thresholdLabelBounds);
            //backdrop
            RoundRectangle2D.Double backdrop = new RoundRectangle2D.Double(labelEdgeX - boxPadding, labelEdgeY - boxPadding, thresholdLabelBounds.getWidth() + 2 * boxPadding, thresholdLabelBounds.getHeight() + 2 * boxPadding, boxPadding, boxPadding);
            g.setColor(Color.WHITE);
            g.fill(backdrop);
            //draw it
            g.setColor(Color.BLACK);
            g.drawString(valueLabel, Math.round(labelEdgeX), Math.round(labelEdgeY + thresholdLabelBounds.getHeight() - boxPadding));
        }
    }

    /**
     * Fills and outlines one threshold wedge, outerArc, within the slice angles. Nothing is drawn
     * unless isDrawLine is set. BELOW fills from the center out to the threshold; ABOVE fills the
     * band between the threshold and the full radius; any other fill style draws only the line.
     */
    public void drawThreshold(Graphics2D graphics2D, Threshold threshold, Point2D center, double radius, double angleStart, double arcAngle, Arc2D outerArc) {
        ThresholdLineStyle tLineStyle = threshold.getLineProperties();
        Color lineColor = tLineStyle.getLineColor();
        Color fillColor = tLineStyle.getFillColor();
        float[] lineStyle = tLineStyle.getLineStyle();
        // A dash array of just 50 is treated as solid: a null dash makes BasicStroke draw a
        // continuous line.
        if (lineStyle.length == 1 && lineStyle[0] == 50) {
            lineStyle = null;
        }
        float lineWeight = tLineStyle.getLineWeight();
        // The caller's color is saved here and restored at the end, so drawing thresholds does not
        // change the color of later drawing.
        Color currentColor = graphics2D.getColor();
        if (tLineStyle.isDrawLine()) {
            //fill
            int patternIndex = tLineStyle.getFillPattern();
            if (patternIndex == 0) {
                // Pattern index 0 means a plain fill: the fill color's RGB at 75% opacity.
                graphics2D.setColor(new Color(fillColor.getRed() / 255f, fillColor.getGreen() / 255f, fillColor.getBlue() / 255f, 0.75f));
                if (tLineStyle.getFillStyle() == ThresholdLineStyle.ThresholdFillStyle.BELOW) {
                    graphics2D.fill(outerArc);
                } else if (tLineStyle.getFillStyle() == ThresholdLineStyle.ThresholdFillStyle.ABOVE) {
                    Arc2D.Double rg = new Arc2D.Double(center.getX() - radius, center.getY() - radius, radius * 2, radius * 2, angleStart, arcAngle, Arc2D.PIE);
                    // The full-radius wedge minus the threshold wedge leaves the ring segment
                    // above the threshold.
                    Area top = new Area(rg);
                    top.subtract(new Area(outerArc));
                    graphics2D.fill(top);
                }
            } else {
                Composite originalComposite = graphics2D.getComposite();
                // Patterned fills are drawn at half opacity, and the composite and paint are
                // restored afterwards so the line below is drawn normally.
                Composite newComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f);
                Paint originalPaint = graphics2D.getPaint();
                Paint newPaint = FillPatternFactory.createFillPattern(patternIndex, fillColor);
                graphics2D.setPaint(newPaint);
                graphics2D.setComposite(newComposite);
                if (tLineStyle.getFillStyle() == ThresholdLineStyle.ThresholdFillStyle.BELOW) {
                    graphics2D.fill(outerArc);
                } else if (tLineStyle.getFillStyle() == ThresholdLineStyle.ThresholdFillStyle.ABOVE) {
                    Arc2D.Double rg = new Arc2D.Double(center.getX() - radius, center.getY() - radius, radius * 2, radius * 2, angleStart, arcAngle, Arc2D.PIE);
                    Area top = new Area(rg);
                    top.subtract(new Area(outerArc));
                    graphics2D.fill(top);
                }
                graphics2D.setComposite(originalComposite);
                graphics2D.setPaint(originalPaint);
            }

            //line
            graphics2D.setColor(lineColor);
            Stroke originalStroke = graphics2D.getStroke();
            Stroke lineStroke = new BasicStroke(lineWeight, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, lineStyle, 0f);
            graphics2D.setStroke(lineStroke);
            // The outline of an Arc2D.PIE includes both radial edges as well as the curved edge at
            // the threshold radius.
            graphics2D.draw(outerArc);
            graphics2D.setStroke(originalStroke);
        }
        graphics2D.setColor(currentColor);
    }

    /**
     * Draws a 4-pixel black outline around a selected, visible slice that has a wedge, restoring
     * the stroke, then adds the info box; the color is left black.
     */
    public void drawSelected(Graphics2D g, PieChartPanel panel) {
        if (selected && panel.isSliceVisible(getId()) && sliceArc != null) {
            Stroke stroke = g.getStroke();
            g.setStroke(new BasicStroke(4));
            g.setColor(Color.BLACK);
            g.draw(sliceArc);
            g.setStroke(stroke);
            drawSelectionInfo(g, panel);
        }
    }

    /**
     * Shows four centered lines: name, "min / value / max units", percent full and quality, in a
     * white box centered on the wedge's framing rectangle, which is the pie's center. The units
     * come from panel.getUnits, not the per-slice units used elsewhere.
     */
    private void drawSelectionInfo(Graphics2D g2, PieChartPanel panel) {
        double cx = sliceArc.getCenterX(), cy = sliceArc.getCenterY();
        double min = panel.getSliceMinValue(getId()), value = panel.getSliceValue(getId()), max = panel.getSliceMaxValue(getId());
        // Percent is distance over range: min 0, value 25, max 200 gives 12.5 before panel.round.
        // Equal min and max make this a division by zero in doubles.
        double range = max - min, distance = value - min;
        String name = getId().getName(),
                valueText = panel.round(min) + " / " + panel.round(value) + " / " + panel.round(max) + " " + panel.getUnits(),
                percentText = panel.round((distance / range) * 100) + "%",
                qualityText = "Quality: " + panel.getSliceQuality(getId());

        g2.setFont(panel.getSliceLabelFont(getId()));
        FontMetrics fontMetrics = g2.getFontMetrics();
        Rectangle2D nameRect = fontMetrics.getStringBounds(name, g2),
                valueRect = fontMetrics.getStringBounds(valueText, g2),
                percentRect = fontMetrics.getStringBounds(percentText, g2),
                qualityRect = fontMetrics.getStringBounds(qualityText, g2);
        double contentWidth = Math.max(Math.max(Math.max(nameRect.getWidth(), valueRect.getWidth()), percentRect.getWidth()), qualityRect.getWidth());
        double totalWidth = contentWidth + 2 * boxPadding;
        // Five paddings: one between each of the three line pairs, plus one more above and one
        // below.
        double totalHeight = nameRect.getHeight() + valueRect.getHeight() + percentRect.getHeight() + qualityRect.getHeight() + 5 * boxPadding;
        // center the backdrop on the slice arc
        double backdropX = cx - (totalWidth / 2), backdropY = cy - (totalHeight / 2);
        RoundRectangle2D backdrop = new RoundRectangle2D.Double(backdropX, backdropY, totalWidth, totalHeight, boxPadding, boxPadding);
        g2.setColor(Color.WHITE);
        g2.fill(backdrop);

        g2.setColor(Color.BLACK);
        double srcX = backdrop.getCenterX(), srcY;
        srcX -= nameRect.getWidth() / 2;
        // The first baseline is one text height below the box top; each following line adds a
        // padding and its own height.
        srcY = backdropY + nameRect.getHeight();
        g2.drawString(name, Math.round(srcX), Math.round(srcY));

        srcX = backdrop.getCenterX() - valueRect.getWidth() / 2;
        srcY += boxPadding + valueRect.getHeight();
        g2.drawString(valueText, Math.round(srcX), Math.round(srcY));

        srcX = backdrop.getCenterX() - percentRect.getWidth() / 2;
        srcY += boxPadding + percentRect.getHeight();
        g2.drawString(percentText, Math.round(srcX), Math.round(srcY));

        srcX = backdrop.getCenterX() - qualityRect.getWidth() / 2;
        srcY += boxPadding + qualityRect.getHeight();
        g2.drawString(qualityText, Math.round(srcX), Math.round(srcY));
    }

    /**
     * Left-half labels (between 90 and 270 degrees) end at the anchor, so they grow away from the
     * pie. Labels at exactly the top or bottom are centered on it, and right-half labels start at
     * it.
     */
    private double alignLabelX(double xCoord, double midAngle, Rectangle2D labelBounds) {
        if (midAngle > 90 && midAngle < 270) {
            xCoord -= labelBounds.getWidth();
        } else if (midAngle == 90 || midAngle == 270) {
            xCoord -= labelBounds.getWidth() / 2.0;
        }
        return xCoord;
    }

    /**
     * Below the horizontal axis (angles over 180) the anchor is moved down one text height; at
     * exactly 180 by half. Angles between 0 and 180 use the anchor as is.
     */
    private double alignLabelY(double yCoord, double midAngle, Rectangle2D labelBounds) {
        if (midAngle > 180) {
            yCoord += labelBounds.getHeight();
        } else if (midAngle == 180) {
            yCoord += labelBounds.getHeight() / 2;
        }
        return yCoord;
    }

    /**
     * Converts a level into a 0–100 coordinate on the contour, clamped to its limits. Example:
     * value 50 and max 200 give 25; with a non-banded contour from 0 to 100 it stays 25, but a
     * contour min of 30 raises it to 30. Non-banded limits are cut to int, so a max of 99.9 clamps
     * at 99.
     */
    protected double computePercentFull(double value, double max, PieChartPanel panel) {
        ColorContour cc = panel.getSliceContour(getId()).getColorContour();
        boolean singleColorMode = panel.isSliceSingleColor(getId());
        double coordinate = value / max * 100;
        int lim;
        int minlim;
        // banded contours take their limits from the panel in single color mode
        if (panel.getSliceContourType(getId()) == ColorContourType.BANDED) {
            // The cast relies on a BANDED contour type always carrying a BandedColorContour;
            // otherwise it throws ClassCastException.
            BandedColorContour bcc = (BandedColorContour) cc;
            lim = (singleColorMode ? panel.getBandedContourMax(bcc) : 100);
            minlim = (singleColorMode ? panel.getBandedContourMin(bcc) : 0);
        } else {
            lim = (int) cc.getMaxValue();
            minlim = (int) cc.getMinValue();
        }
        if (coordinate > lim) {
            coordinate = lim;
        } else if (coordinate < minlim) {
            coordinate = minlim;
        }
        return coordinate;
    }

    /**
     * Here levelValue is the slice's radius and max the full radius, so the coordinate is the
     * percent of the radius filled. Only single color mode uses it; the gradient spans the whole
     * radius whatever the level, and the filled wedge shows only its inner part, up to the slice's
     * edge.
     */
    protected void establishContour(Graphics2D g2, Point2D center, double levelValue, double max, PieChartPanel panel) {
        ColorContourRecord thisContour = panel.getSliceContour(getId());
        ColorContour cc = thisContour.getColorContour();
        boolean singleColorMode = panel.isSliceSingleColor(getId());
        //establish the actual coordinate in the min max contour
        double coordinate = computePercentFull(levelValue, max, panel);
        if (singleColorMode) {
            Color sliceColor = buildSingleColorFromContour(coordinate, cc, thisContour);
            g2.setColor(sliceColor);
        } else {
            Paint p = buildGradientFromContour(center, 100, max, cc, thisContour);
            g2.setPaint(p);
        }
    }

    /**
     * Keeps the RGB of baseColor and replaces its alpha with the record's; the float Color
     * constructor throws IllegalArgumentException if that alpha is outside 0 to 1.
     */
    protected Color buildAlphaColor(Color baseColor, ColorContourRecord thisContour) {
        float colorAdjust = 255f;
        float red = (float) baseColor.getRed() / colorAdjust;
        float green = (float) baseColor.getGreen() / colorAdjust;
        float blue = (float) baseColor.getBlue() / colorAdjust;
        Color modifiedColor = new Color(red, green, blue, thisContour.getAlpha());
        return modifiedColor;
    }

    protected Color buildSingleColorFromContour(double coordinate, ColorContour cc, ColorContourRecord thisContour) {
        Color baseColor = cc.getColor(coordinate);
        return buildAlphaColor(baseColor, thisContour);
    }

    /**
     * Builds gradient stops from the center outward. points is clamped to 2..100 and then doubled,
     * so the call with 100 gives 200 stops.
     */
    protected RadialGradientPaint buildGradientFromContour(Point2D center, int points, double radius, ColorContour cc, ColorContourRecord thisContour) {
        if (points < 2) {
            points = 2;
        } else if (points > 100) {
            points = 100;
        }
        // The coefficient of 2 here spreads out the colors
        points *= 2;
        Color colors[] = new Color[points];
        float fractions[] = new float[points];
        double coordinate = 1;
        double delta = 1.0 / points;
        //this for loop spreads the colors evenly in the order of the fractions.
        for (int i = points - 1; i >= 0; i--, coordinate -= delta) {
            colors[i] = buildAlphaColor(cc.getColor((double) (i + 1) / 2), thisContour);
            fractions[i] = (float) coordinate;
        }
        return new RadialGradientPaint(center, (float) radius, fractions, colors);
    }
}
