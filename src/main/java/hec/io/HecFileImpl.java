package hec.io;

import hec.csinterface.RmiFileManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.rmi.Naming;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;

/**
 * A file of a workspace: a local file, or a file on a server that is read and
 * written in windows of bytes through the server's file manager. A path of
 * the form //server[:port]/resource/dir/file finds the file manager bound
 * under rmi://server[:port]/resource. Reads and writes of a remote file can
 * also be kept in a local cache folder, named by the system property
 * hecfile.cacheDir.
 */
public class HecFileImpl implements HecFile, Serializable
{
	/** written by the buffered writers in place of the platform line separator */
	String _lnSeparator = System.getProperty("line.separator");
	private String _path;
	private FilePath _filePath;
	private RmiFileManager _fileManager;
	private boolean _useCompression;
	private static final Map<String, FileLock> _locks = new HashMap<String, FileLock>();
	private static final List<String> _cachedFiles = new ArrayList<String>();

	/** a local file, or a remote one when the path starts with // */
	public HecFileImpl(FilePath filePath)
	{
		_filePath = filePath;
		_path = filePath.getLocal() ? filePath.getPath() : filePath.getPathAndFileAndExtension();
	}

	/** a file that the given file manager serves under path */
	public HecFileImpl(String path, RmiFileManager fileManager)
	{
		_path = path;
		_filePath = new FilePath(path);
		_fileManager = fileManager;
	}

	/** @return the file manager of a remote file, looked up when first needed; null for a local file */
	private RmiFileManager fileManager() throws IOException
	{
		if (_fileManager == null && _filePath != null && !_filePath.getLocal())
		{
			try
			{
				_fileManager = (RmiFileManager) Naming.lookup("rmi:" + _filePath.getRMIUrl());
			}
			catch (Exception e)
			{
				throw new IOException("can't reach file manager " + _filePath.getRMIUrl() + ": " + e);
			}
		}
		return _fileManager;
	}

	/** @return exists (0/1), length, last modified time, writable (0/1) */
	private long[] info()
	{
		try
		{
			RmiFileManager fm = fileManager();
			if (fm != null)
				return fm.getFileInfo(_path);
		}
		catch (IOException e)
		{
			System.out.println("HecFileImpl: " + e);
			return new long[] {0, 0, 0, 0};
		}
		File f = new File(_path);
		return new long[] {f.exists() ? 1 : 0, f.length(), f.lastModified(), f.canWrite() || !f.exists() ? 1 : 0};
	}

	private boolean write(byte[] bytes, boolean append)
	{
		try
		{
			RmiFileManager fm = fileManager();
			if (fm != null)
				return fm.writeBytes(_path, bytes, append);
			File f = new File(_path);
			if (f.getParentFile() != null)
				f.getParentFile().mkdirs();
			try (RandomAccessFile raf = new RandomAccessFile(f, "rw"))
			{
				if (append)
					raf.seek(raf.length());
				else
					raf.setLength(0);
				raf.write(bytes);
			}
			return true;
		}
		catch (IOException e)
		{
			System.out.println("HecFileImpl: can't write " + _path + " " + e);
			return false;
		}
	}

	@Override
	public String getName()
	{
		return new File(_path).getName();
	}

	@Override
	public String getPath()
	{
		return _path;
	}

	@Override
	public boolean canRead()
	{
		return exists();
	}

	@Override
	public boolean isFile()
	{
		return exists() && (isNetworked() || new File(_path).isFile());
	}

	@Override
	public boolean exists()
	{
		return info()[0] == 1;
	}

	@Override
	public boolean canWrite()
	{
		return info()[3] == 1;
	}

	/** makes the folders up to the file (the file itself isn't created) */
	@Override
	public boolean mkdirs()
	{
		if (isNetworked())
			return write(new byte[0], true);
		File parent = new File(_path).getAbsoluteFile().getParentFile();
		return parent.mkdirs() || parent.isDirectory();
	}

	@Override
	public long length()
	{
		return info()[1];
	}

	@Override
	public long lastModified()
	{
		return info()[2];
	}

	@Override
	public byte[] getByteArray()
	{
		long len = length();
		return getByteArray(0, (int) len);
	}

	/** @return up to len bytes from off (empty at the end of the file), or null when it can't be read */
	@Override
	public byte[] getByteArray(long off, int len)
	{
		try
		{
			RmiFileManager fm = fileManager();
			if (fm != null)
				return fm.readBytes(_path, off, len);
			try (RandomAccessFile raf = new RandomAccessFile(_path, "r"))
			{
				int n = (int) Math.max(0, Math.min(len, raf.length() - off));
				byte[] b = new byte[n];
				raf.seek(off);
				raf.readFully(b);
				return b;
			}
		}
		catch (IOException e)
		{
			System.out.println("HecFileImpl: can't read " + _path + " " + e);
			return null;
		}
	}

	@Override
	public boolean setByteArray(byte[] byteArray)
	{
		return write(byteArray, false);
	}

	@Override
	public boolean appendByteArray(byte[] byteArray)
	{
		return write(byteArray, true);
	}

	@Override
	public BufferedReader getBufferedReader()
	{
		ByteArrayInputStream in = getByteArrayInputStream();
		return in == null ? null : new BufferedReader(new InputStreamReader(in));
	}

	@Override
	public BufferedWriter getBufferedWriter()
	{
		try
		{
			if (isNetworked())
				return new HecFileImpl$3(this, new HecFileImpl$2(this, new HecByteArrayOutputStream(this)));
			new File(_path).getAbsoluteFile().getParentFile().mkdirs();
			return new HecFileImpl$3(this, new HecFileImpl$1(this, new File(_path)));
		}
		catch (IOException e)
		{
			System.out.println("HecFileImpl: can't write " + _path + " " + e);
			return null;
		}
	}

