/*
 * Draws the tic marks and tic labels for a time-series axis on whichever side of a plot viewport
 * the alignment selects, and sizes itself so the labels fit. The axis notifies this component as
 * an Observer, and a scale or zoom change then triggers a repaint or a new layout. paintGfx picks
 * a clamped tic font and dispatches on the alignment: the vertical left side labels plain numeric
 * tic values, while the top and bottom sides use axis iterators to lay out one or two rows of date
 * and time labels. editProperties builds a scale, label and tics panel into a dialog, and
 * PropertiesOKListener writes the edited values back to the axis, the draw properties and the axis
 * label. scalePanel is the state these share: paintGfx refreshes it while it is visible, and the
 * OK listener reads it and then resets it.
 */
package hec.gfx2d;

import hec.geometry.Axis;
import hec.geometry.AxisIterator;
import hec.geometry.AxisIterators;
import hec.geometry.AxisProp;
import hec.geometry.TSAxis;
import hec.geometry.TimeAxis;
import hec.geometry.TimeAxisIterator;
import hec.heclib.util.HecTime;

import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import rma.swing.DefaultJPanel;
import rma.util.RMAIO;

/**
 * Draws the tics and tic labels of a time series axis.
 */
public class TSAxisTics extends AxisTics implements Observer {

    /**
     * Stays null until editProperties creates it. paintGfx refreshes it after each paint while it
     * is visible, and PropertiesOKListener reads the edited scale from it.
     */
    TsAxisScalePropertiesPanel scalePanel = null;

    /**
     * Holds the same axis object as the inherited _axis, cast once so the time-series getters (tic
     * units, label levels, thousands scale, significant figures) can be called without further
     * casts.
     */
    TSAxis _tsaxis = null;

    public TSAxisTics (G2dPanel parent, TSAxis axis, Viewport viewport,
        int alignment) {
        super(parent, axis, viewport, alignment);
        _tsaxis = (TSAxis) axis;
    }

    @Override
    protected void buildMenu (Container container) {
        // The menu gets a single "Edit Properties" item, and its listener is built around this
        // component.
        JMenuItem menuItem;
        menuItem = new JMenuItem("Edit Properties");
        menuItem.addActionListener(new G2dComponent$EditPropertyListener(this));
        container.add(menuItem);
    }

    /**
     * Repaints when the axis scale was computed and invalidates on a new zoom.
     *
     * @param o the observed object
     * @param arg the message
     */
    @Override
    public void update (Observable o, Object arg) {
        // A computed scale repaints at once, but only when the component is showing. A new zoom
        // only invalidates, so the layout asks for the preferred size again before the next paint.
        if ((o instanceof Axis) && (arg == "COMPUTED_SCALE") && isVisible()) {
            paintGfx();
        }
        if ((o instanceof Axis) && (arg == "NEW_ZOOM")){
        	invalidate(); 
        
        }
    }

    /**
     * Returns the axis' preferred size.
     */
    @Override
    public Dimension getMinimumSize () {
        // The minimum size equals the preferred size, so a layout manager that honours minimums
        // cannot shrink the tic area below what the labels need.
        return getPreferredSize();
    }

