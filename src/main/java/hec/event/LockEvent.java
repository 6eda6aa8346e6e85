package hec.event;

import java.util.EventObject;

/**
 * Tells that a model object (the source) was locked for editing, or unlocked.
 */
public class LockEvent extends EventObject
{
	private final boolean _locked;

	public LockEvent(Object source, boolean locked)
	{
		super(source);
		_locked = locked;
	}

	public boolean isLocked()
	{
		return _locked;
	}
}
