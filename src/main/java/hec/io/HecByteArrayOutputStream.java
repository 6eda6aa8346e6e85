/*
 * Buffers bytes written to a HecFileImpl and hands them to the parent in blocks of about
 * _fillToSize bytes through appendByteArray. Each block is also copied to a local cache file when
 * the parent asks for caching. Size checks in both write methods call incrementalSave, which
 * appends the buffered bytes and empties the buffer. flush and close push out what remains, and
 * close then closes the cache file and the parent.
 */
package hec.io;

import hec.lang.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import rma.util.RMAIO;

public class HecByteArrayOutputStream extends ByteArrayOutputStream
{
    protected HecFileImpl _parentFile=null;
    protected int _fillToSize;
    private FileOutputStream _outStream;
    protected static int _bufSize = 32768;
    
    /**
     * The default block size comes from the hecfile.bufsize system property, with 32768 passed as
     * the fallback.
     */
    static
    {
        String bufSize = System.getProperty("hecfile.bufsize","32768");
        _bufSize = RMAIO.parseInt(bufSize,32768);
    }

	public HecByteArrayOutputStream(HecFileImpl parentFile)
	{
		this(_bufSize, parentFile, false);
	}
    
	public HecByteArrayOutputStream(HecFileImpl parentFile, boolean append)
	{
        this(_bufSize, parentFile, append);
	}

	public HecByteArrayOutputStream(int fillToSize, HecFileImpl parentFile, boolean append)
	{
		super(fillToSize);
        _fillToSize = fillToSize;
        setParentFile(parentFile);
        _parentFile=parentFile; 
        // Without append, the parent's contents are replaced by an empty array before any write,
        // so the stream starts the file over.
        if(!append)
        {
            byte[] tmp = new byte[0];
            _parentFile.setByteArray(tmp);
            writeToCachedFile(tmp);
        }
	}
    
    public void setParentFile(HecFileImpl parentFile)
    {
        _parentFile = parentFile;
        openCacheFile();
    }
    
    /** if the parent file should be locally cached open the file for writing */
    private void openCacheFile()
    {
	   if(_parentFile!=null&&_parentFile.shouldCacheLocalFile())
        {
            String localFile = _parentFile.getCachedFilename();
            if(localFile==null)
            {
                return;
            }
            if(Logger.canDebug("FileCaching"))
            {
                System.out.println("openCacheFile: saving to local cache file "+localFile);
            }
            File f = new File(localFile);
            f.getParentFile().mkdirs();
            try
            {
                _outStream = new FileOutputStream(localFile);
            }
            catch(FileNotFoundException e)
            {
                System.out.println("openCacheFile:FileNotFoundException "+e);
            }
        }
	   else if(_parentFile!=null&&Logger.canDebug("FileCaching"))
	   {
		System.out.println("openCacheFile: no local caching for  "+_parentFile.getPath());
	   }
    }
   
    
    public synchronized void incrementalSave()
    {
        if(count>0)
        {
            byte[] tmp = toByteArray();
            _parentFile.appendByteArray(tmp);
	        writeToCachedFile(tmp);
            reset();
            // toByteArray copied the bytes out, and the buffer may have grown past _fillToSize
            // during a large write, so it is replaced with a fresh one of the default size.
            buf = new byte[_fillToSize]; //reset buffer to it's default size for the next round of stuff
        } 
    }
    
    public synchronized void finalSave()
    {
        incrementalSave();
    }
	
    public synchronized void write(byte[] b, int off, int len)
	{
        checkSize();
        // Example with _fillToSize 32768: 30000 bytes buffered plus a 4000-byte write reaches
        // 34000, so the 30000 are saved first and the 4000 start a new block.
        if(len+count>=_fillToSize)
        {
            incrementalSave(); //save what is buffered before the buffer would reach its fill size
        }
        super.write(b,off,len);
	}
    
    public synchronized void write(int b)
	{
        checkSize();
        super.write(b);
	}
    
	public void flush() throws IOException
	{
		super.flush();
        if(_outStream!=null)
	    {
		_outStream.flush();
	    }
        finalSave();
    }
    
    protected synchronized void checkSize()
    {
        if(count>=_fillToSize)
        {
            incrementalSave();
        }
    }
    /**
     * flush runs first so buffered bytes reach the parent and the cache file before either is
     * closed.
     */
    public void close() throws IOException
    {
        flush();
	   if(_outStream!=null)
	    {
		_outStream.flush();
		_outStream.close();
	    }
        super.close();
        _parentFile.close();
    }
    
    public void writeToCachedFile(byte[] buf)
    {
        if(_outStream==null)
        {
            return;
        }
        try
        {
            _outStream.write(buf);
        }
        catch(IOException e)
        {
            System.out.println("writeToCachedFile:IOException "+e);
        }
    }
}
