/*
 * Gives the sign-in tests a host started on a temporary folder with a one-user password file, and
 * ways to wait for Swing windows. waitUntil polls a condition every 50 ms for up to 20 seconds and
 * fails the test on timeout; showing and closeMessage use it to wait for an open window, and find
 * walks a container tree depth first.
 */
package hec.login;

import static org.junit.jupiter.api.Assertions.fail;

import hec.io.PasswordFile;
import hec.server.ServerSuiteHost;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Helpers of the sign-in tests: the stand-in host with one user, and finding and closing windows.
 */
public class LoginScreens
{
	/**
	 * The port can be moved with the hec.test.loginPort property, default 41111.
	 */
	public static final int PORT = Integer.getInteger("hec.test.loginPort", 41111);

	/** Starts the host on PORT (card key exchange on PORT - 1) with user alice, password secret1, card id 1234567890. */
	public static ServerSuiteHost startHost(Path dir, int port) throws Exception
	{
		// The user file is written and closed before the properties point the host at it.
		PasswordFile users = new PasswordFile(dir.resolve("users.pwd").toString(), false);
		users.add("1234567890", "alice", "secret1");
		users.close();
		System.setProperty("hec.server.users", dir.resolve("users.pwd").toString());
		System.setProperty("hec.server.fileRoot", dir.toString());
		return new ServerSuiteHost(port);
	}

	public static void waitUntil(BooleanSupplier condition)
	{
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean())
		{
			if (System.currentTimeMillis() > end)
				fail("timed out");
			try
			{
				Thread.sleep(50);
			}
			catch (InterruptedException e)
			{
				// The method declares no checked exceptions, so an interrupt is rethrown
				// unchecked.
				throw new IllegalStateException(e);
			}
		}
	}

	@SuppressWarnings("unchecked")
	public static <T extends Window> T showing(Class<T> type)
	{
		// A one-element array lets the lambda pass out its result; if several windows match, the
		// last in getWindows order is kept.
		Window[] found = new Window[1];
		waitUntil(() -> {
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing())
					found[0] = w;
			return found[0] != null;
		});
		return (T) found[0];
	}

	@SuppressWarnings("unchecked")
	public static <T extends Component> T find(Container c, Class<T> type, Predicate<T> test)
	{
		// A child is tested before its own children, so the first match is found depth first; null
		// when none matches.
		for (Component child : c.getComponents())
		{
			if (type.isInstance(child) && test.test((T) child))
				return (T) child;
			if (child instanceof Container)
			{
				T t = find((Container) child, type, test);
				if (t != null)
					return t;
			}
		}
		return null;
	}

	public static AbstractButton button(Container c, String text)
	{
		return find(c, AbstractButton.class, b -> text.equals(b.getText()));
	}

	/** Waits for a message box, closes it and returns its message. */
	public static String closeMessage()
	{
		JOptionPane[] pane = new JOptionPane[1];
		JDialog[] box = new JDialog[1];
		waitUntil(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && (pane[0] = find((JDialog) w, JOptionPane.class, p -> true)) != null)
				{
					box[0] = (JDialog) w;
					return true;
				}
			return false;
		});
		// String.valueOf also copes with a message that is not a String.
		String message = String.valueOf(pane[0].getMessage());
		// Disposing closes the box without choosing any option.
		box[0].dispose();
		return message;
	}
}
