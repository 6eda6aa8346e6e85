/*
 * Each run writes one message after the earlier ones in the dialog's status pane. Because it is a
 * Runnable, it can be handed to the Swing event thread to run.
 */
package hec.login.gui;

import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;

/**
 * Appends a message, with its attributes, to the dialog's status pane and shows its end.
 */
class StatusUpdater implements Runnable {
    final AbstractLoginDialog dialog;
    private final String text;
    private final SimpleAttributeSet attributes;

    StatusUpdater(AbstractLoginDialog dialog, String text, SimpleAttributeSet attributes) {
        this.dialog = dialog;
        this.text = text;
        this.attributes = attributes;
    }

    @Override
    public void run() {
        JTextPane pane = AbstractLoginDialog.getStatusPane(dialog);
        Document doc = pane.getDocument();
        try {
            // An insert at getLength adds the text at the end, so the offset is always valid; the
            // checked exception becomes an unchecked one.
            doc.insertString(doc.getLength(), text, attributes);
        } catch (BadLocationException e) {
            throw new IllegalStateException(e);
        }
        // Moving the caret to the new end scrolls the pane to the latest message.
        pane.setCaretPosition(doc.getLength());
        // Revalidating the pane's parent and the content pane lets the layout resize to fit the
        // longer text.
        pane.getParent().revalidate();
        dialog.getContentPane().revalidate();
    }
}
