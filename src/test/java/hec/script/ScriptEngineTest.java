/*
 * Runs small .py files through ScriptEngine.execute(path, user, arguments) and checks what comes
 * back. A script that ends gives 0 and sees the space-separated arguments in sys.argv. A
 * `sys.exit` code is returned as it is, a text exit gives 1 and no code gives 0. A raised Python
 * error reaches the caller as a PyException. One script reads a DSS record through the viewer's
 * data manager and returns a value derived from it as its exit code.
 */
package hec.script;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.heclib.dss.HecDss;
import hec.io.TimeSeriesContainer;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.python.core.PyException;

/** ScriptEngine on made .py files: the end, sys.exit codes and errors. */
class ScriptEngineTest
{
	@TempDir
	Path dir;

	String script(String name, String text) throws Exception
	{
		// Returns the path as a string, the form `execute` takes.
		return Files.writeString(dir.resolve(name), text).toString();
	}

	@Test
	void aScriptThatEndsGivesZeroAndSeesItsArguments() throws Exception
	{
		Path out = dir.resolve("out.txt");
		// "one two <out>" becomes sys.argv[1] to [3]; `Script('n', 't').getText()` gives "t", so
		// the file holds "one,two t".
		String py = script("ends.py", "import sys\nfrom hec.script import Script\n"
			+ "open(sys.argv[3], 'w').write(','.join(sys.argv[1:3]) + ' ' + Script('n', 't').getText())\n");
		assertEquals(0, ScriptEngine.engine().execute(py, "alice", "one two " + out));
		assertEquals("one,two t", Files.readString(out));
	}

	@Test
	void exitCodesComeBack() throws Exception
	{
		assertEquals(3, ScriptEngine.engine().execute(script("three.py", "import sys\nsys.exit(3)\n"), "alice", ""));
		// `sys.exit()` with no code gives 0, and a null argument string is accepted.
		assertEquals(0, ScriptEngine.engine().execute(script("none.py", "import sys\nsys.exit()\n"), "alice", null));
		// An exit with text instead of a number gives 1.
		assertEquals(1, ScriptEngine.engine().execute(script("text.py", "import sys\nsys.exit('failed')\n"), "alice", ""));
	}

	@Test
	void anErrorIsThrownToTheCaller() throws Exception
	{
		PyException e = assertThrows(PyException.class,
			() -> ScriptEngine.engine().execute(script("raises.py", "raise ValueError('bad value')\n"), "alice", ""));
		assertTrue(e.toString().contains("bad value"), e.toString());
	}

	@Test
	void aScriptReadsARecordThroughTheViewersDataManager() throws Exception
	{
		String file = dir.resolve("basin.dss").toString();
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		// A two-value hourly record: 4.0 at minute 60 and 7.5 at minute 120.
		tsc.fullName = "/BASIN/GAGE/FLOW/01JAN2020/1HOUR/OBS/";
		tsc.values = new double[] {4.0, 7.5};
		tsc.times = new int[] {60, 120};
		tsc.numberValues = 2;
		HecDss.open(file).write(tsc);
		String py = script("read.py", "import sys\nfrom hec.script import HecDss\n"
			+ "from hec.dssgui import CombinedDataManager\nfrom hec.io import DSSIdentifier\n"
			+ "dss = HecDss(CombinedDataManager(sys.argv[1]))\n"
			+ "tsc = dss.get(DSSIdentifier(sys.argv[1], '" + tsc.fullName + "'))\n"
			+ "sys.exit(int(tsc.values[0] + tsc.values[1]))\n");
		// 4.0 + 7.5 = 11.5, and `int` drops the fraction, so the exit code, the only value passed
		// back, is 11.
		assertEquals(11, ScriptEngine.engine().execute(py, "alice", file));
	}
}
