package rma.swing;

import hec.model.UserInterface;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * This progress indicator displays both indicator and a message.
 * Specifying an indeterminate progress bar by setting max to -1.
 * The indicator is set to be relative to the previous indicator value,
 * allowing it to reset to zero.
 */
public class ProgressIndicator extends RmaJDialog implements UserInterface {
	// parent
	private Window _parent;
	// -1 means indeterminate progress
	private long _max;
	private Runnable _run;
	private Thread _thread;
    private JProgressBar progressBar;
    private JLabel msgLabel;
	
	public ProgressIndicator(JFrame parent, long max, String title) {
		super(parent, false);
		_parent = parent;
		_max = max;
		buildControls(title);
	}
	
	public ProgressIndicator(JDialog parent, long max, String title) {
		super(parent, false);
		_parent = parent;
		_max = max;
		buildControls(title);
	}

	protected void buildControls(String title) {
		setSize(250, 60);
		setResizable(false);
		setTitle(title);
		
		Container c = getContentPane();
		c.setLayout(new GridBagLayout());
		
		msgLabel = new JLabel();
		GridBagConstraints cts2 = new GridBagConstraints();
		GridBagConstraints cts = cts2;
		cts.gridx = 0;
		cts.gridy = 0;
        cts.gridwidth = 2;
		cts.weightx = 1.0;
		cts.fill = GridBagConstraints.HORIZONTAL;
		cts.anchor = GridBagConstraints.NORTH;
        cts.insets = RmaInsets.insets(5, 0, 0, 0);
		c.add(msgLabel, cts);
		progressBar = new JProgressBar();
		cts = new GridBagConstraints();
		cts.gridx = 0;
		cts.gridy = 1;
        cts.gridwidth = 2;
		cts.weightx = 1.0;
		cts.weighty = 1.5;
		cts.fill = GridBagConstraints.BOTH;
		cts.anchor = GridBagConstraints.SOUTH;
        cts.insets = RmaInsets.insets(5, 0, 0, 0);
		c.add(progressBar, cts);
		
		// A max of -1 selects indeterminate mode; any other value becomes the bar maximum and
		// shows percent text.
		if (_max == -1) {
			progressBar.setIndeterminate(true);
		} else {
			progressBar.setMaximum((int)_max);
			// _currentValue starts at 1, so a determinate bar opens just above zero.
			progressBar.setValue(_currentValue);
			progressBar.setStringPainted(true);
		}
		
		// pushes the current value to the progress bar on the event thread
		_progressUpdater = new Runnable() {
			@Override
			public void run() {
				progressBar.setValue(_currentValue);
			}
		};
		
		// pushes the current message to the label on the event thread
		_msgUpdater = new Runnable() {
			@Override
			public void run() {
				msgLabel.setText(_currentMsg);
			}
		};
	}

	private int _currentValue = 1;

	/**
	 * Notify the user of computation progress.
	 * @param incrementalValue is the level of computation complete.
	 */
	@Override
	public void setProgress(final int incrementalValue) {
		// Flatten "value" into the range 1..max
		int progValue = incrementalValue < 1 ? 1 : incrementalValue;
		if (progValue > _max) {
            progValue = (int) _max;
		}
		// Accumulate amount incrementing by.
		
		_currentValue = progValue + progressBar.getValue();
		// prepare to update with new value
		SwingUtilities.invokeLater(_progressUpdater);
		// yield (in case updater doesn't actually take current thread 
		// in order to update progress bar.)
		Thread.currentThread().yield();
	}

	/**
	 * This is for running a thread to do indeterminate progress bar
	 * @param run is the <code>Runnable</code> to run.
	 */
	public void setRunnable(Runnable run) {
		_run = run;
	}

	private Runnable _progressUpdater;
	private Runnable _msgUpdater;

