package hec.gui;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTextField;

/**
 * Asks for a name in a labelled text field. Enter or OK accepts a name that is not blank,
 * Cancel closes with the dialog canceled. While the field has the focus it handles Enter
 * itself; elsewhere the dialog's Enter key accepts.
 */
public class NameDialog extends RmaJDialog {

    private static final KeyStroke ENTER_RELEASED = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true);

    RmaJTextField _labelTxt = new RmaJTextField(20);

    private boolean _canceled = true;

    public NameDialog(Frame owner, String title, String label) {
        super(owner, title, true);
        JPanel fieldPanel = new JPanel(new BorderLayout(5, 5));
        fieldPanel.add(new JLabel(label), BorderLayout.WEST);
        fieldPanel.add(_labelTxt, BorderLayout.CENTER);
        _labelTxt.addActionListener(new NameDialogActionListener(this));
        _labelTxt.addFocusListener(new NameDialogFocusListener(this));
        ButtonCmdPanel buttons = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON_PRESSED
                | ButtonCmdPanel.CANCEL_BUTTON_PRESSED);
        buttons.addCmdPanelListener(e -> {
            if (e.getID() == ButtonCmdPanel.OK_BUTTON_PRESSED) {
                enterPressed();
            } else if (e.getID() == ButtonCmdPanel.CANCEL_BUTTON_PRESSED) {
                _canceled = true;
                setVisible(false);
            }
        });
        getContentPane().add(fieldPanel, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        registerEnterKeyAction();
        pack();
    }

    /** @return the name typed, trimmed */
    public String getText() {
        return _labelTxt.getText().trim();
    }

    public void setText(String name) {
        _labelTxt.setText(name);
    }

    /** @return true unless the dialog was closed by accepting a name */
    public boolean isCanceled() {
        return _canceled;
    }

    /**
     * Shows the dialog with the name's text selected.
     */
    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            _canceled = true;
            SwingUtilities.invokeLater(new NameDialogSelectAllTask(this));
        }
        super.setVisible(visible);
    }

    /**
     * Accepts the name and closes, unless it is blank.
     */
    void enterPressed() {
        if (getText().length() == 0) {
            _labelTxt.requestFocusInWindow();
            return;
        }
        _canceled = false;
        setVisible(false);
    }

    private void registerEnterKeyAction() {
        getRootPane().registerKeyboardAction(e -> enterPressed(), ENTER_RELEASED,
                JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    /** gives the Enter key back to the dialog once the field has lost the focus */
    static void onFocusLost(NameDialog dialog) {
        dialog.registerEnterKeyAction();
    }
}
