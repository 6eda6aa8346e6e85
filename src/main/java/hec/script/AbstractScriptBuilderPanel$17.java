package hec.script;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

/**
 * Reloads the script when the window regains focus and the external file has changed on disk since
 * it was last loaded.
 */
class AbstractScriptBuilderPanel$17 implements WindowFocusListener {
  final AbstractScriptBuilderPanel panel;

  AbstractScriptBuilderPanel$17(AbstractScriptBuilderPanel panel) {
    this.panel = panel;
  }

  @Override
  public void windowGainedFocus(WindowEvent we) {
    // Without an external script file there is nothing to compare or reload.
    if ((AbstractScriptBuilderPanel.getExternalScriptFile(panel) == null)) {
    return;
    }
    //If the file has been updated since the last time we loaded it then reload it
    if (AbstractScriptBuilderPanel.getExternalScriptFile(panel).lastModified() > AbstractScriptBuilderPanel.getExternalScriptTime(panel)) {
    panel.loadScriptFromExternalFile();
    }
  }

  @Override
  public void windowLostFocus(WindowEvent we) {
  }
}
