/*
 * Runs one Python script that calls ClientAppWrapper through ScriptEngine in three settings:
 * inside the local client, in a fresh JVM with no client, and in a client signed in to a local
 * server suite host. Each setting compares the lines the script writes with the results expected
 * there. Each setting also checks where printLogMessage's text goes: standard output, a "not
 * available" message, or the server scheduler's logger. The client tests need a display and hide
 * the client when done.
 */
package hec.script;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import hec.client.ClientApp;
import hec.client.ClientServerInfo;
import hec.client.ClientTestSupport;
import hec.login.LoginScreens;
import hec.login.ServerLoginFacade;
import hec.server.RMISchedulerImpl;
import hec.server.ServerSuiteHost;

import java.awt.GraphicsEnvironment;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** ClientAppWrapper, called from a .py file that ScriptEngine runs in the client, local or signed in. */
class ScriptApiTest
{
	/**
	 * The port the server suite host listens on and the client's server address names.
	 */
	static final int PORT = 41313;

	/** the calls of the script API; each line of results goes to the file argv[1] */
	static final String API = "import sys\nfrom hec.script import ClientAppWrapper as W\n"
		+ "out = open(sys.argv[1], 'w')\n"
		+ "def say(*a):\n    out.write(' '.join([str(x) for x in a]) + '\\n')\n"
		+ "say(W.closeWatershed(), W.isWatershedOpened(), W.getWatershed(), W.getWatershedName())\n"
		+ "ws = W.openWatershed('ohio')\n"
		+ "say(ws and ws.getTitleName(), W.isWatershedOpened(), W.getWatershedName())\n"
		+ "say(W.selectModule('supplemental'), W.selectModule('ras'), W.getCurrentModule())\n"
		+ "W.selectModule(0)\nW.selectModule(-1)\n"
		+ "say(W.remoteExec('touch remote.txt'), W.localExec('touch ' + sys.argv[2]))\n"
		+ "say(W.getScriptModule('util'), W.getScriptModule(''))\n"
		+ "W.printLogMessage('from the script')\nout.close()\n";

	/** runs the API script; @return its result lines and what was printed */
	static String[] run(Path dir) throws Exception
	{
		// Deletes local.txt first so that its presence afterwards shows localExec ran this time.
		// It captures standard output while the engine runs the script as user "alice", and
		// requires a return of 0. It then polls up to 50 × 50 ms for local.txt before asserting it
		// exists.
		Path py = Files.writeString(dir.resolve("api.py"), API);
		Path out = dir.resolve("api.out");
		Path local = dir.resolve("local.txt");
		Files.deleteIfExists(local);
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		System.setOut(new PrintStream(printed, true));
		try
		{
			// The two paths go as one space-separated string, and the script reads them as
			// sys.argv[1] and sys.argv[2].
			assertEquals(0, ScriptEngine.engine().execute(py.toString(), "alice", out + " " + local));
		}
		finally
		{
			System.setOut(stdout);
		}
		for (int i = 0; i < 50 && !Files.exists(local); i++)
			Thread.sleep(50);
		assertTrue(Files.exists(local), "localExec ran the command");
		return new String[] {Files.readString(out), printed.toString()};
	}

	/**
	 * Creates base/ohio/scripts/util.py, so getScriptModule('util') finds a module and
	 * getScriptModule('') does not.
	 */
	static void makeModule(Path start) throws Exception
	{
		Files.createDirectories(start.resolve("base/ohio/scripts"));
		Files.writeString(start.resolve("base/ohio/scripts/util.py"), "x = 1\n");
	}

	@Test
	void theApiDrivesTheLocalClient() throws Exception
	{
		assumeFalse(GraphicsEnvironment.isHeadless());
		ClientTestSupport.startClient();
		Path start = ClientTestSupport.start;
		makeModule(start);
		// Removing remote.txt makes its presence afterwards show that remoteExec ran in the
		// watershed folder.
		Files.deleteIfExists(start.resolve("base/ohio/remote.txt"));
		String[] r = run(start);
		// Closing with nothing open gives True, opening "ohio" gives the title Ohio River,
		// "supplemental" can be selected and "ras" cannot, and both exec calls succeed.
		assertEquals("True False None None\nOhio River True Ohio River\nTrue False supplemental\n"
			+ "True True\nTrue False\n", r[0]);
		assertTrue(Files.exists(start.resolve("base/ohio/remote.txt")), "remoteExec ran in the watershed");
		// In the local client the log message is printed on standard output with a "Scheduler: "
		// prefix.
		assertTrue(r[1].contains("Scheduler: from the script"), r[1]);

		ClientTestSupport.hideClient();
	}

