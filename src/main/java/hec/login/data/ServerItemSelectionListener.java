/*
 * Responds to picking a server item by marking the panel modified and starting a URL loader for
 * the chosen server.
 */
package hec.login.data;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ServerItemSelectionListener implements ItemListener {
	final ServerInfoPanel panel;
  ServerItemSelectionListener(ServerInfoPanel panel2) {
		panel = panel2;
	}
	@Override
	public void itemStateChanged(ItemEvent e) {
		// DESELECTED events for the previous item are skipped.
		if(e.getStateChange() != ItemEvent.SELECTED)
			return;
		panel.setModified(true);
		// The cast expects every item in the source to be a ServerInfo.
		ServerInfo item = (ServerInfo) e.getItem();
		(new ServerUrlLoader(this, item)).execute();
	}

}
