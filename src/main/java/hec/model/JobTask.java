package hec.model;

import hec.client.ClientApp;
import hec.client.ClientScheduler;
import hec.io.AsciiSerializable;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.TimerTask;

/**
 * A task of the client scheduler that runs a job, with the job's state: paused, running, the last
 * and next run times, and the status of the last run with its message.
 */
public abstract class JobTask extends TimerTask implements Serializable, AsciiSerializable
{
	protected Object _job;
	protected boolean _paused;
	protected transient boolean _running;
	protected long _lastRunTime;
	protected long _nextRunTime;
	protected String _jobStatus;
	protected String _jobStatusMessage;

	public JobTask()
	{
		super();
	}

	public JobTask(Object job)
	{
		super();
		_job = job;
	}

	/** @return the scheduler that runs this task, the client's; null outside the client */
	public ClientScheduler getParent()
	{
		return ClientApp.app() == null ? null : ClientApp.app().getScheduler();
	}

	public Object getJob()
	{
		return _job;
	}

	public boolean isPaused()
	{
		return _paused;
	}

	public void setPaused(boolean paused)
	{
		_paused = paused;
	}

	public boolean isRunning()
	{
		return _running;
	}

	public void setIsRunning(boolean running)
	{
		_running = running;
	}

	/** sets the last run time to now */
	public void setLastRunTime()
	{
		_lastRunTime = System.currentTimeMillis();
	}

	public long getLastRunTime()
	{
		return _lastRunTime;
	}

	public void setNextRunTime(long time)
	{
		_nextRunTime = time;
	}

	public long getNextRunTime()
	{
		return _nextRunTime;
	}

	/**
	 * @param message what the last run gave, such as an error
	 * @param status  the state of the job, such as Done, Successful or Error
	 */
	public void setJobStatus(String message, String status)
	{
		_jobStatusMessage = message;
		_jobStatus = status;
	}

	public String getJobStatus()
	{
		return _jobStatus;
	}

	public String getJobStatusMessage()
	{
		return _jobStatusMessage;
	}

	@Override
	public Object getFieldObject(Field field)
	{
		try
		{
			field.setAccessible(true);
			return field.get(this);
		}
		catch (Exception e)
		{
			return null;
		}
	}

	@Override
	public boolean setFieldObject(Field field, Object value)
	{
		try
		{
			field.setAccessible(true);
			field.set(this, value);
			return true;
		}
		catch (Exception e)
		{
			return false;
		}
	}
}
