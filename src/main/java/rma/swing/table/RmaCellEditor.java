package rma.swing.table;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import hec.data.Units;

import rma.swing.RmaJIntegerField;

/**
 * A table cell editor whose component is driven by an EditorDelegate: the delegate puts the
 * cell's value into the component and reads the edited value back. For an integer field the
 * delegate converts parameter values between their own unit system and the table's display unit
 * system, which is read from the model when an edit starts.
 */
public class RmaCellEditor extends AbstractCellEditor implements TableCellEditor
{
	protected JComponent editorComponent;
	protected EditorDelegate delegate;
	protected int clickCountToStart = 1;
	/** the unit system in which values are shown */
	int _unitSystem = Units.ENGLISH_ID;

	/**
	 * For subclasses, which set editorComponent and delegate.
	 */
	public RmaCellEditor()
	{
		super();
	}

	/**
	 * Edits whole numbers, converting parameter values to the display unit system.
	 */
	public RmaCellEditor(RmaJIntegerField field)
	{
		editorComponent = field;
		delegate = new RmaCellEditorTextDelegate(this, field);
		clickCountToStart = 2;
		field.addActionListener(e -> stopCellEditing());
	}

	/**
	 * Edits a cell with a button that shows the cell's text; a press ends the edit.
	 */
	public RmaCellEditor(final JButton button)
	{
		editorComponent = button;
		delegate = new EditorDelegate(this)
		{
			@Override
			public void setValue(Object value)
			{
				button.setText(value == null ? "" : value.toString());
			}

			@Override
			public Object getCellEditorValue()
			{
				return button.getText();
			}
		};
		button.addActionListener(e -> stopCellEditing());
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
		int column)
	{
		if( table.getModel() instanceof AbstractRmaTableModel )
			_unitSystem = ((AbstractRmaTableModel)table.getModel()).getDisplayUnitSystem();
		delegate.setValue(value);
		return editorComponent;
	}

	@Override
	public Object getCellEditorValue()
	{
		return delegate.getCellEditorValue();
	}

	@Override
	public boolean isCellEditable(EventObject e)
	{
		if( e instanceof MouseEvent )
			return ((MouseEvent)e).getClickCount() >= clickCountToStart;
		return true;
	}

	@Override
	public boolean shouldSelectCell(EventObject e)
	{
		return delegate.shouldSelectCell(e);
	}

	/**
	 * Moves a value between the editor component and the table.
	 */
	public static class EditorDelegate
	{
		protected Object value;
		/** the unit system of the value being edited */
		protected int _dataUnitSystem = Units.ENGLISH_ID;
		/** the parameter of the value being edited; Integer.MIN_VALUE when undefined */
		protected int _parameterId = Integer.MIN_VALUE;
		protected final RmaCellEditor _editor;

		public EditorDelegate()
		{
			this(null);
		}

		public EditorDelegate(RmaCellEditor editor)
		{
			_editor = editor;
		}

		public void setValue(Object value)
		{
			this.value = value;
		}

		public Object getCellEditorValue()
		{
			return value;
		}

		public boolean shouldSelectCell(EventObject e)
		{
			return true;
		}
	}
}
