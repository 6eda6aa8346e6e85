package hec.examples;

import hec.appInterface.FileOpener;
import hec.examples.map.SimpleFile;
import hec.io.FileLock;
import hec.io.Identifier;

/******************************************************
 SimpleFileOpener.
 
 This Class is for testing purposes only.  It will allow DSS
 to be used in a standalone enviroment.   This Class
 returns SimpleFile classes so NO actual information is 
 saved by this class.
 ******************************************************/

class SimpleFileOpener implements FileOpener{

	public SimpleFileOpener()
	{
		// Set before any file is opened, so every SimpleFile this opener hands out has temp-file
		// writing turned off.
		SimpleFile.setWriteToTmpFile(false);
	}
	
    /**
     * The readOnly flag is ignored. A null id gives null rather than an exception.
     */
    public Identifier openFile(Identifier id, boolean readOnly){
	if(id != null){
	    id.setFile(new SimpleFile(id.getPath()));
	    return id;
	}
	return null;
    }
    public Identifier createFile(Identifier id){
	if(id != null){
	    id.setFile(new SimpleFile(id.getPath()));
	    return id;
	}
	return null;
    }
    /**
     * Always grants the lock. No lock state is kept, so unlock always succeeds too.
     */
    public boolean lockFile(Identifier id, FileLock lock){
	return true;
    }
    public boolean unlockFile(Identifier id, FileLock lock){
	return true;
    }
    /**
     * Returns null, not an empty list, so callers must check for null.
     */
    public java.util.List getFileList(String wildcard, String baseDir){
	return null;
    }
    public java.util.List getDriveList(){
	return null;
    }
}
