/*
 * Passes every action event, unchanged, to the panel's setup handler.
 */
package hec.login.data;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SetupActionListener implements ActionListener {
	final ServerInfoPanel panel;

  SetupActionListener(ServerInfoPanel panel2) {
		panel = panel2;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
		panel.actionPerformedSetup(e);
  }

}