    /**
     * Returns the size for the tics in this component as a function of the tic font and font size. A horizontal axis
     * gets a height for the tic length plus one text row per label level; a vertical axis gets a width for the tic
     * length plus its widest major tic label.
     *
     * @see Component#getPreferredSize()
     */
    @Override
    public Dimension getPreferredSizeLocal () {
        // Works on a copy so that changing width and height here leaves the superclass's Dimension
        // untouched.
        Dimension size = super.getPreferredSizeLocal();
        Dimension prefSize = new Dimension(size);
        int pad = 2;
        int newWidth_;
        Font currentFont = null;
        // Scales the configured size by the parent's font scale and rounds by adding 0.5 before
        // truncating; for example 10 * 1.25 = 12.5, plus 0.5 gives 13.
        int drawFontSize = (int) ((_drawProp.getMajorTicFontSize() * _parent
            .getFontScl()) + 0.5);
        int deviceRes = _parent.getDeviceResoultion();
        // The minimum and maximum font sizes are multiplied by this device-to-printer ratio, so
        // the clamp follows the output resolution.
        double fontScl = deviceRes / G2dResolutionConst.PRINTER_SCALE;
        //        determine font and font size
        if (drawFontSize < (_drawProp.getMajorTicMinFontSize() * fontScl)) {
            drawFontSize = (int) (_drawProp.getMajorTicMinFontSize() * fontScl);
        }
        if (drawFontSize > (_drawProp.getMajorTicMaxFontSize() * fontScl)) {
            drawFontSize = (int) (_drawProp.getMajorTicMaxFontSize() * fontScl);
        }
        String fontFamily = _drawProp.getMajorTicFontFamily();
        // The font is only used here for measuring, and it is built with style 0 (plain), whatever
        // style paintGfx later draws with.
        currentFont = G2dFont.newFont(fontFamily + "-PLAIN-"
            + Integer.toString(drawFontSize), 0, drawFontSize);
        FontMetrics fm = getFontMetrics(currentFont);

        // Alignments 0 and 1 (left and right) are vertical; every other value is sized as a
        // horizontal axis.
        if (_alignment == 0
            || _alignment == 1) { //Vertical Axes
            double xthousScale = _tsaxis.getThousScale();
            int xsigFig = _tsaxis.getSigFig();
            double t0;
            newWidth_ = 0;
            // This product is assigned to an int without a cast, so the resolution ratio here is
            // an integer quotient and truncates.
            prefSize.width = (int) (_drawProp.majorTicLength + pad * 2)
                * (deviceRes / G2dResolutionConst.PRINTER_SCALE);
            // widen to the widest major tic label
            t0 = ((int) Math.ceil((_tsaxis.getMin() / _tsaxis.getMajorTic())))
                * _tsaxis.getMajorTic();
            // Measures every major tic label between min and max, formatted as the value divided
            // by the thousands scale at the axis's significant figures, and keeps the widest total
            // so no label is clipped.
            while (t0 <= _tsaxis.getMax()) {
                newWidth_ = (_drawProp.majorTicLength + pad * 2)
                    * (deviceRes / G2dResolutionConst.PRINTER_SCALE)
                    + fm.stringWidth(RMAIO.setPrecision(t0 / xthousScale,
                        xsigFig));
                if (prefSize.width < newWidth_) {
                    prefSize.width = newWidth_;
                }
                t0 += _tsaxis.getMajorTic(); // get next tic value
            }
            // A vertical axis asks for a fixed height of 25, just as a horizontal axis asks for a
            // fixed width of 25, and leaves the other dimension to the layout.
            prefSize.height = 25;
        } else {
            // Horizontal Axes
            prefSize.width = 25;
            // number of label rows
            int qty = 2;
            // A negative level count means it was never set: the default of 2 rows is then written
            // back to the axis, so sizing has a side effect. Otherwise the axis value is used,
            // except that yearly tic units force a single row.
            if (_tsaxis.getNumTicLabelLevels() >= 0) {
                qty = _tsaxis.getNumTicLabelLevels();
                if (_tsaxis.getTicUnits() == 525600) { //year
                    qty = 1;
                }
            } else {
                _tsaxis.setNumTicLabelLevels(qty);
            }
            // The height is the tic length plus three pads, scaled to the device, plus one font
            // row per label level; for example 2 levels with a 15 pixel font add 30 pixels.
            prefSize.height = (_drawProp.majorTicLength + pad * 3)
                * (deviceRes / G2dResolutionConst.PRINTER_SCALE)
                + (fm.getHeight() * qty);
        }
        return prefSize;
    }

    /**
     * Sets the tic font and draws the tics for this axis' alignment.
     * 
     * @param g the graphics to draw on
     */
    @Override
    public void paintGfx (Graphics g) {
        // The DEBUG_PLOT_BOUNDS system property outlines this component's bounds in blue, and the
        // previous colour is restored afterwards.
        if (Boolean.getBoolean("DEBUG_PLOT_BOUNDS")) {
            Color current = g.getColor();
            g.setColor(Color.blue);
            Dimension size = getSize();
            g.drawRect(0, 0, size.width - 1, size.height - 1);
            g.setColor(current);
        }
        if (_tsaxis != null) {
            Font currentFont = g.getFont();
            // Uses the same rounding and min/max clamp as getPreferredSizeLocal, so the drawn font
            // size matches the size that was measured. Here, though, the configured font style is
            // used.
            int drawFontSize = (int) ((_drawProp.getMajorTicFontSize() * _parent
                .getFontScl()) + 0.5);
            double fontScl = _parent.getDeviceResoultion()
                / G2dResolutionConst.PRINTER_SCALE;
            //            determine font and font size
            if (drawFontSize < (_drawProp.getMajorTicMinFontSize() * fontScl)) {
                drawFontSize = (int) (_drawProp.getMajorTicMinFontSize() * fontScl);
            }
            if (drawFontSize > (_drawProp.getMajorTicMaxFontSize() * fontScl)) {
                drawFontSize = (int) (_drawProp.getMajorTicMaxFontSize() * fontScl);
            }
            int fontStyle = _drawProp.getMajorTicFontStyle();
            currentFont = G2dFont.newFont(_drawProp.getMajorTicFontFamily(),
                fontStyle, drawFontSize);
            // If no font can be built, the Graphics keeps its current font.
            if (currentFont != null) {
                g.setFont(currentFont);
            }
            // Dispatches on the alignment: 0 left, 1 right, 2 top, 3 bottom. Any other value draws
            // no tics.
            if (_alignment == 0) { //Left
                drawTicsLeft(g);
            } else if (_alignment == 1) { //Right
                drawTicsRight(g);
            } else if (_alignment == 2) { //Top
                drawTicsTop(g);
            } else if (_alignment == 3) { //Bottom
                drawTicsBottom(g);
            }
            // Keeps an open scale panel in step with the scale the axis just computed.
            if (scalePanel != null && scalePanel.isVisible()) {
                scalePanel.refresh();
            }
        }
    }

    /**
     * Right-aligned axes get width in getPreferredSizeLocal, but this override draws nothing.
     */
    @Override
    protected void drawTicsRight (Graphics g) {
    }