    /**
     * <code>setVisible</code> method comment.
     * @param visible is a boolean value that determines whether
     * this progress indicator is visible or not.
     */
    @Override
	public void setVisible(boolean visible) {
		if (visible) {
			// The parent shows a wait cursor for as long as this indicator is meant to be up;
			// hiding restores the default.
			_parent.setCursor(new Cursor(Cursor.WAIT_CURSOR));
			setLocationRelativeTo(getParent());
			// If my dialog's parent is not visible, then I shouldn't
			// be either. This is really ugly, but.. it works.
			if (getParent().isVisible()) {
				super.setVisible(true);
			}
			//otherwise do nothing
			
			// If there is a runnable, run it in a protected thread.
			if (_run != null) {
				// Any previous worker is interrupted before a new one starts, asking it to finish
				// so that the new one runs alone.
				if (_thread != null) {
					_thread.interrupt();
					_thread = null;
				}
				if (getParent().isVisible()) {
					_thread = new Thread(_run);
					// Priority 4 is just below Thread.NORM_PRIORITY, so the event thread tends to
					// win when redrawing.
					_thread.setPriority(4);
					_thread.start();
				} else {
					// With the parent hidden, the runnable runs on the caller's thread and this
					// call returns only when it finishes.
					_run.run();
				}
			}
		} else {
			_parent.setCursor(Cursor.getDefaultCursor());
			super.setVisible(false);
		}
	}
	
	public void done(Object o) {
		setVisible(false);
	}
	
	/**
	 * (non-Javadoc)
	 * @see hec.model.UserInterface#isCanceled()
     * @return false in every case! You'll have to put code in at some point
     * to interrupt a non-indeterminate thread.
	 */
	@Override
	public boolean isCanceled() {
		return false;
	}
	
    /**
     * <code>computeComplete</code> method comment.
     */
    @Override
	public void computeComplete() {
        done(null);
    }
	
	/**
	 * @see hec.model.UserInterface#printErrorMessage(java.lang.String)
     * @param errorMessage is a <code>String</code> representing an error
     * message to display on this progress indicator.
	 */
	@Override
	public void printErrorMessage(String errorMessage) {
		printMessage(errorMessage);
	}
	
	/**
	 * @see hec.model.UserInterface#printWarningMessage(java.lang.String)
     * @param errorMessage is a <code>String</code> representing a warning
     * message to display on this progress indicator.
	 */
	@Override
	public void printWarningMessage(String errorMessage) {
		printMessage(errorMessage);
	}
	
	/**
	 * @see hec.model.UserInterface#printStatus(java.lang.String)
     * @param msg is a <code>String</code> representing a status
     * message to display on this progress indicator.
	 */
	@Override
	public void printStatus(String msg) {
		printMessage(msg);
	}
	
	@Override
	public void printMessage(String msg) {
		// make message appropriate for 
        // label by replacing \n chars with ' '.
        if(!isVisible()) {
            System.out.println(msg);
            return;
        }
		// Newlines become spaces because the label shows a single line.
		String value = msg.replace('\n',' ');
		msgLabel.setText(value);
		_currentMsg = value;
		SwingUtilities.invokeLater(_msgUpdater);
		Thread.currentThread().yield();
	}
		
	private String _currentMsg = "";

    /**
     * This method sets the state of a <code>JProgressBar</code> attached to
     * this progress indicator.
     * @param stateValue is a boolean value which sets the state of an
     * associated <code>JProgressBar</code> attached to this
     * progress indicator.
     */
    public void setIndeterminate(boolean stateValue) {
        progressBar.setIndeterminate(stateValue);
        // String painting is switched off in both directions, so clearing indeterminate mode does
        // not restore the percent text.
        progressBar.setStringPainted(false);
    }

    /**
     * This method sets the text displayed on an associated JProgressBar.
     * @param msg is a <code>String</code> object which contains information
     * to display using a provided JProgressBar instance.
     */
    public void setText(String msg) {
        progressBar.setString(msg);
    }

    /**
     * Package-level accessors expose internal state to the package without widening field access.
     */
    static int getCurrentValue(ProgressIndicator indicator) {
        return indicator._currentValue;
    }

    static JProgressBar getProgressBar(ProgressIndicator indicator) {
        return indicator.progressBar;
    }

    static String getCurrentMsg(ProgressIndicator indicator) {
        return indicator._currentMsg;
    }

    static JLabel getMsgLabel(ProgressIndicator indicator) {
        return indicator.msgLabel;
    }
	
    
}
