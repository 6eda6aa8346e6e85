package hec.io;

import java.io.File;

/**
 * Told by a FileMonitor when a watched file changes.
 */
public interface FileListener
{
	void fileChanged(File file);
}
