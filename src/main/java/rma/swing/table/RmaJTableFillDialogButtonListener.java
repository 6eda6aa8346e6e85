package rma.swing.table;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanelListener;

/**
 * Button Command Action Listener for {@link RmaJTableFillDialog RmaJTableFillDialog}.
 */
class RmaJTableFillDialogButtonListener implements ButtonCmdPanelListener
{
  final RmaJTableFillDialog dialog;

  RmaJTableFillDialogButtonListener( RmaJTableFillDialog dlg )
  {
    dialog = dlg;
  }

  /**
   * Override of the buttonCmdActionPerformed() method of the ButtonCmdPanelListener.
   * @param e the button action
   */
  @Override
  public void buttonCmdActionPerformed(ActionEvent e)
  {
    // Any other ID is ignored and leaves the dialog open.
    switch( e.getID() )
    {
      case 8: // fill
        // The table is filled, and the canceled flag is set, before the dialog is hidden.
        dialog.fillTable();
        RmaJTableFillDialog.setCanceled( dialog, false );
        dialog.setVisible( false );
        break;
      case 4: // cancel
        RmaJTableFillDialog.setCanceled( dialog, true );
        dialog.setVisible( false );
        break;
      default: break;
    }
  }
}