    @Override
    protected void drawTicsLeft (Graphics g) {
        // Tic positions come from the axis relative to the viewport, so both bounds are needed to
        // translate them into this component's coordinates.
        Rectangle thisBounds = getBounds();
        Rectangle viewportLayerBounds = _viewport.getBounds();
        int pad = 2;
        double t0;
        int startTic;
        int labelInterval;
        // get a FontMetrics object so that we can figure out the string extent
        FontMetrics fm = g.getFontMetrics();
        // offset of the viewport from this component
        int yOffset = viewportLayerBounds.y - thisBounds.y;
        HecTime hecTime;
        double thousScale = _tsaxis.getThousScale();
        int sigFig = _tsaxis.getSigFig();
        if (_drawProp.drawMajorTics) {
            //draw ticks
            startTic = (int) Math.ceil(_tsaxis.getActMin()
                / _tsaxis.getMajorTic());
            g.setColor(_drawProp.axisTicColor);
            t0 = startTic * _tsaxis.getMajorTic();
            while (t0 <= _tsaxis.getActMax()) {
                int localY = yOffset + _tsaxis.w2l(t0);
                // Each major tic is drawn from the component's right edge, next to the viewport,
                // leftward by the tic length.
                g.drawLine(thisBounds.width, localY, thisBounds.width
                    - _drawProp.majorTicLength, localY);
                t0 += _tsaxis.getMajorTic(); // get next tic value
            }
        }
        if (_drawProp.drawMajorTics && _drawProp.drawMajorTicLabels) {
            //draw tic labels
            startTic = (int) Math.ceil(_tsaxis.getActMin()
                / _tsaxis.getMajorTic());
            g.setColor(_drawProp.axisTicColor);
            t0 = startTic * _tsaxis.getMajorTic();
            hecTime = new HecTime();
            // step over enough tics that the labels do not overlap
            labelInterval = (int) (Math.abs(_tsaxis
                .w2l(_tsaxis.getMajorTic()) - _tsaxis.w2l(0.0)));
            // Works out how many tics one text row spans, plus one, so labels are drawn every
            // labelInterval tics; for example a 14 pixel font with tics 5 pixels apart gives 14/5
            // = 2, then 3, so every third tic is labelled. When the tics are at least a font
            // height apart, every tic gets a label.
            labelInterval = (fm.getHeight()) / labelInterval;
            labelInterval++;
            while (t0 <= _tsaxis.getActMax()) {
                int localY = yOffset + _tsaxis.w2l(t0);
                hecTime.set((int) t0);
                // Labels are formatted as times from the tic value, not as the plain numbers
                // measured in getPreferredSizeLocal.
                String label = formatTicLabel(t0);
                // The label is right-aligned against the tic with a pad, and its baseline is
                // lowered by half the max ascent so the text sits roughly centred on the tic.
                Gfx2dDrawUtil.drawString(this, g, label, thisBounds.width
                    - _drawProp.majorTicLength - pad
                    - fm.stringWidth(label), localY + (fm.getMaxAscent() / 2));
                t0 += (labelInterval * _tsaxis.getMajorTic()); // get next tic value
            }
        }
        if (_drawProp.drawMinorTics) {
            //draw minor ticcs
            startTic = (int) Math.ceil(_tsaxis.getActMin()
                / _tsaxis.getMinorTic());
            g.setColor(_drawProp.axisTicColor);
            t0 = startTic * _tsaxis.getMinorTic();
            while (t0 <= _tsaxis.getActMax()) {
                int localY = yOffset + _tsaxis.w2l(t0);
                g.drawLine(thisBounds.width, localY, thisBounds.width
                    - _drawProp.minorTicLength, localY);
                t0 += _tsaxis.getMinorTic(); // get next tic value
            }
        }
    }

