/*
 * Pairs a ScriptIdentifier with its Script; both non-empty constructors make a fresh copy of the
 * identifier but share the same Script object.
 */
package hec.script;

public class ScriptIdentifierData
{
  Script script =null;
  ScriptIdentifier scriptIdentifier = null;
  public ScriptIdentifierData()
  {

  }
  public ScriptIdentifierData(ScriptIdentifier ident,Script script)
  {
    scriptIdentifier = new ScriptIdentifier(ident);
    this.script = script;
  }
  public ScriptIdentifierData(ScriptIdentifierData sd)
  {
    scriptIdentifier = new ScriptIdentifier(sd.scriptIdentifier);
    this.script = sd.script;
  }
  public ScriptIdentifier getScriptIdentifier()
  {
    return scriptIdentifier;
  }
  public Script getScript()
  {
    return script;
  }
}
