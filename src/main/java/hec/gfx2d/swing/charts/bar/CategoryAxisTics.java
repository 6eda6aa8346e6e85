/*
 * Draws a category axis for bar charts: one major tick and one name label per category stream,
 * each at the middle of its unit-wide slot (stream + 0.5 mapped through the axis). `paintGfx`
 * picks the tick font size, clamps it between the minimum and maximum scaled by device resolution,
 * and sets it on the graphics before dispatching to one draw method per side. Left and right
 * labels are drawn level; top and bottom labels are rotated 60° upward, and
 * `getPreferredSizeLocal` reserves height for the tallest rotated label on those sides.
 */
package hec.gfx2d.swing.charts.bar;

import hec.gfx2d.AxisTics;
import hec.gfx2d.AxisTicsDrawProp;
import hec.gfx2d.G2dComponent$EditPropertyListener;
import hec.gfx2d.G2dFont;
import hec.gfx2d.G2dPanel;
import hec.gfx2d.G2dResolutionConst;
import hec.gfx2d.Viewport;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;

import javax.swing.JMenuItem;

public class CategoryAxisTics extends AxisTics
{
  /**
   * Negative because screen y grows downward, so this turns text 60° counterclockwise, rising to
   * the right.
   */
  private static final double ROTATE_LABEL_ANGLE = Math.toRadians(-60);

  public CategoryAxisTics(G2dPanel parent, CategoryAxis axis, Viewport viewport, int side)
  {
    super(parent, axis, viewport, side);
  }

  @Override
  protected void buildMenu(Container pa)
  {
    JMenuItem jmenuitem = new JMenuItem("Edit Properties");
    jmenuitem.addActionListener(new G2dComponent$EditPropertyListener(this));
    pa.add(jmenuitem);
  }


  @Override
  public Dimension getPreferredSizeLocal()
  {
    Dimension d = super.getPreferredSizeLocal();
    Dimension rtn = new Dimension(d);
    AxisTicsDrawProp props = getProperties();

    // alignment 2 and 3 are the top and bottom sides
    if( ( getAlignment() == 2) ||
      ( getAlignment() == 3) ){
      int Tspace = 2;
      int fontSize;
      FontMetrics f;
      if(props.drawMajorTics && props.drawMajorTicLabels ){
        double res = _parent.getDeviceResoultion()/G2dResolutionConst.PRINTER_SCALE;
        CategoryAxis axis = (CategoryAxis)getAxis();
        // Rounds the scaled size to the nearest point; for example, size 10 at font scale 1.5
        // gives 15.5, then 15, before clamping.
        fontSize =  (int)(props.getMajorTicFontSize() * _parent.getFontScl()  + 0.5);
        if(fontSize < props.getMajorTicMinFontSize() * res) fontSize = (int)(props.getMajorTicMinFontSize() * res);
        if(fontSize > props.getMajorTicMaxFontSize() * res) fontSize = (int)(props.getMajorTicMaxFontSize() * res);
        String faceName = props.getMajorTicFontFamily();
        f = getFontMetrics(G2dFont.newFont(faceName, props.getMajorTicFontStyle(), fontSize ) );
        rtn.height = 0;
        rtn.height += (int)Math.ceil(((double)(props.majorTicLength + 2 * Tspace)) * res);  // Tixmarks
        double maxLabelHeight = 0;
        // A label of width w rotated 60° rises sin(60°)·w; for example, 100 pixels gives about
        // 86.6, and the height adds 4 for Tspace before scaling.
        for(int stream : axis.getCategoryStreams()) {
          double labelWidth = f.stringWidth(axis.getCategoryName(stream));
          maxLabelHeight = Math.max(maxLabelHeight, Math.sin(-ROTATE_LABEL_ANGLE)*labelWidth);
        } // Total
        rtn.height += (int)(Math.ceil(maxLabelHeight + 2 * Tspace) * res);
      }
      return rtn;
    }
    return rtn;
  }