    @Override
    protected void drawTicsTop (Graphics g) {
        String label;
        int deviceRes = _parent.getDeviceResoultion();
        Rectangle thisBounds = getBounds();
        Rectangle viewportLayerBounds = _viewport.getBounds();
        int pad = 2;
        int localValue;
        FontMetrics fm = g.getFontMetrics();
        // The horizontal counterpart of yOffset: it turns the viewport-relative x from the
        // iterator into an x in this component.
        int xOffset = viewportLayerBounds.x - thisBounds.x;
        Axis axis_;
        // use this component's axis when the viewport has no master x axis
        axis_ = _viewport.getMasterAxis(0);
        if (axis_ == null) {
            axis_ = _axis;
        }
        boolean skip = false;
        double period1;
        int labelIncr = 0;
        String form1, labels;
        // The iterator walks tic positions of the chosen axis at its major spacing. The value
        // string read before the first next() is included in the widest-label scan.
        AxisIterator axisIter = (AxisIterator) AxisIterators.createAxisIterator(axis_,
            axis_.getMajorTic());
        period1 = axisIter.getInterval();
        form1 = axisIter.getValueString();
        labels = form1;
        int maxWid1 = fm.stringWidth(form1);
        // find the widest label
        while (axisIter.next()) {
            form1 = axisIter.getValueString();
            int newWid_ = fm.stringWidth(form1);
            if (newWid_ > maxWid1) {
                labels = form1;
                maxWid1 = newWid_;
            }
        }
        // number of major tics between labels
        labelIncr = axisIter.getLocalInterval();
        // Divides the widest label plus 10% by the pixel spacing of one interval, adds one and
        // truncates, giving the number of tics per label; for example a 40 pixel label and 30
        // pixel spacing give 44/30 + 1 = 2.47, so every second tic is labelled.
        labelIncr = (int) (((fm.stringWidth(labels) * 1.1) / labelIncr) + 1.0);
        // skip is set only when the iterator steps by exactly the tic units and every tic gets a
        // label, and the units are neither weeks (10080) nor hours (60). It triples the major tic
        // length, selects period position -3 instead of -1, and enables the right-edge check for
        // labels.
        if ((period1 == _tsaxis.getTicUnits()) && (labelIncr == 1.0)
            && (_tsaxis.getTicUnits() != 10080)
            && (_tsaxis.getTicUnits() != 60)) {
            skip = true;
        } else {
            skip = false;
        }
        if (_drawProp.drawMajorTics) {
            g.setColor(_drawProp.axisTicColor);
            // Rewinds the iterator, because the width scan above left it at the end.
            axisIter.reset();
            while (axisIter.next()) {
                localValue = axisIter.getLocalValue();
                localValue += xOffset;
                // Tics left of the viewport's left edge fall outside the plot area and are
                // skipped.
                if (localValue < xOffset) {
                    continue;
                }
                // Tics hang down from the top edge; the device ratio scales their length.
                g.drawLine(localValue, 0, localValue, (skip ? 3 : 1)
                    * _drawProp.majorTicLength
                    * (deviceRes / G2dResolutionConst.PRINTER_SCALE));
            }
        }
        if (_drawProp.drawMajorTics && _drawProp.drawMajorTicLabels) {
            //draw tic labels
            g.setColor(_drawProp.axisTicColor);
            axisIter.reset();
            // Widening the iterator step to labelIncr major tics means only every labelIncr-th tic
            // is visited for a label.
            axisIter.setInterval(_tsaxis.getMajorTic() * labelIncr);
            axisIter.setPeriodPosition(skip ? -3 : -1);
            while (axisIter.next()) {
                label = axisIter.getValueString();
                localValue = axisIter.getLocalValue();
                localValue += xOffset;
                if (localValue < xOffset) {
                    continue;
                }
                int labelWidth = fm.stringWidth(label);
                int ltx; // label top on x axis
                // The test already puts the tic beyond rightEdge - width/2, so ltx is never to the
                // right of the tic and such a label is skipped; for example with the right edge at
                // 500, a 40 pixel label and the tic at 490, 490 + 20 > 500 gives ltx = 460 <= 490.
                if ((skip) && (localValue + (labelWidth / 2)) > (xOffset + viewportLayerBounds.width)) {
                    ltx = (xOffset + viewportLayerBounds.width - labelWidth);
                    if (ltx <= localValue) {
                        continue;
                    }
                    localValue = ltx;
                }
                // The baseline is one scaled tic length plus a pad, plus the max ascent, so the
                // text starts just below the tics.
                int labelHeight = (_drawProp.majorTicLength + pad)
                    * (deviceRes / G2dResolutionConst.PRINTER_SCALE)
                    + fm.getMaxAscent();
                // Labels are drawn only while the iterator's getGoAgain reports true.
                if (axisIter.getGoAgain()) {
                    Gfx2dDrawUtil.drawString(this, g, label,
                        localValue - (labelWidth / 2), labelHeight);
                }
            }
            //draw a second level of labels, e.g. dates over hours
            if (_tsaxis.getNumTicLabelLevels() >= 2) {
                // tic units are in minutes: 1440 a day, 43920 a month, 525600 a year
                int minorterval;
                // Chooses a coarser period for the second row: minute and hour units get days, day
                // and week units get months, and any other unit gets years.
                switch (_tsaxis.getTicUnits()) {
                case 1:
                    minorterval = 1440;
                    break;
                case 60:
                    minorterval = 1440;
                    break;
                case 1440:
                    minorterval = 43920;
                    break;
                case 10080:
                    minorterval = 43920;
                    break;
                default:
                    minorterval = 525600;
                }
                // No second row is drawn when the coarse period equals the tic units, or when a
                // TimeAxis would need yearly periods.
                if (_tsaxis.getTicUnits() == minorterval
                    || ((_tsaxis instanceof TimeAxis) && (minorterval == 525600))) {
                    // no second level: same units, or yearly on a time axis
                } else {
                    // The first pass over the coarse periods only draws separator lines at each
                    // period boundary, and remembers their x positions.
                    if (_tsaxis instanceof TimeAxis) {
                        axisIter = new TimeAxisIterator(_tsaxis, minorterval,
                            minorterval, -1);
                    } else {
                        axisIter = new AxisIterator(_tsaxis, (double) minorterval,
                            minorterval, -1);
                    }
                    // positions of the separator lines that labels must not cover
                    List<Integer> ignoreThese = new ArrayList<Integer>();
                    while (axisIter.next()) {
                        localValue = axisIter.getLocalValue();
                        localValue += xOffset;
                        if (localValue < xOffset) {
                            continue;
                        }
                        // Each separator spans one text row, placed below the scaled tic length,
                        // two pads and the first label row.
                        int labelHeight = (_drawProp.majorTicLength + pad * 2)
                            * (deviceRes / G2dResolutionConst.PRINTER_SCALE)
                            + fm.getHeight();
                        g.drawLine(localValue, labelHeight, localValue,
                            labelHeight + fm.getHeight());
                        ignoreThese.add(localValue);
                    }
                    // The second pass over the same periods uses position -3 and places the period
                    // labels.
                    if (_tsaxis instanceof TimeAxis) {
                        axisIter = new TimeAxisIterator(_tsaxis, minorterval,
                            minorterval, -3);
                    } else {
                        axisIter = new AxisIterator(_tsaxis, (double) minorterval,
                            minorterval, -3);
                    }
                    // leftx is the right bound of the last second-row label drawn. It starts at
                    // Integer.MIN_VALUE so the first label always passes the overlap test.
                    int leftx = Integer.MIN_VALUE;
                    int lefty; // label top on x axis
                    int space = ((int) 1);
                    int labelIntervalLessOffset;
                    // The pixel width of one coarse period, used to judge whether a period cut off
                    // at either edge still has room for its label.
                    labelIntervalLessOffset = axisIter.getLocalInterval();
                    while (axisIter.next()) {
                        String otherLabel;
                        // A TimeAxis uses the short value string; other axes use the long form.
                        if (_tsaxis instanceof TimeAxis) {
                            otherLabel = axisIter.getValueString();
                        } else {
                            otherLabel = axisIter.getValueStringLong();
                        }
                        int labelWidth = fm.stringWidth(otherLabel);
                        localValue = axisIter.getLocalValue();
                        localValue += xOffset;
                        // A period starting left of the viewport is dropped when it starts more
                        // than half a period minus the label width to the left. Otherwise its
                        // label is centred half a label width inside, so its left edge meets the
                        // viewport; for example with a 200 pixel period and a 60 pixel label the
                        // limit is 40, and a start 30 pixels left is kept.
                        if (localValue < xOffset) {
                            if (xOffset - localValue > (labelIntervalLessOffset / 2)
                                - labelWidth) {
                                continue;
                            } else {
                                localValue = xOffset + (labelWidth / 2);
                            }
                        }
                        boolean symetric = true;
                        // A label that would pass the viewport's right edge is dropped when it
                        // starts more than half a period minus its width beyond that edge.
                        // Otherwise it is placed so it ends one pixel short of the component's
                        // width, and is drawn from that x rather than centred.
                        if (localValue + labelWidth
                            > xOffset + viewportLayerBounds.width) {
                            if (localValue
                                - (xOffset + viewportLayerBounds.width)
                                > (labelIntervalLessOffset / 2) - labelWidth) {
                                continue;
                            } else {
                                localValue = getWidth() - labelWidth - space;
                                symetric = false;
                            }
                        }
                        int baseTick = (_drawProp.majorTicLength + pad * 2)
                            * (deviceRes / G2dResolutionConst.PRINTER_SCALE)
                            + fm.getHeight();
                        // The second-row baseline sits one max ascent below the top of the second
                        // row.
                        lefty = baseTick;
                        lefty += fm.getMaxAscent();
                        // A label is drawn only if its position minus its full width lies right of
                        // the previous label's right bound, which leaves a gap between
                        // neighbouring labels.
                        if ((localValue - labelWidth > (leftx))) {
                            boolean dontDraw = false;
                            int leftxHack = localValue;
                            if (!symetric) {
                                leftxHack = localValue;
                            } else { //truncate
                                // A centred label starts half its width left of its position,
                                // clamped so it never starts left of x = 0.
                                leftxHack = localValue - (labelWidth / 2);
                                if (leftxHack < 0) {
                                    leftxHack = 0;
                                }
                            }
                            int rightxHack = leftxHack + labelWidth;
                            // The label is suppressed if any separator falls in (left, right]; for
                            // example a label spanning 100 to 160 is hidden by a separator at 160
                            // but not by one at 100.
                            for (int ii = 0; ii < ignoreThese.size(); ii++) {
                                int bigX = ignoreThese.get(ii).intValue();
                                if (leftxHack < bigX && bigX <= rightxHack) {
                                    dontDraw = true;
                                    break;
                                }
                            }
                            if (dontDraw) {
                                continue;
                            }

                            Gfx2dDrawUtil.drawString(this, g, otherLabel,
                                leftxHack, lefty);
                            // Records the right bound as the position plus half the label width,
                            // to test the next label against.
                            leftx = localValue + (labelWidth / 2);//current right bound
                        }
                    }
                }
            }
        }
        if (_drawProp.drawMinorTics) {
            //draw minor ticcs
            g.setColor(_drawProp.axisTicColor);
            // Minor tics use a fresh iterator at the minor spacing over the same axis as the major
            // tics. They are never tripled.
            axisIter = (AxisIterator) AxisIterators.createAxisIterator(axis_,
                axis_.getMinorTic());
            while (axisIter.next()) {
                localValue = axisIter.getLocalValue();
                localValue += xOffset;
                if (localValue < xOffset) {
                    continue;
                }
                g.drawLine(localValue, 0, localValue, _drawProp.minorTicLength
                    * (deviceRes / G2dResolutionConst.PRINTER_SCALE));
            }
        }
    }

