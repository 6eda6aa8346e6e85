package hec.script;

class AbstractScriptBuilderPanel$3 implements Runnable
{
  final AbstractScriptBuilderPanel panel;

  AbstractScriptBuilderPanel$3(AbstractScriptBuilderPanel panel)
  {
    this.panel = panel;
  }

  @Override
  public void run()
  {
    // Changing the text area tab size for Jython.
    panel._scriptText.setTabSize(4);
    // updateUI refreshes the view so the new tab size shows.
    panel._scriptText.updateUI();
  }
}
