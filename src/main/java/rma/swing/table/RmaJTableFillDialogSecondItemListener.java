package rma.swing.table;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Second Item Listener for the {@link RmaJTableFillDialog RmaJTableFillDialog}.
 */
class RmaJTableFillDialogSecondItemListener implements ItemListener
{
  final RmaJTableFillDialog dialog;

  /**
   * Create the second item listener of the RmaJTableFillDialog dialog.
   * 
   * @param dlg the RmaJTableFillDialog object
   */
  RmaJTableFillDialogSecondItemListener( RmaJTableFillDialog dlg )
  {
    // Set once; each listener drives a single dialog's field.
    dialog = dlg;
  }

  /**
   * Enables the dialog's second fill field while the item is selected
   * and disables it otherwise.
   * @param e the item event
   */
  @Override
  public void itemStateChanged(ItemEvent e)
  {
    // The state is read from the event, so a DESELECTED event always disables the field.
    RmaJTableFillDialog.getSecondFillField(dialog).setEnabled(e.getStateChange() == ItemEvent.SELECTED);
  }
}