    @Override
    protected void drawTicsBottom (Graphics g) {
        Rectangle thisBounds = getBounds();
        Rectangle viewportLayerBounds = _viewport.getBounds();
        int pad = 2;
        int localValue;
        FontMetrics fm = g.getFontMetrics();
        int xOffset = viewportLayerBounds.x - thisBounds.x;
        Axis axis_;
        // use this component's axis when the viewport has no master x axis
        axis_ = _viewport.getMasterAxis(0);
        if (axis_ == null) {
            axis_ = _axis;
        }
        int labelIncr = 0;
        String form1, labels;
        //Horizontal
        boolean skip = false;
        AxisIterator axisIter = (AxisIterator) AxisIterators.createAxisIterator(axis_,
            axis_.getMajorTic());
        double period1 = axisIter.getInterval();
        form1 = axisIter.getValueString();
        labels = form1;
        int maxWid1 = fm.stringWidth(form1);
        // find the widest label
        while (axisIter.next()) {
            form1 = axisIter.getValueString();
            int newWid_ = fm.stringWidth(form1);
            if (newWid_ > maxWid1) {
                labels = form1;
                maxWid1 = newWid_;
            }
        }
        // number of major tics between labels
        labelIncr = axisIter.getLocalInterval();
        // The same tics-per-label rule as drawTicsTop: the widest label plus 10%, divided by the
        // interval spacing, plus one.
        labelIncr = (int) (((fm.stringWidth(labels) * 1.1) / labelIncr) + 1.0);
        // The same skip rule as drawTicsTop: exact tic-unit steps, every tic labelled, and neither
        // week nor hour units.
        if ((period1 == _tsaxis.getTicUnits()) && (labelIncr == 1.0)
            && (_tsaxis.getTicUnits() != 10080)
            && (_tsaxis.getTicUnits() != 60)) {
            skip = true;
        } else {
            skip = false;
        }
        if (_drawProp.drawMajorTics) {
            g.setColor(_drawProp.axisTicColor);
            // A fresh iterator is used here instead of a reset; it has the same axis and spacing
            // as the width scan.
            axisIter = (AxisIterator) AxisIterators.createAxisIterator(axis_,
                axis_.getMajorTic());
            while (axisIter.next()) {
                localValue = axisIter.getLocalValue();
                localValue += xOffset;
                if (localValue < xOffset) {
                    continue;
                }
                // Bottom tics are drawn upward from y = thisBounds.y. Unlike the top axis, their
                // length is not scaled by the device ratio.
                g.drawLine(localValue, thisBounds.y, localValue, thisBounds.y
                    - (_drawProp.majorTicLength * ((skip) ? 3 : 1)));
            }
        }
        if (_drawProp.drawMajorTics && _drawProp.drawMajorTicLabels) {
            //draw tic labels
            g.setColor(_drawProp.axisTicColor);
            // Labels iterate over this component's own axis, while the tics above use the
            // viewport's master axis when there is one.
            if (_tsaxis instanceof TimeAxis) {
                axisIter = new TimeAxisIterator((TSAxis) _tsaxis, ((TSAxis) _tsaxis)
                    .getMajorTic());
            } else {
                axisIter = new AxisIterator((TSAxis) _tsaxis, ((TSAxis) _tsaxis)
                    .getMajorTic());
            }
            axisIter.setInterval(_tsaxis.getMajorTic() * labelIncr);
            axisIter.setPeriodPosition(skip ? -3 : -1);
            while (axisIter.next()) {
                String label = axisIter.getValueString(); // label;
                localValue = axisIter.getLocalValue();
                localValue += xOffset;
                if (localValue < xOffset) {
                    continue;
                }
                int labelWidth = fm.stringWidth(label);
                int ltx; // label top on x axis
                if ((skip) && ((localValue + (labelWidth / 2))
                    > (xOffset + viewportLayerBounds.width))) {
                    ltx = (xOffset + viewportLayerBounds.width - labelWidth);
                    if (ltx <= localValue) {
                        continue;
                    }
                    localValue = ltx;
                }
                // The baseline offset is the tic length plus a pad plus the font descent (height
                // minus max ascent), so the text ends just above the tic tips.
                int labelHeight = _drawProp.majorTicLength + pad
                    + (fm.getHeight() - fm.getMaxAscent());
                Gfx2dDrawUtil
                    .drawString(this, g, label, localValue - (labelWidth / 2),
                        thisBounds.y - labelHeight);
            }
            //draw a second level of labels, e.g. dates over hours
            if (_tsaxis.getNumTicLabelLevels() >= 2) {
                // tic units are in minutes: 1440 a day, 43920 a month, 525600 a year
                int minorterval;
                // The same coarse-period choice as drawTicsTop: days for minute and hour units,
                // months for day and week units, and years otherwise.
                switch (_tsaxis.getTicUnits()) {
                case 1:
                    minorterval = 1440;
                    break;
                case 60:
                    minorterval = 1440;
                    break;
                case 1440:
                    minorterval = 43920;
                    break;
                case 10080:
                    minorterval = 43920;
                    break;
                default:
                    minorterval = 525600;
                }
                if (_tsaxis.getTicUnits() == minorterval
                    || ((_tsaxis instanceof TimeAxis) && (minorterval == 525600))) {
                    // no second level: same units, or yearly on a time axis
                } else {
                    if (_tsaxis instanceof TimeAxis) {
                        axisIter = new TimeAxisIterator(_tsaxis, minorterval,
                            minorterval, -1);
                    } else {
                        axisIter = new AxisIterator(_tsaxis, (double) minorterval,
                            minorterval, -1);
                    }
                    // positions of the separator lines that labels must not cover
                    List<Integer> ignoreThese = new ArrayList<Integer>();
                    // Here the separators run from y = 0 down one font height, so the second row
                    // occupies the top strip of the component.
                    while (axisIter.next()) {
                        localValue = axisIter.getLocalValue();
                        localValue += xOffset;
                        if (localValue < xOffset) {
                            continue;
                        }
                        int labelHeight = _drawProp.majorTicLength + 2 * pad
                            + fm.getHeight();
                        g.drawLine(localValue, 0, localValue, fm.getHeight());
                        ignoreThese.add(localValue);
                    }
                    if (_tsaxis instanceof TimeAxis) {
                        axisIter = new TimeAxisIterator(_tsaxis, minorterval,
                            minorterval, -3);
                    } else {
                        axisIter = new AxisIterator(_tsaxis, (double) minorterval,
                            minorterval, -3);
                    }
                    int leftx = Integer.MIN_VALUE;
                    int lefty; // label top on x axis
                    int space = (int) (1);
                    int labelIntervalLessOffset;
                    labelIntervalLessOffset = axisIter.getLocalInterval();
                    while (axisIter.next()) {
                        boolean symetric = true;
                        String otherLabel;
                        if (_tsaxis instanceof TimeAxis) {
                            otherLabel = axisIter.getValueString();
                        } else {
                            otherLabel = axisIter.getValueStringLong();
                        }
                        int labelWidth = fm.stringWidth(otherLabel);
                        int labelWidthby2 = labelWidth / 2;
                        // Placement follows drawTicsTop: the same edge tests against half a period
                        // minus the label width, the same overlap test against leftx, and the same
                        // separator test.
                        localValue = axisIter.getLocalValue();
                        localValue += xOffset;
                        if (localValue < xOffset) {
                            if (xOffset - localValue > (labelIntervalLessOffset / 2)
                                - labelWidth) {
                                continue;
                            } else {
                                localValue = xOffset + (labelWidth / 2);
                            }
                        }
                        if (localValue + labelWidth
                            > xOffset + viewportLayerBounds.width) {
                            if (localValue
                                - (xOffset + viewportLayerBounds.width)
                                > (labelIntervalLessOffset / 2) - labelWidth) {
                                continue;
                            } else {
                                localValue = getWidth() - labelWidth - space;
                                symetric = false;
                            }
                        }
                        int baseTick = _drawProp.majorTicLength + pad * 2
                            + fm.getHeight();
                        lefty = baseTick;
                        lefty += fm.getMaxAscent();
                        if ((localValue - labelWidth > (leftx))) {
                            boolean dontDraw = false;
                            int leftxHack;
                            if (!symetric) {
                                leftxHack = localValue;
                            } else {
                                leftxHack = localValue - labelWidthby2;
                                if (leftxHack < 0) {
                                    leftxHack = 0;
                                }
                            }
                            int rightxHack = leftxHack + labelWidth;
                            for (int ii = 0; ii < ignoreThese.size(); ii++) {
                                int bigX = ignoreThese.get(ii).intValue();
                                if (leftxHack < bigX && bigX <= rightxHack) {
                                    dontDraw = true;
                                    break;
                                }
                            }
                            if (dontDraw) {
                                continue;
                            }
                            // Second-row labels are drawn with their baseline at the font ascent,
                            // so the text fills the top row between the separators.
                            Gfx2dDrawUtil.drawString(this, g, otherLabel,
                                leftxHack, fm.getAscent());
                            leftx = localValue + labelWidthby2;//current right bound
                        }
                    }
                    if (_tsaxis instanceof TimeAxis) {
                        new TimeAxisIterator(_tsaxis, minorterval, minorterval, -1);
                    } else {
                        new AxisIterator(_tsaxis, (double) minorterval, minorterval, -1);
                    }
                }
            }
        }
        if (_drawProp.drawMinorTics) {
            //draw minor ticcs
            g.setColor(_drawProp.axisTicColor);
            // Minor tics are drawn upward from y = thisBounds.y with the unscaled minor tic
            // length.
            axisIter = (AxisIterator) AxisIterators.createAxisIterator(axis_,
                axis_.getMinorTic());
            while (axisIter.next()) {
                localValue = axisIter.getLocalValue();
                localValue += xOffset;
                if (localValue < xOffset) {
                    continue;
                }
                g.drawLine(localValue, thisBounds.y, localValue, thisBounds.y
                    - _drawProp.minorTicLength);
            }
        }
    }

