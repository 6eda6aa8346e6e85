package hec.server;

import java.io.Serializable;
import java.rmi.Remote;

/**
 * Carries a reference to a remote object, so that it can be handed on and
 * serialized with the object that holds it.
 */
public class RemoteWrapper implements Serializable
{
	private Remote _remote;

	public RemoteWrapper(Remote remote)
	{
		_remote = remote;
	}

	public Remote getRemote()
	{
		return _remote;
	}
}
