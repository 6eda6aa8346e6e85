/*
 * Connects over JMX to a JVM listening on localhost port 56002 and changes the level of one named
 * logger in that JVM. It lists the remote logger names, then sets the level to the first argument
 * if one is given, or else switches between WARNING and FINEST. The connector is closed in every
 * case.
 */
package rma.util.logging;

import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.LoggingMXBean;

import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

public class LogLevelSetterDemo
{
	private static final String loggerName = "LoggingLevelDemo";

	public static void main(String[] args) throws IOException
	{
		// Throws IOException if no RMI JMX agent answers at this address.
		JMXConnector connector = JMXConnectorFactory.connect(new JMXServiceURL("service:jmx:rmi:///jndi/rmi://localhost:56002/jmxrmi"));
		try
		{
		// Each call on this proxy runs in the remote JVM, so levels change there, not here.
		LoggingMXBean loggingMXBean = ManagementFactory.newPlatformMXBeanProxy(connector.getMBeanServerConnection(),
		  "java.util.logging:type=Logging", LoggingMXBean.class);

		List<String> loggerNames = loggingMXBean.getLoggerNames();

		StringBuilder sb = new StringBuilder();
		for(String name: loggerNames)
			sb.append(name).append(' ');
		logger.warning("Logger names: " + sb.toString());

		String loggerLevelValue;

		// Null when the remote JVM has no logger of this name; null then falls to the
		// reset-to-WARNING branch.
		loggerLevelValue = loggingMXBean.getLoggerLevel(loggerName);

		if(args.length != 0)
		{
			logger.warning(loggerName + " level was:" + loggerLevelValue + " setting to " + args[0]);
			// The name is passed unchecked; setLoggerLevel throws IllegalArgumentException for an
			// unknown level name.
			loggingMXBean.setLoggerLevel(loggerName, args[0]);
			return;
		}

		// toggle between WARNING and FINEST; any other level is reset to WARNING
		if(loggerLevelValue != null && (loggerLevelValue.equals(Level.WARNING.getName()) || loggerLevelValue.equals(Level.FINEST.getName())))
		{
			if(loggerLevelValue.equals(Level.WARNING.getName()))
			{
				logger.warning("LoggingLevel level was:" + loggerLevelValue + " setting to finest");
				loggingMXBean.setLoggerLevel(loggerName, Level.FINEST.getName());
			}
			else if(loggerLevelValue.equals(Level.FINEST.getName()))
			{
				logger.warning("LoggingLevel level was:" + loggerLevelValue + " setting to warning");
				loggingMXBean.setLoggerLevel(loggerName, Level.WARNING.getName());
			}
		}
		else
		{
			logger.warning("LoggingLevel level was:" + loggerLevelValue + " setting to warning");
			loggingMXBean.setLoggerLevel(loggerName, Level.WARNING.getName());
		}
		}
		finally
		{
			// Runs even after the early return or a failed remote call.
			connector.close();
		}
	}

	/**
	 * Writes to this JVM's handlers, not the remote one.
	 */
	private static final Logger logger = Logger.getLogger(LogLevelSetterDemo.class.getName());

}
