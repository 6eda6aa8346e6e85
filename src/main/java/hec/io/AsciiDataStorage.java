/*
 * Keeps DataObjects in an in-memory Hashtable keyed by id and persists the whole table to one text
 * file through HecAsciiSerializer and HecAsciiDeserializer. The two-argument constructor places
 * the file under the workspace path and opens or creates it through the workspace's
 * RmiFileManager. init then reads the file once and sets nextId one above the largest id found.
 * storeObject, addNewObject and removeObject change only the table and set the modified flag, and
 * nothing reaches disk until save runs, which writes only while that flag is set. init and save
 * serialize file access by locking the Identifier.
 */
package hec.io;

import hec.csinterface.RmiDataList;
import hec.csinterface.RmiFileManager;
import hec.lang.LongContainer;
import hec.model.DataObject;
import hec.model.DataStruct;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * class that serializes classes implementing {@link hec.model.DataObject}
 * to a text file.
 */
public class AsciiDataStorage
extends AbstractDataStorage
implements DataStorage
{

    /**
     * Next id handed out by allocateId. init raises it to one above the highest loaded id, so ids
     * 3, 7 and 5 give 8, and an empty file gives 1, which matters because addNewObject treats ids
     * below 1 as unassigned.
     */
    long        nextId    = 0;
    /**
     * Each entry's key is a LongContainer holding the object's id. loadObject and removeObject
     * look entries up with the shared lookupKey, so a hit depends on LongContainer matching keys
     * by their value.
     */
    Hashtable   objects   = new Hashtable();
    String      label     = "";
    /**
     * A single key reused for every lookup, so its monitor must be held while _value is set and
     * used, as loadObject and removeObject do.
     */
    LongContainer lookupKey = new LongContainer();
    /**
     * Stays null if the constructor finds no file name or workspace path, or if openFile fails;
     * init and save then return false.
     */
    Identifier  identifier;
    /**
     * Set only after a file is read. The branches of init that call save instead return without
     * setting it, so a later init checks the file again.
     */
    boolean     initialized = false;
    boolean     modified = false;
    Object      idLock = new Object();

    /** default constructor */
	public AsciiDataStorage(
        RmiDataList dataList)
    {
        super(dataList);
    }

    /** 
    * constructor
    * @param dataList workspace context object
    * @param typeName of object handled by this storage object.
    */
	public AsciiDataStorage(
        RmiDataList dataList, 
        String typeName)
    {
        this(dataList);
        // Without a file name the storage keeps a null identifier and cannot load or save.
        String fname = AsciiFileNameFactory.getFileNameforClass(typeName);
        if (fname == null)
        {
            System.out.println("AsciiDataStorage.<init>: failed to get filename for "+typeName);
            return;
        }
   
        String workspacePath = "";
        try{
            // Any failure reading the workspace path also leaves the identifier null.
            workspacePath = dataList.getWorkspace().getWorkspacePath();
            fname = workspacePath+"/"+fname;
        }catch(Exception e){
            System.out.println("AsciiDataStorage.<init>:failed to get workspace path "+ e);
            return;
        }
        identifier = new Identifier(fname);
        // openFile returns null on failure, which replaces the identifier just built.
        identifier = openFile(identifier);
    }

    /** opens the file
    * @param id
    * @return opened file id
    */
    private Identifier openFile(Identifier id)
    {
        RmiFileManager fm = null;
        try{
            fm = _dataList.getWorkspace().getFileManager();
        }catch(Exception e)
        {
            System.out.println("AsciiDataStorage.getFileForId: failed to get FileManager "+e);
            return null;
        }

        if (fm != null)
        {
            Identifier tmpId = null;
            try{
               // An existing file is tried first, and newFile is used only when openFile returns
               // null.
               tmpId = fm.openFile("UNLOCKED",id );
               if (tmpId == null)
               {
                   tmpId = fm.newFile("UNLOCKED", id);
               }
            }catch(RemoteException e)
            {
                System.out.println("AsciiDataStorage.getFileForId: error opening file "+ e);
                return null;
            }
            // The caller must use the returned Identifier; the argument passed in is not updated.
            id  = tmpId;
            return id;
        }else
        {
            System.out.println("AsciiDataStorage.getFileForId: null FileManager");
            return null;
        }

    }

    /** initialize the data storage
    * @return true upon success
    */
    @Override
    public boolean init()
    {
        // Once initialized, repeat calls return true without rereading the file.
        if (initialized)
        {
            return initialized;
        }
        if (identifier == null )
        {
            System.out.println("AsciiDataStorage.init: Error no id. can't init");
            return false;
        }
        boolean successfulInit = false;
        // Every exit below calls notifyAll so threads waiting on the identifier wake whether init
        // succeeded or failed.
        synchronized(identifier)
        {
            HecFile hecfile = identifier.getFile();
            System.out.println("opening "+hecfile.getPath());
            // if not present create an empty file
            if (!hecfile.canRead())
            {
                // save writes nothing while the storage is unmodified, so on a fresh storage this
                // returns true without creating the file.
                successfulInit = save();
                identifier.notifyAll();
                return successfulInit;
            }
            try
            {
                BufferedReader r = hecfile.getBufferedReader();
                try
                {
                    HecAsciiDeserializer ds = new HecAsciiDeserializer(r);
                    // The deserializer fills objects directly, and its result becomes the return
                    // value of init.
                    successfulInit = ds.deserializeObject(objects);
                }
                finally
                {
                    // The reader is closed even when deserializing throws.
                    r.close();
                }
            }
            catch(FileNotFoundException fnfe)
            {
                System.out.println("AsciiDataStorage.init: file not found "+
                        hecfile.getPath()+" creating");
                successfulInit = save();
                identifier.notifyAll();
                return successfulInit;
            }
            catch(IOException ioe)
            {
                // A read error returns before nextId is recomputed.
                System.out.println("AsciiDataStorage.init: Exception deserializing: "+
                    ioe.getMessage());
                identifier.notifyAll();
                return successfulInit;
            }

            // set next id
            Enumeration en = objects.elements();
            // Finds the largest stored id, e.g. ids 3, 7 and 5 leave nextId at 7 before the
            // increment.
            while (en.hasMoreElements())
            {
                DataObject dobj = (DataObject)en.nextElement();
                if (dobj.getId() > nextId)
                {
                    nextId = dobj.getId();
                }
            }
            nextId++;
            // initialized follows the deserializer's result, so a false result lets a later init
            // try again.
            initialized = successfulInit;
            identifier.notifyAll();
            return successfulInit;
        }
    }

    /**
    * native methods are not supported by this storage facility.
    * @param param object
    * @return always null
    */
    @Override
    public Object callNativeMethod(Object param)
    {
        return null;
    }

    /**
    * implmentation of find object method for this storage facility.
    * @return object
    */
    DataObject findObject(String name, String classname)
    {
        // A linear scan that returns the first object whose name and exact runtime class name both
        // match, so subclasses never match. With duplicates, which one wins depends on Hashtable
        // order. Returns null when nothing matches.
        Enumeration en = objects.elements();
        while(en.hasMoreElements())
        {
            DataObject dobj = (DataObject)en.nextElement();
            if (dobj.getName().equals(name))
            {
                if (dobj.getClass().getName().equals(classname))
                {
                    return dobj;
                }
            }
        }
        return null;
    }

    /**
     load a DataObject by name and class name
    */
    @Override
    public Object loadObject(String name, String classname)
    {
        return findObject(name, classname);
    }

    /** load a DataObject by its id
    * @param id object id
    * @return object or null if not found
    */
    @Override
    public Object loadObject(long id, String classname)
    {
        // Holding the lock stops another thread from changing lookupKey._value between the
        // assignment and the get.
        synchronized(lookupKey)
        {
            lookupKey._value = id;
            return objects.get(lookupKey);
        }
    }

    /** store a DataObject in this storage facility
      @param obj object to store
    */
    @Override
    public boolean storeObject(Object obj)
    {
        // Objects that are not DataObjects are rejected and the table is left unchanged.
        if (!(obj instanceof DataObject))
        {
            return false;
        }
        DataObject dobj = (DataObject)obj;
        // Stores under the object's current id without assigning one, replacing any entry with the
        // same id.
        LongContainer key = new LongContainer(dobj.getId());
        objects.put(key,obj);
        setModified(true);
        return true;
    }

    /**
    * Set the identifier object for this DataStorage object
    * @param id 
    */
    public void setIdentifier(Identifier id)
    {
        identifier = id;
        // A file is opened only when the identifier does not already carry one.
        if (identifier.getFile() == null)
        {
            identifier = openFile(identifier);
        }
    }
    /**
    * returns the identifier handled by this dataStorage
    */
    public Identifier getIdentifier(){ return identifier;}

    public boolean isModified() { return modified; }

    public void setModified(boolean val) { modified = val; }

    @Override
    public long addNewObject(Object obj)
    {
        if (obj instanceof DataObject)
        {
            DataObject dobj = (DataObject)obj;
            // Ids below 1 count as unassigned, e.g. a new object with id 0 receives nextId.
            if (dobj.getId() < 1)
            {
                // assign an Id
                dobj.setId(allocateId());
            }
            LongContainer key = new LongContainer(dobj.getId());
            objects.put(key,obj);
            setModified(true);
            return dobj.getId();
        }
        else
        {
            // been passed something it's not prepared to deal with yet
            System.out.println("AsciiDataStorage.addNewObject: Error don't know how to deal with "
                +obj.getClass());
            // -1 signals that the object was not stored.
            return -1;
        }
    }
    
    /**
    * build a list of DataObject ids
    * @param classType of DataObject
    */
    @Override
    public Object[] getDataObjectIdList(String classType)
    {
        try
        {
            // Only checks that the class can be loaded; the list returned is not filtered by it.
            Class.forName(classType);
        }catch(ClassNotFoundException cne)
        {
            System.out.println("AsciiDataStorage.getDataObjectIdList: can't find class "+classType+" "+cne);
            return null;
        }
        return getObjectList(classType);
    }

    /** get list to data objects of type contained in this storage facility
    * @param classType of data object to get
    * @return list of data objects.
    */
    @Override
    public DataStruct[] getObjectList(String classType)
    {
        // The array has one slot per stored object of any class. Each slot holds the object's
        // DataStruct, or the DataObject itself when getData is null, and since i advances in both
        // branches no slot stays null.
        int n = objects.size();
        DataStruct[] out = new DataStruct[n];
        Enumeration en = objects.elements();
        int i = 0;
        while(en.hasMoreElements())
        {
            DataObject dataObj = (DataObject)en.nextElement();
            DataStruct dataStruct = dataObj.getData();
            if (dataStruct != null)
            {
                out[i++] = dataStruct;
            }else
            {
                out[i++] = dataObj;
            }
        }
        return out;
    }

    /**
    * save the data storage facility to permanent storage.
    */
    @Override
    public boolean save()
    {
        // A missing identifier fails before the modified check, so an unmodified storage without a
        // file still reports false.
        if (identifier == null )
        {
            System.out.println("AsciiDataStorage.save: Error no identifier to save to");
            return false;
        }
        // if we've not been modified we're o.k
        if (!isModified())
        {
            return true;
        }
        String extension = "";
        synchronized(identifier)
        {
            try
            {
                HecFile hecfile = identifier.getFile();
                System.out.println("writing "+hecfile.getPath());
                BufferedWriter w = hecfile.getBufferedWriter();
                try
                {
                    // Serializes the entire table, rewriting the file rather than appending.
                    HecAsciiSerializer bs = new HecAsciiSerializer(w);
                    bs.serializeObject(objects);
                    w.flush();
                }
                finally
                {
                    // The writer is closed even if serializing throws, before hecfile.save runs.
                    w.close();
                }
                hecfile.save();
            }catch(IOException ioe)
            {
                System.out.println("AsciiDataStorage.save:Error failed to open file "+
                    identifier.getPath()+" "+ioe);
                    identifier.notifyAll();
                return false;
            }
            // The flag is cleared only after a successful write, so a failed save is retried on
            // the next call.
            setModified(false);
            identifier.notifyAll();
            return true;
        }
    }

    @Override
    public boolean removeObject(long objId, String classname)
    {
        Object o;
        // Same shared-key locking as loadObject.
        synchronized(lookupKey)
        {
            lookupKey._value = objId;
            o = objects.remove(lookupKey);
        }
        boolean out = false;
        // The storage is marked modified only when an entry was actually removed.
        if (o != null)
        {
            setModified(true);
            out = true;
        }
        return out;
    }

    private long allocateId()
    {
        synchronized(idLock)
        {
           // Post-increment returns the current value and then advances it, e.g. nextId 8 returns
           // 8 and leaves 9.
           long id = nextId++;
           idLock.notifyAll();
           return id;
        }
    }

}
