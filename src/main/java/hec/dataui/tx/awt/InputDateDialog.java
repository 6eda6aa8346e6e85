/*
 * Asks for one date and time in a modal dialog that starts from a copy of the given date, shown as
 * text. OK reads the text and, when it is a time, keeps it and hides the dialog. Cancel or closing
 * the window hides it and marks it canceled. The caller then reads isCanceled and getDate.
 */
package hec.dataui.tx.awt;

import hec.heclib.util.HecTime;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Modal dialog that asks for a date and time, such as "01Jan2020 0600".
 */
public class InputDateDialog extends JDialog
{
    JButton buttonOk = new JButton("OK");
    JButton buttonCancel = new JButton("Cancel");
    protected final JTextField _dateField = new JTextField(16);
    protected final HecTime _date = new HecTime();
    /**
     * Starts true, so the dialog counts as canceled unless OK succeeds.
     */
    protected boolean _canceled = true;

    public InputDateDialog(Window owner, String title, String prompt, HecTime date)
    {
        super(owner, title, ModalityType.APPLICATION_MODAL);
        // The date is copied, so the dialog never changes the caller's HecTime.
        _date.set(date);
        _dateField.setText(date.dateAndTime(104));
        JPanel field = new JPanel();
        field.add(new JLabel(prompt));
        field.add(_dateField);
        getContentPane().add(field, BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(buttonOk);
        buttons.add(buttonCancel);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        InputDateDialogButtonListener listener = new InputDateDialogButtonListener(this);
        buttonOk.addActionListener(listener);
        buttonCancel.addActionListener(listener);
        // Swing does not close the window itself, so closing goes through the adapter added next.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new InputDateDialogWindowAdapter(this));
        pack();
        setLocationRelativeTo(owner);
    }

    void okPressed(ActionEvent e)
    {
        HecTime date = new HecTime(_dateField.getText());
        // Text that does not read as a time leaves the dialog open and _date unchanged.
        if (!date.isDefined())
        {
            JOptionPane.showMessageDialog(this, "Enter a date such as 01Jan2020 0600.", getTitle(), JOptionPane.WARNING_MESSAGE);
            return;
        }
        _date.set(date);
        _canceled = false;
        setVisible(false);
    }

    void cancelPressed(ActionEvent e)
    {
        _canceled = true;
        setVisible(false);
    }

    void close(WindowEvent e)
    {
        // Closing the window is the same as Cancel.
        cancelPressed(null);
    }

    public boolean isCanceled()
    {
        return _canceled;
    }

    /** @return the date entered, or the one given when canceled */
    public HecTime getDate()
    {
        // This is the dialog's own HecTime, not a copy.
        return _date;
    }
}
