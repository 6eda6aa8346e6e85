package hec.admin;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

import rma.swing.RmaJDialog;

/**
 * A small non-modal window that shows a text, such as the details of an entry picked in an admin
 * window. The Close button and the Enter key close it.
 */
public class InfoJDialog extends RmaJDialog {
    private final JTextArea _text = new JTextArea(10, 50);

    public InfoJDialog(Window owner, String title, String text) {
        super(owner);
        setTitle(title);
        _text.setEditable(false);
        _text.setText(text);
        _text.setCaretPosition(0);
        getContentPane().add(new JScrollPane(_text), BorderLayout.CENTER);
        JButton closeButton = new JButton("Close");
        closeButton.addActionListener(new CloseDialogListener(this));
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(closeButton);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        ((JComponent) getContentPane()).registerKeyboardAction(new EnterKeyListener(this),
                KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
        pack();
        setLocation();
    }

    /** Hides the window and releases it. */
    void closeDialog() {
        setVisible(false);
        dispose();
    }

    /** Enter closes the window, as Close does. */
    void enterPressed() {
        closeDialog();
    }
}
