package hec.admin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

/**
 * This listener refills the form on the swing thread
 */
class FillFormActionListener implements ActionListener{
    final LoginServerInfoJDialog dialog;

    FillFormActionListener(LoginServerInfoJDialog dialog){this.dialog = dialog;}

    public void actionPerformed(ActionEvent ev){
        // The refill is queued on the event thread, so it runs after this action event returns.
        SwingUtilities.invokeLater(new FillFormTask(this));
    }
}
