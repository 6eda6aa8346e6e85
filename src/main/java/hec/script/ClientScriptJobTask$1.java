/*
 * Runs a task's script job on the Swing event thread and records the result as the task's job
 * status. Whatever happens, it then clears the running flag and sets the next run time.
 */
package hec.script;

import hec.lang.UserId;

class ClientScriptJobTask$1 implements Runnable {
	public void run() {
		try {
			// Set last run time
			task.setLastRunTime();

			// Get the ScriptJob object that we are running
			ScriptJob job = (ScriptJob) task.getJob();
			if (job == null) {
				return;
			}
			try {
				int rv = ScriptEngine.engine().execute(
						job.getScriptPath(), UserId.getUserId(), "");
				// A nonzero engine return code is an Error; zero gives Successful for recurring
				// jobs and Done for one-off jobs.
				if (rv != 0) {
					task.setJobStatus("rv=" + rv, "Error");
				} else {
					if (job.isRecurring()) {
						task.setJobStatus("", "Successful");
					} else {
						task.setJobStatus("", "Done");
					}
				}
			} catch (Exception e) {
				task.setJobStatus(e.toString(), "Error");
				if (task.getParent() != null) {
					task.getParent().logException(e);
				}
			}
		} finally {
			task.setIsRunning(false);
			task.setNextRunTime(task.scheduledExecutionTime());
		}
	}

	final ClientScriptJobTask task;

	ClientScriptJobTask$1(ClientScriptJobTask clientscriptjobtask) {
		super();
		task = clientscriptjobtask;
	}
}
