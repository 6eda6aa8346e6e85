/*
 * Edits a Color cell by showing the color as the background of one lazily created panel with a
 * one-pixel black border, and hands that background back as the edited value.
 */
package rma.swing.table;

import java.awt.Color;
import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.border.LineBorder;
import javax.swing.table.TableCellEditor;

/**
  This editor works with <code>ColorCellRenderer</code>.
*/
public class ColorCellEditor
   extends AbstractCellEditor
   implements TableCellEditor
{
   /**
    * Created on the first Color value and reused for every later edit; getCellEditorValue reads
    * its background.
    */
   private ShowAndPickColorPanel _editorComponent;

   @Override
   public Component getTableCellEditorComponent( JTable table, Object value,
      boolean isSelected, int row, int column )
   {
      ShowAndPickColorPanel panel = null;
      // Any value that is not a Color, null included, yields a null editor component.
      if( value instanceof Color )
      {
         if( _editorComponent == null )
         {
            _editorComponent = new ShowAndPickColorPanel();
            _editorComponent.setBorder( new LineBorder( Color.BLACK, 1 ) );
         }
         _editorComponent.setBackground( (Color)value );
         panel = _editorComponent;
      }
      return panel;
   }

	@Override
	public Object getCellEditorValue()
   {
      Color color = null;
      if( _editorComponent != null )
         color = _editorComponent.getBackground();
      // Null until the first Color cell has been edited.
      return color;
   }
}
