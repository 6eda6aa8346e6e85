package hec.util;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

import rma.swing.ButtonCmdPanel;

/**
 * A dialog that shows a message and a progress bar while a task runs, with a Cancel button
 * (button 4) that the task can poll through isCanceled.
 */
public class ProgressDialog extends JDialog
{
	protected final JLabel _messageLabel = new JLabel(" ");
	protected final JProgressBar _progressBar = new JProgressBar(0, 100);
	protected final ButtonCmdPanel _cmdPanel = new ButtonCmdPanel(ButtonCmdPanel.CANCEL_BUTTON_PRESSED);
	protected volatile boolean _canceled = false;

	public ProgressDialog(Window owner, String title)
	{
		super(owner, title);
		_messageLabel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		_progressBar.setStringPainted(true);
		getContentPane().add(_messageLabel, BorderLayout.NORTH);
		getContentPane().add(_progressBar, BorderLayout.CENTER);
		getContentPane().add(_cmdPanel, BorderLayout.SOUTH);
		_cmdPanel.addCmdPanelListener(new ProgressDialog$1(this));
		setSize(360, 130);
		setLocationRelativeTo(owner);
	}

	public void setMessage(String message)
	{
		_messageLabel.setText(message);
	}

	/** @param percent how much of the task is done, 0 to 100 */
	public void setProgress(int percent)
	{
		_progressBar.setValue(percent);
	}

	public boolean isCanceled()
	{
		return _canceled;
	}

	void jButtonCancel_actionPerformed(ActionEvent e)
	{
		_canceled = true;
		setMessage("Canceling...");
		setVisible(false);
	}
}
