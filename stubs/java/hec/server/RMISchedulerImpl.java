/*
 * STAND-IN for the scheduler of the suite (see README, "Stand-ins"): it runs no jobs; it keeps the
 * log that clients write to, in the log of the host process.
 */
package hec.server;

import hec.csinterface.RMIScheduler;

import java.util.logging.Logger;

public class RMISchedulerImpl extends StandInServer implements RMIScheduler
{
	private static final Logger logger = Logger.getLogger(RMISchedulerImpl.class.getName());

	@Override
	public void logMessage(String message)
	{
		logger.info(message);
	}
}
