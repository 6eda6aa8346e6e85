package hec.login.data;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Does nothing when the status button is pressed.
 */
class NoOpActionListener implements ActionListener {
	/**
	 * Keeps a reference to the renderer but does nothing when pressed.
	 */
	final ServerStatusCellRenderer renderer;

  NoOpActionListener(ServerStatusCellRenderer renderer2) {
    this.renderer = renderer2;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
  }
}
