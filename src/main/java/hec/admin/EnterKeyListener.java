package hec.admin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EnterKeyListener implements ActionListener {
	final InfoJDialog dialog;

    EnterKeyListener(InfoJDialog dialog){
    this.dialog = dialog;
}
    /**
     * A listener for the enter key press
     */
public void actionPerformed(ActionEvent ev)
{
    // All handling of the Enter key is left to the dialog's enterPressed.
    dialog.enterPressed();
}

}
