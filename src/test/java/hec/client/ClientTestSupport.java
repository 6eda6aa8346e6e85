package hec.client;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import hec.login.data.RemoteLoginDialog;

/**
 * Starts the client, local, on a made start folder: base/ohio (a "supplemental" child
 * workspace) and base/miami; and drives modal windows from the test thread.
 */
public final class ClientTestSupport
{
	public static Path start;

	private ClientTestSupport()
	{
	}

	/** starts the client, local (Cancel in the sign-in dialog), unless it runs local already */
	public static synchronized void startClient() throws Exception
	{
		if (ClientApp.app() != null && !ClientApp.app().isNetworked())
			return;
		if (start == null)
			makeStartFolder();
		startMain(d -> SwingUtilities.invokeLater(() -> find(d, AbstractButton.class, "Cancel").doClick()));
	}

	/** hides the client's frame, so that it covers no other test's window */
	public static void hideClient() throws Exception
	{
		if (ClientApp.frame() != null)
			SwingUtilities.invokeAndWait(() -> ClientApp.frame().setVisible(false));
	}

	/** runs main on the watershed ohio, answering the sign-in dialog, if shown, with the action */
	public static void startMain(Consumer<RemoteLoginDialog> answer) throws Exception
	{
		List<Window> before = List.of(Window.getWindows());
		Future<Object> main = inBackground(() ->
		{
			ClientApp.main(new String[] {"ohio"});
			return null;
		});
		boolean answered = false;
		for (int i = 0; i < 400 && !main.isDone(); i++)
		{
			for (Window w : Window.getWindows())
			{
				if (!answered && w instanceof RemoteLoginDialog && w.isShowing() && !before.contains(w))
				{
					Thread.sleep(300);
					answer.accept((RemoteLoginDialog) w);
					answered = true;
				}
			}
			Thread.sleep(50);
		}
		get(main);
		SwingUtilities.invokeAndWait(() -> { });
	}

	private static void makeStartFolder() throws IOException
	{
		start = Files.createTempDirectory("client");
		Path ohio = Files.createDirectories(start.resolve("base/ohio/supplemental"));
		Files.writeString(start.resolve("base/ohio/ohio.wksp"),
			"WorkspaceName=Ohio River\nWorkspaceDescription=the Ohio basin\nUnitSystem=2\nGmtOffset=-5\n"
				+ "CoordinateInfo=hec.map.transform.UTMCoordinateInfo\nName=utm\nDescription=\nUTMZone=17\nCoordinateInfoEnd\n");
		Files.writeString(ohio.resolve("supplemental.wksp"), "");
		Files.createDirectories(start.resolve("base/miami"));
		Files.writeString(start.resolve("base/miami/miami.wksp"), "WorkspaceName=Miami\n");
		System.setProperty("hec.startDir", start.toString());
		System.setProperty("hec.userPreferences", start.resolve("prefs").toString());
		System.setProperty("hec.client.properties", start.resolve("client.properties").toString());
	}

	/** runs the call on another thread, as a modal window's caller */
	static <T> Future<T> inBackground(Callable<T> call)
	{
		ExecutorService ex = Executors.newSingleThreadExecutor();
		Future<T> f = ex.submit(call);
		ex.shutdown();
		return f;
	}

	/** @return the newest showing window of the class, waiting for it */
	static <T extends Window> T waitForWindow(Class<T> type) throws InterruptedException
	{
		for (int i = 0; i < 100; i++)
		{
			T found = null;
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing())
					found = type.cast(w);
			if (found != null)
				return found;
			Thread.sleep(50);
		}
		throw new AssertionError("no " + type.getSimpleName() + " shown");
	}

	/** clicks the button with the text in a showing message box (JOptionPane), waiting for it */
	static void clickOption(String text) throws Exception
	{
		click(Window.class, text, true);
	}

	/** clicks the button with the text in a showing window of the class, waiting for it */
	static void click(Class<? extends Window> type, String text) throws Exception
	{
		click(type, text, false);
	}

	private static void click(Class<? extends Window> type, String text, boolean optionPane) throws Exception
	{
		for (int i = 0; i < 100; i++)
		{
			for (Window w : Window.getWindows())
			{
				if (!type.isInstance(w) || !w.isShowing() || optionPane && findAll(w, JOptionPane.class).isEmpty())
					continue;
				for (AbstractButton b : findAll(w, AbstractButton.class))
				{
					if (text.equals(b.getText()))
					{
						SwingUtilities.invokeAndWait(b::doClick);
						return;
					}
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no " + text + " in a " + type.getSimpleName());
	}

	/** @return the first component of the class (with the text, for a button) in the container */
	static <T extends Component> T find(Container c, Class<T> type, String text)
	{
		List<Component> all = new ArrayList<>();
		collect(c, all);
		for (Component comp : all)
			if (type.isInstance(comp) && (text == null || text.equals(((AbstractButton) comp).getText())))
				return type.cast(comp);
		throw new AssertionError("no " + type.getSimpleName() + " " + text);
	}

	/** @return the components of the class in the container, in layout order */
	static <T extends Component> List<T> findAll(Container c, Class<T> type)
	{
		List<Component> all = new ArrayList<>();
		collect(c, all);
		List<T> found = new ArrayList<>();
		for (Component comp : all)
			if (type.isInstance(comp))
				found.add(type.cast(comp));
		return found;
	}

	private static void collect(Component c, List<Component> all)
	{
		all.add(c);
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents())
				collect(child, all);
	}

	static File file(String relative)
	{
		return start.resolve(relative).toFile();
	}

	static <T> T get(Future<T> f) throws Exception
	{
		return f.get(10, TimeUnit.SECONDS);
	}

	static String read(File f) throws IOException
	{
		return Files.readString(f.toPath());
	}
}
