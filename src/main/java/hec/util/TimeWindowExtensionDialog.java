package hec.util;

import hec.heclib.util.HecTime;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import rma.swing.ButtonCmdPanel;

/**
 * A modal dialog that asks for a wider time window than the one shown: OK (button 8) takes the
 * start and end typed in, Cancel (button 4) keeps the old window.
 */
public class TimeWindowExtensionDialog extends JDialog
{
	boolean _canceled = true;
	protected final JTextField _startField = new JTextField(16);
	protected final JTextField _endField = new JTextField(16);
	protected final HecTime _start = new HecTime();
	protected final HecTime _end = new HecTime();

	public TimeWindowExtensionDialog(Window owner, String message, HecTime start, HecTime end)
	{
		super(owner, "Extend Time Window", ModalityType.APPLICATION_MODAL);
		_start.set(start);
		_end.set(end);
		_startField.setText(start.toString(104));
		_endField.setText(end.toString(104));
		JPanel fields = new JPanel(new GridLayout(2, 2, 5, 5));
		fields.add(new JLabel("Start:"));
		fields.add(_startField);
		fields.add(new JLabel("End:"));
		fields.add(_endField);
		getContentPane().add(new JLabel(message), BorderLayout.NORTH);
		getContentPane().add(fields, BorderLayout.CENTER);
		ButtonCmdPanel cmdPanel = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON_PRESSED
			| ButtonCmdPanel.CANCEL_BUTTON_PRESSED);
		cmdPanel.addCmdPanelListener(new TimeWindowExtensionDialog$1(this));
		getContentPane().add(cmdPanel, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(owner);
	}

	/** takes the typed window when both times parse and the start is not after the end */
	void OKpressed()
	{
		HecTime start = new HecTime(_startField.getText());
		HecTime end = new HecTime(_endField.getText());
		if (!start.isDefined() || !end.isDefined() || end.lessThan(start))
		{
			JOptionPane.showMessageDialog(this, "Enter a start and an end, the start first.",
				"Invalid Time Window", JOptionPane.WARNING_MESSAGE);
			return;
		}
		_start.set(start);
		_end.set(end);
		_canceled = false;
		setVisible(false);
	}

	public boolean isCanceled()
	{
		return _canceled;
	}

	/** copies the window, the extended one after OK */
	public void getTimeWindow(HecTime start, HecTime end)
	{
		start.set(_start);
		end.set(_end);
	}
}
