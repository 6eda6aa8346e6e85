/*
 * Represents one legend entry for a single curve of a glyph. It pairs a LegendPict swatch with a
 * LegendLabel text, and both are built from the same glyph and curve index. paintGfx draws each
 * child shifted to its own bounds. The label's right-click menu is the pict's menu with one entry
 * taken from the label's menu. When the label's properties are accepted, PropertiesOKListener
 * revalidates and repaints both the owning panel and its legend panel.
 */
package hec.gfx2d;

import hec.geometry.PixelPoint;
import hec.gfx2d.text.TextSubstitutionManager;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;

import rma.swing.RmaJMenuLabel;

public class LegendItem extends G2dComponent
{
  /** contains the label object */
  public G2dLabel label;

  /** contains the pict object */
  public LegendPict pict;

  public int m_curveIndex = 0;
  public G2dGlyph m_glyph = null;

  /**
   * `_parent`, the glyph and the index must be set before buildComponents, because both children
   * are created from them.
   */
  public LegendItem(G2dPanel parent, G2dGlyph glyph, int curveIndex)
  {
    _parent = parent;
    m_glyph = glyph;
    m_curveIndex = curveIndex;
    buildComponents();
  }

  /** returns the glyph */
  public G2dGlyph getGlyph(){return m_glyph;}
  
  /** creates the sub components */
  void buildComponents()
  {
    pict = new LegendPict(_parent,m_glyph,m_curveIndex);
    label = new LegendLabel(m_glyph,m_curveIndex,_parent,0);
    // The listener holds this item, so accepting the label's properties refreshes the panel that
    // contains it.
    label.addPropertiesOKListener(new LegendItem.PropertiesOKListener(this));
  }

  /** paints the label and the pict */
  public void paintGfx(java.awt.Graphics g2d)
  {
    // A null Graphics is ignored; either child may also be absent.
    if(g2d == null)
    {
      return;
    }
    if(label != null)
    {
      paintChild(label,g2d);
    }
    if(pict != null)
    {
      paintChild(pict,g2d);
    }
  }

  /** helper function to paint child components */
  private void paintChild(G2dComponent child,java.awt.Graphics g2d)
  {
    // Shifts the origin to the child's top-left so the child draws in its own coordinates, then
    // shifts back so the next child and the caller see the original origin. Example: bounds at
    // (10,5) means drawing at (0,0) in the child lands at (10,5).
    Rectangle bounds = child.getBounds();
    g2d.translate(bounds.x,bounds.y);
    child.paintGfx(g2d);
    g2d.translate(-bounds.x,-bounds.y);
  }

  /**
   * A null argument is ignored, so the label keeps its current properties.
   */
  public void setProperties(G2dLabelDrawProp props)
  {
    if(props != null)
    {
      label.setProperties(props);
    }
  }

  public G2dLabelDrawProp getProperties()
  {
    return label.getProperties();
  }

  /** extends G2dLabel so we can popup context menus */
  class LegendLabel extends G2dLabel
  {
    G2dGlyph mGlyph = null;
    Object[] mTextSubObject = null;

    public LegendLabel(G2dGlyph glyph, int curveIndex, G2dPanel panel, int align)
    {
      super(panel,align);
      mGlyph = glyph;
      // The label text comes from the curve name. The properties are a copy of the legend
      // defaults, fall back to the curve name when the default text is empty, and use the given
      // alignment; LegendItem passes 0.
      setText(mGlyph.getCurveName(curveIndex));
      G2dLabelDrawProp props = new G2dLabelDrawProp(LegendPanelProp.getDefaultLegendLabelProperties());
      if(props.text == null || props.text.length() == 0)
      {
        props.text = glyph.getCurveName(curveIndex);
      }
      props.align = align;
      setProperties(props); 
    }

    public LegendLabel(G2dPanel panel,int x,int y)
    {
      super(panel,x,y);
      initProperties();
    }
   
    public void setText(String text)
    {
      super.setText(text);
    }

    public void setProperties(G2dLabelDrawProp props)
    {
      super.setProperties(props);
    }
    
