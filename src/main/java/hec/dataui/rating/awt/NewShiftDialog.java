package hec.dataui.rating.awt;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.util.Date;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import rma.swing.ButtonCmdPanel;

/**
 * Modal dialog that asks for the effective date of a new shift and, optionally, the date it is
 * activated, in the forms RatingUtil.parseDate reads.
 */
public class NewShiftDialog extends JDialog {

    protected final JTextField _effectiveField = new JTextField(16);
    protected final JTextField _activatedField = new JTextField(16);
    protected boolean _canceled = true;
    protected Date _effectiveDate;
    protected Date _activatedDate;

    public NewShiftDialog(Frame parent) {
        super(parent, "New Shift", true);
        JPanel fields = new JPanel(new GridLayout(2, 2, 5, 5));
        fields.add(new JLabel("Effective Date:"));
        fields.add(_effectiveField);
        fields.add(new JLabel("Activated Date:"));
        fields.add(_activatedField);
        getContentPane().add(fields, BorderLayout.CENTER);
        ButtonCmdPanel cmdPanel = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON_PRESSED | ButtonCmdPanel.CANCEL_BUTTON_PRESSED);
        cmdPanel.addCmdPanelListener(e -> {
            if (e.getID() == ButtonCmdPanel.OK_BUTTON_PRESSED) {
                okPressed();
            } else {
                setVisible(false);
            }
        });
        getContentPane().add(cmdPanel, BorderLayout.SOUTH);
        pack();
    }

    /** takes the dates when the effective date, and an activated date if given, can be read */
    protected void okPressed() {
        Date effective = RatingUtil.parseDate(_effectiveField.getText());
        String activatedText = _activatedField.getText().trim();
        Date activated = activatedText.isEmpty() ? null : RatingUtil.parseDate(activatedText);
        if (effective == null || (!activatedText.isEmpty() && activated == null)) {
            JOptionPane.showMessageDialog(this, "Enter dates such as 01Jan2020 0600.", "New Shift", JOptionPane.WARNING_MESSAGE);
            return;
        }
        _effectiveDate = effective;
        _activatedDate = activated;
        _canceled = false;
        setVisible(false);
    }

    public boolean isCanceled() {
        return _canceled;
    }

    public Date getEffectiveDate() {
        return _effectiveDate;
    }

    /** @return the activated date, or null when none was given */
    public Date getActivatedDate() {
        return _activatedDate;
    }
}
