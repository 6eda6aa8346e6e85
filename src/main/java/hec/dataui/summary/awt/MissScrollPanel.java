/*
 * Scrollable panel sized from its parent frame, minus 40 pixels of height. It scrolls 12 pixels
 * per unit and 60 per block, follows the viewport width and scrolls vertically.
 */
package hec.dataui.summary.awt;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.Scrollable;

class MissScrollPanel
  extends JPanel
  implements Scrollable
{
  public MissScrollPanel(DataStatusSummary owner, JFrame parent)
  {
    super();
    this.owner = owner;
    _parent = parent;
  }

  public Dimension getPreferredScrollableViewportSize()
  {
    Dimension tmp = _parent.getSize();
    tmp.height -= 40;
    return tmp;
  }

  public int getScrollableUnitIncrement(Rectangle rect,int i,int j)
  {
    return 12;
  }

  public int getScrollableBlockIncrement(Rectangle rect,int i,int j)
  {
    return 60;
  }

  public boolean getScrollableTracksViewportWidth()
  {

    return true;
  }

  public boolean getScrollableTracksViewportHeight()
  {

    // Returning false lets content taller than the viewport scroll instead of being squeezed to
    // fit.
    return false;
  }

  JFrame _parent;
  DataStatusSummary owner;
}
