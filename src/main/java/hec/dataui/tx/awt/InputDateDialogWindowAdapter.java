/*
 * Sends a window-closing event to the InputDateDialog's close method, but only when the closing
 * window is that dialog itself; events from other windows are ignored.
 */
package hec.dataui.tx.awt;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class InputDateDialogWindowAdapter
    extends WindowAdapter
{
    final InputDateDialog inputDateDialog;
    
    InputDateDialogWindowAdapter(InputDateDialog inputDateDialog)
    {
        this.inputDateDialog = inputDateDialog;
    }
    
    public void windowClosing(WindowEvent windowEvent)
    {
        if(windowEvent.getSource()==inputDateDialog)
            inputDateDialog.close(windowEvent);
    }
}
