/*
 * Draws one data group of a grouped bar chart as outlined, filled rectangles, one per bar, each
 * placed in its group's slot inside the bar's stream-order category. The constructor fixes the
 * slot as two fractions of a unit-wide category. Each draw rebuilds `_bars`, and `dataAtPoint` and
 * `objectPopupMenu` hit-test against those rectangles, so hits match the most recent paint.
 * Line-property edits made through the dialog's OK or Apply pass both the earlier and the new
 * properties to the data.
 */
package hec.gfx2d.swing.charts.bar;

import hec.geometry.Scale;
import hec.geometry.Point;
import hec.gfx2d.G2dGlyph;
import hec.gfx2d.G2dLine;
import hec.gfx2d.G2dLineProperties;
import hec.gfx2d.G2dPropertiesDlg;
import hec.gfx2d.Viewport;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rma.util.FillPatternFactory;

public class BarGroupGlyph extends G2dGlyph
{
  private final BarGroupData _data;
  private static final double SPACING = 5;

  private final List<Rectangle2D> _bars = new ArrayList<>();
  private final double _leftFraction;
  private final double _rightFraction;

  public BarGroupGlyph(Viewport viewport, BarGroupData data, Scale scale)
  {
    super(viewport, data, scale);
    _data = data; 
    _g2dObject = data;
    // Each category is split into getNumGroups()+2 equal slots, leaving one empty slot at each
    // end. For example, 3 groups give 5 slots, so group 0 spans 0.2–0.4 of its category and group
    // 2 spans 0.6–0.8.
    double numGroupsPlusSpacing = _data.getNumGroups()+2;
    double binLeftPosition = _data.getGroupIndex()+1;
    double binRightPosition = binLeftPosition+1;
    _leftFraction = binLeftPosition/numGroupsPlusSpacing;
    _rightFraction = binRightPosition/numGroupsPlusSpacing;
  }

  @Override
  protected G2dLine createG2dLine() {
    return new G2dLine() {
      @Override
      public G2dPropertiesDlg editLineProperties(Window parent) {
      // The properties are cloned before the dialog opens, so the OK handler can pass the pre-edit
      // values alongside the edited ones.
      final G2dLineProperties localProps = _line.getProperties().clone();
      G2dPropertiesDlg dlg = super.editLineProperties(parent);
      dlg.addOKListener((e) -> {
        onOkAction(localProps, e);
      });
      return dlg;
      }
      private void onOkAction(G2dLineProperties oldProps, ActionEvent e) {
        if(e.getID() == G2dPropertiesDlg.APPLY_BUTTON_ACTION
                || e.getID() == G2dPropertiesDlg.OK_BUTTON_ACTION) {
          _data.setLineProperties(oldProps, _line.getProperties());
        }
      }
    };
  }
  @Override
  protected List getOKListeners() {
    // The snapshot is taken when the listeners are requested, so it holds the properties as they
    // were before the dialog edits them.
    final G2dLineProperties localProps = _line.getProperties().clone();
    ActionListener l = (ActionEvent ae) -> {
      applyLineProperties(localProps,ae);
    };
    return Collections.singletonList((l));
  }

  @Override
  public void draw(Graphics g)
  {
    Graphics2D g2d = (Graphics2D)g.create();
    try {
      drawBars(g2d);    
    } finally {
      g2d.dispose();
    }
  }
  private void drawBars(Graphics2D g2d){
    G2dLineProperties props = (G2dLineProperties)getProperties().lineProperties.get(0);
   // Clearing first keeps only this paint's bars for hit-testing; if `_drawLine` is off, nothing
   // is drawn and no point hits.
   _bars.clear();
    if(props._drawLine) {
      for (BarData bar : _data.getBars()) {
        // For example, a bar with stream order 4 in group 0 of 3 spans world x 4.2 to 4.4.
        double leftBarEnd = bar.getStreamOrder()+ _leftFraction;
        double rightBarEnd = bar.getStreamOrder()+ _rightFraction;
        double xLeft = _scale.e2x(leftBarEnd);
        double xRight = _scale.e2x(rightBarEnd);
        // The bar is inset `SPACING` pixels on each side of its slot but never made narrower than
        // 10 pixels, even if that overruns the slot.
        double xMin = xLeft+SPACING;
        double barWidth = xRight-SPACING-xMin;
        if(barWidth < 10) barWidth = 10;
        double yTop = _scale.n2y(bar.getValue());
        double yBottom = _scale.n2y(0.0);
        double barHeight = yBottom-yTop;
        // A negative value's bar runs down from zero, so its top is the zero line.
        Rectangle2D.Double rect = new Rectangle2D.Double(xMin, Math.min(yTop, yBottom), barWidth, Math.abs(barHeight));
        _bars.add(rect);
        fillBar(g2d, rect, props);
        g2d.setStroke(new BasicStroke(props.getLineWidth(), props._endStyle, 0, 10f,
                props.getLinePattern(), 0.0f));
        g2d.setColor(props.getLineColor());
        g2d.draw(rect);
      }
    }
  }

 @Override
  public boolean dataAtPoint(Point p){
    boolean found = false;
    for (Rectangle2D b : _bars) {
      if(b.contains(p.x, p.y)) {
        found = true;
        break;
      }
    }
    return found;
  }

  @Override
  public boolean objectPopupMenu(Point p, int optionBitField){
    boolean dataFound = false;
    if(this.dataAtPoint(p)){
      // A new line is built for each popup and bound to this glyph, its scale, name and first line
      // properties, so its menu edits this glyph's settings.
      G2dLine line = createG2dLine();
      line.setGlyph(this);
      line.setScale(_scale);
      line.setName(this.getName());
      line.setProperties((G2dLineProperties) getProperties().lineProperties.get(0));
      line.showPopup(_viewport, p.x, p.y);
      dataFound = true;
    }
    return dataFound;
  }

  /**
   * Fills the bar based on the users choice of fill pattern in the properties of the
   * glyph
   * @param g2d
   * @param bar
   * @param props
   */
  private void fillBar(Graphics g2d, Rectangle2D bar, G2dLineProperties props) {
    // Paint and composite are set on a copy, so the 50% alpha never reaches the outline drawn
    // afterward.
    Graphics2D g = (Graphics2D) g2d.create();
    try {
      g.setColor(props.getFillColor());
      int fillPattern = props.getFillPattern();
      if (fillPattern == 0) {
        g.fill(bar);
      } else {
        AlphaComposite a = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float) 0.5);
        g.setPaint(FillPatternFactory.createFillPattern(fillPattern, props.getFillColor()));
        g.setComposite(a);
        g.fill(bar);
      }
    } finally {
      g.dispose();
    }
  }
  
  private void applyLineProperties(G2dLineProperties oldProps, ActionEvent e) {
    if(e.getID() == G2dPropertiesDlg.APPLY_BUTTON_ACTION
            || e.getID() == G2dPropertiesDlg.OK_BUTTON_ACTION) {
      _data.setLineProperties(oldProps, _line.getProperties());
    }
  }
}
