/*
 * Renders a Color cell as one reused panel filled with that color; selection and focus do not
 * change its look.
 */
package rma.swing.table;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
  This is a TableCellRenderer for Colors.
*/
public class ColorCellRenderer implements TableCellRenderer
{
   private ShowAndPickColorPanel editorComponent;

   @Override
   public Component getTableCellRendererComponent( JTable table,
   Object value, boolean isSelected, boolean hasFocus, int row, int column )
   {
      ShowAndPickColorPanel panel = null;
      // Values that are not a Color, including null, return null rather than a component.
      if( value instanceof Color )
      {
         if( editorComponent == null )
            editorComponent = new ShowAndPickColorPanel();

         editorComponent.setBackground( (Color)value );
         panel = editorComponent;
      }
      return panel;
   }
}
