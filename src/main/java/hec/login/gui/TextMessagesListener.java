package hec.login.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows all messages of the status pane in a larger window of their own.
 */
class TextMessagesListener implements ActionListener {
    final AbstractLoginDialog dialog;
    private JDialog messagesDialog;
    private final JTextArea text = new JTextArea(15, 50);

    /**
     * @param messagesDialog the window that shows the messages; made on first use when null
     */
    TextMessagesListener(AbstractLoginDialog dialog, JDialog messagesDialog) {
        this.dialog = dialog;
        this.messagesDialog = messagesDialog;
        text.setEditable(false);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (messagesDialog == null) {
            messagesDialog = new JDialog(dialog, "Login Messages", false);
            messagesDialog.getContentPane().add(new JScrollPane(text));
            messagesDialog.pack();
            messagesDialog.setLocationRelativeTo(dialog);
        } else if (text.getParent() == null) {
            messagesDialog.getContentPane().add(new JScrollPane(text));
            messagesDialog.pack();
        }
        text.setText(AbstractLoginDialog.getStatusPane(dialog).getText());
        messagesDialog.setVisible(true);
    }
}
