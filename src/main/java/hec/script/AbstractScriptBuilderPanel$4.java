/*
 * Property listener that refreshes the script text area's UI whenever a property named tabSize
 * changes, matching the name case-insensitively; all other property changes are ignored.
 */
package hec.script;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class AbstractScriptBuilderPanel$4 implements PropertyChangeListener {
  final AbstractScriptBuilderPanel panel;

  AbstractScriptBuilderPanel$4(AbstractScriptBuilderPanel panel) {
    this.panel = panel;
  }

  @Override
  public void propertyChange(PropertyChangeEvent e) {
    if (e.getPropertyName().equalsIgnoreCase("tabSize"))
    { // Occurs when the property tabSize was changed.
      panel._scriptText.updateUI();
    }
  }
}
