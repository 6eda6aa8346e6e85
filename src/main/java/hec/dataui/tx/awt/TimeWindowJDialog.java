/*
 * Asks for a time window in a modal dialog, either as typed start and end times or as a count of
 * hours or days back from now. The two radio buttons share a group and a listener. Each card is
 * added under its radio button's text, so a card can be shown by that name. validData reads the
 * shown card into _newStart and _newEnd, and dismiss copies them into _start and _end only when
 * not canceled. Until OK, getTimeWindow therefore hands back the window given to the constructor.
 */
package hec.dataui.tx.awt;

import hec.heclib.util.HecTime;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
 * Modal dialog that asks for a time window, either between two times ("Specific") or reaching
 * back a number of hours or days from now ("Lookback"); each radio button shows its card. Enter
 * is OK and Escape is Cancel.
 */
public class TimeWindowJDialog extends JDialog
{
    static final String SPECIFIC = "Specific";
    static final String LOOKBACK = "Lookback";
    /**
     * These are parallel arrays: UNITS[i] is shown in the combo box and UNIT_MINUTES[i] is its
     * length in minutes, so the combo's selected index picks both.
     */
    private static final String[] UNITS = {"Hours", "Days"};
    private static final int[] UNIT_MINUTES = {60, 1440};

    JPanel cardPanel = new JPanel(new CardLayout());
    protected final JRadioButton _specificRadio = new JRadioButton(SPECIFIC, true);
    protected final JRadioButton _lookbackRadio = new JRadioButton(LOOKBACK);
    protected final JTextField _startField = new JTextField(16);
    protected final JTextField _endField = new JTextField(16);
    protected final JTextField _lookbackField = new JTextField(6);
    protected final JComboBox<String> _unitCombo = new JComboBox<>(UNITS);
    protected final JButton _okButton = new JButton("OK");
    protected final JButton _cancelButton = new JButton("Cancel");
    protected final HecTime _start = new HecTime();
    protected final HecTime _end = new HecTime();
    /**
     * They hold the window read by validData until dismiss keeps it, so a read that fails or is
     * canceled leaves _start and _end as they were.
     */
    private final HecTime _newStart = new HecTime();
    private final HecTime _newEnd = new HecTime();
    /**
     * Starts true, so closing without OK counts as canceled.
     */
    protected boolean _canceled = true;

    public TimeWindowJDialog(Window owner, HecTime start, HecTime end)
    {
        super(owner, "Time Window", ModalityType.APPLICATION_MODAL);
        _start.set(start);
        _end.set(end);
        _startField.setText(start.dateAndTime(104));
        _endField.setText(end.dateAndTime(104));
        JPanel radios = new JPanel(new FlowLayout(FlowLayout.LEFT));
        ButtonGroup group = new ButtonGroup();
        TimeWindowRadioListener radioListener = new TimeWindowRadioListener(this);
        for (JRadioButton radio : new JRadioButton[] {_specificRadio, _lookbackRadio})
        {
            group.add(radio);
            radios.add(radio);
            radio.addActionListener(radioListener);
        }
        JPanel specific = new JPanel(new GridLayout(2, 2, 5, 5));
        specific.add(new JLabel("Start:"));
        specific.add(_startField);
        specific.add(new JLabel("End:"));
        specific.add(_endField);
        JPanel lookback = new JPanel(new FlowLayout(FlowLayout.LEFT));
        lookback.add(new JLabel("Back from now:"));
        lookback.add(_lookbackField);
        lookback.add(_unitCombo);
        // The cards are named by the radio texts SPECIFIC and LOOKBACK.
        cardPanel.add(specific, SPECIFIC);
        cardPanel.add(lookback, LOOKBACK);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(_okButton);
        buttons.add(_cancelButton);
        _okButton.addActionListener(new TimeWindowOkListener(this));
        _cancelButton.addActionListener(new TimeWindowCancelListener(this));
        // Enter and Escape work anywhere in the window, not only in the focused field.
        getRootPane().registerKeyboardAction(new TimeWindowEnterListener(this),
            KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
        getRootPane().registerKeyboardAction(new TimeWindowEscapeListener(this),
            KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
        getContentPane().add(radios, BorderLayout.NORTH);
        getContentPane().add(cardPanel, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(owner);
    }

    /** reads the window of the card shown; warns and returns false when it cannot be read */
    boolean validData()
    {
        String problem = null;
        if (_lookbackRadio.isSelected())
        {
            // The count stays -1 when the text is not a whole number, so one test covers both bad
            // text and a negative count. A count of 0 is accepted and gives a window from now to
            // now.
            int count = -1;
            try
            {
                count = Integer.parseInt(_lookbackField.getText().trim());
            }
            catch (NumberFormatException e)
            {
                // stays -1
            }
            if (count < 0)
            {
                problem = "Enter how many " + UNITS[_unitCombo.getSelectedIndex()].toLowerCase() + " to go back.";
            }
            else
            {
                _newEnd.setCurrent();
                _newStart.set(_newEnd);
                // Goes back count steps of the unit's minutes; for example, 3 Days goes back 3 ×
                // 1440 = 4320 minutes from now.
                _newStart.increment(-count, UNIT_MINUTES[_unitCombo.getSelectedIndex()]);
            }
        }
        else
        {
            // Each field is read into its time, and the window counts only when both times are
            // defined afterwards.
            _newStart.set(_startField.getText());
            _newEnd.set(_endField.getText());
            if (!_newStart.isDefined() || !_newEnd.isDefined())
            {
                problem = "Enter a start and an end such as 01Jan2020 0600.";
            }
            else if (_newEnd.lessThan(_newStart))
            {
                problem = "The start must not be after the end.";
            }
        }
        if (problem != null)
        {
            JOptionPane.showMessageDialog(this, problem, getTitle(), JOptionPane.WARNING_MESSAGE);
        }
        return problem == null;
    }

    /** keeps the window read by validData unless canceled */
    private void dismiss(boolean canceled)
    {
        // dismiss(false) must follow a validData that returned true, because it copies whatever
        // _newStart and _newEnd hold.
        _canceled = canceled;
        if (!canceled)
        {
            _start.set(_newStart);
            _end.set(_newEnd);
        }
    }

    /**
     * Lets other classes in the package reach the private dismiss.
     */
    static void dismiss(TimeWindowJDialog dialog, boolean canceled)
    {
        dialog.dismiss(canceled);
    }

    void enterPressed()
    {
        // doClick runs the OK button's listeners, so Enter takes the same path as pressing OK.
        _okButton.doClick();
    }

    void escapePressed()
    {
        _cancelButton.doClick();
    }

    public boolean isCanceled()
    {
        return _canceled;
    }

    /** copies the window, the new one after OK */
    public void getTimeWindow(HecTime start, HecTime end)
    {
        start.set(_start);
        end.set(_end);
    }
}
