package hec.script;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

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
		return Files.writeString(dir.resolve(name), text).toString();
	}

	@Test
	void aScriptThatEndsGivesZeroAndSeesItsArguments() throws Exception
	{
		Path out = dir.resolve("out.txt");
		String py = script("ends.py", "import sys\nfrom hec.script import Script\n"
			+ "open(sys.argv[3], 'w').write(','.join(sys.argv[1:3]) + ' ' + Script('n', 't').getText())\n");
		assertEquals(0, ScriptEngine.engine().execute(py, "alice", "one two " + out));
		assertEquals("one,two t", Files.readString(out));
	}

	@Test
	void exitCodesComeBack() throws Exception
	{
		assertEquals(3, ScriptEngine.engine().execute(script("three.py", "import sys\nsys.exit(3)\n"), "alice", ""));
		assertEquals(0, ScriptEngine.engine().execute(script("none.py", "import sys\nsys.exit()\n"), "alice", null));
		assertEquals(1, ScriptEngine.engine().execute(script("text.py", "import sys\nsys.exit('failed')\n"), "alice", ""));
	}

	@Test
	void anErrorIsThrownToTheCaller() throws Exception
	{
		PyException e = assertThrows(PyException.class,
			() -> ScriptEngine.engine().execute(script("raises.py", "raise ValueError('bad value')\n"), "alice", ""));
		assertTrue(e.toString().contains("bad value"), e.toString());
	}
}
