package hec.util.convertDss6To7;

/**
 * Interface for reporting progress of the task running.
 *
 */
public interface SixToSevenUtil$ProgressHandler {
	/**
	 * Progress is within the current subtask. Implementations scale it into overall progress.
	 */
	public void updateProgress(int progress);
	public void setSubtask(int subtask);
	public int getSubtask();
	public void setSubtaskCount(int subtaskCount);
}
