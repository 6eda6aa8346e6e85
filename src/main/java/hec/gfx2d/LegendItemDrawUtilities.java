/*
 * Draws a legend swatch for one set of curve line properties within an area of the given size. It
 * draws a horizontal line through the vertical middle, an optional fill above or below that line,
 * then a centred point symbol. The stroke, colour, paint and composite it changes are saved first
 * and put back afterwards. IdentityScale passes coordinates through unchanged, so a G2dPaint fill
 * treats the swatch pixels as its world coordinates.
 */
package hec.gfx2d;

import hec.geometry.IScale;

public class LegendItemDrawUtilities
{
  
  /**
   * sizeMode is passed unchanged to Symbol.draw2. The line and fill are drawn only when drawLine()
   * is true; the symbol is drawn independently of them.
   */
  public static void drawLegendPict(java.awt.Graphics g2d,
                                    G2dLineProperties curProps,
                                    java.awt.Dimension size,
                                    int sizeMode)
  {
    java.awt.Stroke oldStk = null;

    if(curProps.drawLine())
    {

      if(g2d instanceof java.awt.Graphics2D)
      {  // reset the stroke
        // The new stroke uses the curve's width, end style and dash pattern, with mitered joins, a
        // miter limit of 10 and a dash phase of 0.
        oldStk = ((java.awt.Graphics2D)g2d).getStroke();
        ((java.awt.Graphics2D)g2d).setStroke(new java.awt.BasicStroke(
                                           curProps.getLineWidth(),
                                           curProps._endStyle,
                                           java.awt.BasicStroke.JOIN_MITER,
                                           10.0f, // miter limit
                                           curProps.getLinePattern(),
                                           0.0f));
      }
      java.awt.Color oldC = g2d.getColor();
      java.awt.Color tmp = curProps.getLineColor();
      // Converts a transparency percentage to an alpha value: 0 gives 255 (opaque), 100 gives 0,
      // and 25 gives (int)191.25, which is 191.
      int alpha = (int)(255.0*(100.0-curProps.getLineTransparency())/100.0);
      g2d.setColor(new java.awt.Color(tmp.getRed(),tmp.getGreen(),tmp.getBlue(),alpha));
      // The line leaves a one-pixel margin at each end. Example: a 40 by 16 swatch gets a line
      // from (1,8) to (38,8).
      int right = size.width - 2;
      g2d.drawLine(1,size.height/2,right,size.height/2);

      java.awt.Rectangle fillRect = null;
      // Fill type 1 fills above the line and type 2 fills below it; any other type adds no fill.
      // For a height of 16, type 1 covers rows 1 to 7 and type 2 covers rows 9 to 14, so neither
      // covers the line on row 8.
      if(curProps.getFillType() == 1)
      {
        fillRect = new java.awt.Rectangle();
        fillRect.x = 1;
        fillRect.y = 1;
        fillRect.height = size.height/2 - 1;
        fillRect.width = right;
      }
      else if(curProps.getFillType() == 2)
      {
        fillRect = new java.awt.Rectangle();
        fillRect.x = 1;
        fillRect.y = size.height/2 + 1;
        fillRect.height = size.height/2 - 2;
        fillRect.width = right;
      }

      java.awt.Composite oldComp = null;
      java.awt.Paint oldPaint = null;
      if(g2d instanceof java.awt.Graphics2D)
      {
        oldPaint = ((java.awt.Graphics2D)g2d).getPaint();
        oldComp = ((java.awt.Graphics2D)g2d).getComposite();
      }

      if(fillRect != null)
      {
        java.awt.Paint p = null;
        java.awt.Paint fillPaint = curProps.getFillPaint();
        if(fillPaint != null)
        {
          p = fillPaint;
          if(p instanceof G2dPaint)
          { // set its parameters
            // A G2dPaint is told that the fill rectangle is its world area and that the scale is
            // the identity, so world and pixel coordinates match.
            java.util.Map params = new java.util.HashMap();
            params.put("WORLD_BOUNDS", fillRect);
            params.put("SCALE", new IdentityScale());
            ((G2dPaint)p).setPaintParameters(params);
          }
        }
        else
        {
          // Without a fill paint, the fill colour gets its own transparency as alpha and is turned
          // into the chosen fill pattern.
          tmp = curProps.getFillColor();
          alpha = (int)(255.0*(100.0-curProps.getFillTransparency())/100.0);
          tmp = new java.awt.Color(tmp.getRed(),tmp.getGreen(),tmp.getBlue(),alpha);
          p = rma.util.FillPatternFactory.createFillPattern(curProps.getFillPattern(),tmp);
        }
        ((java.awt.Graphics2D)g2d).setPaint(p);
        g2d.fillRect(fillRect.x,fillRect.y,fillRect.width,fillRect.height);
      }

      if(g2d instanceof java.awt.Graphics2D)
      {  // reset the stroke
        // oldStk is set only when a Graphics2D stroke was saved, so paint and composite are
        // restored in that same case.
        if(oldStk != null)
        {
          ((java.awt.Graphics2D)g2d).setStroke(oldStk);
          ((java.awt.Graphics2D)g2d).setComposite(oldComp);
          ((java.awt.Graphics2D)g2d).setPaint(oldPaint);
        }
      }
      g2d.setColor(oldC);
    }
    
    
    if(curProps.drawPoints())
    {
      // The symbol is drawn after the line and fill, so it sits on top of them at the centre of
      // the swatch.
      Symbol.draw2(g2d,size.width/2,size.height/2,
                           curProps.getSymbolType(),
                           curProps.getPointLineColor(),
                           curProps.getPointFillColor(),
                           curProps.getSymbolSize(),
                           sizeMode);
    }
  }
  
  /**
   * e2x and n2y truncate toward zero by int cast (2.9 gives 2), and x2e and y2n widen the int back
   * to a double.
   */
  static private class IdentityScale implements IScale {

    @Override
    public int e2x(double d) {
      return ((int) d);
    }

    @Override 
    public int n2y(double d) {
      return ((int) d);
    }

    @Override
    public double x2e(int x) {
      return ((double) x);
    }

    @Override
    public double y2n(int y) {
      return y;
    }
  }
    
}
