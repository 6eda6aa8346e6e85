package rma.swing;

import javax.swing.JMenuItem;

/**
 * Menu item that carries an object for its action to use.
 */
public class RmaJObjectMenuItem extends JMenuItem
{
	private Object _object;

	public RmaJObjectMenuItem(String text, Object object)
	{
		super(text);
		_object = object;
	}

	public Object getObject()
	{
		return _object;
	}

	public void setObject(Object object)
	{
		_object = object;
	}
}
