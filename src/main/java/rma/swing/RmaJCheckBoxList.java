/*
 * Shows CheckableListItems as check boxes that the user can flip. A mouse press inside a cell, or
 * the space bar on the selected row, toggles that item's checked flag in place and repaints only
 * its cell. getCheckedValues then gathers the wrapped objects of the checked items. Elements that
 * are not CheckableListItems are drawn unchecked and are never toggled.
 */
package rma.swing;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;

import rma.swing.list.CheckableListItem;

/**
 * List of {@link CheckableListItem}s drawn as check boxes; a click or the space bar toggles the
 * item.
 */
public class RmaJCheckBoxList extends JList<Object>
{
	public RmaJCheckBoxList()
	{
		super();
		setCellRenderer(new CheckBoxRenderer());
		addMouseListener(new MouseAdapter()
		{
			@Override
			public void mousePressed(MouseEvent e)
			{
				int index = locationToIndex(e.getPoint());
				// locationToIndex returns the nearest cell even for a press below the last row, so
				// the bounds test keeps such presses from toggling anything.
				if (index != -1 && getCellBounds(index, index).contains(e.getPoint())) toggle(index);
			}
		});
		addKeyListener(new KeyAdapter()
		{
			@Override
			public void keyPressed(KeyEvent e)
			{
				// With nothing selected the index is -1, which toggle ignores.
				if (e.getKeyCode() == KeyEvent.VK_SPACE) toggle(getSelectedIndex());
			}
		});
	}

	private void toggle(int index)
	{
		// A disabled list keeps its items as they are.
		if (!isEnabled() || index < 0) return;
		Object value = getModel().getElementAt(index);
		if (value instanceof CheckableListItem)
		{
			CheckableListItem item = (CheckableListItem)value;
			item.setChecked(!item.isChecked());
			// The flag changes inside the element without any model event, so the cell is
			// repainted here.
			repaint(getCellBounds(index, index));
		}
	}

	/**
	 * @return the objects held by the checked items, in list order
	 */
	public Object[] getCheckedValues()
	{
		ListModel<Object> model = getModel();
		List<Object> values = new ArrayList<>();
		for (int i = 0; i < model.getSize(); i++)
		{
			Object value = model.getElementAt(i);
			if (value instanceof CheckableListItem && ((CheckableListItem)value).isChecked())
			{
				values.add(((CheckableListItem)value).getItem());
			}
		}
		return values.toArray();
	}

	private static class CheckBoxRenderer extends JCheckBox implements ListCellRenderer<Object>
	{
		@Override
		public Component getListCellRendererComponent(JList<?> list, Object value, int index,
				boolean isSelected, boolean cellHasFocus)
		{
			setText(String.valueOf(value));
			setSelected(value instanceof CheckableListItem && ((CheckableListItem)value).isChecked());
			// The box follows the list's enabled state, so a disabled list shows greyed boxes.
			setEnabled(list.isEnabled());
			setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
			setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
			return this;
		}
	}
}
