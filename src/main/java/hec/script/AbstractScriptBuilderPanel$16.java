package hec.script;

import org.fife.ui.rtextarea.SearchContext;
import org.fife.ui.rtextarea.SearchEngine;

import rma.swing.FindListener;

/**
 * Find listener over the panel's script text. Each search starts at the caret and selects the
 * match it finds.
 */
class AbstractScriptBuilderPanel$16 implements FindListener {
  final AbstractScriptBuilderPanel panel;

  AbstractScriptBuilderPanel$16(AbstractScriptBuilderPanel panel) {
    this.panel = panel;
  }

  /*
   * (non-Javadoc)
   * 
   * @see rma.swing.FindListener#selectFirstRecord(java.lang.String, boolean,
   *      boolean, boolean)
   */
  @Override
  public boolean selectFirstRecord(String text, boolean startFromBeginning,
      boolean wholeWord, boolean matchCase) {
    SearchContext context = new SearchContext(text);
    context.setMatchCase(matchCase);
    context.setWholeWord(wholeWord);
    // The first-record search always runs forward from the current caret position.
    context.setSearchForward(true);

    boolean found = SearchEngine.find(panel._scriptText, context);
    // If the user wanted to start from the beginning, and we didn't find any
    // occurrences between the cursor and the end of the document,
    // start over from the beginning.
    if (!found&& startFromBeginning) {
      // Moving the caret to the start lets the second search, with the same context, cover the
      // text before the old caret too.
      panel._scriptText.setCaretPosition(0);
      found = SearchEngine.find(panel._scriptText, context);

    }
    return found;
  }

  /*
   * (non-Javadoc)
   * 
   * @see rma.swing.FindListener#selectLastRecord(java.lang.String, boolean,
   *      boolean)
   */
  @Override
  public boolean selectLastRecord(String text, boolean wholeWord,
      boolean matchCase) {
    SearchContext context = new SearchContext(text);
    context.setMatchCase(matchCase);
    context.setWholeWord(wholeWord);
    // The last-record search runs backward from the caret and never wraps around.
    context.setSearchForward(false);
    return SearchEngine.find(panel._scriptText, context);
  }
}
