/*
 * STAND-IN: the part that every stand-in server of the suite shares (see README, "Stand-ins"). It
 * answers the suite's check that a service is up, and shows the settings of the process it runs in.
 */
package hec.server;

import hec.csinterface.ControllableServer;
import hec.csinterface.ServerCheck;

import java.util.Properties;

public class StandInServer implements ControllableServer, ServerCheck
{
	@Override
	public boolean isAlive()
	{
		return true;
	}

	/** @return the system property, or else the environment variable, of the name */
	@Override
	public String getServerProperty(String name)
	{
		return System.getProperty(name, System.getenv(name));
	}

	@Override
	public Properties getServerProperties()
	{
		Properties properties = new Properties();
		properties.putAll(System.getProperties());
		return properties;
	}
}
