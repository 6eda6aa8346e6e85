package rma.swing.list;

/**
 * An item of a check box list: the object it shows and whether it is checked.
 */
public class CheckableListItem
{
	private final Object _item;
	private boolean _checked;

	public CheckableListItem(Object item, boolean checked)
	{
		_item = item;
		_checked = checked;
	}

	public Object getItem()
	{
		return _item;
	}

	public boolean isChecked()
	{
		return _checked;
	}

	public void setChecked(boolean checked)
	{
		_checked = checked;
	}

	@Override
	public String toString()
	{
		return String.valueOf(_item);
	}
}
