package rma.swing.event;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Action listener that calls a no-argument method of a target object, found by its name.
 * The method may be declared with any access in the target's class or a superclass.
 */
public class ReflectListener implements ActionListener
{
	private final Object _target;
	private final String _methodName;

	public ReflectListener(Object target, String methodName)
	{
		_target = target;
		_methodName = methodName;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		invoke(_target, _methodName);
	}

	/**
	 * Calls <code>target.methodName()</code>.
	 * @throws IllegalArgumentException if the target has no such method
	 * @throws RuntimeException wrapping what the method throws
	 */
	static void invoke(Object target, String methodName)
	{
		for (Class<?> cls = target.getClass(); cls != null; cls = cls.getSuperclass())
		{
			Method method;
			try
			{
				method = cls.getDeclaredMethod(methodName);
			}
			catch (NoSuchMethodException e)
			{
				continue;
			}
			try
			{
				method.setAccessible(true);
				method.invoke(target);
				return;
			}
			catch (IllegalAccessException e)
			{
				throw new IllegalStateException(e);
			}
			catch (InvocationTargetException e)
			{
				Throwable cause = e.getCause();
				if (cause instanceof RuntimeException) throw (RuntimeException)cause;
				if (cause instanceof Error) throw (Error)cause;
				throw new RuntimeException(cause);
			}
		}
		throw new IllegalArgumentException("No method " + methodName + "() in "
				+ target.getClass().getName());
	}
}