	@Override
	public BufferedWriter getAppendedBufferedWriter()
	{
		try
		{
			if (isNetworked())
				return new HecFileImpl$3(this, new HecFileImpl$5(this, new HecByteArrayOutputStream(this, true)));
			return new HecFileImpl$3(this, new HecFileImpl$4(this, _path, true));
		}
		catch (IOException e)
		{
			System.out.println("HecFileImpl: can't append to " + _path + " " + e);
			return null;
		}
	}

	@Override
	public DataOutputStream getDataOutputStream()
	{
		return new DataOutputStream(new HecByteArrayOutputStream(this));
	}

	@Override
	public DataOutputStream getAppendedDataOutputStream()
	{
		return new DataOutputStream(new HecByteArrayOutputStream(this, true));
	}

	@Override
	public DataInputStream getDataInputStream()
	{
		ByteArrayInputStream in = getByteArrayInputStream();
		return in == null ? null : new DataInputStream(in);
	}

	@Override
	public ObjectOutputStream getObjectOutputStream() throws IOException
	{
		return new ObjectOutputStream(new HecByteArrayOutputStream(this));
	}

	@Override
	public ObjectInputStream getObjectInputStream()
	{
		try
		{
			ByteArrayInputStream in = getByteArrayInputStream();
			return in == null ? null : new ObjectInputStream(in);
		}
		catch (IOException e)
		{
			System.out.println("HecFileImpl: " + e);
			return null;
		}
	}

	/** truncates the file; what is written reaches it in windows of hecfile.bufsize bytes */
	@Override
	public synchronized ByteArrayOutputStream getByteArrayOutputStream()
	{
		return new HecByteArrayOutputStream(this);
	}

	/** reads the file in windows of hecfile.bufsize bytes; null when it can't be read */
	@Override
	public synchronized ByteArrayInputStream getByteArrayInputStream()
	{
		byte[] first = getByteArray(0, HecByteArrayOutputStream._bufSize);
		return first == null ? null : new HecByteArrayInputStream(first, this);
	}

	@Override
	public synchronized EndianInputStream getEndianInputStream()
	{
		ByteArrayInputStream in = getByteArrayInputStream();
		return in == null ? null : new EndianInputStream(in);
	}

	@Override
	public synchronized EndianOutputStream getEndianOutputStream()
	{
		return new EndianOutputStream(new HecByteArrayOutputStream(this));
	}

	/** every write reaches the file at once, so saving only checks that it is there */
	@Override
	public boolean save()
	{
		return exists();
	}

	@Override
	public void notify(String message)
	{
		if (hec.lang.Logger.canDebug("HecFile"))
			System.out.println(_path + ": " + message);
	}

	/** the file holds no handle between calls, so there is nothing to release */
	@Override
	public void close() throws IOException
	{
	}

	/** @return the CRC-32 of the content, or -1 when it can't be read */
	@Override
	public long getCheckSum()
	{
		byte[] b = getByteArray();
		if (b == null)
			return -1;
		CRC32 crc = new CRC32();
		crc.update(b);
		return crc.getValue();
	}

	@Override
	public boolean isNetworked()
	{
		return _fileManager != null || (_filePath != null && !_filePath.getLocal());
	}

	/** @return true when the file has no lock or is locked by the same user */
	@Override
	public boolean lockFile(FileLock fLock)
	{
		synchronized (_locks)
		{
			FileLock held = _locks.get(_path);
			if (held != null && !held.equals(fLock))
				return false;
			_locks.put(_path, fLock);
			return true;
		}
	}

	@Override
	public boolean unlockFile(FileLock fLock)
	{
		synchronized (_locks)
		{
			FileLock held = _locks.get(_path);
			if (held == null || !held.equals(fLock))
				return false;
			_locks.remove(_path);
			return true;
		}
	}

	@Override
	public void setUseCompression(boolean compress)
	{
		_useCompression = compress;
	}

	@Override
	public boolean getUsingCompression()
	{
		return _useCompression;
	}

	@Override
	public void writeFloat(long bytePos, float f)
	{
		writeBytes(bytePos, ByteBuffer.allocate(4).putFloat(f).array());
	}

	@Override
	public void writeBytes(long bytePos, byte[] bytes)
	{
		byte[] all = getByteArray();
		if (all == null)
		{
			if (exists())
				return;
			all = new byte[0];
		}
		if (all.length < bytePos + bytes.length)
			all = java.util.Arrays.copyOf(all, (int) bytePos + bytes.length);
		System.arraycopy(bytes, 0, all, (int) bytePos, bytes.length);
		setByteArray(all);
	}

	/** @return true for a remote file when hecfile.cacheDir names a cache folder */
	public boolean shouldCacheLocalFile()
	{
		return isNetworked() && System.getProperty("hecfile.cacheDir") != null;
	}

	/** @return the cache copy's path: the cache folder plus the file's path on the server */
	public String getCachedFilename()
	{
		String dir = System.getProperty("hecfile.cacheDir");
		return dir == null ? null : new File(dir, _path.replace(':', '_')).getPath();
	}

	/** records that the cache holds a full copy of this file */
	public void addFileToCacheList()
	{
		synchronized (_cachedFiles)
		{
			if (!_cachedFiles.contains(getCachedFilename()))
				_cachedFiles.add(getCachedFilename());
		}
	}

	/** @return the cache copies made so far */
	public static List<String> getCachedFileList()
	{
		synchronized (_cachedFiles)
		{
			return new ArrayList<String>(_cachedFiles);
		}
	}

	@Override
	public String toString()
	{
		return _path;
	}
}
