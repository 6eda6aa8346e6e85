package hec.client;

import hec.lang.Logger;

/**
 * Debug messages of the client's modules.
 */
public class Message
{
	private Message()
	{
	}

	/** sets the debug level (0 to 10) of a module's messages */
	public static void resetDebugLevel(String module, int level)
	{
		Logger.setDebugFlag(module, level);
	}
}
