package rma.swing.table;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Window event listener for {@link PrintPropertiesDlg PrintPropertiesDlg}.
 * At this moment, the only action performed is invoking the window
 * closing method.
 */
class PrintPropertiesDlgWindowListener extends WindowAdapter
{
  final PrintPropertiesDlg dialog;

  /**
   * Create a window listener to respond to a PrintPropertiesDlg
   * object.
   *
   * @param dlg the PrintPropertiesDlg object to add the listener
   */
  PrintPropertiesDlgWindowListener(PrintPropertiesDlg dlg)
  {
    super();
    dialog = dlg;
  }

  /**
   * Override of the windowClosing() method of the super class WindowAdapter.
   * @param e the window event
   */
  @Override
  public void windowClosing(WindowEvent e)
  {
    // Events from any other window are ignored, even if this listener is attached there.
    if(e.getSource() == dialog)
      dialog.handleWindowClosing(e);
  }
}
