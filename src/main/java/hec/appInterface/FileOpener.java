package hec.appInterface;

import hec.io.FileLock;
import hec.io.Identifier;

import java.util.List;

/**
 * Opens, creates and lists files for an application; the Identifier it
 * returns carries the opened file.
 */
public interface FileOpener
{
	/** @return the identifier with its file attached, or null when it can't be opened */
	Identifier openFile(Identifier id, boolean readOnly);

	/** @return the identifier with its new file attached, or null on failure */
	Identifier createFile(Identifier id);

	boolean lockFile(Identifier id, FileLock lock);

	boolean unlockFile(Identifier id, FileLock lock);

	/** @return identifiers of the files in a directory that match a wildcard pattern */
	List getFileList(String path, String wildcardFilename);

	/** @return identifiers of the file system roots */
	List getDriveList();
}
