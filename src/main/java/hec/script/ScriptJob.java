package hec.script;

import java.io.Serializable;

/**
 * A job of the scheduler that runs a script file, once or again and again.
 */
public class ScriptJob implements Serializable
{
  protected String _scriptPath;
  protected boolean _recurring;

  public ScriptJob(String scriptPath, boolean recurring)
  {
    _scriptPath = scriptPath;
    _recurring = recurring;
  }

  public String getScriptPath()
  {
    return _scriptPath;
  }

  public boolean isRecurring()
  {
    return _recurring;
  }
}