	@Test
	void closingAndOpeningTheWatershedOnTheEventThreadShowsItInTheirOrder() throws Exception
	{
		assumeFalse(GraphicsEnvironment.isHeadless());
		ClientTestSupport.startClient();
		Object[] module = new Object[1];
		// Close, query and open run in one event-thread task, the way a scheduled script calls
		// them.
		SwingUtilities.invokeAndWait(() -> { // as a scheduled script runs
			ClientAppWrapper.closeWatershed();
			module[0] = ClientAppWrapper.getCurrentModule();
			ClientAppWrapper.openWatershed("ohio");
		});
		// An empty task on the event thread lets the work those calls queued finish before the
		// frame is checked.
		SwingUtilities.invokeAndWait(() -> { });
		// Between the close and the open there is no current module.
		assertNull(module[0]);
		assertArrayEquals(new String[] {"supplemental"}, ClientApp.frame().getModeNames());
		assertTrue(ClientApp.frame().getTitle().endsWith(" - Ohio River"), ClientApp.frame().getTitle());
		ClientTestSupport.hideClient();
	}

	/** runs the script named in a new JVM, outside the client: main(script, out, local) */
	public static void main(String[] args)
	{
		// Exits with the engine's return code so the parent's waitFor sees it.
		System.exit(ScriptEngine.engine().execute(args[0], "alice", args[1] + " " + args[2]));
	}

	@Test
	void outsideTheClientTheCallsGiveTheirMessageAndNeutralValues(@TempDir Path dir) throws Exception
	{
		Path py = Files.writeString(dir.resolve("api.py"), API);
		// Starts this class's main in a new JVM with the same java and class path, with its error
		// output merged into what is read.
		Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
			"-cp", System.getProperty("java.class.path"), ScriptApiTest.class.getName(),
			py.toString(), dir.resolve("api.out").toString(), dir.resolve("local.txt").toString())
			.redirectErrorStream(true).start();
		String printed = new String(p.getInputStream().readAllBytes());
		assertEquals(0, p.waitFor(), printed);
		// Outside the client the calls give False or None, but localExec still runs and gives
		// True.
		assertEquals("False False None None\nNone False None\nFalse False None\nFalse True\nFalse False\n",
			Files.readString(dir.resolve("api.out")));
		// Each call listed must print its "not available outside" message; closeWatershed,
		// localExec and getScriptModule are not among them.
		for (String call : new String[] {"isWatershedOpened", "openWatershed", "getWatershed", "getWatershedName",
			"selectModule", "getCurrentModule", "remoteExec", "printLogMessage"})
			assertTrue(printed.contains(call + ": functionality not available outside"), call + " in " + printed);
	}

	@Test
	void signedInTheLogMessageGoesToTheSuitesScheduler() throws Exception
	{
		assumeFalse(GraphicsEnvironment.isHeadless());
		ClientTestSupport.startClient();
		Path start = ClientTestSupport.start;
		makeModule(start);
		// Collects every message logged through RMISchedulerImpl's logger while the handler is
		// attached.
		List<String> logged = new ArrayList<>();
		Handler handler = new Handler()
		{
			public void publish(LogRecord record) { logged.add(record.getMessage()); }
			public void flush() { }
			public void close() { }
		};
		Logger.getLogger(RMISchedulerImpl.class.getName()).addHandler(handler);
		// The home property is pointed at the start folder before the host is started there on
		// PORT.
		System.setProperty("CWMS_HOME", start.toString());
		ServerSuiteHost host = LoginScreens.startHost(start, PORT);
		try
		{
			ClientServerInfo server = new ClientServerInfo("Scripts//LocalHost:" + PORT + "/"); // a host name of its own: the login dialog keeps a port per host
			// Makes this server the remembered list and choice, so the login dialog offers it.
			ServerLoginFacade.setLastLoginServerUrls(List.of(server));
			ServerLoginFacade.setLastLoginServerUrl(server);
			// When the login dialog appears, this unticks its checkbox, fills the user and
			// password fields and presses OK on the event thread.
			ClientTestSupport.startMain(d -> SwingUtilities.invokeLater(() -> {
				LoginScreens.find(d, JCheckBox.class, b -> true).setSelected(false);
				LoginScreens.find(d, JTextField.class, f -> !(f instanceof JPasswordField)).setText("alice");
				LoginScreens.find(d, JPasswordField.class, f -> true).setText("secret1");
				hec.util.Screens.button(d, "OK").doClick();
			}));
			assertTrue(ClientApp.app().isNetworked());
			String[] r = run(start);
			assertEquals("True False None None\nOhio River True Ohio River\nTrue False supplemental\n"
				+ "True True\nTrue False\n", r[0]);
			// Signed in, the message reaches the server scheduler's logger exactly once and is not
			// printed locally.
			assertEquals(List.of("from the script"), logged);
			assertTrue(!r[1].contains("Scheduler: from the script"), r[1]);
		}
		finally
		{
			// Detaches the handler, logs off, closes the host and hides the client whether or not
			// the test passed.
			Logger.getLogger(RMISchedulerImpl.class.getName()).removeHandler(handler);
			ServerLoginFacade.logoff("done");
			host.close();
			ClientTestSupport.hideClient();
		}
	}
}
