/*
 * Keeps its elements in a Vector and serves them to both lists and combo boxes, firing the list
 * events for each change. It also tracks one selected item, compared by equals.
 */
package rma.swing.list;

import java.util.Collection;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.MutableComboBoxModel;

/**
 * List and combo box model over a <code>Vector</code>. A model made with
 * <code>allowDuplicates</code> false ignores an element that it already holds.
 */
public class RmaListModel<E> extends AbstractListModel<E> implements MutableComboBoxModel<E>
{
	private final Vector<E> _data = new Vector<>();
	private final boolean _allowDuplicates;
	private Object _selectedItem;

	public RmaListModel()
	{
		this(true);
	}

	public RmaListModel(boolean allowDuplicates)
	{
		_allowDuplicates = allowDuplicates;
	}

	public RmaListModel(boolean allowDuplicates, Collection<? extends E> items)
	{
		this(allowDuplicates);
		if (items != null) addAll(items);
	}

	public RmaListModel(boolean allowDuplicates, E[] items)
	{
		this(allowDuplicates);
		if (items != null) for (E item : items) addElement(item);
	}

	/**
	 * @return the vector that holds the elements (changes to it are not announced)
	 */
	public Vector<E> getVector()
	{
		return _data;
	}

	@Override
	public int getSize()
	{
		return _data.size();
	}

	@Override
	public E getElementAt(int index)
	{
		// An index out of range returns null instead of throwing an exception.
		return index >= 0 && index < _data.size() ? _data.get(index) : null;
	}

	public int indexOf(Object item)
	{
		return _data.indexOf(item);
	}

	@Override
	public void addElement(E item)
	{
		if (!_allowDuplicates && _data.contains(item)) return;
		_data.add(item);
		int index = _data.size() - 1;
		fireIntervalAdded(this, index, index);
		// The first element added to an empty model with no selection becomes the selection;
		// insertElementAt does not do this.
		if (_data.size() == 1 && _selectedItem == null && item != null) setSelectedItem(item);
	}

	public void addAll(Collection<? extends E> items)
	{
		for (E item : items) addElement(item);
	}

	@Override
	public void insertElementAt(E item, int index)
	{
		if (!_allowDuplicates && _data.contains(item)) return;
		_data.insertElementAt(item, index);
		fireIntervalAdded(this, index, index);
	}

	@Override
	public void removeElementAt(int index)
	{
		// The selection moves before the removal, so the neighbour's index is still valid.
		// Removing a selected b from [a, b, c] selects a; removing a selected element at index 0
		// selects index 1; removing the only element clears the selection.
		if (_data.get(index) == _selectedItem)
		{
			setSelectedItem(_data.size() == 1 ? null : getElementAt(index == 0 ? 1 : index - 1));
		}
		_data.removeElementAt(index);
		fireIntervalRemoved(this, index, index);
	}

	@Override
	public void removeElement(Object item)
	{
		int index = _data.indexOf(item);
		if (index != -1) removeElementAt(index);
	}

	public void removeAllElements()
	{
		int size = _data.size();
		_data.clear();
		// The selection is cleared without a contents-changed event; only the removed interval is
		// announced, and an empty model fires nothing.
		_selectedItem = null;
		if (size > 0) fireIntervalRemoved(this, 0, size - 1);
	}

	public void clear()
	{
		removeAllElements();
	}

	@Override
	public void setSelectedItem(Object item)
	{
		if ((_selectedItem != null && !_selectedItem.equals(item))
				|| (_selectedItem == null && item != null))
		{
			_selectedItem = item;
			// The -1, -1 range is the combo box convention for a selection change; an item equal
			// to the current selection fires nothing.
			fireContentsChanged(this, -1, -1);
		}
	}

	@Override
	public Object getSelectedItem()
	{
		return _selectedItem;
	}
}
