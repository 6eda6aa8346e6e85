package hec.io;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * A file of a workspace, local or on a server, with the readers and writers
 * that the program uses on it. Stream getters return null when the file
 * can't be opened.
 */
public interface HecFile
{
	String getName();

	String getPath();

	boolean canRead();

	boolean isFile();

	boolean exists();

	boolean canWrite();

	boolean mkdirs();

	long length();

	long lastModified();

	/** @return the whole content, or null on failure */
	byte[] getByteArray();

	/** @return up to len bytes from offset off, or null on failure */
	byte[] getByteArray(long off, int len);

	/** replaces the content */
	boolean setByteArray(byte[] byteArray);

	boolean appendByteArray(byte[] byteArray);

	BufferedReader getBufferedReader();

	/** truncates the file */
	BufferedWriter getBufferedWriter();

	BufferedWriter getAppendedBufferedWriter();

	DataOutputStream getDataOutputStream();

	DataOutputStream getAppendedDataOutputStream();

	DataInputStream getDataInputStream();

	ObjectOutputStream getObjectOutputStream() throws IOException;

	ObjectInputStream getObjectInputStream();

	ByteArrayOutputStream getByteArrayOutputStream();

	ByteArrayInputStream getByteArrayInputStream();

	EndianInputStream getEndianInputStream();

	EndianOutputStream getEndianOutputStream();

	/** makes what was written permanent */
	boolean save();

	/** tells the file's users about a change */
	void notify(String message);

	void close() throws IOException;

	long getCheckSum();

	/** @return true when the file is on a server */
	boolean isNetworked();

	boolean lockFile(FileLock fLock);

	boolean unlockFile(FileLock fLock);

	void setUseCompression(boolean compress);

	boolean getUsingCompression();

	void writeFloat(long bytePos, float f);

	void writeBytes(long bytePos, byte[] bytes);
}
