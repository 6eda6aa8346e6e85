package rma.swing.table;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/** 
 * An Renderer for JTableHeader which uses a delegated table cell renderer to get 
 * a appropriate rendering object for both cell and header.
 * Using this renderer JTableHeader's font and colors are applied while using the delegate behavior.
 */   
public class RmaRowHeaderRenderer implements TableCellRenderer
{
  TableCellRenderer delegate = null;
	
  /**
   * The delegate must not be null; it is called for every cell painted.
   */
  public RmaRowHeaderRenderer(TableCellRenderer delegate)
  {
    this.delegate = delegate;
  }
  
  @Override
  public Component getTableCellRendererComponent(final JTable table, Object value, 
	  boolean selected, boolean focused, int row, int col) 
  {
	// The delegate renders first. The header style is then applied over it, replacing any colours,
	// including selection colours, and the font the delegate set.
	Component component = delegate.getTableCellRendererComponent(table, value, selected, focused, row, col);
	applyHeaderStyle(component, table);
    return component;
  }
  
  public TableCellRenderer getTableCellRenderer() 
  {
    return delegate;
  }
  
  private void applyHeaderStyle(Component component, JTable table)
  {
	// apply JTableHeader style
	if( component instanceof JComponent )
	{
	  ((JComponent)component).setOpaque(true);
	  ((JComponent)component).setBorder(UIManager.getBorder("TableHeader.cellBorder"));
	}
	// The font comes from the table, not from the table header.
	component.setFont( table.getFont() );			
	component.setForeground( UIManager.getColor("TableHeader.foreground") );
	component.setBackground( UIManager.getColor("TableHeader.background") );			
  }
}
