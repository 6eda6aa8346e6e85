/*
 * Tracks, per user, a set of watched directories and collects file creations, deletions and
 * modifications under them until that user polls. addListener registers a directory with one
 * shared, recursive Commons VFS DefaultFileMonitor and starts the monitor on the first call.
 * removeListener drops a directory from the monitor once no user lists it. The monitor's callbacks
 * fileCreated, fileDeleted and fileChanged pass through handleChange, which finds the users whose
 * watched directory is the event path or one of its ancestors, and recordChanges queues the change
 * for each of them. checkForFileChanges hands a user's queue over and discards it; both maps are
 * touched only inside synchronized methods, because callers and the monitor's callbacks share
 * them.
 */
package hec.server;

import hec.model.FileChangeInfo;
import hec.model.FileChangeInfo.FileChangeType;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.vfs2.FileChangeEvent;
import org.apache.commons.vfs2.FileListener;
import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.FileSystemException;
import org.apache.commons.vfs2.FileSystemManager;
import org.apache.commons.vfs2.VFS;
import org.apache.commons.vfs2.impl.DefaultFileMonitor;

public class FileChangeWatcher implements FileListener {

	/**
	 * One monitor serves all users, and setRecursive(true) makes it report changes inside
	 * subdirectories of an added directory as well.
	 */
	private DefaultFileMonitor _fileMonitor;
    /**
     * Pending changes per user, filled by recordChanges and emptied by checkForFileChanges or
     * clearAllListenersForUser.
     */
    private Map<String, List<FileChangeInfo>> _changesByUser;
    /**
     * Directories each user watches; handleChange and removeListener consult it through
     * listenersFor.
     */
    private Map<String, Set<Path>> _pathsByUser;
    /**
     * Set when the monitor is started, so start is called at most once.
     */
    private boolean _init;

    public FileChangeWatcher() {
        _pathsByUser = new HashMap<String, Set<Path>>();
        _changesByUser = new HashMap<String, List<FileChangeInfo>>();
        _fileMonitor = new DefaultFileMonitor(this);
        _fileMonitor.setRecursive(true);
        _init = false;
    }
    
    /**
     * Forgets the user's watched paths and pending changes; directories already added to the
     * monitor stay monitored.
     */
    public synchronized void clearAllListenersForUser(String user) {
    	_pathsByUser.remove(user);
    	_changesByUser.remove(user);
    }
    
    /**
     * Creates the directory if needed and adds it to the monitor, then records it under the user
     * even if it could not be resolved; always returns true.
     */
    public synchronized boolean addListener(String user, String strPathDir) {
        FileObject fileDir = getFileObject(strPathDir);
        if (fileDir != null)
            _fileMonitor.addFile(fileDir);
        System.out.println("addListener:monitoring path "+fileDir);
        
        Path watchPath = Paths.get(strPathDir);
        Set<Path> paths = _pathsByUser.get(user);
        if(paths == null) {
            paths = new HashSet<Path>();
            _pathsByUser.put(user, paths);
        }
        
        paths.add(watchPath);
        
        // The monitor starts lazily on the first registration rather than in the constructor.
        if(! _init){
            System.out.println("addListener:starting file monitor");
            _init = true;
            _fileMonitor.start();
            System.out.println("addListener:starting file monitor...done");
        }

        return true;
    }

    /**
     * Creates the directory, with its parents, when it does not exist, then resolves it through
     * the VFS manager; returns null when creation fails or resolution throws.
     */
    public static FileObject getFileObject(String filePath) {
        FileObject fileDir;
        try {
            FileSystemManager fsManager = VFS.getManager();
            File file = new File(filePath);
            
            if (!file.exists()) {
                if (!file.mkdirs())
                    return null;
            }
            
            try {
                fileDir = fsManager.resolveFile(filePath);
            } catch (FileSystemException e) {
                System.out.println("getFileObject:can't resolve folder "
                        + filePath + "Error:" + e);
                return null;
            }

        } catch (FileSystemException e) {
            e.printStackTrace();
            return null;
        }
        return fileDir;
    }

    /**
     * Removes the path from the user's set and stops monitoring it only when listenersFor finds no
     * remaining user holding that exact path; always returns true.
     */
    public synchronized boolean removeListener(String user, String strPathDir) {
		Path watchPath = Paths.get(strPathDir);
		Set<Path> paths = _pathsByUser.get(user);
		if(paths != null)
			paths.remove(watchPath);
		
		List<String> listeners = listenersFor(watchPath);
		
		if(listeners == null || listeners.isEmpty()) {
			//no user is watching this path any more, so stop monitoring it, without making it again
			try {
				// resolveFile is called directly instead of getFileObject, which would create the
				// directory.
				_fileMonitor.removeFile(VFS.getManager().resolveFile(strPathDir));
			} catch (FileSystemException e) {
				System.out.println("removeListener:can't resolve folder " + strPathDir + " Error:" + e);
			}
		}
		
        return true;
    }

