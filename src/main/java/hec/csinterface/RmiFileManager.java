package hec.csinterface;

import hec.io.Identifier;

import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.List;

/**
 * The server's file manager: opens, creates, copies and deletes files of a
 * workspace, and reads and writes their bytes for remote files.
 */
public interface RmiFileManager extends ControllableServer
{
	/**
	 * @param user who opens the file ("UNLOCKED" for no lock)
	 * @return the identifier with its file attached, or null when the file isn't there
	 */
	Identifier openFile(String user, Identifier id) throws RemoteException;

	/** @return the identifier with its new, empty file attached, or null on failure */
	Identifier newFile(String user, Identifier id) throws RemoteException;

	boolean copyFile(Identifier source, Identifier destination) throws RemoteException;

	boolean deleteFile(String path) throws RemoteException;

	boolean fileExists(String path) throws RemoteException;

	/** @return the folders and the files matching the pattern in a folder, as full-path identifiers */
	List listFiles(String path, String wildcardFilename) throws RemoteException;

	/** @return up to len bytes from offset off; an empty array at the end of the file */
	byte[] readBytes(String path, long off, int len) throws RemoteException;

	/** replaces the file's content, or appends to it */
	boolean writeBytes(String path, byte[] bytes, boolean append) throws RemoteException;

	/** @return the file's length and last modified time */
	long[] getFileInfo(String path) throws RemoteException;

	/** @return the lock (hec.io.FileLock) of each file that the manager holds, by its path */
	Hashtable getFileLocks() throws RemoteException;

	/** frees every file that the user locks; @return how many */
	int unlockFilesForUser(String user) throws RemoteException;

	/** locks the file for the user; @return true when the user holds the lock (also when already held) */
	boolean lockFile(String path, String user) throws RemoteException;

	/** lets go of the user's lock; @return true when the file isn't locked by someone else */
	boolean unlockFile(String path, String user) throws RemoteException;

	/** @return the user that holds the file's lock, or null when it isn't locked */
	String getLockHolder(String path) throws RemoteException;
}
