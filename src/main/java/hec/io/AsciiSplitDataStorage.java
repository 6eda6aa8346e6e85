/*
 * Keeps a data list as one ASCII index file of DataObjectProxy entries plus one ASCII file per
 * data object, all opened through the workspace file manager. The index table maps each object id,
 * wrapped in a LongContainer, to its proxy; init() reads it and sets the next free id, and save()
 * rewrites it when marked modified. addNewObject and storeObject write the object's own file at
 * once and mark the index modified, while loadObject finds a proxy and deserializes its file into
 * a new instance of the list's class. Per-object file names come from the index file name, the
 * object id and the object name, and backupData reuses that same derivation.
 */
package hec.io;

import hec.csinterface.RmiDataList;
import hec.csinterface.RmiFileManager;
import hec.lang.LongContainer;
import hec.model.DataObject;
import hec.model.DataObjectProxy;
import hec.model.DataStruct;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Hashtable;

import rma.util.RMAIO;

public class AsciiSplitDataStorage extends AbstractDataStorage
  implements DataStorage {

  // internal data
  long                       _nextId  = 0;              // counter for new ids
  /**
   * Index table from LongContainer id key to DataObjectProxy; keys put into it are fresh
   * LongContainer objects, because the table keeps the key object and a key changed after
   * insertion could no longer be found.
   */
  Hashtable                  _objects = new Hashtable();
  String                     _objClass = "";
  /**
   * Reusable lookup key: get and remove set its _value instead of allocating a container, and it
   * is never put into the table itself.
   */
  LongContainer              _lc = new LongContainer();
  /**
   * Path of the index file, the workspace path plus the name from AsciiSplitFileNameFactory; also
   * the base of every per-object file name.
   */
  String _fileName;
  Identifier _id;
  /**
   * Set by a successful read of the index or from outside through setInitState; once true, init()
   * returns at once.
   */
  boolean        _hasBeenInitd=false;
  boolean _modified=false;

  public AsciiSplitDataStorage(RmiDataList parent) {
    super(parent);
  }

  public AsciiSplitDataStorage(RmiDataList parent, String clsType) {
    this(parent);
    String fileName = AsciiSplitFileNameFactory.getFileNameforClass(clsType);

    // On either failure the constructor returns with _fileName and _id still null, so init() later
    // reports no id and returns false.
    if (fileName == null) {
      System.out.println("AsciiSplitDataStorage.<init>: failed to get filename for " + clsType);
      return;
    }
    try {
      fileName = parent.getWorkspace().getWorkspacePath() +"/"+fileName;
    } catch (Exception e) {
      System.out.println("AsciiSplitDataStorage.<init>:failed to get workspace path " + e);
      return;
    }
    _fileName = fileName;
    _objClass = clsType;
    _id = new Identifier(_fileName);
    // Swaps the plain identifier for one opened through the file manager; it becomes null if that
    // fails.
    _id = getFileForId(_id);
  }
  private Identifier getFileForId(Identifier id) {
    RmiFileManager fm = null;
    try {
      fm = _dataList.getWorkspace().getFileManager();
    } catch (Exception re) {
      System.out.println("AsciiSplitDataStorage.getFileForId: failed to get FileManager " + re);
      return null;
    }
    Identifier newid = null;
    if (fm != null) {
      try {
        // Opens the file unlocked; a null result means it does not exist yet, so a new file is
        // created under the same identifier.
        newid = fm.openFile("UNLOCKED", id);
        if (newid == null) { // new file
          newid = fm.newFile("UNLOCKED", id);
        }
      } catch (RemoteException re) {
        System.out.println("AsciiSplitDataStorage.getFileForId: error opening file " + re);
        return null;
      }
    }
    else {
      System.out.println("AsciiSplitDataStorage.getFileForId: null FileManager");
    }
    return newid;
  }
  private static void closeQuietly(Closeable c) {
    if (c == null)
      return;
    try {
      c.close();
    } catch (IOException e) {
    }
  }
  public void setInitState(boolean b) {
    _hasBeenInitd=b;
  }
  public boolean init() {
    boolean             success;

    if(_hasBeenInitd)
      return _hasBeenInitd;
    if(_id == null) {
      System.out.println("AsciiSplitDataStorage.init: Error no id. can't init");
      return false;
    }
    synchronized(_id) {
      HecFile file=_id.getFile();
      System.out.println("opening " + file.getPath());
      success = false;
      // An unreadable index is treated as a new, empty list: ids start at 1 and save() is
      // attempted, which returns true without writing when nothing is marked modified;
      // _hasBeenInitd stays false on this path.
      if (!file.canRead()) {
        if (_nextId < 1)
          _nextId = 1;
        success = save();
        _id.notifyAll();
        return success;
      }
      BufferedReader in = null;
      try {
        in= file.getBufferedReader();
        HecAsciiDeserializer deser = new HecAsciiDeserializer(in);
        success = deser.deserializeObject(_objects);
        in.close();
      } catch (FileNotFoundException fne) {
        System.out.println("AsciiSplitDataStorage.init: file not found "+file.getPath() + " creating");
        success = save();
        _id.notifyAll();
        return success;
      } catch (IOException e) {
        System.out.println("AsciiSplitDataStorage.init: Exception deserializing: " +
                           e.getMessage());
        closeQuietly(in);
       _id.notifyAll();
       return success;
      }
      // The next free id is one past the largest stored id; for example ids 3 and 7 give 8, and an
      // empty index with _nextId 0 gives 1.
      Enumeration e = _objects.elements();

      while (e.hasMoreElements()) {
        DataObjectProxy dop = (DataObjectProxy) e.nextElement();
        if (dop.id > _nextId)
          _nextId = dop.id;
      }

      _nextId++;
      _hasBeenInitd = success;
      // Wakes any thread waiting on the shared identifier object; every exit from this
      // synchronized block does the same.
      _id.notifyAll();
      return success;
    }
  }

  public Object callNativeMethod(Object obj) {
    return null;
  }


  /**
   * finds first instance of identified data object
   * @param name
   * @param objClass
   * @return DataObjectProxy
   */
  DataObjectProxy findObject(String name, String objClass)
  {
    Enumeration e = _objects.elements();

    while (e.hasMoreElements()) {
      DataObjectProxy dop = (DataObjectProxy) e.nextElement();
      if (dop.name.equals(name) && dop.className.equals(objClass))
        return dop;
    }
    return null;

  }
  /**
   * loads first instance of identified data object
   * @param name
   * @param objClass
   * @return Object
   */
  public Object loadObject(String name, String objClass) {
    DataObjectProxy dop=findObject(name,objClass);
    if(dop == null)
      return null;
    else
      return loadObject(dop);
  }
  /**
   * loads identified data object
   * @param id
   * @param objClass
   * @return Object
   */

  public Object loadObject(long id, String objClass) {
    // There is no null check: an unknown id gives a null proxy, which loadObject(DataObjectProxy)
    // turns into a null result.
    _lc._value=id;
    DataObjectProxy dop=(DataObjectProxy)_objects.get(_lc);
    return loadObject(dop);
  }

  private Object loadObject(DataObjectProxy dp)
  {
    if(dp == null)
      return null;
    // Each object lives in its own file, opened or created through the file manager in the same
    // way as the index.
    String fileName = getDataObjectFileName(dp);
    Identifier fid = new Identifier(fileName);
    fid=getFileForId(fid);
    if(fid == null)
      return null;

    synchronized(fid) {

      HecFile file = fid.getFile();
      System.out.println("opening " + file.getPath());
      boolean success = false;
      if (!file.canRead()) {
        System.out.println("AsciiSplitDataStorage.loadObject: can't read file " + file.getPath());
        return null;
      }
      Object dobj=null;
      BufferedReader in = null;
      try {
        in= file.getBufferedReader();
        HecAsciiDeserializer deser = new HecAsciiDeserializer(in);
        // The instance is built from the list's class name, not the proxy's, through its
        // no-argument constructor; any reflection failure is caught below and yields null.
        dobj = Class.forName(_objClass).newInstance();
        success = deser.deserializeObject(dobj);
        if(!success)
          dobj=null;
        in.close();
      } catch (FileNotFoundException fne) {
        System.out.println("AsciiSplitDataStorage.loadObject: file not found "+file.getPath() + " creating");
        return null;
      } catch (IOException e) {
        System.out.println("AsciiSplitDataStorage.loadObject: Exception deserializing: " +
                           e.getMessage());
        return null;
      }
      catch(Exception cnfe){
        System.out.println("AsciiSplitDataStorage.loadObject: Exception class instantiation: " + cnfe.getMessage());
        return null;
      }
      finally {
        closeQuietly(in);
      }
      fid.notifyAll();
      return dobj;
    }
  }
  public String getDataObjectFileName(DataObjectProxy dp)
  {
    if(_fileName == null || dp == null)
      return "";
    // Example: _fileName /ws/study/Basin.adl with id 5 and name Main gives directory /ws/study/
    // and base name Basin_5_Main.adl, which RMAIO.userNameToFileName may change before the
    // directory is put back in front.
    int baseid = _fileName.lastIndexOf("/")+1;
    String basename = _fileName.substring(0,baseid);
    String name = _fileName.substring(baseid,_fileName.lastIndexOf('.'))+"_"+Long.toString(dp.id)+"_"+dp.name + _fileName.substring(_fileName.lastIndexOf('.'));
    name = RMAIO.userNameToFileName(name);
    return basename+name;
  }
  /**
   * store an object
   * @param obj Object
   * @return true on success
   */

  public boolean storeObject(Object obj) {
    if(!(obj instanceof DataObject))
      return false;
    DataObject dObj=(DataObject)obj;
    // A fresh key is built for the table, leaving the shared _lc untouched.
    LongContainer lc=new LongContainer(dObj.getId());
    DataObjectProxy dop=(DataObjectProxy)_objects.get(lc);
    // An object not yet in the index gets a new proxy holding only its id; the name is then set
    // for new and existing proxies alike, so the file name is derived from the object's current
    // name.
    if(dop == null) {
        dop = new DataObjectProxy();
        dop.id = dObj.getId();
        _objects.put(lc, dop);
    }
    dop.name=dObj.getName();
    // Only marks the index dirty for the next save(); the object's own file is written immediately
    // below.
    setModified(true);
    String fileName = this.getDataObjectFileName(dop);
    writeDataObject(dObj,fileName);
    return true;
  }
  public void setIdentifier(Identifier id)
  {
    _id=id;
    if(_id.getFile() == null)
      _id = getFileForId(_id);
  }
  public Identifier getIdentifier() {
    return _id;
  }

  public boolean isModified()
  {
    return _modified;
  }
  public void setModified(boolean b)
  {
    _modified=b;
  }
  /**
   * add a new object
   * @param obj Object
   * @return an id. use this id to retrieve the object later
   */

  public long addNewObject(Object obj) {
    if(obj instanceof DataObject) {
      DataObject dObj=(DataObject)obj;
      // Ids below 1 count as unassigned and are replaced from nextId(); a positive id is kept as
      // given.
      if(dObj.getId() < 1)
        dObj.setId(nextId());
      LongContainer lc=new LongContainer(dObj.getId());
      DataObjectProxy dop=new DataObjectProxy(dObj);
      _objects.put(lc,dop);
      String fileName = this.getDataObjectFileName(dop);
      writeDataObject(dObj,fileName);
      setModified(true);
      return dObj.getId();
    }
    else {
      System.out.println("AsciiSplitDataStorage.addNewObject: Error don't know how to deal with "+obj.getClass());
      }
    // -1 signals an argument that is not a DataObject.
    return -1;
  }
  public Object[] getDataObjectIdList(String objClass) {
    try {
      Class.forName(objClass);
    }catch(ClassNotFoundException cfe) {
      System.out.println("AsciiSplitDataStorage.getDataObjectIdList: can't find class "+objClass+" "+cfe);
      return null;
    }
    return getObjectList(objClass);
  }
  /**
   * get an object list of specified class. this is a convienience to make using the iterator simple
   * it is the responsibility of the caller to cast the objects into the desired
   *
   * @param objClass String
   * @return DataStruct[]
   */

  public DataStruct[] getObjectList(String objClass) {
    Enumeration     e= _objects.elements();
    int             i=0;
    // Sized to every entry, so when only some entries match objClass the tail stays null; a null
    // objClass returns an array of nulls.
    DataStruct[]      objs = new DataStruct[_objects.size()];

    //check for null
    if (objClass == null)
      return objs;

    while (e.hasMoreElements()) {
      DataObjectProxy nextObj = (DataObjectProxy)e.nextElement();

      if (objClass.equals(nextObj.className))
      {
        // An entry with no loaded data is returned as the proxy itself; the converter checks each
        // element's type and loads proxies by id.
        DataStruct obj = nextObj.getData();
        if (obj != null)
        {
          objs[i++] = obj;
        }
        else
        {
          ((Object[])objs)[i++] = nextObj;
        }
      }
    }

    return objs;
  }
  /**
   * save the database
   * @return true on success
   */

  public boolean save() {
    if(_id == null) {
      System.out.println("AsciiSplitDataStorage.save: Error no identifier to save to");
      return false;
    }
    // An unchanged index is not rewritten, and success is reported anyway.
    if(!isModified())
      return true;
    synchronized(_id) {
      String name=new String();
      HecFile file=_id.getFile();
      System.out.println("writing " + file.getPath());
      BufferedWriter  out = null;
      try {
        out = file.getBufferedWriter();
        HecAsciiSerializer ser = new HecAsciiSerializer(out);
        // Only the index table is serialized here; object data lives in the per-object files.
        ser.serializeObject(_objects);
        out.flush();
        out.close();
        file.save();
      } catch (IOException e) {
        System.out.println("AsciiSplitDataStorage.save:Error failed to open file "+_id.getPath()+" "+e);
        closeQuietly(out);
        _id.notifyAll();
        return false;
      }
      // The modified flag is cleared only after a successful write, so after a failed save the
      // next call tries again.
      setModified(false);
      _id.notifyAll();
      return true;
    }
  }
  public boolean writeDataObject(DataObject dobj, String fileName)
  {
    // Opens or creates the file for a single object, named by getDataObjectFileName, and
    // overwrites it with that object's serialized form.
    Identifier fid=new Identifier(fileName);
    fid=getFileForId(fid);
    if(fid == null) {
      System.out.println("AsciiSplitDataStorage.writeDataObject: Error no identifier to save to");
      return false;
    }
    synchronized(fid) {
      String name=new String();
      HecFile file=fid.getFile();
      System.out.println("writing " + file.getPath());
      BufferedWriter  out = null;
      try {
        out = file.getBufferedWriter();
        HecAsciiSerializer ser = new HecAsciiSerializer(out);
        ser.serializeObject(dobj);
        out.flush();
        out.close();
        file.save();
      } catch (IOException e) {
        System.out.println("AsciiSplitDataStorage.writeDataObject:Error failed to open file "+fid.getPath()+" "+e);
        closeQuietly(out);
        fid.notifyAll();
        return false;
      }
      fid.notifyAll();
      return true;
    }
  }

  /**
   * removes first instanct of identified object
   * @param objId long
   * @param objClass String
   * @return boolean
   */

  public boolean removeObject(long objId, String objClass) {

    // Only the index entry is removed; the per-object file is left as it is, and the change
    // reaches disk on the next save().
    _lc._value=objId;
    Object obj = _objects.remove(_lc);
    if(obj != null)
      setModified(true);
    if (obj != null)
      return true;
    else
      return false;
  }

  /**
   * Guards _nextId inside nextId(); init() sets _nextId while holding the _id lock instead.
   */
  Object _idLock=new Object();
  private long nextId() {
    long currentId;

    synchronized(_idLock) {
      // Hands out the current value and advances it, so the first id given after init() is one
      // past the largest stored id.
      currentId = _nextId;
      _nextId++;
      _idLock.notifyAll();
    }
    return currentId;
  }
  public boolean backupData(String backupDir, DataObject dObj)
  {
    if(backupDir == null || backupDir.length() < 1)
      return false;
    RmiFileManager fm = null;
    try {
      fm=_dataList.getWorkspace().getFileManager();
    }catch(Exception re) {
      System.out.println("AsciiSplitDataStorage.backupData: failed to get FileManager "+re);
      return false;
    }
    // The index file is copied first, keeping its base name inside backupDir; if that copy fails,
    // nothing else is backed up.
    Identifier destId=new Identifier(backupDir+"/"+RMAIO.getFileFromPath(_id.getPath()));
    if(!backupFile(_id,destId,fm))
      return false;
    // back up every data object unless a single one was requested
    if(dObj == null) {
      Enumeration e = _objects.elements();
      int i = 0;
      while (e.hasMoreElements()) {
        DataObjectProxy nextObj = (DataObjectProxy) e.nextElement();
        if(nextObj == null)
          continue;
        String fileName = this.getDataObjectFileName(nextObj);
        Identifier fid = new Identifier(fileName);
        destId = new Identifier(backupDir + "/" +
                                RMAIO.getFileFromPath(fid.getPath()));
        // Stops at the first failed copy, so objects later in the enumeration are not backed up.
        if (!backupFile(fid, destId, fm))
          return false;
      }
      return true;
    }
    else
      return backupObject(backupDir,dObj,fm);
  }
  public int getObjectCount()
  {
    return _objects != null?_objects.size():0;
  }
  public String[] getObjectFileNames()
  {
    // Null proxies are skipped, leaving that many null slots at the end of the array.
    String[]  fileNames=new String[_objects.size()];
    DataObjectProxy dop;

    int i=0;
    for(Enumeration enu=_objects.elements(); enu.hasMoreElements();) {
      dop=(DataObjectProxy)enu.nextElement();
      if(dop == null)
        continue;
      fileNames[i++]=getDataObjectFileName(dop);
    }

    return fileNames;
  }
  private boolean backupObject(String backupDir, DataObject dObj, RmiFileManager fm) {
     // Looks the object up by id through the shared key; an object not in the index cannot be
     // backed up and gives false.
     _lc._value=dObj.getId();
     DataObjectProxy dop=(DataObjectProxy)_objects.get(_lc);
     if(dop != null) {
       String fileName = this.getDataObjectFileName(dop);
       Identifier fid = new Identifier(fileName);
       Identifier destId = new Identifier(backupDir + "/"+RMAIO.getFileFromPath(fid.getPath()));
       if (!backupFile(fid, destId, fm))
         return false;
       else
         return true;
     }
     else {
       System.out.println("AsciiSplitDataStorage.backupObject: failed to backup object "+dObj.getName());
       return false;
     }


  }
  private boolean backupFile(Identifier src,Identifier dest,RmiFileManager fm) {
    try{
      // A false result from copyFile and a RemoteException are both logged and turned into false.
      if(!fm.copyFile(src,dest)) {
        System.out.println(
            "AsciiSplitDataStorage.backupData: backup from " + src.getPath() + " to " +
            dest.getPath() + " failed");
        return false;
      }
      return true;
    }
    catch(RemoteException re) {
      System.out.println("AsciiSplitDataStorage.backupData:Error backing up "+src.getPath()+" Error " + re);
      return false;
    }

  }
}