    // formats a tic location (in minutes) according to the axis tic units
    String formatTicLabel (double locn) {
        String label;
        // The units are read on each call, so labels follow any change the axis makes to its tic
        // units.
        int ticUnits = _tsaxis.getTicUnits();
        HecTime hecTime = new HecTime();
        // The location is truncated to whole minutes before HecTime is set, so any fraction of a
        // minute is dropped.
        hecTime.set((int) locn);
        if (ticUnits == 1) {
            // minutes
            label = hecTime.hourMinutes();
        } else if (ticUnits == 60) {
            // hours
            label = hecTime.hourMinutes();
        } else if (ticUnits == 1440) {
            // days
            label = hecTime.date(4);
        } else if (ticUnits == 10080) {
            // weeks
            label = hecTime.date(4);
        } else if (ticUnits == 43920) {
            // months
            label = hecTime.date(4);
        } else if (ticUnits == 525600) {
            // years
            label = hecTime.date(4);
        } else {
            // Units outside the six known values yield an empty label, so those tics draw no text.
            label = "";
        }
        return label;
    }

    @Override
    public void editProperties(){
    	Cursor currentCursor = getCursor();
		// The wait cursor stays up while the panels are built and filled, and the previous cursor
		// is restored just before the dialog is shown.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// The axis label is looked up by this component's name; it may be null, which disables the
		// label tab further down.
		AxisLabel label = _viewport.getAxisLabel(getName());
		axisPanel = new G2dAxisPropertiesPanel();
		labelPanel = new G2dAxisLabelPropertiesPanel();
		scalePanel = new TsAxisScalePropertiesPanel();
		axisPanel.setData(_drawProp);
		// The scale panel is given the axis's current limits and label level count.
		// isDefaultLimits is cleared before the panel receives them.
		AxisProp axProp = _axis.getAxisProp();
		axProp.max = _axis.getMax();
		axProp.min = _axis.getMin();
		axProp.actmax = _axis.getActMax();
		axProp.actmin = _axis.getActMin();
		axProp.numTicLabelLayers = _axis.getNumTicLabelLevels();	
		axProp.isDefaultLimits = false;
		scalePanel.setData(axProp);
		if (label != null) {
			labelPanel.setData(label.getProperties());
			labelPanel.setLabelText(label.getText());
		}

		axisPanel.setName("Tics");

		final G2dPropertiesDlg dialog;

		Frame parentFrame = null;
		Window w = SwingUtilities.windowForComponent(this);
		// The dialog is owned by the enclosing window, taken as a Dialog when it is one and as a
		// Frame otherwise.
		if (w instanceof Dialog){
			dialog = new G2dPropertiesDlg((Dialog)w,false,"Edit Axis Properties", new DefaultJPanel[] {scalePanel, labelPanel, axisPanel});
		}
		else{
			dialog = new G2dPropertiesDlg((Frame)w,false,"Edit Axis Properties", new DefaultJPanel[] {scalePanel, labelPanel, axisPanel});
		}
		
		if (dialog == null) {
			return;
		}
		// The title names both the viewport and the axis, so dialogs for different axes can be
		// told apart.
		dialog.setTitle(_viewport.getName() + " - Axis " + _axis.getName() + " Properties");
		dialog.addOKListener(new PropertiesOKListener());
		// Tab 1 is the label panel, the second entry in the panel array, so it is disabled when
		// there is no label to edit.
		if (label == null) {
			dialog.setTabEnabled(1, false);
		}
		setCursor(currentCursor);
		dialog.setVisible(true);
    }// end editProperties

