/*
 * Maps per-subtask progress of 0 to 100 onto one Swing progress bar, giving each subtask an equal
 * slice.
 */
package hec.util.convertDss6To7;

import javax.swing.JProgressBar;

public class ProgressBarHandler implements SixToSevenUtil$ProgressHandler {
	private int subtaskCount = 1;
	private int subtask = 0;
	private JProgressBar progressBar;

	public ProgressBarHandler(JProgressBar progressBar) {
		this.progressBar = progressBar;	
	}

	@Override
	public void updateProgress(int progress) {
		float divisor = 1.0f / subtaskCount;
		// Example: with 4 subtasks, subtask 1 and progress 50, the value is 50 * 0.25 + 25 = 37.5,
		// set as 37.
		float value = (progress * divisor) + ((float)subtask / (float)subtaskCount * 100.0f);
		progressBar.setValue((int)value);
	}

	@Override
	public void setSubtaskCount(int subtaskCount) {
		this.subtaskCount = subtaskCount;		
	}

	@Override
	public void setSubtask(int subtask)
	{	
		this.subtask = subtask;
		// Raises the count so the index stays below it and a finished last subtask maps to 100.
		if (subtask >= subtaskCount) {
			this.subtaskCount = subtask + 1;
		}
	}

	@Override
	public int getSubtask() {
		return subtask;
	}


}
