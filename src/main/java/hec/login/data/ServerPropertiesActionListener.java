/*
 * Forwards each action event to the panel's server properties action, whatever its source; the
 * event itself is not passed on.
 */
package hec.login.data;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ServerPropertiesActionListener implements ActionListener {
	final ServerInfoPanel panel;

  ServerPropertiesActionListener(ServerInfoPanel panel2) {
		panel = panel2;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
		panel.serverPropertiesAction();
  }

}