    /**
     * Applies the edited properties when OK is pressed.
     */
    protected class PropertiesOKListener implements java.awt.event.ActionListener {
        // handle OK for appearance of components
        public void actionPerformed (ActionEvent e) {
        	// The scale panel's limits are applied only when the axis's current min and max are
        	// both numbers; otherwise the edited scale is ignored.
        	if (!Double.isNaN(_tsaxis.getMin()) && !Double.isNaN(_tsaxis.getMax())){
	            AxisProp drawValues = (AxisProp) scalePanel.getData();
	            _tsaxis.setScale(drawValues.min, drawValues.max,drawValues.actmin, drawValues.actmax, drawValues.numTicLabelLayers,drawValues.isDefaultLimits);
        	}
        	// The edited draw properties replace _drawProp, and the reversed and origin fields are
        	// updated from them.
        	_drawProp = (AxisDrawProp) axisPanel.getData();
            _reversed = _drawProp.reversed;
            _origin = _drawProp.origin;
            // Revalidating makes the layout query the preferred size again, since label fonts or
            // levels may have changed, and then everything is repainted.
            _parent.revalidate();
            _parent.repaint();
            if (labelPanel != null) {
                AxisLabel label = _viewport.getAxisLabel(getName());
                // When the viewport has no label under this component's name, a new one with empty
                // text is created and registered, so the edited text and properties have somewhere
                // to go.
                if (label == null) {
                    label = new AxisLabel(_viewport, (G2dPanel) _viewport.getParent(), getName(), "");
                    _viewport.setAxisLabel(label);
                }
                PlotProp props = (PlotProp) labelPanel.getData();
                label.setPlotProp(props);
                label.setText(labelPanel.getLabelText());
                label.repaint();
            }
            // On OK the scale panel is hidden and reset so paintGfx stops refreshing it until it is
            // next opened; Apply leaves the open dialog as it is.
            if (e.getID() == G2dPropertiesDlg.OK_BUTTON_ACTION) {
                scalePanel.setVisible(false);
                scalePanel.setData(new AxisProp());
            }
        }
    }// end PropertiesOKListener

}// end TSAxisTics