    public void setText(String text,String fontString)
    {
      super.setText(text,fontString);
    }
    
    public void setSize(Dimension dimension)
    {
      super.setSize(dimension);
    }
    
    public void setSize(int a,int b)
    {
      super.setSize(a,b);
    }
  
  
    /**
     * Built on first use and cached. It holds the glyph's G2dObject as the only object used for
     * token substitution in the menu title.
     */
    public Object[] getTextSubstitutionObjects()
    {
      if(mTextSubObject == null)
      {
        mTextSubObject = new Object[] {mGlyph.getG2dObject()};
      }
      return mTextSubObject;
    }

    /** creates an appropriate popup menu for this object
     * if it should have one, otherwise create an empty
     * popup menu
     */
    public void createPopupMenu()
    {
      // Builds the label's own menu and italicizes its first entry. It then uses the pict's menu
      // instead, swapping that menu's entry at index 2 for the label's entry at index 2. Both
      // menus must have at least three entries.
      super.createPopupMenu();
      javax.swing.JPopupMenu menu = _popupMenu;
      java.awt.Component ccc = menu.getComponent(0);
      if(ccc instanceof RmaJMenuLabel)
      {
        java.awt.Font font = ccc.getFont();
        ((RmaJMenuLabel)ccc).setFont(new Font(font.getName(),Font.ITALIC,font.getSize()));
      }
      pict.createPopupMenu();
      _popupMenu = pict._popupMenu;
      // The old entry is removed before the insert so the entry count and the positions of later
      // entries stay the same.
      _popupMenu.remove(2);
      _popupMenu.insert(menu.getComponent(2),2);
    }

    /** setup the label properties; does nothing by default */
    protected void initProperties()
    {
    }

    
    public boolean objectPopupMenu(PixelPoint pos, int modifier)
    {
      createPopupMenu();
      // The menu title shows the label text with its tokens replaced using
      // getTextSubstitutionObjects.
      Component ccc = _popupMenu.getComponent(0);
      if((ccc instanceof RmaJMenuLabel))
      {
        ((RmaJMenuLabel)ccc).setText(TextSubstitutionManager.getTextSubstitutionManager().replaceTokens(getText(),getTextSubstitutionObjects()));
      }
      // The hit test uses the label's origin with its preferred size, not its current size.
      // Example: bounds at (40,20) and a click at (45,27) show the menu at (5,7) inside the label.
      Rectangle r1 = getBounds();
      Dimension d1 = getPreferredSize();
      r1.width = d1.width;
      r1.height = d1.height;
      if(!r1.contains(new java.awt.Point(pos.x,pos.y)))
      { // point outside the label: no menu
      }
      else
      {
        _popupMenu.show(this,pos.x-r1.x,pos.y-r1.y);
        return true;
      }
      // Returns false when the click falls outside the label, so no menu is shown.
      return false;
    }

    /** opens the line properties of the curve this label belongs to */
    public void editProperties()
    {
      // Uses the enclosing LegendItem's glyph and curve index, not this label's `mGlyph`.
      m_glyph.editLineProperties(m_curveIndex);
      
        // switch the properties dialog to its second tab
      if(m_glyph.m_linePropertiesPanel != null)
      {
        m_glyph.m_linePropertiesPanel.setSelectedTabIndex(1);
      }
    }
  } // class LegendLabel

  /** refreshes the panels when the label properties are accepted */
  static class PropertiesOKListener implements java.awt.event.ActionListener
  {
    private final LegendItem item;
    
    public PropertiesOKListener(LegendItem item)
    {
      this.item = item;
    }
    
    public void actionPerformed(java.awt.event.ActionEvent ae)
    {
      // Both the owning panel and its legend panel are revalidated before either is repainted, so
      // the repaint uses the new layout.
      item.getG2dPanel().revalidate();
      item.getG2dPanel().getLegendPanel().revalidate();
      item.getG2dPanel().repaint();
      item.getG2dPanel().getLegendPanel().repaint();
    }
  }
}
