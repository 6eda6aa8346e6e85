package hec.script;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.python.core.Py;
import org.python.core.PyException;
import org.python.core.PyObject;
import org.python.core.PyString;
import org.python.core.PySystemState;
import org.python.util.PythonInterpreter;

/**
 * Runs the Jython scripts of the client, each in an interpreter of its own.
 */
public class ScriptEngine
{
  private static ScriptEngine _engine;

  /**
   * @return the one engine of this program
   */
  public static synchronized ScriptEngine engine()
  {
    if (_engine == null)
    {
      _engine = new ScriptEngine();
    }
    return _engine;
  }

  /**
   * Runs the script file with sys.argv set to its path followed by the blank-separated args.
   *
   * @param path the script (.py) file
   * @param user the user the script is run for
   * @param args the script's arguments, separated by blanks
   * @return 0 when the script ends, or the code it passes to sys.exit
   * @throws PyException when the script raises any other error
   */
  public int execute(String path, String user, String args)
  {
    List<String> argv = new ArrayList<String>();
    argv.add(path);
    if (args != null)
    {
      StringTokenizer tok = new StringTokenizer(args);
      while (tok.hasMoreTokens())
      {
        argv.add(tok.nextToken());
      }
    }
    PySystemState state = new PySystemState();
    state.argv.clear();
    for (String arg : argv)
    {
      state.argv.append(new PyString(arg));
    }
    PythonInterpreter interp = new PythonInterpreter(null, state);
    try
    {
      interp.execfile(path);
      return 0;
    }
    catch (PyException e)
    {
      if (!e.match(Py.SystemExit))
      {
        throw e;
      }
      PyObject code = e.value.__findattr__("code");
      if (code == null || code == Py.None)
      {
        return 0;
      }
      if (code.isInteger())
      {
        return code.asInt();
      }
      // sys.exit("message") prints the message and ends with 1, as Python does
      System.err.println(code.toString());
      return 1;
    }
    finally
    {
      interp.cleanup();
    }
  }
}