    @Override
  public void paintGfx(Graphics g)
  {
    if (getAxis() == null) return;
    // Reads the system property of that name; when it is true, the component's outline is drawn in
    // blue to show its bounds.
    if(Boolean.getBoolean("DEBUG_PLOT_BOUNDS")) {
      Color oldColor = g.getColor();

      g.setColor(Color.blue);
      Dimension dv = getSize();
      g.drawRect(0,0, dv.width-1, dv.height-1);

      g.setColor(oldColor);
    }

    AxisTicsDrawProp props = getProperties();
    int fontSize = (int)(getProperties().getMajorTicFontSize() * _parent.getFontScl()  + 0.5);
    double res = _parent.getDeviceResoultion()/G2dResolutionConst.PRINTER_SCALE;
    if(fontSize < props.getMajorTicMinFontSize() * res) fontSize = (int)(props.getMajorTicMinFontSize() * res);
    if(fontSize > props.getMajorTicMaxFontSize() * res) fontSize = (int)(props.getMajorTicMaxFontSize() * res);
    Font f = G2dFont.newFont(props.getMajorTicFontFamily(), props.getMajorTicFontStyle(), fontSize);
    // The font is set on the passed graphics so the draw methods' font metrics and copies of the
    // graphics use it.
    if (f != null)
      g.setFont(f);
    // alignment: 0 left, 1 right, 2 top, 3 bottom
    if (getAlignment() == 0)
      drawTicsLeft(g);
    else if (getAlignment() == 1)
      drawTicsRight(g);
    else if (getAlignment() == 2)
      drawTicsTop(g);
    else if (getAlignment() == 3)
      drawTicsBottom(g);
  }

  @Override
  protected void drawTicsRight(Graphics g)
  {
    Rectangle bounds = this.getBounds();
    Rectangle plotBounds = getViewport().getBounds();
    FontMetrics FM = g.getFontMetrics();
    AxisTicsDrawProp props = getProperties();
    CategoryAxis axis = (CategoryAxis)getAxis();
    int Tspace = 2;

    // The axis maps positions relative to the plot viewport, so this offset shifts them into this
    // component's coordinates.
    int yOffset = plotBounds.y - bounds.y;


    int res = _parent.getDeviceResoultion();
    int majorTicLength = props.majorTicLength * (res / G2dResolutionConst.PRINTER_SCALE);
    int labelSpacing = (props.majorTicLength + 2*Tspace) * (res / G2dResolutionConst.PRINTER_SCALE);

    if (props.drawMajorTics)
    {
      g.setColor(props.axisTicColor);
      for( Integer stream : axis.getCategoryStreams()) {
        int Ty = yOffset + axis.w2l(stream+0.5); 
        // Ticks run inward from the right edge, where the axis meets the plot.
        g.drawLine(bounds.width, Ty, bounds.width-majorTicLength, Ty);
      }
    }
    if(props.drawMajorTics && props.drawMajorTicLabels){
      g.setColor(props.axisTicColor);
      for( int stream : axis.getCategoryStreams()) {
        int Ty = yOffset + axis.w2l(stream+0.5);
        int Tx = bounds.width;
        String sti = axis.getCategoryName(stream);
        Rectangle2D bounds1 = FM.getStringBounds(sti,g);
        // Moves the baseline up by half the text height.
        Ty = (int)(Ty - bounds1.getHeight()/2.);
        // Right-aligns the label so it ends `labelSpacing` pixels from the right edge, clear of
        // the tick.
        g.drawString(sti, (int)(Tx - ( labelSpacing + bounds1.getWidth() )), Ty);
      }
    }
  }
  @Override
  protected void drawTicsLeft(Graphics g)
  {
    Rectangle bounds = this.getBounds();
    Rectangle plotBounds = getViewport().getBounds();
    FontMetrics FM = g.getFontMetrics();
    AxisTicsDrawProp props = getProperties();
    CategoryAxis axis = (CategoryAxis)getAxis();
    int Tspace = 2;

    int yOffset = plotBounds.y - bounds.y;


    int res = _parent.getDeviceResoultion();
    int majorTicLength = props.majorTicLength * (res / G2dResolutionConst.PRINTER_SCALE);
    int labelSpacing = (props.majorTicLength + 2*Tspace) * (res / G2dResolutionConst.PRINTER_SCALE);

    if (props.drawMajorTics)
    {
      g.setColor(props.axisTicColor);
      for( Integer stream : axis.getCategoryStreams()) {
        int Ty = yOffset + axis.w2l(stream+0.5); 
        g.drawLine(0, Ty, majorTicLength, Ty);
      }
    }
    if(props.drawMajorTics && props.drawMajorTicLabels){
      g.setColor(props.axisTicColor);
      for( int stream : axis.getCategoryStreams()) {
        int Ty = yOffset + axis.w2l(stream+0.5);
        int Tx = 0;
        String sti = axis.getCategoryName(stream);
        Rectangle2D bounds1 = FM.getStringBounds(sti,g);
        Ty = (int)(Ty - bounds1.getHeight()/2.);
        // The label starts labelSpacing from the left edge.
        g.drawString(sti, Tx + labelSpacing, Ty);
      }
    }
  }

