/*
 * Forwards a left-button double click on the properties list to the panel's double-click handler.
 */
package hec.login.data;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

class PropertiesDoubleClickAdapter extends MouseAdapter {
  final ServerPropertiesDlg$ServerPropertiesPanel panel;
	final ServerPropertiesDlg dialog;

  PropertiesDoubleClickAdapter(ServerPropertiesDlg$ServerPropertiesPanel panel2, ServerPropertiesDlg dialog2) {
    this.panel = panel2;
		dialog = dialog2;
	}
	@Override
	public void mouseClicked(MouseEvent e) {
		// The test is two or more clicks, so a triple click also fires; single clicks and other
		// buttons are ignored.
		if (e.getClickCount() >= 2 && SwingUtilities.isLeftMouseButton(e)) {
			panel.propertiesListDoubleClick();
		}
	}
}
