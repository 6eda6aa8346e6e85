package hec.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

/** Drives modal windows from a test: waits for the window to show, then acts on it. */
public class Screens
{
	/** acts, on the event thread, on the first window that shows and passes the test */
	public static void whenShown(Predicate<Window> which, Consumer<Window> action)
	{
		Thread thread = new Thread(() -> {
			for (int i = 0; i < 200; i++)
			{
				for (Window w : Window.getWindows())
				{
					if (w.isShowing() && which.test(w))
					{
						SwingUtilities.invokeLater(() -> action.accept(w));
						return;
					}
				}
				try
				{
					Thread.sleep(50);
				}
				catch (InterruptedException e)
				{
					return;
				}
			}
		});
		thread.setDaemon(true);
		thread.start();
	}

	/** approves the next file chooser with the file */
	public static void chooseFile(File file)
	{
		whenShown(w -> find(w, JFileChooser.class) != null, w -> {
			JFileChooser chooser = find(w, JFileChooser.class);
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
	}

	/** the first component of the type inside c, or null */
	public static <T> T find(Component c, Class<T> type)
	{
		if (type.isInstance(c))
		{
			return type.cast(c);
		}
		if (c instanceof Container)
		{
			for (Component child : ((Container) c).getComponents())
			{
				T found = find(child, type);
				if (found != null)
				{
					return found;
				}
			}
		}
		return null;
	}

	/** the first button with that text inside c, or null */
	public static AbstractButton button(Component c, String text)
	{
		if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()))
		{
			return (AbstractButton) c;
		}
		if (c instanceof Container)
		{
			for (Component child : ((Container) c).getComponents())
			{
				AbstractButton found = button(child, text);
				if (found != null)
				{
					return found;
				}
			}
		}
		return null;
	}
}
