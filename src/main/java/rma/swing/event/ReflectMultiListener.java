package rma.swing.event;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * One action listener for several sources: each source is bound to a no-argument method of a
 * target, called by name when that source fires (see {@link ReflectListener}).
 */
public class ReflectMultiListener implements ActionListener
{
	private final Map<Object, Object[]> _bindings = new IdentityHashMap<>();

	public ReflectMultiListener()
	{
	}

	/**
	 * Binds <code>source</code> to <code>target.methodName()</code>.
	 * @return this listener, to be added to the source
	 */
	public ActionListener add(Object target, Object source, String methodName)
	{
		_bindings.put(source, new Object[] {target, methodName});
		return this;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		Object[] binding = _bindings.get(e.getSource());
		if (binding != null) ReflectListener.invoke(binding[0], (String)binding[1]);
	}
}
