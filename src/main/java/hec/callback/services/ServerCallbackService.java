package hec.callback.services;

/**
 * The service by which the suite calls back a signed-in client.
 */
public interface ServerCallbackService
{
	/** @return the url at which the client is reached */
	String getUrl();
}
