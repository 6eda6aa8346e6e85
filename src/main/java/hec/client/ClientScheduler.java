package hec.client;

import hec.csinterface.RMIScheduler;
import hec.model.JobTask;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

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

	@Override
	public void schedule(TimerTask task, long delay)
	{
		super.schedule(guarded(task), delay);
	}

	@Override
	public void schedule(TimerTask task, Date time)
	{
		super.schedule(guarded(task), time);
	}

	@Override
	public void schedule(TimerTask task, long delay, long period)
	{
		super.schedule(guarded(task), delay, period);
	}

	@Override
	public void schedule(TimerTask task, Date firstTime, long period)
	{
		super.schedule(guarded(task), firstTime, period);
	}

	@Override
	public void scheduleAtFixedRate(TimerTask task, long delay, long period)
	{
		super.scheduleAtFixedRate(guarded(task), delay, period);
	}

	@Override
	public void scheduleAtFixedRate(TimerTask task, Date firstTime, long period)
	{
		super.scheduleAtFixedRate(guarded(task), firstTime, period);
	}

	/**
	 * @return the task as the timer runs it: a JobTask as it is (it logs what its job throws and
	 *         reads its run times from its schedule); another task inside one that logs what it
	 *         throws, as an exception out of a task would end the timer
	 */
	private TimerTask guarded(TimerTask task)
	{
		if (task instanceof JobTask)
			return task;
		return new TimerTask()
		{
			@Override
			public void run()
			{
				try
				{
					task.run();
				}
				catch (Exception e)
				{
					logException(e);
				}
			}
		};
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
