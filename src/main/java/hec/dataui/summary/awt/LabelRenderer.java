package hec.dataui.summary.awt;

import hec.dssmapgui.client.QualityColorBar;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * The LabelRenderer class is used to determine the contents of the
 * table cell.  If the cell's icon is a QualityColorBar, then
 * the bar is resized to fit the cell. Otherwise the label's
 * icon and text are shown as they are.
 */
class LabelRenderer 
    extends JLabel
  implements TableCellRenderer
{

  /**
   * Constructor
   */
  public LabelRenderer(DataStatusSummary owner)
  {
      super();
      this.owner = owner;
      // Opaque so the background set for each cell is painted; a JLabel is transparent by default.
      setOpaque(true);
  }


  /**
   * getTableCellRendererComponent
   *
   * @param table JTable
   * @param value Object
   * @param isSelected boolean
   * @param hasFocus boolean
   * @param row int
   * @param col int
   * @return Component
   *
   * Sets the background and foreground if the user selects the cell.
   * Sets text to center justify.
   */
  public Component getTableCellRendererComponent(JTable table,
                                                 Object value,
                                                 boolean isSelected,
                                                 boolean hasFocus,
                                                 int row, int col)
  {
      // Colours are set on every call because this one instance paints every cell.
      if(isSelected)
      {
        setBackground(table.getSelectionBackground());
        setForeground(table.getSelectionForeground());
      }
      else
      {
          setBackground(table.getBackground());
        if(value instanceof JLabel)
        {
          // Unselected cells keep the label's own colour, such as red or blue from the table
          // model. Selection overrides it.
          setForeground(((JLabel)value).getForeground());
        }
        else
        {
          setForeground(table.getForeground());
        }
      }
      if(value instanceof JLabel)
      {
         JLabel lbl = (JLabel)value;
          Icon icon = lbl.getIcon();
          if(icon instanceof QualityColorBar)
          {
              QualityColorBar qbar = (QualityColorBar)icon;

              // The bar fills the cell minus a margin. A row height of 22 and a column width of
              // 100 give a 92 x 16 bar.
              int h = table.getRowHeight() - 6;
              int w = table.getColumnModel().getColumn(col).getWidth() - 8;

              qbar.setSize(new Dimension(w,h));

        
              // Recomputed after resizing. The bar is the icon object the label carries, so the
              // size change stays with that object.
              qbar.recompute();
          }
          setIcon(icon);
          setText(lbl.getText());

          setHorizontalAlignment(SwingConstants.CENTER);
      }
      return this;
 }
  DataStatusSummary owner;

}
