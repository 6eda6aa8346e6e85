/*
 * Implements HecFile directly on a local path by extending java.io.File, so each byte or stream
 * method opens a new stream on the file itself and save(), notify() and close() have nothing to
 * do. The stream getters print or log an opening error and return null rather than throw, so
 * callers must check for null. Byte-array methods read the whole file or a clamped range,
 * overwrite it, or append to it. getCheckSum folds an MD5 digest of the contents into a 16-bit
 * one's complement sum.
 */
package hec.io;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.logging.Level;
import java.util.logging.Logger;

/*
** HecFile implementation that works directly on a local file
*/

public class SimpleHecFileImpl extends File
   implements HecFile
{
  public SimpleHecFileImpl(String path) {
    super(path);
  }

  /**
   * These accessors only delegate to java.io.File.
   */
  @Override
  public String getName() {
    return super.getName();
  }

  @Override
  public String getPath() {
    return super.getPath();
  }

  @Override
  public boolean canRead() {
    return super.canRead();
  }

  @Override
  public boolean isFile() {
    return super.isFile();
  }

  @Override
  public boolean exists() {
    return super.exists();
  }

  @Override
  public boolean canWrite() {
    return super.canWrite();
  }

  @Override
  public boolean mkdirs() {
    return super.mkdirs();
  }

  @Override
  public long length() {
    return super.length();
  }

  @Override
  public long lastModified() {
    return super.lastModified();
  }

  @Override
  public byte[] getByteArray() {
     FileInputStream fis;
     try {
        fis = new FileInputStream(this);
        // The array is sized from available() on a freshly opened stream, which for a local file
        // is its length; on error the message and stack trace are printed and null is returned.
        int available=fis.available();
        byte[] byteArray=new byte[available];
        fis.read(byteArray);
        fis.close();
        return byteArray;
     } catch(FileNotFoundException fnfe) {
        System.out.println("File Not Found: " + this.getPath());
        System.out.println(fnfe.getMessage());
        fnfe.printStackTrace();
     } catch(IOException ioe) {
        System.out.println("File IO Exception: " + this.getPath());
        System.out.println(ioe.getMessage());
        ioe.printStackTrace();
     }
     return null;
  }

  @Override
  public byte[] getByteArray(long off, int len) {
     FileInputStream fis;
     try {
        fis = new FileInputStream(this);
        long available=length();
        long wants=off + len;
        // Example: a 100-byte file with off 90 and len 20 wants 110, so len shrinks to 10; with
        // off 120 it shrinks to 0 and an empty array comes back.
        if(available < wants) {
           len=(int)Math.max(0, available-off);
        }
        byte[] byteArray=new byte[len];
        fis.skip(off);
        fis.read(byteArray);
        fis.close();
        return byteArray;
     } catch(FileNotFoundException fnfe) {
        System.out.println("File Not Found: " + this.getPath());
        System.out.println(fnfe.getMessage());
        fnfe.printStackTrace();
     } catch(IOException ioe) {
        System.out.println("File IO Exception: " + this.getPath());
        System.out.println(ioe.getMessage());
        ioe.printStackTrace();
     }

     return null;
  }

  @Override
  public boolean setByteArray(byte[] byteArray) {
    FileOutputStream fos;
    try {
       // Opening without append truncates, so the array replaces the whole file.
       fos = new FileOutputStream(this);
       fos.write(byteArray);
       fos.close();
       return true;
    }
    catch(Exception e)
    {
      System.out.println(e);
      // After a failure the file is checked only to print the likeliest cause; each failure path
      // returns false.
      if(this.isFile()==false)
      {
        System.out.println("********** SimpleHecFileImpl File : \"" + this.getPath() +
        "\". Is not a File **********");
        return false;
      }
      else if(this.canWrite()==false)
      {

        System.out.println("********** SimpleHecFileImpl File : \"" + this.getPath() +
        "\" is *READ-ONLY*. **********");
        return false;
      }
      else
      {
        e.printStackTrace();
        return false;
      }
    }
  }

  @Override
  public boolean appendByteArray(byte[] byteArray) {
    // opens the file and seeks to the end of the file position
    // then appends the passed byte[]
    RandomAccessFile raFile;
    try {
      // Mode "rw" creates the file if it is absent, so appending to a missing file leaves a file
      // holding just the array.
      raFile = new RandomAccessFile(this, "rw");
      long length = raFile.length();
      raFile.seek(length);
      raFile.write(byteArray);
      raFile.close();
      return true;
    }
    catch(Exception e)
    {
      System.out.println(e);
      if(this.isFile()==false)
      {
        System.out.println("********** SimpleHecFileImpl File : \"" + this.getPath() +
        "\". Is not a File **********");
        return false;
      }
      else if(this.canWrite()==false)
      {

        System.out.println("********** SimpleHecFileImpl File : \"" + this.getPath() +
        "\" is *READ-ONLY*. **********");
        return false;
      }
      else
      {
        e.printStackTrace();
        return false;
      } 
    }
  }

  @Override
  public BufferedWriter getBufferedWriter()
  {
    BufferedWriter bufferedWriter=null;
    FileWriter fw;
    try {
      // FileWriter(this) truncates existing content; the anonymous subclass flushes itself before
      // closing, and null is returned when the file cannot be opened.
      fw=new FileWriter(this)
        {
          /**
           * Close the stream.  Flush first.
           * @exception IOException If an I/O error occurs
           */
          @Override
          public void close() throws IOException {
            flush();
            super.close();
          }
        };
      bufferedWriter = new BufferedWriter(fw);

    } catch(Exception e) {
       System.out.println(e);
       e.printStackTrace();
    }
    return bufferedWriter;
  }

  @Override
  public BufferedWriter getAppendedBufferedWriter()
  {
    BufferedWriter bufferedWriter=null;
    FileWriter fw;
    try {
      // Same as getBufferedWriter except that the true flag keeps existing content and writes
      // after it.
      fw=new FileWriter(this.getPath(), true)
        {
          /**
           * Close the stream.  Flush first.
           * @exception IOException If an I/O error occurs
           */
          @Override
          public void close() throws IOException {
            flush();
            super.close();
          }
        };
      bufferedWriter = new BufferedWriter(fw);
      
    } catch(Exception e) {
       System.out.println(e);
       e.printStackTrace();
    }
    return bufferedWriter;
  }

  @Override
  public DataOutputStream getDataOutputStream() {
    DataOutputStream dataOutputStream=null;
    FileOutputStream fos;
    try {
      // false truncates the file; getAppendedDataOutputStream below differs only by passing true.
      fos=new FileOutputStream(this.getPath(), false);
      dataOutputStream = new DataOutputStream(fos);
    } catch(Exception e) {
       System.out.println(e);
       e.printStackTrace();
    }
    return dataOutputStream;
  }

  @Override
  public DataOutputStream getAppendedDataOutputStream() {
    DataOutputStream dataOutputStream=null;
    FileOutputStream fos;
    try {
      fos=new FileOutputStream(this.getPath(), true);
      dataOutputStream = new DataOutputStream(fos);
    } catch(Exception e) {
       System.out.println(e);
       e.printStackTrace();
    }
    return dataOutputStream;
  }

  @Override
  public DataInputStream getDataInputStream() {
     DataInputStream dataInputStream=null;
     BufferedInputStream bis;
     try {
       // Buffered so that small primitive reads are served from memory rather than the file; null
       // is returned if opening fails.
       bis=new BufferedInputStream(new FileInputStream(this));
       dataInputStream = new DataInputStream(bis);
    } catch(Exception e) {
       System.out.println(e);
       e.printStackTrace();
    }
    return dataInputStream;
  }

  @Override
  public ObjectOutputStream getObjectOutputStream() throws IOException {
    ObjectOutputStream objectOutputStream=null;
    FileOutputStream fos;
    try {
       // Despite the throws clause, every exception is caught and printed and null returned; the
       // ObjectOutputStream constructor writes its stream header into the truncated file at once.
       fos=new FileOutputStream(this);
       objectOutputStream = new ObjectOutputStream(fos);
    } catch(Exception e) {
       System.out.println(e);
       e.printStackTrace();
    }

    return objectOutputStream;
  }

  @Override
  public ObjectInputStream getObjectInputStream() {
     ObjectInputStream objectInputStream=null;
     FileInputStream fis;
     try {
       fis = new FileInputStream(this);
       // The ObjectInputStream constructor reads the serialization header at once, so an empty or
       // non-serialized file makes this return null.
       objectInputStream = new ObjectInputStream(fis);
    } catch(Exception e) {
       System.out.println(e);
       e.printStackTrace();
    }

    return objectInputStream;
  }

  @Override
  synchronized public ByteArrayOutputStream getByteArrayOutputStream() {
    // No byte-array stream is offered for a local file; both of these getters return null.
    return null;
  }

  @Override
  synchronized public ByteArrayInputStream getByteArrayInputStream() {
    return null;
  }

  @Override
  synchronized public EndianInputStream getEndianInputStream() {
     EndianInputStream dataInputStream=null;
     FileInputStream fis;
     try {
       // The endian streams wrap an unbuffered file stream; null comes back if opening fails.
       fis = new FileInputStream(this);
       dataInputStream = new EndianInputStream(fis);
    } catch(Exception e) {
       System.out.println(e);
       e.printStackTrace();
    }
    return dataInputStream;
  }

  @Override
  synchronized public EndianOutputStream getEndianOutputStream() {
    EndianOutputStream dataOutputStream=null;
    FileOutputStream fos;
    try {
      // Truncates the file when opened, like getDataOutputStream.
      fos=new FileOutputStream(this);
      dataOutputStream = new EndianOutputStream(fos);
    } catch(Exception e) {
       System.out.println(e);
       e.printStackTrace();
    }

    return dataOutputStream;
  }

  @Override
  public boolean save() {
    // this class writes directly to the file, no need to save.
    return true;
  }

    @Override
    public BufferedReader getBufferedReader() {
        try {
            // A missing file is logged at SEVERE and gives null instead of an exception.
            return new BufferedReader(new FileReader(this));
        } catch (FileNotFoundException ex) {
            Logger.getLogger(SimpleHecFileImpl.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }

    @Override
    public void notify(String message) {
        //nothing to notify for a local file
    }

    @Override
    public void close() throws IOException {
        //not needed for local use
    }

    /**
     * Creates a 16-bit one's complement checksum over the MD5 hash
     * of the file's contents.
     * 
     * @return Checksum of a file, or -1 on error
     */
    @Override
    public long getCheckSum() {
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException ex) {
            Logger.getLogger(SimpleHecFileImpl.class.getName()).log(Level.SEVERE, null, ex);
            return -1;
        }

        try (InputStream is = Files.newInputStream(Paths.get(getAbsolutePath()));
                ) {
            byte[] tempData = new byte[1024];
            int nread = 0;
            int bytesRead = 0;
            // The file is streamed through the digest in 1024-byte chunks, so memory use doesn't
            // grow with its size.
            while ((nread = is.read(tempData)) != -1) {
                md.update(tempData, 0, nread);
                bytesRead += nread;
            }
 
            byte[] digest = md.digest();
            long data;
            long sum = 0;
            int length = digest.length;
            int i=0;
            while (length>1) {
                // Each pair of digest bytes forms one big-endian 16-bit word; the masks drop the
                // sign extension of negative bytes, so byte 0x80 adds 0x8000 rather than a
                // negative number.
                data = (((digest[i] << 8) & 0xFF00) | ((digest[i + 1]) & 0x00FF));
                sum += data;
                //1's complement carry bit correction in 16-bits
                if ((sum & ~0xFFFFL) > 0) {
                    // Example: a running sum of 0xFFFF plus word 0x0002 gives 0x10001, which keeps
                    // 0x0001 and adds the carry to reach 0x0002.
                    sum = sum & 0xFFFF;
                    sum += 1;
                }
                i = i + 2;
                length = length - 2;
            }
            
            //add left-over byte, if any
            if (length > 0) {
                // An odd final byte becomes the high half of a word whose low half is zero.
                sum += (digest[i] << 8 & 0xFF00);
                //1's complement carry bit correction in 16-bits
                if ((sum & ~0xFFFFL) > 0) {
                    sum = sum & 0xFFFF;
                    sum += 1;
                }
            }
            //one's complement
            sum = ~sum;
            // The mask keeps a valid result in 0 to 0xFFFF, so it can never equal the -1 error
            // value.
            sum = sum & 0xFFFF;
            return sum;

        } catch (IOException ex) {
            Logger.getLogger(SimpleHecFileImpl.class.getName()).log(Level.SEVERE, null, ex);
            return -1;
        }
    }

    @Override
    public boolean isNetworked() {
        // Always false, since this class works only on the local file system.
        return false;
    }

    @Override
    public boolean lockFile(FileLock fLock) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean unlockFile(FileLock fLock) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setUseCompression(boolean compress) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean getUsingCompression() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void writeFloat(long bytePos, float f) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void writeBytes(long bytePos, byte[] bytes) {
        throw new UnsupportedOperationException("Not supported yet.");
    }


}
