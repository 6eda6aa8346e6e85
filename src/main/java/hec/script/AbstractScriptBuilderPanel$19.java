package hec.script;

/**
 * run to set start pos at beginning of script. used when form is reset after
 * being created. fixes a problem where initial start pos was not at top for
 * script
 */
class AbstractScriptBuilderPanel$19 implements Runnable {
  final AbstractScriptBuilderPanel panel;

  AbstractScriptBuilderPanel$19(AbstractScriptBuilderPanel panel) {
    this.panel = panel;
  }

  @Override
  public void run() {
    try {
      // A failure moving the caret is only printed, and the caret stays where it was.
      panel._scriptText.setCaretPosition(0);

    } catch (Exception ex) {
      System.out
          .println("setScriptTextReader:exception setting script caret position "
              + ex);
    }

  }
}
