package hec.io;

import hec.appInterface.FileOpener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import rma.util.WildCardFileFilter;

public class SimpleFileOpenerImpl implements FileOpener {
    /**
     * Interface function to open a file with a filename and path.
     * 
     * @param id
     *            Id of the file.
     * @param buffer
     *            Not used.
     * @return Id of the file.
     */
    @Override
    public Identifier openFile(Identifier id, boolean buffer) {
        // The buffer flag is ignored. Each call builds a new HecFileImpl, and the returned
        // Identifier keeps the caller's path.
        FilePath fp = new FilePath(id.getPath());
        HecFileImpl hf = new HecFileImpl(fp);
        return new Identifier(id.getPath(), hf);
    }

    /**
     * Interface function to create a file with a filename and path.
     * 
     * @param id
     *            Id of the file.
     * @return Id of the file.
     */
    @Override
    public Identifier createFile(Identifier id) {
        // Creating a file is the same as opening it. Nothing here checks whether the file already
        // exists.
        return openFile(id, false);
    }

    /**
     * Not supported; always throws UnsupportedOperationException.
     */
    @Override
    public boolean lockFile(Identifier id, FileLock lock) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Not supported; always throws UnsupportedOperationException.
     */
    @Override
    public boolean unlockFile(Identifier id, FileLock lock) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Interface function to get all files in a directory matching a wildcard pattern.
     * 
     * @param path
     *            Directory path
     * @param filename
     *            Wildcard pattern for the filename.
     * @return Id of the files.
     */
    @Override
    public List getFileList(String path, String filename) {
        File dir = new File(path);
        // dir.list gives bare names, so each Identifier holds a name relative to path, not a full
        // path.
        String[] noFullPathList = dir.list(new WildCardFileFilter(filename));
        if (noFullPathList == null) {
            noFullPathList = new String[0];
        }
        List<Identifier> ids = new ArrayList<Identifier>(noFullPathList.length);
        for (int i = 0; i < noFullPathList.length; ++i) {
            ids.add(new Identifier(noFullPathList[i]));
        }
        return ids;

    }

    /**
     * Interface function to get the file system roots.
     * 
     * @return Ids of the roots.
     */
    @Override
    public List getDriveList() {
        Vector identifiers = new Vector();
        File[] allRoots = File.listRoots();
        for (int i = 0; i < allRoots.length; ++i) {
            identifiers.addElement(new Identifier(allRoots[i].getPath()));
        }
        // The Vector is trimmed so its capacity matches the number of roots.
        identifiers.trimToSize();
        return identifiers;
    }
}
