package hec.script;

/**
 * A named script with its text.
 */
public class Script
{
  protected String _name;
  protected String _text;

  public Script(String name, String text)
  {
    _name = name;
    _text = text;
  }

  public String getName()
  {
    return _name;
  }

  public String getText()
  {
    return _text;
  }
}
