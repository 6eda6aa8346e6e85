/*
 * A byte-array input stream that, when its buffer runs out, fetches the next block from a parent
 * file object and keeps reading. Optionally, it copies each fetched block into a local cache file.
 * _offset holds the file position of the current buffer, and buf.length serves as the block size
 * for each fetch. Opening the cache in setParentFile writes the initial buffer first, and later
 * refills append to it. close flushes the cache and registers it with the parent.
 */
package hec.io;

import hec.lang.Logger;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

public class HecByteArrayInputStream extends ByteArrayInputStream
{
    protected HecFileImpl _parentFile = null;
    protected OutputStream _outStream;
    /**
     * Set by a refill and cleared once a read returns data, so a refill that yields nothing ends
     * the read instead of fetching again.
     */
    protected boolean _checkingParent = false;
    protected int _offset; //physically where we are in the stream
  
   
    private int _readCnt;

	public HecByteArrayInputStream(byte[] buf)
	{
		super(buf);
                _offset=0;
	}

	public HecByteArrayInputStream(byte[] buf, HecFileImpl parentFile)
	{
		super(buf);
                setParentFile(parentFile);
                _offset=0;
	}
    
    public void setParentFile(HecFileImpl parentFile)
    {
        _parentFile = parentFile;
        // The cache is opened here so the initial buffer is written before any refilled block.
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
                System.out.println("openCacheFile: writing to local cache file "+localFile);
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
	    // Writes the block already held, so the cache file begins with it.
	    if(buf != null)
	    {
		writeToCachedFile(buf);
	    }
        }
    }
    
    public synchronized long skip(long cnt)
    {
        
        long i = super.skip(cnt);
        // A short skip means the buffer is used up, and the next block is fetched at _offset +
        // buf.length, e.g. 0 + 4096. The bytes still missing from cnt are not skipped by this
        // call.
        if(i < cnt && _parentFile != null) //read to end
        {
            _offset += buf.length;
            buf = _parentFile.getByteArray(_offset,buf.length);
	    writeToCachedFile(buf);
            pos=0;
            count=buf.length;
            mark(0);
        }
        return i;
    }
	
    public synchronized int read()
	{
        
		int i =super.read();
		
		if(_checkingParent==false&&i==-1&&_parentFile!=null)
        {
            _checkingParent=true;
            _offset+= buf.length;
                buf=_parentFile.getByteArray(_offset,buf.length);
		writeToCachedFile(buf);
                pos=0;
                count=buf.length;
                mark(0);
                // Returns the first byte of the new block; if that is also -1, _checkingParent
                // stays true and no further fetch happens.
                i=read();
		}
        else if(_checkingParent==true&&i>-1)
        {
            _checkingParent=false;
        }
        return i;
	}

	public synchronized int read(byte[] b, int off, int len)
	{
	    
	    // Saved before super.read moves pos.
	    int hlength = buf.length;
	    int hcount = count;
	    int hmark = mark;
	    int hpos = pos;
	    int blength = len;
	    if(off!=0) System.out.println("HecByteArray Offset not set to Zero.");
		int i = super.read(b,off,len);
		if(_checkingParent==false&&i<blength)
        {
            _checkingParent=true;
            // Advances by the position where this read began. For example, hpos 100 fetches a
            // block starting at byte 100.
            _offset+=hpos;
	    if(_offset>0)
	    {
		buf=_parentFile.getByteArray(_offset,buf.length);
		// Skips the part of the new block that overlaps the old buffer, e.g. 4096 - 100 = 3996
		// bytes, so it is not cached twice.
		writeToCachedFile(Arrays.copyOfRange(buf, Math.min(hlength-hpos, buf.length), buf.length));
	    }
                pos=0;
                count=buf.length;
                i=read(b,off, len);
		}
        else if(_checkingParent==true&&i>-1)
        {
            _checkingParent=false;
            
        }
       
        return i;
	}
	public void close() throws IOException
    {
	    super.close();
	    if(_parentFile!=null)
	    {
		_parentFile.close();
	    }
	    if(_outStream!=null)
	    {
		_outStream.flush();
		// The cache file is registered only after its contents are flushed.
		_parentFile.addFileToCacheList();
		_outStream.close();
	    }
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
