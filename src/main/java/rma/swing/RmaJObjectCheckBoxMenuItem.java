package rma.swing;

import javax.swing.JCheckBoxMenuItem;

/**
 * Check box menu item that carries an object for its action to use.
 */
public class RmaJObjectCheckBoxMenuItem extends JCheckBoxMenuItem
{
	private Object _object;

	public RmaJObjectCheckBoxMenuItem(String text, Object object)
	{
		super(text);
		_object = object;
	}

	public Object getObject()
	{
		return _object;
	}
}
