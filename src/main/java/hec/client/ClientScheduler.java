package hec.client;

import hec.csinterface.RMIScheduler;

/**
 * The client's hold on the suite's scheduler; without one (local), its log is this process's
 * output.
 */
public class ClientScheduler
{
	private final RMIScheduler _scheduler;

	/** @param scheduler the suite's scheduler, or null */
	public ClientScheduler(RMIScheduler scheduler)
	{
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
}