  @Override
  protected void drawTicsTop(Graphics g1)
  {
    // A copy is drawn on and disposed at the end, so the antialiasing hint and the translate and
    // rotate steps do not reach the caller's graphics.
    Graphics2D g = (Graphics2D) g1.create();
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
    Dimension d = new Dimension(getSize());
    // Each paint sets the minimum and preferred size to the current width and twice the current
    // height.
    d.setSize(d.getWidth(), d.getHeight()*2);
    setMinimumSize(d);
    setPreferredSize(d);
    Rectangle bounds = this.getBounds();
    Rectangle plotBounds = getViewport().getBounds();
    FontMetrics FM = g.getFontMetrics();
    AxisTicsDrawProp props = getProperties();
    CategoryAxis axis = (CategoryAxis)getAxis();
    int Tspace = 2;

    int xOffset = plotBounds.x - bounds.x;

    int res = _parent.getDeviceResoultion();
    int majorTicLength = props.majorTicLength * (res / G2dResolutionConst.PRINTER_SCALE);
    int labelSpacing = (props.majorTicLength + 2*Tspace) * (res / G2dResolutionConst.PRINTER_SCALE);

    if (props.drawMajorTics)
    {
      g.setColor(props.axisTicColor);
      for( Integer stream : axis.getCategoryStreams()) {
        int pos = xOffset + axis.w2l(stream+0.5); 
        // Ticks are drawn only strictly inside the plot's width; labels below are not filtered
        // this way.
        if(pos > xOffset && pos < xOffset + plotBounds.width) {
          g.drawLine(pos, 0, pos, majorTicLength);
        }
      }
    }
    if(props.drawMajorTics && props.drawMajorTicLabels){
      g.setColor(props.axisTicColor);
      for( int stream : axis.getCategoryStreams()) {
        int Tx = xOffset + axis.w2l(stream+0.5);
        int Ty = labelSpacing;
        String sti = axis.getCategoryName(stream);
        Rectangle2D bounds1 = FM.getStringBounds(sti,g);
        // The label start is moved down by its rotated height, so the text rises back to near
        // `labelSpacing`. It is also moved left by half its horizontal extent, cos(60°)·w/2, plus
        // 4. For example, width 100 puts the start 29 pixels left of the tick and about 90.6 below
        // `labelSpacing`.
        double subYPos = Math.sin(-ROTATE_LABEL_ANGLE)*bounds1.getWidth();
        int newX = (int)(Tx - (Math.cos(-ROTATE_LABEL_ANGLE)*bounds1.getWidth()/2. + Tspace*2));
        int newY = (int)(Ty + (subYPos + Tspace*2));
        g.translate(newX,newY);
        g.rotate(ROTATE_LABEL_ANGLE);
        g.drawString(sti, 0,0);
        // Undoing the rotation and then the translation, in reverse order, returns the transform
        // to its prior state for the next label.
        g.rotate(-ROTATE_LABEL_ANGLE);
        g.translate(-newX,-newY);
      }
    }
    g.dispose();
  }

  @Override
  protected void drawTicsBottom(Graphics g1)
  {
    Graphics2D g = (Graphics2D) g1.create();
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
    Rectangle bounds = this.getBounds();
    Rectangle plotBounds = getViewport().getBounds();
    FontMetrics FM = g.getFontMetrics();
    AxisTicsDrawProp props = getProperties();
    CategoryAxis axis = (CategoryAxis)getAxis();
    int Tspace = 2;

    int xOffset = plotBounds.x - bounds.x;

    int res = _parent.getDeviceResoultion();
    int majorTicLength = props.majorTicLength * (res / G2dResolutionConst.PRINTER_SCALE);
    int labelSpacing = (props.majorTicLength + 2*Tspace) * (res / G2dResolutionConst.PRINTER_SCALE);

    if (props.drawMajorTics)
    {
      g.setColor(props.axisTicColor);
      for( Integer stream : axis.getCategoryStreams()) {
        int pos = xOffset + axis.w2l(stream+0.5); 
        // Ticks run upward from the bottom edge, where this axis sits.
        g.drawLine(pos, bounds.height, pos, bounds.height-majorTicLength);
      }
    }
    if(props.drawMajorTics && props.drawMajorTicLabels){
      g.setColor(props.axisTicColor);
      for( int stream : axis.getCategoryStreams()) {
        int Tx = xOffset + axis.w2l(stream+0.5);
        // The anchor starts below the bottom edge by `labelSpacing`, less half the text height,
        // and the rotated text rises from it to the right.
        int Ty = bounds.height+labelSpacing;
        String sti = axis.getCategoryName(stream);
        Rectangle2D bounds1 = FM.getStringBounds(sti,g);
        Ty = (int)(Ty - bounds1.getHeight()/2.);
        g.translate(Tx,Ty);
        g.rotate(ROTATE_LABEL_ANGLE);
        g.drawString(sti, 0,0);
        g.rotate(-ROTATE_LABEL_ANGLE);
        g.translate(-Tx,-Ty);
      }
    }
    g.dispose();
  }  
}
