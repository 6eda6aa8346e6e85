/*
 * STAND-IN for the CodeBase DBF engine (see README, "Stand-ins"): the engine's settings, its lock and
 * the code of the last error. Tables are served in process by Data4jni; locks hold within this process.
 */
package codebase;

import java.io.IOException;
import java.util.concurrent.locks.ReentrantLock;

public class Code4jni
{
	private byte _accessMode = 0;
	private boolean _safety = true;
	private short _lastError = 0;
	private final ReentrantLock _lock = new ReentrantLock();

	public Code4jni() throws IOException
	{
	}

	public byte accessMode()
	{
		return _accessMode;
	}

	/** 0 = shared, 1 = others read only, 2 = exclusive */
	public void accessMode(byte mode) throws Error4usage
	{
		if (mode < 0 || mode > 2)
			throw error(new Error4usage("bad access mode " + mode), CodebaseErrors.USAGE);
		_accessMode = mode;
	}

	/** with safety on, creating a table or an index over an existing file fails */
	public void safety(boolean safety)
	{
		_safety = safety;
	}

	boolean safety()
	{
		return _safety;
	}

	public void lock() throws Error4usage, Error4unexpected, Error4locked
	{
		if (!_lock.tryLock())
			throw error(new Error4locked("locked by another thread"), CodebaseErrors.LOCK);
	}

	public void unlock() throws Error4unexpected
	{
		while (_lock.isHeldByCurrentThread())
			_lock.unlock();
	}

	public short getLastError()
	{
		return _lastError;
	}

	/** records the error's code and hands the error back to be thrown */
	<E extends Error4> E error(E e, short code)
	{
		_lastError = code;
		return e;
	}
}
