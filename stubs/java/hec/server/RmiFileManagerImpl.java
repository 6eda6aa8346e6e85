/*
 * STAND-IN for the file manager of the server suite (see README, "Stand-ins").
 * It serves and lists the files of this machine's file system: a full path as it is, a
 * relative one (as a //server/resource/dir/file path names it) under the
 * folder set by the system property hec.server.fileRoot, by default the
 * current folder. It can be exported over loopback RMI as it is. It keeps the
 * locks of its files (hec.io.FileLock), which lockFile takes and unlockFile or
 * unlockFilesForUser free; a file that a user (not "UNLOCKED") opens is kept
 * with that user and no lock until they unlock it, or a lock replaces it.
 */
package hec.server;

import hec.csinterface.RmiFileManager;
import hec.io.FileLock;
import hec.io.HecFileImpl;
import hec.io.Identifier;
import hec.io.dbf.DbfFile;
import hec.io.dbf.DbfIdentifier;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import rma.util.WildCardFileFilter;

public class RmiFileManagerImpl extends StandInServer implements RmiFileManager
{
	private final File _root = new File(System.getProperty("hec.server.fileRoot", "."));
	/** the locks, by the absolute path of the file */
	private final Map<String, FileLock> _locks = new HashMap<String, FileLock>();

	public RmiFileManagerImpl()
	{
	}

	private File file(String path)
	{
		File f = new File(path);
		return f.isAbsolute() ? f : new File(_root, path);
	}

	/** the identifier, with name and description kept, holding a file served by this manager (a DbfFile for a DbfIdentifier) */
	private Identifier served(Identifier id)
	{
		Identifier out = new Identifier(id.getPath(), new HecFileImpl(id.getPath(), this));
		if (id instanceof DbfIdentifier)
		{
			out = new DbfIdentifier(id.getPath());
			out.setFile(new DbfFile(file(id.getPath()).getPath()));
		}
		out.setName(id._name);
		out.setDescription(id.getDescription());
		out._directory = file(id.getPath()).isDirectory();
		return out;
	}

	@Override
	public synchronized Identifier openFile(String user, Identifier id) throws RemoteException
	{
		if (!file(id.getPath()).exists())
			return null;
		if (user != null && !user.isEmpty() && !"UNLOCKED".equals(user))
			_locks.putIfAbsent(file(id.getPath()).getAbsolutePath(), new FileLock(user, FileLock.NO_LOCK));
		return served(id);
	}

	@Override
	public synchronized Hashtable getFileLocks()
	{
		return new Hashtable<String, FileLock>(_locks);
	}

	@Override
	public synchronized int unlockFilesForUser(String user)
	{
		int count = _locks.size();
		_locks.values().removeIf(lock -> lock.getUserId().equals(user));
		return count - _locks.size();
	}

	@Override
	public Identifier newFile(String user, Identifier id) throws RemoteException
	{
		File f = file(id.getPath());
		try
		{
			if (f.getAbsoluteFile().getParentFile() != null)
				f.getAbsoluteFile().getParentFile().mkdirs();
			f.createNewFile();
		}
		catch (IOException e)
		{
			System.out.println("RmiFileManagerImpl.newFile: can't create " + f + " " + e);
			return null;
		}
		return served(id);
	}

	@Override
	public boolean copyFile(Identifier source, Identifier destination) throws RemoteException
	{
		File dest = file(destination.getPath());
		try
		{
			if (dest.getAbsoluteFile().getParentFile() != null)
				dest.getAbsoluteFile().getParentFile().mkdirs();
			Files.copy(file(source.getPath()).toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
			return true;
		}
		catch (IOException e)
		{
			System.out.println("RmiFileManagerImpl.copyFile: " + e);
			return false;
		}
	}

	@Override
	public boolean deleteFile(String path) throws RemoteException
	{
		return file(path).delete();
	}

	@Override
	public boolean fileExists(String path) throws RemoteException
	{
		return file(path).exists();
	}

	@Override
	public List listFiles(String path, String wildcardFilename) throws RemoteException
	{
		Vector ids = new Vector();
		File[] files = file(path).listFiles();
		if (files == null)
			return ids;
		WildCardFileFilter filter = new WildCardFileFilter(wildcardFilename);
		for (File f : files)
		{
			if (f.isDirectory() || filter.accept(f.getParentFile(), f.getName()))
			{
				Identifier id = new Identifier(f.getPath());
				id._directory = f.isDirectory();
				ids.add(id);
			}
		}
		return ids;
	}

	@Override
	public byte[] readBytes(String path, long off, int len) throws RemoteException
	{
		try (RandomAccessFile raf = new RandomAccessFile(file(path), "r"))
		{
			byte[] b = new byte[(int) Math.max(0, Math.min(len, raf.length() - off))];
			raf.seek(off);
			raf.readFully(b);
			return b;
		}
		catch (IOException e)
		{
			throw new RemoteException("can't read " + path, e);
		}
	}

	@Override
	public boolean writeBytes(String path, byte[] bytes, boolean append) throws RemoteException
	{
		File f = file(path);
		if (f.getAbsoluteFile().getParentFile() != null)
			f.getAbsoluteFile().getParentFile().mkdirs();
		try (RandomAccessFile raf = new RandomAccessFile(f, "rw"))
		{
			if (append)
				raf.seek(raf.length());
			else
				raf.setLength(0);
			raf.write(bytes);
			return true;
		}
		catch (IOException e)
		{
			throw new RemoteException("can't write " + path, e);
		}
	}

	@Override
	public long[] getFileInfo(String path) throws RemoteException
	{
		File f = file(path);
		return new long[] {f.exists() ? 1 : 0, f.length(), f.lastModified(), f.canWrite() || !f.exists() ? 1 : 0};
	}

	@Override
	public synchronized boolean lockFile(String path, String user) throws RemoteException
	{
		FileLock lock = _locks.compute(file(path).getAbsolutePath(),
			(p, held) -> held == null || held.getLockType() == FileLock.NO_LOCK ? new FileLock(user, FileLock.WRITE_LOCK) : held);
		if (!lock.getUserId().equals(user))
			return false;
		lock.incrementRefCount();
		return true;
	}

	@Override
	public synchronized boolean unlockFile(String path, String user) throws RemoteException
	{
		String holder = getLockHolder(path);
		FileLock lock = _locks.get(file(path).getAbsolutePath());
		if (lock != null && user.equals(lock.getUserId()))
			_locks.remove(file(path).getAbsolutePath());
		return holder == null || user.equals(holder);
	}

	@Override
	public synchronized String getLockHolder(String path) throws RemoteException
	{
		FileLock lock = _locks.get(file(path).getAbsolutePath());
		return lock == null || lock.getLockType() == FileLock.NO_LOCK ? null : lock.getUserId();
	}
}
