/*
 * STAND-IN for the native DSS record store (library javaHeclib), which cannot be had here.
 * It keeps the records of one "DSS" file in a simple format of its own: the text "DSSSTANDIN",
 * the file's version (6 or 7), then the serialized table of records by pathname (pathnames
 * compare without regard to case). Every call reads or rewrites the whole file.
 */
package hec.heclib.dss;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public final class DssRecordFile
{
	private static final String MAGIC = "DSSSTANDIN";
	/** The version a new file gets. */
	public static final int NEW_FILE_VERSION = 7;

	private static final Map<Integer, String> _handles = new HashMap<>();
	private static int _nextHandle = 1;

	/** A stored disk file or other byte record: its header words, its data and its type. */
	public static class ByteRecord implements Serializable
	{
		public int[] header;
		public byte[] data;
		public int dataType;
	}

	private DssRecordFile()
	{
	}

	/** @return the file's version, 0 when it does not exist, -1 when it is not a DSS file */
	public static synchronized int version(String fileName)
	{
		File file = new File(fileName);
		if (!file.exists())
			return 0;
		try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
			if (!MAGIC.equals(in.readUTF()))
				return -1;
			return in.readInt();
		}
		catch (IOException e) {
			return -1;
		}
	}

	/** The records by pathname, sorted; empty when the file does not exist. */
	@SuppressWarnings("unchecked")
	public static synchronized TreeMap<String, Object> records(String fileName) throws IOException
	{
		TreeMap<String, Object> records = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
		File file = new File(fileName);
		if (!file.exists())
			return records;
		try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
			if (!MAGIC.equals(in.readUTF()))
				throw new IOException("Not a DSS file: " + fileName);
			in.readInt();
			records.putAll((Map<String, Object>) new ObjectInputStream(in).readObject());
		}
		catch (ClassNotFoundException e) {
			throw new IOException(e);
		}
		return records;
	}

	/** The record stored under pathname, or null. */
	public static Object read(String fileName, String pathname) throws IOException
	{
		return records(fileName).get(pathname);
	}

	/** Stores the record under pathname, creating the file when it does not exist. */
	public static synchronized void write(String fileName, String pathname, Object record) throws IOException
	{
		TreeMap<String, Object> records = records(fileName);
		records.remove(pathname);
		records.put(pathname, record);
		int version = version(fileName);
		save(fileName, version > 0 ? version : NEW_FILE_VERSION, records);
	}

	public static synchronized void save(String fileName, int version, Map<String, Object> records) throws IOException
	{
		try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(fileName)))) {
			out.writeUTF(MAGIC);
			out.writeInt(version);
			ObjectOutputStream objects = new ObjectOutputStream(out);
			objects.writeObject(new HashMap<>(records));
			objects.flush();
		}
	}

	/** A handle for the file, as the native file table gives one. */
	public static synchronized int open(String fileName)
	{
		int handle = _nextHandle++;
		_handles.put(handle, fileName);
		return handle;
	}

	public static synchronized String fileName(int handle)
	{
		return _handles.get(handle);
	}

	public static synchronized void release(int handle)
	{
		_handles.remove(handle);
	}
}
