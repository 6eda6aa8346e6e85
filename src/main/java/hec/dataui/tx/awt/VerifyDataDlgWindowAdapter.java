/*
 * Handles window events for VerifyDataDlg: it closes the dialog on a close request and defers
 * opening work until the window has opened.
 */
package hec.dataui.tx.awt;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.SwingUtilities;

class VerifyDataDlgWindowAdapter
    extends WindowAdapter
{
    final VerifyDataDlg verifyDataDlg;

    VerifyDataDlgWindowAdapter(VerifyDataDlg verifyDataDlg)
    {
        this.verifyDataDlg = verifyDataDlg;
    }

    public void windowClosing(WindowEvent windowEvent)
    {
        // Only a close request from the dialog itself is forwarded to close.
        if(windowEvent.getSource()==verifyDataDlg)
            verifyDataDlg.close(windowEvent);
    }

    public void windowOpened(WindowEvent windowEvent)
    {
        // invokeLater queues the opened task on the event thread to run after the current event is
        // handled, rather than running it inside windowOpened.
        SwingUtilities.invokeLater(new VerifyDataDlgWindowOpenedTask(this));
    }
}
