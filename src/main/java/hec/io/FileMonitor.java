package hec.io;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/** 
 * This class monitors a list of files for changes. Every time the file is last modified time changes,
 * an event is fired to all the listeners of that file.
 */
public class FileMonitor {
	private Timer _timer;
	private Map   _listeners		= new HashMap();

	public FileMonitor (long pollingInterval) {
		// The timer thread is a daemon, so it does not keep the JVM alive.
		_timer = new Timer(true);
		// The first check runs immediately, then every pollingInterval milliseconds.
		_timer.schedule(new FileMonitorNotifier(), 0, pollingInterval);
	}

	/**
	 * Stop this FileMonitor.
	 */
	public void stop() {
		_timer.cancel();
	}

	public void addFile (File file, FileListener listener) {
		FileListenerInfo fli = (FileListenerInfo) _listeners.get(file);
		if (fli == null) {
			// A missing file starts at -1, so its later creation, with a non-negative modified
			// time, fires an event.
			long modifiedTime	= file.exists() ? file.lastModified() : -1L;
			fli = new FileListenerInfo(listener, modifiedTime);
			synchronized(_listeners) {
				_listeners.put(file, fli);
			}
		} else {
			// Listeners are held weakly. A listener that nothing else references may be dropped
			// without being notified.
			synchronized(fli.listeners) {
				fli.listeners.add(new WeakReference(listener));
			}
		}

	}

	/**
	 * Setting the recorded time to the file's current modified time means the next poll does not
	 * report that change.
	 */
	public void updateLastModified(File file, long time) {
		FileListenerInfo info = (FileListenerInfo) _listeners.get(file);
		if (info != null) {
			info.setModTime(time);
		}
	}
	
	public void removeFile(File file) {
		synchronized(_listeners) {
			_listeners.remove(file);
		}
	}

	public boolean contains(File file) {
		return _listeners.containsKey(file);
	}

	public void removeListener(File file, FileListener fileListener) {
		FileListenerInfo fli = (FileListenerInfo) _listeners.get(file);
		if (fli == null) {
			return;
		}
		synchronized(fli.listeners) {
			for (Iterator i=fli.listeners.iterator(); i.hasNext();) {
				WeakReference reference = (WeakReference) i.next();
				FileListener listener = (FileListener) reference.get();
				if (listener == fileListener) {
					i.remove();
					break;
				}
			}
		}
		// The file stops being monitored once its last listener is removed.
		if (fli.listeners.size()==0) {
			synchronized(_listeners) {
				_listeners.remove(file);
			}
		}

	}

	private class FileMonitorNotifier extends TimerTask {
		public void run() {
			Map files;

			synchronized(_listeners) {
				// A copy is iterated so that adds and removes during notification do not disturb
				// the loop. Files removed after the copy was taken are skipped by the lookup
				// below.
				files = new HashMap(FileMonitor.this._listeners); // make copy of list of listeners
			}
			synchronized(_timer) {
				// loop through the listeners looking for files that have been revised
				Set keyset = files.keySet();
				for (Iterator i=keyset.iterator(); i.hasNext();) {
					File file = (File) i.next();
					FileListenerInfo fli;
					synchronized(_listeners) {
						fli = (FileListenerInfo) _listeners.get(file);
					}
					if (fli == null) {
						i.remove();
						continue;
					}
					long lastModifiedTime	= fli.getModTime();
					long newModifiedTime	= file.exists() ? file.lastModified() : -1L;
					// Only a newer time notifies. Deleting the file yields -1, and an older
					// timestamp is also ignored.
					if (newModifiedTime > lastModifiedTime) {
						fli.setModTime(newModifiedTime);

						// the file has been modified, notify all listeners
						notifyListeners(fli, file);
					}
				}
			}
		}
		private void notifyListeners (FileListenerInfo fli, final File file) {
			// Iterating backwards lets collected references be removed without skipping the next
			// entry.
			// The listeners are called outside the lock, so one that adds or removes a listener
			// from another thread cannot deadlock with this one.
			List live = new ArrayList();
			synchronized(fli.listeners) {
				for (int j=fli.listeners.size()-1; j >= 0; j--) {
					WeakReference reference = (WeakReference) fli.listeners.get(j);
					FileListener listener = (FileListener) reference.get();
					if (listener == null) { // garbage collected
						fli.listeners.remove(j);
					} else {
						live.add(listener);
					}
				}
			}
			for (int j=0; j < live.size(); j++) {
				((FileListener) live.get(j)).fileChanged(file);
			}
		}
	}

	public static void main(String args[]) {
		FileMonitor monitor = new FileMonitor(1000);
		monitor.addFile(new File("/dev/apps/bob"), new TestListener());
		monitor.addFile(new File("/dev/apps/foo"), new TestListener());
		monitor.addFile(new File("/dev/apps/"), new TestListener());
		while(true) { }
	}
	private static class TestListener implements FileListener {
		public void fileChanged(final File file) {
			System.out.println("File changed: "+file);
		}
	}

	private static class FileListenerInfo {
		List 	listeners 			= new ArrayList();
		private long 	modTime;

		public FileListenerInfo( FileListener listener, long modifiedTime ) {
			modTime = modifiedTime;
			listeners.add(new WeakReference(listener));
		}

		public void setModTime (long mTime) {
			modTime = mTime;
		}
		public long getModTime () {
			return modTime;
		}
	}
}
