/*
 * Routes button actions in an InputDateDialog to okPressed or cancelPressed, passing the original
 * event along.
 */
package hec.dataui.tx.awt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InputDateDialogButtonListener
    implements ActionListener
{
    final InputDateDialog inputDateDialog;
    
    InputDateDialogButtonListener(InputDateDialog inputDateDialog)
    {
        this.inputDateDialog = inputDateDialog;
    }
    
    public void actionPerformed(ActionEvent actionEvent)
    {
        Object obj = actionEvent.getSource();
        // The source is compared by identity with the dialog's buttonOk and buttonCancel fields,
        // so an event from any other component is ignored.
        if(obj==inputDateDialog.buttonOk)
            inputDateDialog.okPressed(actionEvent);
        else
        if(obj==inputDateDialog.buttonCancel)
            inputDateDialog.cancelPressed(actionEvent);
    }
}
