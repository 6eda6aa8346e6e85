package hec.client;

import hec.csinterface.RMIScheduler;

import java.util.Timer;

/**
 * The client's scheduler: runs the client's timer tasks (scheduled jobs) on its own thread and
 * logs what they throw, and holds the suite's scheduler; without one (local), its log is this
 * process's output.
 */
public class ClientScheduler extends Timer
{
	private final RMIScheduler _scheduler;

	/** @param scheduler the suite's scheduler, or null */
	public ClientScheduler(RMIScheduler scheduler)
	{
		super("ClientScheduler", true);
		_scheduler = scheduler;
	}

	/** @return the suite's scheduler, or null when local */
	public RMIScheduler getRMIScheduler()
	{
		return _scheduler;
	}

	/** writes the message to the client's own log */
	public void logMessage(String message)
	{
		System.out.println("Scheduler: " + message);
	}

	/** logs what a task threw */
	public void logException(Exception e)
	{
		logMessage("task failed: " + e);
		e.printStackTrace(System.out);
	}
}
