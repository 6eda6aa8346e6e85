/*
 * Draws one legend row for a pie slice and remembers the rounded rectangle it last drew so
 * contains() can hit-test clicks against it. drawItem fills the row white for a visible slice or
 * gray for a hidden one, outlines it when selected and visible, paints a small slice icon through
 * the chart view's matching slice, and writes the label.
 */
package hec.gfx2d.swing.charts.pie;

import hec.gfx2d.swing.charts.data.RmaDataId;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;

public class PieLegendItemView {

    private final RmaDataId id;
    /**
     * Null until the first drawItem, so contains() returns false for any point until the item has
     * been painted.
     */
    private RoundRectangle2D bounds;
    private boolean selected = false;

    private static final int PADDING = 4;
    private static final int ARC_WIDTH = 8;
    private static final int ARC_HEIGHT = 8;

    public PieLegendItemView(RmaDataId id) {
        this.id = id;
        this.bounds = null;
    }

    public RmaDataId getId() {
        return id;
    }

    public void setSelected(boolean sel) {
        selected = sel;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean contains(Point2D point) {
        return (bounds != null) && bounds.contains(point);
    }

    protected void drawItem(
            Graphics2D aGraphics2d,
            double aLeftX,
            double aTopX,
            double aRadius,
            double aHeight,
            double currentAngle,
            double currentArc,
            PieChartPanel controller) {

        String name = getId().getName();
        boolean isSliceEnabled = controller.isSliceVisible(getId());

        // The third parameter is used as the box's width, the fourth as its height.
        bounds = new RoundRectangle2D.Double(aLeftX, aTopX, aRadius, aHeight, ARC_WIDTH, ARC_HEIGHT);
        aGraphics2d.setColor(
                isSliceEnabled ? Color.WHITE : Color.DARK_GRAY.brighter().brighter());
        aGraphics2d.fill(bounds);

        if (isSliceEnabled) {
            if (selected) {
                aGraphics2d.setColor(Color.BLACK);
                aGraphics2d.draw(bounds);
            }
            // Visible slices show the controller's formatted label; hidden ones keep the id's
            // plain name.
            name = controller.getSliceLabelFormat(getId());
            double sliceLeftX = aLeftX + PADDING;
            double sliceTopY = aTopX + PADDING;
            // Icon radius is half the row height less the corner arc: a 24-pixel row gives
            // (24-8)/2 = 8, centered 4+8 pixels in from the top-left.
            double sliceRadius = aHeight - ARC_HEIGHT;
            sliceRadius = sliceRadius / 2;

            Point2D.Double aCenter = new Point2D.Double(
                    sliceLeftX + sliceRadius,
                    sliceTopY + sliceRadius);

            PieSliceView slice = controller.getChartView().getSlice(getId());
            slice.drawSliceMask(aGraphics2d, aCenter, sliceRadius, currentAngle, currentArc, controller);
            slice.drawSliceColor(aGraphics2d, aCenter, sliceRadius, currentAngle, currentArc, controller);
        }
        aGraphics2d.setFont(controller.getSliceLabelFont(getId()));
        Rectangle2D textBounds = aGraphics2d.getFontMetrics().getStringBounds(name, aGraphics2d);
        // Text starts one row-height in from the left, past the square icon area, with its
        // baseline one text height below the top.
        int xPos = (int) Math.round(aLeftX + aHeight);
        int yPos = (int) Math.round(aTopX + textBounds.getHeight());
        aGraphics2d.setColor(controller.getSliceLabelColor(getId()));
        aGraphics2d.drawString(
                name,
                xPos,
                yPos);
    }
}
