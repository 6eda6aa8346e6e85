/*
 * Runs the log level demo against a JMX connector server started in this JVM. Each run then
 * changes the level of a logger in this process, and the test reads it back.
 */
package rma.util.logging;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.management.ManagementFactory;
import java.rmi.registry.LocateRegistry;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXServiceURL;

import org.junit.jupiter.api.Test;

class LogLevelSetterDemoTest
{
	@Test
	void togglesAndSetsTheLevelOfTheRemoteLogger() throws Exception
	{
		// this JVM serves JMX at the address the demo connects to
		LocateRegistry.createRegistry(56002);
		// The connector exports the platform MBean server, where the logging MXBean lives.
		JMXConnectorServer server = JMXConnectorServerFactory.newJMXConnectorServer(
			new JMXServiceURL("service:jmx:rmi:///jndi/rmi://localhost:56002/jmxrmi"), null,
			ManagementFactory.getPlatformMBeanServer());
		server.start();
		// Holding the logger in a local keeps it strongly reachable; Logger.getLogger keeps
		// loggers only weakly, so a collected logger would lose its level.
		Logger demo = Logger.getLogger("LoggingLevelDemo");
		try
		{
			// Without arguments, each run toggles the level: the first run gives WARNING, then
			// FINEST, then WARNING again.
			LogLevelSetterDemo.main(new String[0]);
			assertEquals(Level.WARNING, demo.getLevel());
			LogLevelSetterDemo.main(new String[0]);
			assertEquals(Level.FINEST, demo.getLevel());
			LogLevelSetterDemo.main(new String[0]);
			assertEquals(Level.WARNING, demo.getLevel());
			// A level name given as an argument sets that level directly.
			LogLevelSetterDemo.main(new String[] {"INFO"});
			assertEquals(Level.INFO, demo.getLevel());
		}
		finally
		{
			server.stop();
		}
	}
}