    /**
     * Returns the user's queued list itself and removes it from the map, or returns null when
     * nothing is queued.
     */
    public synchronized List<FileChangeInfo> checkForFileChanges(String user) {
        if (_changesByUser.size() > 0) {
            System.out.println("checkForFileChanges:checking for changes for "+user);
        }

        List<FileChangeInfo> changes = _changesByUser.get(user);

        if (changes == null)
            return null;

        //remove the returned changes so that each change is only reported once
        _changesByUser.remove(user);
        
        if (changes.size() > 0) {
            System.out.println("checkForFileChanges:found " + changes);
        }
        return changes;
    }

    /**
     * Called by the monitor; each of these three callbacks only tags the event with its change
     * type.
     */
    public void fileCreated(FileChangeEvent event) {
        handleChange(event, FileChangeType.FileCreated);
    }

    public void fileDeleted(FileChangeEvent event) {
        handleChange(event, FileChangeType.FileDeleted);
    }

    public void fileChanged(FileChangeEvent event) {
        handleChange(event, FileChangeType.FileChanged);
    }

    /**
     * Matches users by exact path while walking upward, so for an event on /w/sub/a.txt with /w
     * watched it tests /w/sub/a.txt, then /w/sub, then /w, and records the change under the full
     * event path.
     */
    private void handleChange(FileChangeEvent event, FileChangeType type) {
        if(event == null)
            return;

        System.out.println("fileUpdated:"+event.toString());
        
        Path eventPath = getEventPath(event);
        
        if(eventPath == null)
            return;

        System.out.println("fileUpdated:path="+eventPath);

        Path path = eventPath;
        List<String> users = null;

        //walk up the directory tree until a watched path is found
        do {
            users = listenersFor(path);
            
            if(users == null || users.isEmpty()) {
                path = path.getParent();
            }
        }
        while(users.isEmpty() && path != null);

        // When no user watches the file or any of its ancestors, the file itself is dropped from
        // the monitor.
        if(! users.isEmpty())
            recordChanges(users, eventPath, type);
        else {
			FileObject file = event.getFile();
			_fileMonitor.removeFile(file);
		}
    }

    /**
     * Adds one entry per user but skips an entry equal to one already pending, so repeated events
     * on a file between polls are reported once.
     */
    private synchronized void recordChanges(List<String> users, Path path, FileChangeType type) {
        for(int i=0;i<users.size();i++) {
            String user = users.get(i);
            List<FileChangeInfo> changes = _changesByUser.get(user);

            if(changes == null) {
                changes = new ArrayList<FileChangeInfo>();
                _changesByUser.put(user, changes);
            }
            FileChangeInfo info = new FileChangeInfo(path.toString(), type);
            if(! changes.contains(info))
                changes.add(info);
        }
    }

	/**
	 * Collects every user whose set contains exactly this path; a parent or child of a watched
	 * path does not match.
	 */
	private synchronized List<String> listenersFor(Path path) {
		Iterator<String> iter = _pathsByUser.keySet().iterator();
		List<String> users = new ArrayList<String>();
		
		while(iter.hasNext()) {
			String user = iter.next();
			Set<Path> paths = _pathsByUser.get(user);
			
			if(paths.contains(path))
				users.add(user);
		}
        return users;
	}

    /**
     * Converts the event file's URL to a Path; returns null when there is no file or its URL
     * cannot be obtained.
     */
    private Path getEventPath(FileChangeEvent event) {
        FileObject file = event.getFile();
        
        if(file == null)
            return null;

        Path path = null;

        try {
            path = Paths.get(stripDriveSlashes(file.getURL().getFile()));
        }
        catch(FileSystemException e) {
            System.out.println("getFilePath:failed to convert FileObject to URL "+e);
            return null;
        }

        if(path == null)
            return null;

        return path;
    }

    /*
     * Utility method to make the generated file path a bit nicer when on windows
     * i.e. converts /C:/blahfile.txt to C:/blahfile.txt
     */
    private String stripDriveSlashes(String filePath) {

        if(filePath == null)
            return filePath;

        // Slashes are stripped only while a colon appears somewhere in the string, so a path with
        // no colon keeps its leading slash.
        while(filePath.startsWith("/") && filePath.contains(":"))
            filePath = filePath.substring(1);

        return filePath;
    }

}
