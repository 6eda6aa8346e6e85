/*
 * Keeps a file's bytes in one in-memory array behind the HecFile interface, where a null array
 * means the file does not exist. Every write path ends in setByteArray, which replaces the whole
 * array with a copy, stamps the modified time and, while the shared flag is on, also writes the
 * bytes to a new temporary file. Output streams collect bytes in a ContentStream and commit them
 * only when closed. Input streams read the array as it was when they were made. Locking,
 * compression, notify, close and save do nothing.
 */
package hec.examples.map;

import hec.io.EndianInputStream;
import hec.io.EndianOutputStream;
import hec.io.FileLock;
import hec.io.HecFile;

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
import java.io.OutputStreamWriter;
import java.nio.file.Files;
import java.util.zip.CRC32;

/**
 * A file held in memory, for testing without a workspace. It starts with
 * the content of the file at its path, when there is one; what is written
 * stays in memory, and is also written to a temporary file when
 * setWriteToTmpFile(true) is in force.
 */
public class SimpleFile implements HecFile
{
	/**
	 * Static, so it is shared by every instance and affects any write made after it is set.
	 */
	private static boolean _writeToTmpFile = false;
	private final String _path;
	private byte[] _content;
	/**
	 * Stays zero until the file is read or written, since only those paths set it.
	 */
	private long _lastModified;

	public SimpleFile(String path)
	{
		_path = path;
		File f = new File(path);
		try
		{
			// A missing path or a directory leaves the content null, so exists, canRead and isFile
			// give false and the readers give null.
			if (f.isFile())
			{
				_content = Files.readAllBytes(f.toPath());
				_lastModified = f.lastModified();
			}
		}
		catch (IOException e)
		{
			// On a read failure the content stays null and the file counts as not existing.
			System.out.println("SimpleFile: can't read " + path + " " + e);
		}
	}

	public static void setWriteToTmpFile(boolean write)
	{
		_writeToTmpFile = write;
	}

	/** a stream that puts what is written into the content when it is closed */
	private class ContentStream extends ByteArrayOutputStream
	{
		ContentStream(boolean append)
		{
			// When appending, the buffer starts with the current content, so the close commits the
			// old bytes followed by the new ones.
			if (append && _content != null)
				write(_content, 0, _content.length);
		}

		@Override
		public void close()
		{
			// The content changes only here, so a flush without a close leaves it unchanged. Each
			// close replaces the whole content.
			setByteArray(toByteArray());
		}
	}

	public String getName() { return new File(_path).getName(); }

	public String getPath() { return _path; }

	public boolean canRead() { return _content != null; }

	public boolean isFile() { return _content != null; }

	public boolean exists() { return _content != null; }

	public boolean canWrite() { return true; }

	public boolean mkdirs() { return true; }

	public long length() { return _content == null ? 0 : _content.length; }

	public long lastModified() { return _lastModified; }

	public byte[] getByteArray() { return _content == null ? null : _content.clone(); }

	public byte[] getByteArray(long off, int len)
	{
		if (_content == null)
			return null;
		// An offset past the end clamps to an empty result. For example, with 10 bytes, offset 8
		// and length 5 give bytes 8 and 9.
		int from = (int) Math.min(off, _content.length);
		return java.util.Arrays.copyOfRange(_content, from, Math.min(_content.length, from + len));
	}

	public boolean setByteArray(byte[] byteArray)
	{
		_content = byteArray.clone();
		_lastModified = System.currentTimeMillis();
		if (_writeToTmpFile)
		{
			try
			{
				// createTempFile picks a fresh name each call, so each write makes another
				// temporary file rather than overwriting one.
				File tmp = File.createTempFile("SimpleFile", "_" + getName());
				Files.write(tmp.toPath(), _content);
			}
			catch (IOException e)
			{
				System.out.println("SimpleFile: can't write temporary file " + e);
			}
		}
		return true;
	}

	public boolean appendByteArray(byte[] byteArray)
	{
		// Missing content counts as empty, so appending to a missing file creates it.
		byte[] old = _content == null ? new byte[0] : _content;
		byte[] all = java.util.Arrays.copyOf(old, old.length + byteArray.length);
		System.arraycopy(byteArray, 0, all, old.length, byteArray.length);
		return setByteArray(all);
	}

	public BufferedReader getBufferedReader()
	{
		return _content == null ? null : new BufferedReader(new InputStreamReader(getByteArrayInputStream()));
	}

	public BufferedWriter getBufferedWriter() { return new BufferedWriter(new OutputStreamWriter(new ContentStream(false))); }

	public BufferedWriter getAppendedBufferedWriter() { return new BufferedWriter(new OutputStreamWriter(new ContentStream(true))); }

	public DataOutputStream getDataOutputStream() { return new DataOutputStream(new ContentStream(false)); }

	public DataOutputStream getAppendedDataOutputStream() { return new DataOutputStream(new ContentStream(true)); }

	public DataInputStream getDataInputStream() { return _content == null ? null : new DataInputStream(getByteArrayInputStream()); }

	public ObjectOutputStream getObjectOutputStream() throws IOException { return new ObjectOutputStream(new ContentStream(false)); }

	public ObjectInputStream getObjectInputStream()
	{
		try
		{
			return _content == null ? null : new ObjectInputStream(getByteArrayInputStream());
		}
		catch (IOException e)
		{
			return null;
		}
	}

	public ByteArrayOutputStream getByteArrayOutputStream() { return new ContentStream(false); }

	/**
	 * The array is never changed in place, since writes always replace it, so a stream made here
	 * keeps the bytes of its moment.
	 */
	public ByteArrayInputStream getByteArrayInputStream() { return _content == null ? null : new ByteArrayInputStream(_content); }

	public EndianInputStream getEndianInputStream() { return _content == null ? null : new EndianInputStream(getByteArrayInputStream()); }

	public EndianOutputStream getEndianOutputStream() { return new EndianOutputStream(new ContentStream(false)); }

	/** the content is only in memory, so there is nothing more to save */
	public boolean save() { return true; }

	public void notify(String message) { }

	public void close() { }

	public long getCheckSum()
	{
		// Missing or empty content gives the checksum of no bytes, 0.
		CRC32 crc = new CRC32();
		if (_content != null)
			crc.update(_content);
		return crc.getValue();
	}

	public boolean isNetworked() { return false; }

	public boolean lockFile(FileLock fLock) { return true; }

	public boolean unlockFile(FileLock fLock) { return true; }

	public void setUseCompression(boolean compress) { }

	public boolean getUsingCompression() { return false; }

	/**
	 * ByteBuffer writes big-endian, so 1.0f is stored as the bytes 3F 80 00 00.
	 */
	public void writeFloat(long bytePos, float f) { writeBytes(bytePos, java.nio.ByteBuffer.allocate(4).putFloat(f).array()); }

	public void writeBytes(long bytePos, byte[] bytes)
	{
		byte[] all = _content == null ? new byte[0] : _content;
		// A write past the end grows the content and fills the gap with zeros. For example,
		// writing 2 bytes at position 6 into 4 bytes gives 8 bytes, with bytes 4 and 5 zero.
		if (all.length < bytePos + bytes.length)
			all = java.util.Arrays.copyOf(all, (int) bytePos + bytes.length);
		else
			all = all.clone();
		System.arraycopy(bytes, 0, all, (int) bytePos, bytes.length);
		setByteArray(all);
	}
}
