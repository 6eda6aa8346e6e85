/*
 * Draws a small preview of a threshold line style in a Swing panel: an optional filled band above
 * or below the panel's middle, then a horizontal line across it in the style's color, weight and
 * dash pattern. The style is held in one field, set by the constructor or by setLineStyle, which
 * also repaints. paint reads the field on each call and draws nothing beyond the background when
 * it is null or the panel is disabled.
 */
package hec.gfx2d.swing.charts.thresholds;

import hec.gfx2d.swing.charts.data.ThresholdLineStyle;
import hec.gfx2d.swing.charts.data.ThresholdLineStyle.ThresholdFillStyle;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Stroke;

import javax.swing.JPanel;

import rma.util.FillPatternFactory;

@SuppressWarnings("serial")
class ThresholdLineStyleSamplePanel extends JPanel
{
    ThresholdLineStyle _lineStyle;
    
    ThresholdLineStyleSamplePanel(ThresholdLineStyle data)
    {
        _lineStyle = data;
    }
    
    void setLineStyle(ThresholdLineStyle data)
    {
        _lineStyle = data;
        repaint();
    }
    
    @Override
    public void paint(Graphics g)
    {
        super.paint(g);
        if(_lineStyle != null)
        {
            // A disabled panel keeps only the background that super.paint drew.
            if(!isEnabled()) return;
            float[] lineStyle = null;
            Color lineColor = _lineStyle.getLineColor();
            Color fillColor = _lineStyle.getFillColor();
            lineStyle = _lineStyle.getLineStyle();
            // A dash array holding only 50 is replaced by null, which BasicStroke draws as a
            // continuous line.
            if(lineStyle.length == 1 && lineStyle[0] == 50f)
            {
                lineStyle = null;
            }
            float lineWeight = _lineStyle.getLineWeight();
            Dimension dim = getSize();
            Color prevColor = g.getColor();
            // All drawing goes to a copy of the graphics, so the antialiasing hint, stroke and
            // composite set here never reach the caller's context; the copy is released at the
            // end.
            Graphics2D g2 = (Graphics2D)g.create();
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            if(_lineStyle.isDrawLine())
            {
                // first fill
                int fillPattern = _lineStyle.getFillPattern();
                // pattern 0 is a solid fill
                if(fillPattern == 0)
                {
                    g2.setColor(fillColor);
                    if(_lineStyle.getFillStyle() == ThresholdFillStyle.ABOVE)
                    {
                        // The band runs from y 15 down to the line; for height 60 it is 17 high,
                        // ending at 32, which is 60/2+2.
                        g2.fillRect(5, 15, dim.width - 10, (dim.height / 2) - 13);
                    }
                    else if(_lineStyle.getFillStyle() == ThresholdFillStyle.BELOW)
                    {
                        // The band starts at the line's y; for height 60 it starts at 32 and is 20
                        // high, ending 8 pixels above the bottom.
                        g2.fillRect(5, (dim.height / 2) + 2, dim.width - 10, (dim.height / 2) - 10);
                    }
                }
                else
                {
                    Composite saveComposite = g2.getComposite();
                    // Patterned fills are blended at half opacity; the saved composite and paint
                    // are restored afterwards so the line is drawn opaque.
                    AlphaComposite alphaComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f);
                    Paint prev = g2.getPaint();
                    g2.setPaint(FillPatternFactory.createFillPattern(fillPattern, fillColor));
                    g2.setComposite(alphaComposite);
                    if(_lineStyle.getFillStyle() == ThresholdFillStyle.ABOVE)
                    {
                        g2.fillRect(5, 15, dim.width - 10, (dim.height / 2) - 13);
                    }
                    else if(_lineStyle.getFillStyle() == ThresholdFillStyle.BELOW)
                    {
                        g2.fillRect(5, (dim.height / 2) + 2, dim.width - 10, (dim.height / 2) - 10);
                    }
                    g2.setComposite(saveComposite);
                    g2.setPaint(prev);
                }
                g2.setColor(lineColor);
                Stroke stk = g2.getStroke();
                g2.setStroke(new BasicStroke(lineWeight, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, lineStyle, 0.0f));
                // The line has a 5 pixel inset at each side and sits at height/2+2, the edge
                // shared by both bands.
                g2.drawLine(5, (dim.height / 2) + 2, dim.width - 5, (dim.height / 2) + 2);
                g2.setStroke(stk);
            }
            g2.dispose();
            g.setColor(prevColor);
        }
    }
}
