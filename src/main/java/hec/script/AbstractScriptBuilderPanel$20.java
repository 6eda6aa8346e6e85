package hec.script;

/**
 * run to set start pos at beginning of script. used when a script is freshly
 * loaded or external editor or reverted
 */
class AbstractScriptBuilderPanel$20 implements Runnable {
  final AbstractScriptBuilderPanel panel;

  AbstractScriptBuilderPanel$20(AbstractScriptBuilderPanel panel) {
    this.panel = panel;
  }

  @Override
  public void run() {
    try {
      // A failure here is only printed. Its log prefix tells it apart from the other caret reset.
      panel._scriptText.setCaretPosition(0);

    } catch (Exception ex) {
      System.out
          .println("fixCaretPosition:exception setting script caret position "
              + ex);
    }

  }
}
