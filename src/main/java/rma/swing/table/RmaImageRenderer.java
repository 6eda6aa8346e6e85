package rma.swing.table;

import java.awt.Color;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.table.TableCellRenderer;

import rma.swing.RmaImage;
import rma.swing.TextColorIcon;

/**
 * An icon renderer class that could be used by a JTable, a JComboBox,
 * or a JList. This class renders a TextColorIcon object, or an array of
 * objects containing an image URL, a text string, and a color name.
 */
public class RmaImageRenderer extends JLabel
				implements ListCellRenderer, TableCellRenderer
{
  /**
   * Replaced by each TextColorIcon or Object[] value. It starts as an empty ImageIcon.
   */
  private Icon icon = new ImageIcon();

  public RmaImageRenderer()
  {
    super();
    // Opaque so that the background colours set below are actually painted.
    setOpaque(true);
    setIcon(icon);

  }

  /**
   * This is a implementation of the renderer method for JComboBox and JList.
   * Here, the Foreground and Background are set to the cell color.
   */
  @Override
  public Component getListCellRendererComponent(JList list, Object value,
                    int index, boolean isSelected,boolean cellHasFocus)
  {
    // The selection colours are applied first. A TextColorIcon or Object[] value then overrides
    // the foreground, so its text colour wins even on a selected row.
    if(isSelected)
    {
      setForeground(list.getSelectionForeground());
      setBackground(list.getSelectionBackground());
    }
    else
    {
      setForeground(list.getForeground());
      setBackground(list.getBackground());
    }

    // Any value other than TextColorIcon, null or Object[] leaves the icon and text from the
    // previously rendered cell.
    if( value instanceof TextColorIcon )
    {
      TextColorIcon tci = (TextColorIcon)value;
      icon = RmaImage.getImageIcon(tci.getImageUrl());
      setIcon(icon);
      if( tci.getText() != null )
        setText(tci.getText());
      else setText("");

      setForeground(tci.getTextColor());
    }
    else if( value == null )
    {
    	setIcon(null);
      setText("");
      setForeground( Color.black );
    }
    else if( value instanceof Object[] )
    {
      // The array needs at least three elements, with objs[0] and objs[2] non-null; objs[1] may be
      // null. "red" in any case gives red text, and anything else gives black.
      Object[] objs = (Object[])value;
      icon = RmaImage.getImageIcon(objs[0].toString());
      setOpaque(true);
      setIcon(icon);
      if( objs[1] != null )
        setText(objs[1].toString());
      else setText("");

      String id = objs[2].toString();
      if( id.toLowerCase().equals("red") )
        setForeground(Color.red);
      else
        setForeground(Color.black);
    }

    return this;
  }

  /**
   * This is an implementation of the renderer method for JTable.
   * Here, the Foreground and Background are set to the cell color.
   */
  @Override
  public Component getTableCellRendererComponent(JTable table, Object value,
     boolean isSelected, boolean hasFocus,int row, int column)
  {
    // The same rules apply as for the list renderer.
    if(isSelected)
    {
      setForeground(table.getSelectionForeground());
      setBackground(table.getSelectionBackground());
    }
    else
    {
      setForeground(table.getForeground());
      setBackground(table.getBackground());
    }

    if( value instanceof TextColorIcon )
    {
      TextColorIcon tci = (TextColorIcon)value;
      icon = RmaImage.getImageIcon(tci.getImageUrl());
      setIcon(icon);
      if( tci.getText() != null )
        setText(tci.getText());
      else setText("");

      setForeground(tci.getTextColor());
    }
    else if( value == null )
    {
    	setIcon(null);
    	setText("");
    	setForeground( Color.black );
    }
    else if( value instanceof Object[] )
    {
      Object[] objs = (Object[])value;
      icon = RmaImage.getImageIcon(objs[0].toString());
      setIcon(icon);
      if( objs[1] != null )
        setText(objs[1].toString());
      else
      	setText("");

      String id = objs[2].toString();
      if( id.toLowerCase().equals("red") )
        setForeground(Color.red);
      else
        setForeground(Color.black);
    }

    return this;
  }
}
