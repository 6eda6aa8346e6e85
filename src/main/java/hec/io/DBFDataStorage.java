/*
 * Stores objects that implement DBFSerializable as records of a single .dbf file through the
 * codebase JNI classes, and rebuilds them from those records by reflection. A constructor resolves
 * the object class, takes its DBFMappingClass and prepares column and tag definitions. init runs
 * on first use from most public methods: it opens or creates the file, may rewrite the file or
 * rebuild its MDX index when they differ from the mapping, binds one Field4 accessor per mapped
 * column in mapping order, and seeds the next ID. Reads seek by the ID or name tag and convert
 * column values into Java field values, including sentinel numbers and newline- and tab-encoded
 * arrays; writes convert the other way and then update or append the current record. File access
 * is synchronized on the instance's Code4jni object, and workspaceClosing closes the file and
 * clears the initialised flag so the next call opens it again.
 */
package hec.io;

import codebase.Code4jni;
import codebase.Data4jni;
import codebase.Error4;
import codebase.Error4file;
import codebase.Error4locked;
import codebase.Error4message;
import codebase.Error4relateMatch;
import codebase.Error4tagName;
import codebase.Error4unexpected;
import codebase.Error4unique;
import codebase.Error4usage;
import codebase.Field4;
import codebase.Field4boolean;
import codebase.Field4byteArray;
import codebase.Field4date;
import codebase.Field4deleteFlag;
import codebase.Field4double;
import codebase.Field4info;
import codebase.Field4stringBuffer;
import codebase.Relate4jni;
import codebase.Tag4info;

import hec.csinterface.RmiDataList;
import hec.io.dbf.DBFFieldDescriptor;
import hec.io.dbf.DBaseIVMemoUpdate;
import hec.io.dbf.annotation.Parameter;
import hec.io.dbf.annotation.Type;
import hec.io.dbf.types.UserType;
import hec.lang.Const;
import hec.lang.DeserializeObjectException;
import hec.model.DataObject;
import hec.model.DataStruct;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import rma.util.RMAConst;
import rma.util.RMAIO;

/**
 * The lifecycle is: construct with a DBFSerializable class name, optionally call
 * setCheckForDifferences before first use, then read and write; the first call that needs the file
 * runs init, and workspaceClosing ends the cycle. The current record of _dbfFile is shared state.
 * findObject, doesExist, top, end, nextRecord, previousRecord and numberRecords all move it, and
 * save, removeObject and loadCurrentObject act on wherever it is.
 */
public class DBFDataStorage extends AbstractDataStorage
  implements AsciiSerializableConstants
{
  /**
   * Formats an error as the codebase error code in parentheses followed by its CodebaseErrorTable
   * text; it is used only by workspaceClosing.
   */
  private static MessageFormat _errorCodeFormat = new MessageFormat("({0}) {1}");
  static final Logger LOGGER = Logger.getLogger(DBFDataStorage.class.getName());

  /**
   * When true, init compares the columns stored in an existing file with the mapping and rewrites
   * the file if they differ; it only has effect if set before the first init.
   */
  protected boolean _checkForDifferences = true;

  public static boolean DEBUG = false;
  /**
   * Created lazily by init, one per storage instance, and also the monitor that serializes
   * operations on the open file.
   */
  protected Code4jni _database;
  /**
   * The open data file; null until init opens it and again after workspaceClosing, and findObject
   * returns false while it is null.
   */
  protected Data4jni _dbfFile;
  protected Map _dbfSubFileTable = null;
  /**
   * Column definitions built from the mapping in serializeObject and used only when init has to
   * create a new file.
   */
  protected Field4info _dbfFields;
  /**
   * Tag definitions from createTagInfo, or null when the mapping declares no tags; _hasTags
   * records which.
   */
  protected Tag4info _dbfTags;
  protected DBFMappingClass _dbfMap;
  /**
   * One Field4 accessor per mapping object, at the same index as DBFMapObject i; entries stay null
   * where the accessor could not be built, so later indices still line up with the mapping.
   */
  protected List _field4List = new ArrayList();
  /**
   * Set at the end of a successful init and cleared by workspaceClosing; most public methods call
   * init while it is false.
   */
  protected boolean _hasBeenInit = false;

  /**
   * When false, findObject seeks without selecting a tag and init creates the file without an
   * index.
   */
  protected boolean _hasTags = false;

  /**
   * Holds the file path; init may rewrite its separators before opening.
   */
  protected Identifier _id = null;

  /**
   * Tag used for ID lookups; loadObject(long, DBFSerializable) replaces it with the tag of the
   * object it is given.
   */
  protected String _TAGID = "";

  /**
   * Tag used for name lookups, refreshed from the object class in loadObject(String, String).
   */
  protected String _TAGNAME = "";

  /**
   * Bound to the open file in mapBaseFields; removeObject sets it on the current record to mark
   * that record deleted.
   */
  protected Field4deleteFlag _deleteFlag = null;

  /**
   * Java field for each mapped field name of the object class; names with no matching field are
   * left out, which makes assignObjectValues skip them.
   */
  protected Map<String, Field> _jName2FieldMap = new HashMap();

  /**
   * Next ID handed out by nextId, guarded by _idLock and seeded by init from the last record.
   */
  protected long _nextId = 1L;

  /**
   * Fully qualified name of the stored class, loaded again by reflection in mapBaseFields.
   */
  protected String _classType = "";

  /**
   * Prototype instance of the stored class; its tags and mapping drive setup, and
   * loadCurrentObject creates new instances from its class.
   */
  protected DBFSerializable _serializedObj = null;

  protected int _dbfRefCount = 0;

  /**
   * Record number of the current record as returned by recNo, updated by seeks and by the
   * navigation methods.
   */
  protected int _currentRow = 0;

  /**
   * Set when a record is marked deleted, so that workspaceClosing packs and compresses the file
   * before closing it.
   */
  protected boolean _recordDeleted = false;

  private String _testString = new String();
  /**
   * Index definitions from the mapping whose names were not found in the existing MDX file; a
   * non-empty list makes init rebuild the index.
   */
  private List<DBFIndexObject> mIndexesToAdd = new ArrayList();

  /**
   * Constructor parameter types (Data4, String) of the Field4 classes, filled on each pass in
   * mapBaseFields.
   */
  private Class[] _field4ConstParam = new Class[2];

  /**
   * Set when checkForDbfChanges replaced the file, so that init packs, compresses and reindexes it
   * once and then clears the flag.
   */
  private boolean _serializeUpdate = false;
  private static final String NEW_LINE = "\n";
  private static final String TAB_CHAR = "\t";
  /**
   * Sentinels stored in the file for undefined numbers. Writes use the -901 family, and reads
   * accept both -901 and -922 and turn them into the in-memory UNDEF values; for example, an int
   * column holding -901.0 loads as UNDEF_INT.
   */
  public static final Integer DBF_UNDEF_INT = new Integer(-901);
  public static final Long DBF_UNDEF_LONG = new Long(DBF_UNDEF_INT.longValue());
  public static final Double DBF_UNDEF_DOUBLE = new Double(DBF_UNDEF_LONG.doubleValue());
  public static final Float DBF_UNDEF_FLOAT = new Float(DBF_UNDEF_LONG.floatValue());
  public static final Integer DBF_UNDEF_INT2 = new Integer(-922);
  public static final Long DBF_UNDEF_LONG2 = new Long(DBF_UNDEF_INT2.longValue());
  public static final Double DBF_UNDEF_DOUBLE2 = new Double(DBF_UNDEF_INT2.doubleValue());
  public static final Float DBF_UNDEF_FLOAT2 = new Float(DBF_UNDEF_INT2.floatValue());
  /**
   * Guards _nextId in nextId so that concurrent addNewObject calls get distinct IDs.
   */
  Object _idLock;
  /**
   * Set first to the name from DBFFileNameFactory and then to the full path in
   * serializeObject(DBFSerializable, String); the full path is what getFilename returns.
   */
  String _fileName;
  /**
   * In-memory undefined values, set by each constructor. The double and float ones equal the
   * negative of Float.MAX_VALUE, the int and long ones are the type minimums, and the rest are the
   * infinities and NaN used when parsing array text.
   */
  Double UNDEF_DOUBLE;
  Double NEG_INFIN_D;
  Double POS_INFIN_D;
  Double NAN_D;
  Float UNDEF_FLOAT;
  Float NEG_INFIN_F;
  Float POS_INFIN_F;
  Float NAN_F;
  Integer UNDEF_INT;
  Long UNDEF_LONG;
  /**
   * Static lock that serializes creating a Code4jni across all instances; after that, each
   * instance locks its own _database.
   */
  static final Object syncObject = "1";

  /**
   * Used with a workspace directory; setup derives the file path from the class name and lets any
   * failure escape as DeserializeObjectException.
   */
  public DBFDataStorage(String workspacePath, String clsType)
  {
    super(null);

    this._idLock = new Object();

    this.UNDEF_DOUBLE = new Double(-3.4028234663852886E38);
    this.NEG_INFIN_D = new Double(Double.NEGATIVE_INFINITY);
    this.POS_INFIN_D = new Double(Double.POSITIVE_INFINITY);
    this.NAN_D = new Double(Double.NaN);

    this.UNDEF_FLOAT = new Float(-3.4028235E38F);
    this.NEG_INFIN_F = new Float(Float.NEGATIVE_INFINITY);
    this.POS_INFIN_F = new Float(Float.POSITIVE_INFINITY);
    this.NAN_F = new Float((0.0F / 0.0F));

    this.UNDEF_INT = new Integer(-2147483648);
    this.UNDEF_LONG = new Long(-9223372036854775808L);

    setup(workspacePath, clsType);
  }

  /**
   * Takes the workspace path from the parent. Any exception from getWorkspace or setup is
   * swallowed, leaving the storage without a mapping or a file path.
   */
  public DBFDataStorage(RmiDataList parent, String clsType)
  {
    super(parent);

    this._idLock = new Object();

    this.UNDEF_DOUBLE = new Double(-3.4028234663852886E38);
    this.NEG_INFIN_D = new Double(Double.NEGATIVE_INFINITY);
    this.POS_INFIN_D = new Double(Double.POSITIVE_INFINITY);
    this.NAN_D = new Double(Double.NaN);

    this.UNDEF_FLOAT = new Float(-3.4028235E38F);
    this.NEG_INFIN_F = new Float(Float.NEGATIVE_INFINITY);
    this.POS_INFIN_F = new Float(Float.POSITIVE_INFINITY);
    this.NAN_F = new Float((0.0F / 0.0F));

    this.UNDEF_INT = new Integer(-2147483648);
    this.UNDEF_LONG = new Long(-9223372036854775808L);
    try
    {
      setup(parent.getWorkspace().getWorkspacePath(), clsType);
    }
    catch (Exception e)
    {
    }
  }

  /**
   * Uses filePath as the complete file path, with no workspace prefix and no added ".dbf"; the
   * third argument is ignored.
   */
  public DBFDataStorage(String filePath, String clsType, String notUsed)
  {
    super(null);

    this._idLock = new Object();

    this.UNDEF_DOUBLE = new Double(-3.4028234663852886E38);
    this.NEG_INFIN_D = new Double(Double.NEGATIVE_INFINITY);
    this.POS_INFIN_D = new Double(Double.POSITIVE_INFINITY);
    this.NAN_D = new Double(Double.NaN);

    this.UNDEF_FLOAT = new Float(-3.4028235E38F);
    this.NEG_INFIN_F = new Float(Float.NEGATIVE_INFINITY);
    this.POS_INFIN_F = new Float(Float.POSITIVE_INFINITY);
    this.NAN_F = new Float((0.0F / 0.0F));

    this.UNDEF_INT = new Integer(-2147483648);
    this.UNDEF_LONG = new Long(-9223372036854775808L);

    setup2(filePath, clsType);
  }

  /**
   * Has effect only before the first init, since the check runs only while an existing file is
   * being opened.
   */
  public void setCheckForDifferences(boolean runCheck)
  {
    this._checkForDifferences = runCheck;
  }

  /**
   * Record number of the current record, as last stored by init, findObject or the navigation
   * methods.
   */
  public int getCurrentRowIndex()
  {
    return this._currentRow;
  }

  /**
   * Loads clsType, checks that it implements DBFSerializable, creates a prototype and hands it
   * with the path to serializeObject; any failure is logged and rethrown as
   * DeserializeObjectException.
   */
  private void setup2(String filePath, String clsType)
  {
    Class ICls = null;
    Class cls = null;
    this._classType = clsType;
    try
    {
      ICls = Class.forName("hec.io.DBFSerializable");
      cls = Class.forName(this._classType);

      if (ICls.isAssignableFrom(cls)) {
        DBFSerializable obj = (DBFSerializable)cls.newInstance();
        serializeObject(obj, filePath); return;
      }

      // Reaching this throw means the class does not implement DBFSerializable; the
      // IllegalArgumentException is caught by the last catch below and rethrown as
      // DeserializeObjectException.
      throw new IllegalArgumentException(clsType + " is not implement hec.io.DBFSerializable"); } catch (ClassNotFoundException cnfe) {
      LOGGER.log(Level.SEVERE, cnfe.getMessage(), cnfe);
      throw new DeserializeObjectException("Error finding class for object " + this._classType + " Error " + cnfe.toString());
    } catch (InstantiationException ie) {
      LOGGER.log(Level.SEVERE, ie.getMessage(), ie);
      throw new DeserializeObjectException("Error creating object " + cls.getName() + " Error " + ie.toString());
    } catch (IllegalAccessException iae) {
      LOGGER.log(Level.SEVERE, iae.getMessage(), iae);
      throw new DeserializeObjectException("Error creating object " + cls.getName() + " Error " + iae.toString());
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, e.getMessage(), e);
      throw new DeserializeObjectException("Error creating object " + cls.getName() + " Error " + e.toString());
    }
  }

  /**
   * Same as setup2, but resolves the path from the workspace directory and class name, and reports
   * failures to standard output instead of the logger.
   */
  private void setup(String workspacePath, String clsType)
  {
    Class ICls = null;
    Class cls = null;
    this._classType = clsType;
    try
    {
      ICls = Class.forName("hec.io.DBFSerializable");
      cls = Class.forName(this._classType);
      if (ICls.isAssignableFrom(cls)) {
        DBFSerializable obj = (DBFSerializable)cls.newInstance();

        serializeObject(obj, workspacePath, clsType);
      } else {
        throw new IllegalArgumentException(clsType + " is not implement hec.io.DBFSerializable");
      }
    } catch (ClassNotFoundException cnfe) {
      System.out.println("Error finding class for object " + this._classType + " Error " + cnfe.toString());
      throw new DeserializeObjectException("Error finding class for object " + this._classType + " Error " + cnfe.toString());
    } catch (InstantiationException ie) {
      System.out.println("Error creating object " + cls.getName() + " Error " + ie.toString());
      throw new DeserializeObjectException("Error creating object " + cls.getName() + " Error " + ie.toString());
    } catch (IllegalAccessException iae) {
      System.out.println("Error creating object " + cls.getName() + " Error " + iae.toString());
      throw new DeserializeObjectException("Error creating object " + cls.getName() + " Error " + iae.toString());
    } catch (Exception e) {
      System.out.println("Error creating object " + this._classType + " Error " + e.toString());
      throw new DeserializeObjectException("Error creating object " + this._classType + " Error " + e.toString());
    }
  }

  public static void main(String[] args) throws Error4unexpected, Error4relateMatch {
  }

  /**
   * Builds the full path as workspacePath, a slash and the factory file name. With no factory
   * name, the method returns and leaves the storage without a mapping. For example, a factory name
   * "abc" gives workspacePath + "/abc.dbf".
   */
  private void serializeObject(DBFSerializable dbfObj, String workspacePath, String classType) {
    this._classType = classType;
    this._fileName = DBFFileNameFactory.getFileNameforClass(this._classType);
    if (this._fileName == null) {
      System.out.println("DBFDataStorage.serializeObject: failed to get filename for " + this._classType);
      return;
    }
    String fileName;
    try
    {
      fileName = workspacePath + "/" + this._fileName;
    } catch (Exception e) {
      System.out.println("DBFDataStorage.serializeObject:failed to get workspace path " + e);
      return;
    }

    // The test is > 0 rather than >= 0, so a name that begins with ".dbf" still gets the extension
    // appended.
    if (this._fileName.indexOf(".dbf") <= 0) {
      fileName = fileName + ".dbf";
    }
    serializeObject(dbfObj, fileName);
  }

  public void setInitialized(boolean b)
  {
    this._hasBeenInit = b;
  }

  /**
   * Collects a tag for each mapping column that names one, then one for each extra index object,
   * in that order. Returns null when there are none, so callers create the file without an index;
   * init calls this again to rebuild the whole MDX from the same definitions.
   */
  public static Tag4info createTagInfo(DBFSerializable dbfObj)
    throws Error4usage
  {
    boolean hasTags = false;
    Tag4info dbfTags = new Tag4info();

    DBFMappingClass dbfMap = dbfObj.getMappingInformation();

    for (int i = 0; i < dbfMap.numObjects(); i++) {
      DBFMapObject mapObj = dbfMap.getMapObject(i);
      if (mapObj.cbTagName != null) {
        dbfTags.add(mapObj.cbTagName, mapObj.cbExpression, mapObj.cbFilter, mapObj.cbUnique, mapObj.cbDescending);
        hasTags = true;
      }
    }

    List indexObjs = dbfMap.getIndex();
    for (int i = 0; i < indexObjs.size(); i++) {
      DBFIndexObject indx = (DBFIndexObject)indexObjs.get(i);
      dbfTags.add(indx.name, indx.expression, indx.filter, indx.unique, indx.descending);
      hasTags = true;
    }

    return hasTags ? dbfTags : null;
  }

  /**
   * Prepares but does not open the file: it records the path and tags, builds one column
   * definition per mapping object in mapping order, and resolves the Java fields by name. An empty
   * or absent mapping throws IllegalArgumentException, which setup and setup2 turn into
   * DeserializeObjectException; an Error4usage from the codebase calls is only printed.
   */
  private void serializeObject(DBFSerializable dbfObj, String filePath)
  {
    this._fileName = filePath;
    this._id = new Identifier(this._fileName);
    this._TAGID = dbfObj.getIDTag();
    this._TAGNAME = dbfObj.getNameTag();

    Class cls = dbfObj.getClass();
    try
    {
      this._dbfFields = new Field4info();
      this._dbfTags = createTagInfo(dbfObj);
      this._hasTags = (this._dbfTags != null);
      this._dbfMap = dbfObj.getMappingInformation();

      if ((this._dbfMap == null) || (this._dbfMap.numObjects() == 0)) {
        throw new IllegalArgumentException("Cannot CREATE a dbf file " + this._fileName + " without mapping information");
      }

      for (int i = 0; i < this._dbfMap.numObjects(); i++) {
        DBFMapObject mapObj = this._dbfMap.getMapObject(i);
        DBFFieldDescriptor fd = mapObj.cbFieldDescriptor;
        this._dbfFields.add(fd.getFieldName(), fd.getFieldType(), fd.getFieldSize(), fd.getNumDecimal(), mapObj.allowNull);
      }
    }
    catch (Error4usage e) {
      System.out.println("Fatal Error creating fields and TAGS for DBF file " + this._fileName + " in DBFDataStorage constructor");
      System.out.println(e.getMessage());
    }

    // Resolved once here so that loads need no per-record field lookup; serializeData still
    // resolves each field itself.
    for (int i = 0; i < this._dbfMap.numObjects(); i++) {
      DBFMapObject mapObj = this._dbfMap.getMapObject(i);
      Field jField = DBFMapObject.getJField(cls, mapObj.jFieldName);
      if (jField != null) {
        this._jName2FieldMap.put(mapObj.jFieldName, jField);
      }
    }

    this._serializedObj = dbfObj;
  }

  /**
   * Takes the next ID, writes it into the object and stores it; because the ID is fresh,
   * storeObject normally appends. An object that is not DBFSerializable returns -1 without
   * consuming an ID. The ID is returned even if storeObject reports failure.
   */
  public long addNewObject(Object obj)
  {
    if ((obj instanceof DBFSerializable)) {
      DBFSerializable dbfObj = (DBFSerializable)obj;
      long id = nextId();
      dbfObj.setId(id);
      storeObject(obj);
      return id;
    }

    return -1L;
  }

  public boolean backupData(String backupDir, DataObject obj)
  {
    return true;
  }

  public Object callNativeMethod(Object obj)
  {
    return null;
  }

  /**
   * Returns null if objClass cannot be loaded; otherwise it returns the DataStruct array that
   * getObjectList builds.
   */
  public Object[] getDataObjectIdList(String objClass)
  {
    try
    {
      Class.forName(objClass);
    }
    catch (ClassNotFoundException cfe) {
      System.out.println("AsciiDataStorage.getDataObjectIdList: can't find class " + objClass + " " + cfe);
      return null;
    }

    return getObjectList(objClass);
  }

  /**
   * Counts by walking the file, so it moves the current record; see numberRecords.
   */
  public int getObjectCount()
  {
    return numberRecords();
  }

  public Method[] getMethodsByName(String methodName)
  {
    return null;
  }

  /**
   * Returns every record as an object in ID tag order, or an empty array if init fails. The array
   * is sized from numberRecords before the walk, so records that fail to load are skipped and
   * leave null entries at its end. An exception from the walk itself returns null.
   */
  public DataStruct[] getObjectList(String objClass)
  {
    if ((!this._hasBeenInit) && (!init())) {
      return new DataStruct[0];
    }
    DataStruct[] objs = new DataStruct[numberRecords()];
    int i = 0;
    try
    {
      // Selecting the ID tag makes the walk below follow ID order; a failure is logged, and the
      // walk proceeds with whatever tag was already selected.
      this._dbfFile.select(this._TAGID);
    } catch (Error4usage ex) {
      LOGGER.log(Level.SEVERE, "Ussage error when loading data for " + objClass, ex);
    } catch (Error4unexpected ex) {
      LOGGER.log(Level.SEVERE, "Unexpected error when loading data for " + objClass, ex);
    } catch (Error4tagName ex) {
      LOGGER.log(Level.SEVERE, "Bad Tag " + this._TAGID + " used by dataobject " + objClass, ex);
    }
    try
    {
      for (int rc = this._dbfFile.top(); rc == 0; rc = this._dbfFile.skip(1)) {
        try {
          Object dataObj = loadCurrentObject();
          objs[(i++)] = ((DataStruct)dataObj);
        } catch (Exception e) {
        }
      }
    }
    catch (Exception e) {
      System.out.println("ERROR: Trying to load object list");
      System.out.println(e.getMessage());
      return null;
    }

    return objs;
  }

  /**
   * Takes the append lock on the file and then the database lock; unlock releases the database
   * lock. Failures are only logged.
   */
  public void lockAddAll()
  {
    try {
      this._dbfFile.lockAddAppend();
      this._database.lock();
    } catch (Error4usage|Error4unexpected|Error4locked ex) {
      Logger.getLogger(DBFDataStorage.class.getName()).log(Level.SEVERE, null, ex);
    }
  }

  public void unlock() {
    try {
      this._database.unlock();
    } catch (Error4unexpected ex) {
      Logger.getLogger(DBFDataStorage.class.getName()).log(Level.SEVERE, null, ex);
    }
  }

  /**
   * Counts by stepping from top with skip(1) until the result is nonzero. With a tag selected, it
   * counts in that tag's order, and it leaves the current record wherever the final skip stopped,
   * so callers must reposition afterwards. Any exception returns 0.
   */
  public int numberRecords() {
    try {
      int recCount = 0;

      for (int rc = this._dbfFile.top(); rc == 0; rc = this._dbfFile.skip(1)) {
        try {
          recCount++;
        }
        catch (Exception e)
        {
        }
      }
      return recCount;
    }
    catch (Exception e) {
      System.out.println("ERROR: Trying to count records");
      System.out.println(e.getMessage());
      return 0;
    }
  }

  /**
   * Reads the field descriptors directly from the DBF header and compares them with the mapping.
   * If they differ, it renames the file to a free numbered name and runs DBaseIVMemoUpdate with
   * both paths. It then lists the tag names in an existing MDX file and queues each mapping index
   * not found there in mIndexesToAdd. Returns false if the file is missing, the descriptor
   * terminator is absent or reading fails; init ignores the result.
   */
  private boolean checkForDbfChanges(File dbFile)
  {
    Vector fieldDescriptors = new Vector();

    if (!dbFile.exists()) {
      System.out.println("File Does Not Exist");
      return false;
    }
    DBFFieldDescriptor dbfDc = null;
    FileInputStream fis = null;
    try {
      fis = new FileInputStream(dbFile);
      EndianInputStream input = new EndianInputStream(fis);
      // Skips the first four header bytes, then reads an int and two shorts; only the first short,
      // kept as the header length, is used. The twenty skipped bytes then leave the stream at the
      // first 32-byte field descriptor.
      input.readByte();
      input.readByte();
      input.readByte();
      input.readByte();

      input.readInt(200);

      int nbytesH = input.readShort(200);
      input.readShort(200);

      input.skipBytes(2 * 10);

      // The header is a 32-byte preamble, then 32 bytes per field, then a one-byte terminator; a
      // header length of 97 therefore gives 64 descriptor bytes and 2 fields.
      int dbBytes = nbytesH - 32 - 1;
      byte[] field = new byte[dbBytes];
      int nFieldDescr = dbBytes / 32;

      for (int i = 0; i < nFieldDescr; i++) {
        // Within each descriptor, the name fills up to the first 10 bytes and ends at the first
        // zero byte; the type letter is at offset 11, the size at 16 and the decimal count at 17.
        input.read(field, 0, 32);

        int n = 0;
        for (; (n < 10) && (field[n] != 0); n++);
        dbfDc = new DBFFieldDescriptor();
        dbfDc.fieldName = new String(field, 0, n);
        dbfDc.fieldType = (char)field[11];
        // Masking reads the size as unsigned, so a stored byte of -56 becomes 200 rather than a
        // negative size.
        dbfDc.fieldSize = (field[16] & 0xFF);
        dbfDc.numDecimal = field[17];
        fieldDescriptors.addElement(dbfDc);
      }

      // The byte after the last descriptor must be 13, the terminator the message below refers to;
      // otherwise nothing is compared or changed.
      byte ibyte = input.readByte();

      if (ibyte != 13) {
        System.out.println("Error reading " + dbFile.getPath());
        System.out.println("Did not find field descriptor terminator");
        return false;
      }

      input.close();

      // One flag per mapping object for columns to add, and one per stored column for removal or
      // resize; matchFieldDescriptors fills all three arrays.
      boolean[] dbMapAdd = new boolean[this._dbfMap.numObjects()];
      boolean[] fdMapRemove = new boolean[fieldDescriptors.size()];
      boolean[] fdMapResize = new boolean[fieldDescriptors.size()];

      Arrays.fill(dbMapAdd, false);
      Arrays.fill(fdMapRemove, false);

      // The call returns true when any stored column must be added, removed or resized, and only
      // then is the file replaced.
      if (matchFieldDescriptors(fieldDescriptors, dbMapAdd, fdMapRemove, fdMapResize))
      {
        File oldDbfile = null;

        // find a free backup name by inserting a counter before ".dbf"
        int index = this._id.getPath().toLowerCase().indexOf(".dbf");
        // For "/d/x.dbf", the loop tries "/d/x1.dbf", then "/d/x2.dbf" and so on. Each try inserts
        // the counter before the extension and deletes one character afterwards, until a name is
        // not taken.
        StringBuffer strBuf = new StringBuffer(this._id.getPath());
        int cnt = 1;

        boolean fileExist = true;

        while (fileExist) {
          strBuf.insert(index, cnt);
          oldDbfile = new File(strBuf.toString());
          fileExist = oldDbfile.exists();
          cnt++;
          strBuf.deleteCharAt(index);
        }
        // The original file is moved to the free name. Both paths then go to DBaseIVMemoUpdate,
        // together with the three flag arrays and the mapping's descriptor list.
        dbFile.renameTo(oldDbfile);

        DBaseIVMemoUpdate dbaseUpdate = new DBaseIVMemoUpdate(dbFile, oldDbfile, fdMapRemove, dbMapAdd, fdMapResize, this._dbfMap.getFieldDescriptorList());

        dbaseUpdate.runUpdate();

        // Tells init to pack, compress and reindex the new file once it is open.
        this._serializeUpdate = true;
      }

      // The MDX path replaces everything from the first ".dbf", matched case-insensitively, with
      // ".mdx"; "/d/x.DBF" becomes "/d/x.mdx".
      String mdxFilePath = dbFile.getAbsolutePath();
      mdxFilePath = mdxFilePath.substring(0, mdxFilePath.toLowerCase().indexOf(".dbf")) + ".mdx";

      File mdxFile = new File(mdxFilePath);
      if (mdxFile.exists()) {
        // tag count is at byte 28 of the MDX header, tag entries start at byte 544
        fis = new FileInputStream(mdxFilePath);
        // Reads the single count byte, then reads the tag entries one 32-byte block at a time from
        // the entry start, rewinding the same buffer for each.
        FileChannel channel = fis.getChannel();
        channel.position(28L);
        int numTags = 0;
        ByteBuffer buff = ByteBuffer.allocate(1);
        channel.read(buff);
        buff.rewind();
        numTags = buff.get();

        buff = ByteBuffer.allocate(32);
        channel.position(544L);
        List existingTags = new ArrayList();
        for (int i = 0; i < numTags; i++) {
          channel.read(buff);
          buff.rewind();
          byte[] tagNameBytes = new byte[10];
          // Each tag name is the 10 bytes from offset 4 of its entry; trim also strips zero bytes
          // at both ends, since they are below the space character.
          buff.position(4);
          buff.get(tagNameBytes, 0, tagNameBytes.length);
          String tagName = new String(tagNameBytes);

          existingTags.add(tagName.trim());
          buff.rewind();
        }

        // Only the mapping's extra index objects are checked, and names must match exactly,
        // including case. Any one missing makes init rebuild the whole MDX.
        boolean found = false;
        List dbfMapTags = this._dbfMap.getIndex();
        DBFIndexObject dBFIndexObject = null;
        for (int jj = 0; jj < dbfMapTags.size(); jj++) {
          dBFIndexObject = (DBFIndexObject)dbfMapTags.get(jj);
          found = false;
          for (int z = 0; z < existingTags.size(); z++) {
            if (dBFIndexObject.name.equals(existingTags.get(z))) {
              found = true;
              break;
            }
          }
          if (!found) {
            this.mIndexesToAdd.add(dBFIndexObject);
          }
        }

        channel.close();
      }
      return true;
    } catch (Exception e) {
      System.out.println("Error reading " + dbFile.getPath());
      Logger.getLogger(getClass().getName()).log(Level.SEVERE, e.getMessage(), e);
    } finally {
      if (fis != null) {
        try {
          fis.close();
        } catch (IOException ioe) {
        }
      }
    }
    return false;
  }

  /**
   * Fills the three flag arrays and returns true when any difference exists. A stored column
   * matches a mapping column when their descriptors are equal, or when name, type and decimal
   * count agree but the size differs, which counts as a resize. For example, stored NAME C 20
   * against mapped NAME C 40 sets fdMapResize, leaves fdMapRemove false and still returns true.
   */
  private boolean matchFieldDescriptors(Vector fdVec, boolean[] dbMapAdd, boolean[] fdMapRemove, boolean[] fdMapResize)
  {
    boolean error = false;

    for (int i = 0; i < fdVec.size(); i++)
    {
      DBFFieldDescriptor fd = (DBFFieldDescriptor)fdVec.elementAt(i);
      boolean found = false;
      boolean resize = false;

      for (int j = 0; j < this._dbfMap.numObjects(); j++)
      {
        DBFMapObject mapObject = this._dbfMap.getMapObject(j);

        DBFFieldDescriptor mapObjFd = mapObject.cbFieldDescriptor;

        // Checked before equality, so that a size change is reported as a resize rather than as a
        // remove plus an add.
        if ((mapObjFd.fieldName.equals(fd.fieldName)) && (mapObjFd.fieldType == fd.fieldType) && (mapObjFd.fieldSize != fd.fieldSize)) {
          if (fd.numDecimal == mapObjFd.numDecimal) {
            resize = true;
            break;
          }
        }

        if (!mapObject.cbFieldDescriptor.equals(fd)) continue;
        found = true;
        break;
      }

      if (resize) {
        fdMapResize[i] = true;
      }

      // A stored column that neither equals nor resizes a mapping column is marked for removal; a
      // resize always reports a difference but keeps the column.
      if (found) {
        fdMapRemove[i] = false;
      } else {
        fdMapRemove[i] = true;
        error = true;

        if (resize) {
          fdMapRemove[i] = false;
        }

      }

    }

    // Second pass: a mapping column with no equal or resizable stored column is marked to be
    // added.
    for (int i = 0; i < this._dbfMap.numObjects(); i++)
    {
      DBFMapObject mapObject = this._dbfMap.getMapObject(i);
      boolean found = false;

      for (int j = 0; j < fdVec.size(); j++) {
        DBFFieldDescriptor fd = (DBFFieldDescriptor)fdVec.elementAt(j);

        DBFFieldDescriptor mapObjFd = mapObject.cbFieldDescriptor;
        boolean resize = false;

        if ((mapObjFd.fieldName.equals(fd.fieldName)) && (mapObjFd.fieldType == fd.fieldType) && (mapObjFd.fieldSize != fd.fieldSize)) {
          if (fd.numDecimal == mapObjFd.numDecimal) {
            found = true;
            break;
          }
        }

        if (!fd.equals(mapObject.cbFieldDescriptor)) continue;
        found = true;
        break;
      }

      if (found) {
        dbMapAdd[i] = false;
      } else {
        dbMapAdd[i] = true;
        error = true;
      }
    }

    return error;
  }

  public boolean isInitialized()
  {
    return this._hasBeenInit;
  }

  /**
   * Opens the file once per cycle under the _database lock, creating Code4jni first under the
   * static lock. An existing file may be checked, rewritten and reindexed before it is opened; a
   * missing one is created together with its parent directories. Accessors are then bound, the
   * next ID seeded and the current row recorded. Each caught codebase, remote or IO error returns
   * false with _hasBeenInit still false, so the next call tries again.
   */
  public boolean init()
  {
    if (this._hasBeenInit) {
      return this._hasBeenInit;
    }

    synchronized (syncObject)
    {
      if (this._database == null) {
        try {
          this._database = new Code4jni();
          // This is the access mode that the index rebuild below switches to 1 and later restores.
          this._database.accessMode((byte)0);
        }
        catch (codebase.Error4usage error4usage) {
        }
        catch (IOException e) {
          System.out.println("Critical Error trying to open the database");
          System.out.println(e.getMessage());
        }
      }
      // If creating Code4jni failed, init reports failure and leaves everything unopened.
      if (this._database == null) {
        return false;
      }
    }
    try
    {
      synchronized (this._database) {
        // For OS types 0 and 1, forward slashes in the path become backslashes before any file
        // check.
        if ((RMAIO.getOSType() == 1) || (RMAIO.getOSType() == 0)) {
          this._id.setPath(this._id.getPath().replace('/', '\\'));
        }

        File file = new File(this._id.getPath());
        if (file.exists()) {
          if (this._checkForDifferences) {
            checkForDbfChanges(file);
          }

          // The rebuild opens the file with access mode 1 and packs and compresses it. It then
          // writes a new MDX with every tag to a temp file, closes the file, replaces the old MDX
          // and sets header byte 24 to 1. Finally it restores the mode and safety. Failures are
          // logged, and opening continues.
          if (this.mIndexesToAdd.size() > 0) {
            byte accessmode = this._database.accessMode();
            this._database.accessMode((byte)1);
            this._dbfFile = new Data4jni(this._database, this._id.getPath());
            try {
              this._dbfFile.pack();
              this._dbfFile.memoCompress();
            } catch (Exception ex) {
              LOGGER.log(Level.SEVERE, null, ex);
            }
            // "/d/x.dbf" gives "/d/x.mdx" and the temp file "/d/xtemp.mdx".
            String mdxFilePath = this._id.getPath();
            mdxFilePath = mdxFilePath.substring(0, mdxFilePath.toLowerCase().indexOf(".dbf")) + ".mdx";
            String mdxFilePathTemp = mdxFilePath.substring(0, mdxFilePath.toLowerCase().indexOf(".mdx")) + "temp.mdx";
            // Every tag is rebuilt, not only the missing ones, so the new MDX replaces the old one
            // wholesale.
            Tag4info createTagInfo = createTagInfo(this._serializedObj);
            try {
              try {
                // Safety is switched off only around the index creation and is switched back on
                // after the mode is restored below.
                this._database.safety(false);
                this._dbfFile.createIndex(mdxFilePathTemp, createTagInfo);
              } finally {
                // The file must be closed before the old MDX is deleted and the temp file renamed
                // over it; it is reopened normally further down.
                this._dbfFile.close();
              }
              File oldMdxFile = new File(mdxFilePath);
              oldMdxFile.delete();
              new File(mdxFilePathTemp).renameTo(oldMdxFile);

              // set byte 24 of the rebuilt MDX header to 1
              RandomAccessFile randomAccessFile = new RandomAccessFile(oldMdxFile, "rw");
              FileChannel fc = randomAccessFile.getChannel();
              ByteBuffer allocate = ByteBuffer.allocate(1);
              allocate.put((byte)1);
              allocate.rewind();
              fc.position(24L).write(allocate);
              fc.close();
            } catch (Exception ex) {
              LOGGER.log(Level.SEVERE, null, ex);
            }
            this._database.accessMode(accessmode);
            this._database.safety(true);
          }
          this._dbfFile = new Data4jni(this._database, this._id.getPath());
        } else {
          // No file exists yet: parent directories are created first, and a failure there returns
          // false before create is attempted.
          this._dbfFile = new Data4jni(this._database);

          File jfile = new File(this._id.getPath());
          File parent = jfile.getParentFile();
          if ((parent != null) && (!parent.exists()) && 
            (!parent.mkdirs())) {
            System.out.println(" <DBFDataStorage.openNewFile> : Cannot create parent directory structure.");
            return false;
          }

          // With tags, the file is created together with its index; without them, only the columns
          // are created.
          if (this._hasTags)
            this._dbfFile.create(this._id.getPath(), this._dbfFields, this._dbfTags);
          else {
            this._dbfFile.create(this._id.getPath(), this._dbfFields);
          }
        }

        // Runs only after checkForDbfChanges replaced the file, so the rewritten data is packed,
        // its memo compressed and its index rebuilt once.
        if (this._serializeUpdate) {
          try {
            this._dbfFile.pack();
            this._dbfFile.memoCompress();
            this._dbfFile.reindex();
            this._dbfFile.top();
          } catch (Exception e) {
            System.out.println("ERROR: trying to reindex after a serialization update");
            return false;
          }
          this._serializeUpdate = false;
        }

        // Must come before the ID step below, which reads the first accessor from _field4List.
        mapBaseFields();

        // The next ID is taken from the last record's first mapped column, which must be the ID
        // column. For example, a last ID of 41 gives 42 and an empty file gives 1. A non-numeric
        // first column falls back to one past the record count.
        this._dbfFile.bottom();
        if (this._dbfFile.recCount() == 0) {
          this._nextId = 1L;
          this._dbfFile.top();
        } else {
          Object ID_COL = this._field4List.get(0);

          // A null first accessor also fails this test and falls back to one past the record
          // count.
          if ((ID_COL instanceof Field4double)) {
            this._nextId = (((Field4double)ID_COL).get().longValue() + 1L);
          }
          else
          {
            this._nextId = this._dbfFile.recCount() + 1L;
          }
        }
        // Records where the ID step left the file: the bottom record, or the top one for an empty
        // file.
        this._currentRow = this._dbfFile.recNo();
        this._dbfFile.recCount();
      }
    }
    catch (Error4file e4f) {
      int error = this._database.getLastError();
      String msg = "Error trying to create DBF file in DBFDataStorage.init()-> " + this._id.getPath() + ".\n Error Code (" + error + ") " + CodebaseErrorTable.getErrorCodeString(error);

      Logger.getLogger(getClass().getName()).log(Level.SEVERE, msg, e4f);
      System.out.println(e4f.getMessage());
      return false;
    } catch (codebase.Error4usage e4u) {
      int error = this._database.getLastError();
      System.out.println("Incorrect Codebase Method called in DBFDataStorage.init(). Error Code (" + error + ") " + 
        CodebaseErrorTable.getErrorCodeString(error));
      System.out.println(e4u.getMessage());
      return false;
    } catch (RemoteException re) {
      System.out.println("Remote Excetion in DBFDataStorage.init()");
      System.out.println(re.getMessage());
      return false;
    } catch (Error4unexpected e4ue) {
      int error = this._database.getLastError();
      String msg = "Unexpected Error in DBFDataStorage.init() - " + this._id.getPath() + ".\nError Code (" + error + ") " + CodebaseErrorTable.getErrorCodeString(error);

      Logger.getLogger(getClass().getName()).log(Level.SEVERE, msg, e4ue);
      return false;
    } catch (Error4message e4m) {
      int error = this._database.getLastError();
      System.out.println("Misunderstood or incorrect Message passed in DBFDataStorage.init(). Error Code (" + error + ") " + 
        CodebaseErrorTable.getErrorCodeString(error));
      System.out.println(e4m.getMessage());
      return false;
    } catch (IOException ioe) {
      System.out.println("IO Excetion in DBFDataStorage.init()");
      System.out.println(ioe.getMessage());
      return false;
    } catch (Error4locked e4lock) {
      int error = this._database.getLastError();
      System.out.println("Error 4 Lock occurred in DBFDataStorage.init(). Error Code (" + error + ") " + CodebaseErrorTable.getErrorCodeString(error));

      System.out.println(e4lock.getMessage());
      return false;
    }
    this._hasBeenInit = true;
    return true;
  }

  protected void mapBaseFields()
  {
    this._field4List.clear();

    if ((this._dbfMap == null) || (this._dbfMap.numObjects() == 0)) return;
    try
    {
      synchronized (this._database) {
        Class recordClass = Class.forName(this._classType);

        for (int i = 0; i < this._dbfMap.numObjects(); i++) {
          DBFMapObject dbfMapObj = this._dbfMap.getMapObject(i);
          this._field4ConstParam[0] = Class.forName("codebase.Data4");
          this._field4ConstParam[1] = Class.forName("java.lang.String");

          Class field4Class = getDeclaredFieldClass(dbfMapObj.cbFieldDescriptor.getFieldType());
          Field f = DBFMapObject.getJField(recordClass, dbfMapObj.jFieldName);
          if ((f != null) && 
            (f.getAnnotation(Type.class) != null)) {
            field4Class = Class.forName("codebase.Field4byteArray");
          }

          Constructor field4Constructor = field4Class.getDeclaredConstructor(this._field4ConstParam);
          Object fieldPointer = null;
          try {
            fieldPointer = field4Constructor.newInstance(new Object[] { this._dbfFile, dbfMapObj.cbFieldDescriptor.getFieldName() });
          }
          catch (Exception e)
          {
            System.out.println("Warning: mapping DBF Column - " + this._dbfFile + " -> " + dbfMapObj.cbFieldDescriptor.getFieldName());
          }
          // Added even when null, so that index i still matches mapping object i for
          // assignObjectValues and serializeData.
          this._field4List.add(fieldPointer);
        }
        this._deleteFlag = new Field4deleteFlag(this._dbfFile);
      }
    } catch (Exception e) {
      System.out.println("Error Mapping ID field in DBFDataStorage");
      Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getMessage(), e);
    }
  }

  /**
   * Maps a DBF type letter to its accessor class: C, M and G columns read as text, N and F as
   * doubles, D as dates, L as booleans and B as bytes. Any other letter returns null.
   */
  private Class getDeclaredFieldClass(char ft)
  {
    try {
      switch (ft) {
      case 'C':
        return Class.forName("codebase.Field4stringBuffer");
      case 'B':
        return Class.forName("codebase.Field4byteArray");
      case 'N':
        return Class.forName("codebase.Field4double");
      case 'F':
        return Class.forName("codebase.Field4double");
      case 'M':
        return Class.forName("codebase.Field4stringBuffer");
      case 'G':
        return Class.forName("codebase.Field4stringBuffer");
      case 'D':
        return Class.forName("codebase.Field4date");
      case 'L':
        return Class.forName("codebase.Field4boolean");
      }
    } catch (Exception e) {
      System.out.println("ERROR: getting declared field 4 class");
      System.out.println(e.getMessage());
    }
    return null;
  }

  /**
   * Creates a blank instance of objClass and delegates to loadObject(long, DBFSerializable).
   * Returns null for a null class or a missing record, and Boolean.FALSE if init fails, so callers
   * must check the type. A missing class throws DeserializeObjectException; a class not
   * implementing DBFSerializable throws IllegalArgumentException.
   */
  public Object loadObject(long id, String objClass)
  {
    if (objClass == null) return null;
    if ((!this._hasBeenInit) && (!init())) return Boolean.valueOf(false);

    DBFSerializable dbfObj = null;
    Class ICls = null;
    Class cls = null;
    try
    {
      ICls = Class.forName("hec.io.DBFSerializable");
      cls = Class.forName(objClass);
      if (ICls.isAssignableFrom(cls)) {
        dbfObj = (DBFSerializable)cls.newInstance();
        return loadObject(id, dbfObj);
      }

      throw new IllegalArgumentException(objClass + " is not instance of hec.io.DBFSerializable");
    }
    catch (ClassNotFoundException cnfe)
    {
      System.out.println("Error finding class for object " + objClass + " Error " + cnfe.toString());
      throw new DeserializeObjectException("Error finding class for object " + objClass + " Error " + cnfe.toString());
    }
    catch (InstantiationException ie) {
      System.out.println("Error creating object " + cls.getName() + " Error " + ie.toString());
      throw new DeserializeObjectException("Error creating object " + cls.getName() + " Error " + ie.toString());
    }
    catch (IllegalAccessException iae) {
      System.out.println("Error creating object " + cls.getName() + " Error " + iae.toString());
      throw new DeserializeObjectException("Error creating object " + cls.getName() + " Error " + iae.toString());
    }
  }

  /**
   * Seeks the object's ID tag for the decimal text of id and copies the found record into dbfObj;
   * an undefined id or a missing record returns null.
   */
  public Object loadObject(long id, DBFSerializable dbfObj)
  {
    if ((!this._hasBeenInit) && (!init())) return Boolean.valueOf(false);

    if (Const.isUndefined(id)) {
      return null;
    }

    this._TAGID = dbfObj.getIDTag();
    if (findObject(this._TAGID, Long.toString(id))) {
      assignObjectValues(dbfObj);

      return dbfObj;
    }

    return null;
  }

  /**
   * Needs an initialised storage. With _dbfFile null, or on any codebase error, the failure is
   * logged and a closed iterator that never yields is returned. Callers should close the iterator
   * to free its relation.
   */
  public <T> DBFIterator<T> loadObjects(String expression, Class<T> clazz)
  {
    try {
      IteratorImpl<T> iteratorImpl = new IteratorImpl<T>(this._dbfFile, expression, clazz);

      return iteratorImpl;
    } catch (Exception e) {
      Logger.getLogger(getClass().getName()).log(Level.SEVERE, e.getMessage(), e);
      return new DBFIterator() {
        public int getRecordCount() {
          return 0;
        }
        public void close() {
        }
        public boolean isClosed() {
          return true;
        }
        public boolean hasNext() {
          return false;
        }
        public Object next() {
          return null;
        }
        public void remove() {
        }
      };
    }
  }

  /**
   * Copies each mapped column of the current record into dbfObj, pairing mapping object i with
   * accessor i. Columns with no Java field, no accessor or a null converted value leave the
   * object's field unchanged.
   */
  protected void assignObjectValues(DBFSerializable dbfObj)
  {
    if (dbfObj == null) return;

    Field4 fld4 = null;

    for (int i = 0; i < this._dbfMap.numObjects(); i++)
    {
      DBFMapObject mapObject = this._dbfMap.getMapObject(i);
      String jFldName = mapObject.jFieldName;

      Field jfld = (Field)this._jName2FieldMap.get(jFldName);
      if (jfld != null) {
        fld4 = (Field4)this._field4List.get(i);

        if (fld4 != null) {
          Object data = instantiateDataObject(fld4, jfld);

          if (data != null) {
            DBFMapObject.setFieldObject(dbfObj, jFldName, jfld, data);
          }

        }

      }

    }

  }

  /**
   * Double.equals compares exact values, so only -901.0 and -922.0 count as undefined; nearby
   * values do not.
   */
  private boolean isUndefined(Double d)
  {
    if ((DBF_UNDEF_DOUBLE.equals(d)) || (DBF_UNDEF_DOUBLE2.equals(d))) {
      return true;
    }
    return false;
  }

  private boolean isUndefined(Float d) {
    if ((DBF_UNDEF_FLOAT.equals(d)) || (DBF_UNDEF_FLOAT2.equals(d))) {
      return true;
    }
    return false;
  }

  private boolean isUndefined(Integer d)
  {
    if ((DBF_UNDEF_INT.equals(d)) || (DBF_UNDEF_INT2.equals(d))) {
      return true;
    }
    return false;
  }

  private boolean isUndefined(Long d) {
    if ((DBF_UNDEF_LONG.equals(d)) || (DBF_UNDEF_LONG2.equals(d))) {
      return true;
    }
    return false;
  }

  protected Object instantiateDataObject(Field4 data, Field fieldObj)
  {
    Class classTypeObj = fieldObj.getType();
    ((Object)data).getClass();

    synchronized (this._database)
    {
      try {
        Type customType = (Type)fieldObj.getAnnotation(Type.class);

        if (customType != null) {
          String customTypeStr = customType.type();

          Parameter[] parameters = customType.parameters();
          Properties properties = new Properties();
          for (int pIter = 0; pIter < parameters.length; pIter++) {
            Parameter p = parameters[pIter];
            properties.put(p.name(), p.value());
          }
          // A fresh UserType is created for each value and given the annotation parameters as
          // properties before it reads the bytes.
          UserType type = (UserType)Class.forName(customTypeStr).newInstance();
          type.setParameterValues(properties);
          return type.nullSafeGet(new ByteArrayInputStream(((Field4byteArray)(Object)data).get()));
        }

        if (!classTypeObj.isPrimitive()) {
          if (classTypeObj == String.class) {
            String retval = ((Field4stringBuffer)(Object)data).get().toString().trim();
            if (retval.length() == 0) retval = "";
            return retval;
          }
          if (classTypeObj == Date.class) {
            return new Date(((Field4date)(Object)data).get().getTime());
          }

          if (classTypeObj.isArray()) {
            return readArray(classTypeObj, data);
          }
          // Enum text that matches no constant falls out of this branch and reaches the warning at
          // the end, returning null.
          if (!Class.forName("java.util.Collection").isAssignableFrom(classTypeObj) && classTypeObj.isEnum()) {
            Object retval = classTypeObj.getEnumConstants();
            String enumNameObj = ((Field4stringBuffer)(Object)data).get().toString().trim();
            for (Object enumObj : (Object[])retval) {
              if (enumObj.toString().equalsIgnoreCase(enumNameObj.toString())) {
                return enumObj;
              }
            }

          }

        }
        else {
          if (classTypeObj == Long.TYPE) {
            try {
              // For example, a stored -922.0 for a long field returns UNDEF_LONG, while 42.7
              // returns 42 because longValue truncates.
              Double dbl = ((Field4double)(Object)data).get();
              if (isUndefined(dbl)) {
                return UNDEF_LONG;
              }
              return new Long(dbl.longValue());
            } catch (NumberFormatException e) {
              return UNDEF_LONG;
            }
          }
          if (classTypeObj == Integer.TYPE) {
            try {
              Double dbl = ((Field4double)(Object)data).get();
              if (isUndefined(dbl)) {
                return UNDEF_INT;
              }
              return new Integer(dbl.intValue());
            } catch (NumberFormatException e) {
              return UNDEF_INT;
            }
          }
          if (classTypeObj == Double.TYPE) {
            try {
              Double dbl = ((Field4double)(Object)data).get();
              if (isUndefined(dbl)) {
                return UNDEF_DOUBLE;
              }
              return new Double(dbl.doubleValue());
            } catch (NumberFormatException e) {
              return UNDEF_DOUBLE;
            }
          }
          if (classTypeObj == Float.TYPE) {
            try {
              Double dbl = ((Field4double)(Object)data).get();
              if (isUndefined(dbl)) {
                return UNDEF_FLOAT;
              }
              return new Float(dbl.floatValue());
            } catch (NumberFormatException e) {
              return UNDEF_FLOAT;
            }
          }
          if (classTypeObj == Boolean.TYPE) {
            return new Boolean(((Field4boolean)(Object)data).get().booleanValue());
          }
          // Byte and short fields have no conversion and also end at the warning, returning null.
          if (classTypeObj == Byte.TYPE) {
          }
          else if (classTypeObj == Short.TYPE) {
          }
          else if (classTypeObj == Character.TYPE) {
            // An empty text value for a char field gives 'z' rather than null.
            StringBuffer st = ((Field4stringBuffer)(Object)data).get();
            return st.length() == 0 ? new Character('z') : new Character(st.charAt(0));
          }
        }
      }
      catch (Exception e)
      {
        System.err.println("ERROR: An error occurred instantiating a data object from the database for Object - " + this._serializedObj.getClass().getName());

        System.err.println(e.getMessage());
        return null;
      }
    }

    System.err.println("WARNING: Data Object " + classTypeObj.getName() + " not recognized in instantiateDataObject()");
    return null;
  }

  /**
   * Parses an array stored as text by writeArray. Empty text gives a zero-length array; otherwise
   * the trailing newline is dropped and the text is split into lines. Primitive element types are
   * parsed one per line, and two-dimensional arrays one row per line with tab-separated elements.
   * Other element types return an array of nulls of the counted length.
   */
  private Object readArray(Class classObj, Field4 fld4)
  {
    if (!((Object)fld4 instanceof Field4stringBuffer)) {
      throw new IllegalArgumentException("ERROR: Cannont read Array from a non Field4stringBuffer");
    }
    StringBuffer strBuf = null;
    try {
      synchronized (this._database) {
        strBuf = ((Field4stringBuffer)(Object)fld4).get();
      }
    } catch (Exception e) {
      System.err.println("ERROR: Error getting array from data storage. Returning NULL");
      System.err.println(e.getMessage());
      return null;
    }
    if (strBuf.length() == 0) {
      return Array.newInstance(classObj.getComponentType(), 0);
    }
    // Removes the one character that writeArray appends last, so "1\n2\n3\n" becomes "1\n2\n3" and
    // gives three tokens.
    strBuf.setLength(strBuf.length() - 1);

    // StringTokenizer treats each character of the separator as a delimiter and skips empty
    // tokens, so the "\n" written by writeArray also splits lines when the separator is "\r\n".
    StringTokenizer strTok = new StringTokenizer(strBuf.toString(), System.getProperty("line.separator"), false);

    int length = strTok.countTokens();

    Object arrayObj = null;
    try
    {
      arrayObj = Array.newInstance(classObj.getComponentType(), length);
    }
    catch (NegativeArraySizeException e)
    {
      System.out.println("readArrayOBJECT() negative array error for " + classObj.getName() + " error " + e.toString());

      return null;
    } catch (IllegalArgumentException e) {
      System.out.println("readArrayOBJECT() IllegalArgumentException error for " + classObj.getName() + " error " + e.toString());

      return null;
    }

    if (classObj.getComponentType().isPrimitive()) {
      readArrayElements(strTok, arrayObj, classObj.getComponentType().getName());
    }
    else if (classObj.getComponentType().isArray())
      readMultiDimensionalArray(strTok, arrayObj);
    else {
      System.out.println("ERROR: DBFStorage Does not Support Reading Object Arrays");
    }
    return arrayObj;
  }

  /**
   * Each line becomes one row array, sized by its tab-separated tokens, so rows may differ in
   * length: "1\t2\n3\t4\t5" gives {{1,2},{3,4,5}}. Three or more dimensions stop at the first row
   * with an error.
   */
  private void readMultiDimensionalArray(StringTokenizer strTok, Object arrayObj)
  {
    Class arrayClass = arrayObj.getClass();
    Class type = arrayClass.getComponentType().getComponentType();
    int pos = 0;
    Object arrayObj2 = null;

    while (strTok.hasMoreElements()) {
      if (!type.isArray())
      {
        StringTokenizer strTok2 = new StringTokenizer(strTok.nextToken(), "\t");
        arrayObj2 = Array.newInstance(type, strTok2.countTokens());

        readArrayElements(strTok2, arrayObj2, type.getName());

        Array.set(arrayObj, pos, arrayObj2);
        pos++;
      }
      else {
        System.err.println("ERROR: Attempting to Read an Array with More than 2 dimensions");
        return;
      }
    }
  }

  /**
   * Parses tokens in order into positions 0, 1, 2 and so on. A null element from a failed parse
   * makes Array.set throw IllegalArgumentException on a primitive array, which
   * instantiateDataObject catches and turns into a null result.
   */
  private void readArrayElements(StringTokenizer strTok, Object arrayObj, String type)
  {
    int pos = 0;

    while (strTok.hasMoreElements()) {
      Object elem = getArrayElement(type, strTok.nextToken());
      Array.set(arrayObj, pos, elem);

      pos++;
    }
  }

  /**
   * Parses one token into the boxed type named by primType, mapping the -901 and -922 sentinels of
   * double, float, int and long back to the UNDEF values. A token that fails to parse returns
   * null, except that for double and float the untrimmed text is first matched against the
   * Infinity, -Infinity and NaN spellings.
   */
  private Object getArrayElement(String primType, String value)
  {
    try
    {
      if (primType.equals("byte"))
        return Byte.valueOf(value.trim());
      if (primType.equals("char"))
        return new Character(value.charAt(0));
      if (primType.equals("double")) {
        Double d = Double.valueOf(value.trim());
        if (isUndefined(d)) {
          d = this.UNDEF_DOUBLE;
        }
        return d;
      }
      if (primType.equals("float")) {
        Float f = new Float(value.trim());
        if (isUndefined(f)) {
          f = this.UNDEF_FLOAT;
        }
        return f;
      }
      if (primType.equals("int")) {
        Integer i = new Integer(value.trim());
        if (isUndefined(i)) {
          i = this.UNDEF_INT;
        }
        return i;
      }
      if (primType.equals("long")) {
        Long l = Long.valueOf(value.trim());
        if (isUndefined(l)) {
          l = this.UNDEF_LONG;
        }
        return l;
      }
      if (primType.equals("short"))
        return Short.valueOf(value.trim());
      if (primType.equals("boolean"))
        return Boolean.valueOf(value.trim());
      System.out.println("ERROR: Undefined primitve type in getArrayElement() " + primType);
    }
    catch (NumberFormatException e) {
      if (primType.equals("double")) {
        if (value.equals("-Infinity"))
          return this.NEG_INFIN_D;
        if (value.equals("Infinity"))
          return this.POS_INFIN_D;
        if (value.equals("NaN"))
          return this.NAN_D;
        return null;
      }if (primType.equals("float")) {
        if (value.equals("-Infinity"))
          return this.NEG_INFIN_F;
        if (value.equals("Infinity"))
          return this.POS_INFIN_F;
        if (value.equals("NaN"))
          return this.NAN_F;
        return null;
      }
    }
    catch (Exception e) {
      System.out.println("getArrayElement: error creating object for type " + primType + " value " + value);
      System.out.println("\terror " + e);
      return null;
    }
    return null;
  }

  /**
   * Looks a record up by name through the class's name tag; the key is searched in upper case, so
   * "abc" is sought as "ABC". Returns null when no record is found, and Boolean.FALSE if init
   * fails.
   */
  public Object loadObject(String name, String objClass)
  {
    if ((objClass == null) || (name == null)) return null;
    if ((!this._hasBeenInit) && (!init())) return Boolean.valueOf(false);

    DBFSerializable dbfObj = null;
    Class ICls = null;
    Class cls = null;
    try
    {
      ICls = Class.forName("hec.io.DBFSerializable");
      cls = Class.forName(objClass);
      if (ICls.isAssignableFrom(cls)) {
        dbfObj = (DBFSerializable)cls.newInstance();
        this._TAGNAME = dbfObj.getNameTag();
      } else {
        throw new IllegalArgumentException(objClass + " is not instance of hec.io.DBFSerializable");
      }
    }
    catch (ClassNotFoundException cnfe) {
      System.out.println("Error finding class for object " + objClass + " Error " + cnfe.toString());
      throw new DeserializeObjectException("Error finding class for object " + objClass + " Error " + cnfe.toString());
    } catch (InstantiationException ie) {
      System.out.println("Error creating object " + cls.getName() + " Error " + ie.toString());
      throw new DeserializeObjectException("Error creating object " + cls.getName() + " Error " + ie.toString());
    } catch (IllegalAccessException iae) {
      System.out.println("Error creating object " + cls.getName() + " Error " + iae.toString());
      throw new DeserializeObjectException("Error creating object " + cls.getName() + " Error " + iae.toString());
    }

    if (findObject(this._TAGNAME, name.toUpperCase())) {
      assignObjectValues(dbfObj);
      return dbfObj;
    }

    return null;
  }

  /**
   * Moves the current record to the first match of key in tag and records its number. Returns
   * false when the file is not open, init fails, the seek result is nonzero or any exception
   * occurs. Because it returns false while _dbfFile is null, it does not open the file itself when
   * called before init.
   */
  public boolean findObject(String tag, String key)
  {
    if (this._dbfFile == null) {
      return false;
    }
    if ((!this._hasBeenInit) && (!init())) return false;
    try
    {
      synchronized (this._database) {
        // Without tags, no tag is selected here and the seek runs against the file as it stands.
        if (this._hasTags) {
          this._dbfFile.select(tag);
        }

        if (this._dbfFile.seek(key) != 0) {
          return false;
        }
        this._currentRow = this._dbfFile.recNo();
      }
    } catch (Error4 e) {
      int error = this._database.getLastError();
      System.out.println("Exception when seeking for record in FindObject(tag,key). Error Code (" + error + ") " + 
        CodebaseErrorTable.getErrorCodeString(error));
      System.out.println("Filename - " + this._id.getPath());
      System.out.println("Tag Name - " + tag + " Key - " + key);
      System.out.println(e.getMessage());
      return false;
    }
    catch (Exception e) {
      System.out.println("Non-Codebase Exception in FindObject(tag,key)");
      System.out.println("Filename - " + this._id.getPath());
      System.out.println("Tag Name - " + tag + " Key - " + key);
      e.printStackTrace();
      return false;
    }

    return true;
  }

  /**
   * Removes each ID in turn, continuing after failures, so the result is true only if every
   * removal succeeded; the file is then packed and compressed once for the whole batch. A null
   * array returns false, and an empty one returns true.
   */
  public boolean removeObject(long[] objIds, String objClass)
  {
    if (objIds == null) return false;

    boolean success = true;

    for (int i = 0; i < objIds.length; i++)
    {
      success &= removeObject(objIds[i], objClass);
    }
    try {
      synchronized (this._database) {
        this._dbfFile.pack();
        this._dbfFile.memoCompress();
      }
    } catch (Exception e) {
      System.out.println("There was an error trying to compress the database");
      System.out.println(e.getMessage());
    }

    return success;
  }

  /**
   * Packs the open file, initialising it first if needed; errors are only logged.
   */
  public void pack()
  {
    if ((!this._hasBeenInit) && (!init())) return;
    try
    {
      this._dbfFile.pack();
    }
    catch (Error4usage ex) {
      LOGGER.log(Level.SEVERE, null, ex);
    } catch (Error4unexpected ex) {
      LOGGER.log(Level.SEVERE, null, ex);
    } catch (Error4locked ex) {
      LOGGER.log(Level.SEVERE, null, ex);
    } catch (Error4unique ex) {
      LOGGER.log(Level.SEVERE, null, ex);
    }
  }

  public void memoCompress()
  {
    if ((!this._hasBeenInit) && (!init())) return;
    try
    {
      this._dbfFile.memoCompress();
    } catch (Error4usage ex) {
      LOGGER.log(Level.SEVERE, null, ex);
    } catch (Error4locked ex) {
      LOGGER.log(Level.SEVERE, null, ex);
    } catch (Error4unexpected ex) {
      LOGGER.log(Level.SEVERE, null, ex);
    }
  }

  /**
   * Marks the record with the given ID as deleted through the delete flag and writes it; because
   * _recordDeleted is then set, workspaceClosing packs later. An undefined ID, a failed init or a
   * missing record returns false.
   */
  public boolean removeObject(long objId, String objClass)
  {
    if (Const.isUndefined(objId)) return false;
    if ((!this._hasBeenInit) && (!init())) return false;

    if (!findObject(this._TAGID, Long.toString(objId))) {
      return false;
    }
    try
    {
      synchronized (this._database) {
        this._deleteFlag.set(true);
        this._dbfFile.update();
      }
    } catch (Exception e) {
      System.out.println("There was an error trying to Delete record ID=" + objId);
      System.out.println(e.getMessage());
      return false;
    }

    this._recordDeleted = true;

    return true;
  }

  /**
   * Writes the current record buffer back, acting on whatever record the last seek or move
   * selected.
   */
  public boolean save()
  {
    if ((!this._hasBeenInit) && (!init())) return false;
    try
    {
      synchronized (this._database) {
        this._dbfFile.update();
      }
    } catch (Exception e) {
      int error = this._database.getLastError();
      System.out.println("There was an error trying to Update the current record in " + this._id.getPath() + 
        ". Error Code (" + error + ") " + 
        CodebaseErrorTable.getErrorCodeString(error));
      return false;
    }

    return true;
  }

  /**
   * Seeks the object's ID in its ID tag; as a side effect, the found record becomes current, which
   * storeObject relies on.
   */
  public boolean doesExist(DBFSerializable dbfObj) {
    String ID_TAG = dbfObj.getIDTag();
    long id = dbfObj.getId();

    boolean objExist = false;
    objExist = findObject(ID_TAG, Long.toString(id));
    return objExist;
  }

  /**
   * Writes obj either over its existing record or as a new one, as decided by doesExist. The seek
   * in doesExist must come before serializeData, so that the field values go into the record that
   * update then writes. An object that is not DBFSerializable, a failed init, a unique-key
   * violation or any other exception returns false.
   */
  public boolean storeObject(Object obj)
  {
    if (!(obj instanceof DBFSerializable)) {
      return false;
    }

    if ((!this._hasBeenInit) && (!init())) return false;

    DBFSerializable dbfObj = (DBFSerializable)obj;

    synchronized (this._database)
    {
      boolean objExist = doesExist(dbfObj);
      try
      {
        serializeData(dbfObj);

        // The nested lock on the same monitor is reentrant and adds no further exclusion.
        synchronized (this._database) {
          if (objExist)
            this._dbfFile.update();
          else
            this._dbfFile.append();
        }
      }
      catch (Error4unique e4unique)
      {
        System.err.println("Unique key constraint is violated in DBFDataStorage.storeObject()");
        System.err.println(e4unique.getMessage());
        System.err.println(obj);
        System.err.println(((DBFSerializable)obj).getId());
        e4unique.printStackTrace();
        return false;
      } catch (Exception e) {
        System.err.println("Fatal Error Saving Data");
        System.err.println(obj);
        System.err.println(e.getMessage());
        return false;
      }
    }

    return true;
  }

  /**
   * Like storeObject, but always appends without looking for an existing record, so an existing ID
   * produces a second record or, with a unique tag, an Error4unique that returns false.
   */
  public boolean appendData(Object obj) {
    if (!(obj instanceof DBFSerializable)) {
      return false;
    }

    if ((!this._hasBeenInit) && (!init())) return false;

    DBFSerializable dbfObj = (DBFSerializable)obj;

    synchronized (this._database)
    {
      try
      {
        serializeData(dbfObj);
        synchronized (this._database) {
          this._dbfFile.append();
        }
      }
      catch (Error4unique e4unique)
      {
        System.err.println("Unique key constraint is violated in DBFDataStorage.storeObject()");
        System.err.println(e4unique.getMessage());
        System.err.println(obj);
        System.err.println(((DBFSerializable)obj).getId());
        e4unique.printStackTrace();
        return false;
      } catch (Exception e) {
        System.err.println("Fatal Error Saving Data");
        System.err.println(obj);
        System.err.println(e.getMessage());
        return false;
      }
    }

    return true;
  }

  /**
   * Copies each writable mapped field of dbfObj into its accessor, pairing mapping object i with
   * accessor i. Read-only entries, fields with no Java field, null values and null accessors are
   * skipped, so those columns keep whatever the record buffer already held. An error on one column
   * is printed, and the loop moves on.
   */
  private void serializeData(DBFSerializable dbfObj)
  {
    Class cls = dbfObj.getClass();

    Object jFldObj = null;
    Field4 fld4 = null;

    for (int i = 0; i < this._dbfMap.numObjects(); i++)
    {
      if (this._dbfMap.getMapObject(i).readOnly) {
        continue;
      }
      String jFldName = this._dbfMap.getMapObject(i).jFieldName;
      Field jfld = DBFMapObject.getJField(cls, jFldName);

      if (jfld == null) {
        System.out.println("Possible error, field " + jFldName + " does not have a corresponding field in " + dbfObj.toString());
      }
      else
      {
        // A dotted name is read through DBFMapObject.getFieldObject along its path; a plain name
        // is read from the object itself.
        if (jFldName.indexOf('.') == -1) {
          jFldObj = dbfObj.getFieldObject(jfld);
        }
        else {
          jFldObj = DBFMapObject.getFieldObject(dbfObj, jFldName, jfld);
        }

        if (jFldObj == null)
        {
          continue;
        }

        Type customType = (Type)jfld.getAnnotation(Type.class);
        Class c = null;
        try {
          c = jFldObj.getClass();
          fld4 = (Field4)this._field4List.get(i);

          if (fld4 == null)
          {
            continue;
          }

          // The @Type check comes first because mapBaseFields bound such columns as
          // Field4byteArray whatever their DBF type.
          if (customType != null) {
            String customTypeStr = customType.type();

            Parameter[] parameters = customType.parameters();
            Properties properties = new Properties();
            for (int pIter = 0; pIter < parameters.length; pIter++) {
              Parameter p = parameters[pIter];
              properties.put(p.name(), p.value());
            }
            UserType type = (UserType)Class.forName(customTypeStr).newInstance();
            type.setParameterValues(properties);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            type.nullSafeSet(stream, jFldObj);
            ((Field4byteArray)(Object)fld4).set(stream.toByteArray());
          }
          else if (c.isArray())
          {
            // Arrays are stored as text, one element per line, or for two-dimensional arrays one
            // tab-separated row per line, as readArray expects.
            StringBuffer temp = writeArray(jFldObj, "\n");
            ((Field4stringBuffer)(Object)fld4).set(temp);
          }
          else if (Class.forName("java.util.Collection").isAssignableFrom(c)) {
            writeCollection((Collection)jFldObj);
          }
          else if (((Object)fld4 instanceof Field4stringBuffer))
          {
            ((Field4stringBuffer)(Object)fld4).set(new StringBuffer(jFldObj.toString()));
          }
          else if (((Object)fld4 instanceof Field4double))
          {
            Double dbl = null;
            try {
              // Undefined values are written as the -901 sentinel, and for doubles
              // RMAConst.isUndefinedValue is also checked. Other numbers convert through
              // doubleValue, and anything else is parsed from its text, where a parse failure
              // leaves the column unchanged.
              if (((jFldObj instanceof Long)) && (Const.isUndefined(((Long)jFldObj).longValue())))
                dbl = new Double(DBF_UNDEF_LONG.doubleValue());
              else if (((jFldObj instanceof Integer)) && (Const.isUndefined(((Integer)jFldObj).intValue())))
                dbl = new Double(DBF_UNDEF_INT.doubleValue());
              else if (((jFldObj instanceof Float)) && (Const.isUndefined(((Float)jFldObj).floatValue())))
                dbl = new Double(DBF_UNDEF_FLOAT.doubleValue());
              else if (((jFldObj instanceof Double)) && ((Const.isUndefined(((Double)jFldObj).doubleValue())) || (RMAConst.isUndefinedValue(((Double)jFldObj).doubleValue()))))
              {
                dbl = DBF_UNDEF_DOUBLE;
              } else dbl = (jFldObj instanceof Number) ? new Double(((Number)jFldObj).doubleValue()) : new Double(jFldObj.toString());
              ((Field4double)(Object)fld4).set(dbl);
            } catch (NumberFormatException e) {
            }
          }
          else if (((Object)fld4 instanceof Field4boolean)) {
            Boolean bool = null;

            // Non-Boolean values are parsed from their text, so anything other than "true" in any
            // case becomes false.
            if ((jFldObj instanceof Boolean)) {
              bool = (Boolean)jFldObj;
            } else {
              bool = Boolean.valueOf(jFldObj.toString());
            }

            ((Field4boolean)(Object)fld4).set(bool);
          }
          else if (((Object)fld4 instanceof Field4date)) {
            Date date = null;

            // Non-Date values go through the Date(String) constructor, which throws on unparseable
            // text and lands in the catch below.
            if ((jFldObj instanceof Date))
              date = (Date)jFldObj;
            else {
              date = new Date(jFldObj.toString());
            }

            ((Field4date)(Object)fld4).set(date);
          }
        }
        catch (Exception e)
        {
          if (fld4 != null) {
            System.err.println("ERROR: Error Setting the Database Field: " + 
              c.getName() + 
              " in field " + fld4.name());

            e.printStackTrace();
          } else {
            System.err.println("ERROR: Error Setting the Database Field: " + 
              c.getName() + 
              " field is null.");
          }

          System.err.println(e.getMessage());
        }
      }
    }
  }

  public void writeCollection(Collection c)
  {
  }

  /**
   * Writes each row with writeArray using a tab delimiter, so each row ends in a newline;
   * {{1,2},{3,4}} becomes "1\t2\n3\t4\n". Rows for which writeArray returns null are left out.
   */
  private StringBuffer writeMultiDemsionalArray(Object jFldObj)
  {
    if (jFldObj == null) {
      System.err.println("ERROR: writeMultiDemsionalArray called with NULL data - " + jFldObj.toString());
      System.err.println("ERROR: This data is will not be saved");
      return null;
    }
    Class objClass = jFldObj.getClass();

    if (!objClass.isArray()) {
      System.err.println("ERROR: writeMultiDemsionalArray called with non Array - " + jFldObj.toString());
      System.err.println("ERROR: This data is will not be saved");
      return null;
    }

    Object array[] = (Object[])jFldObj;
    Class type = objClass.getComponentType();

    if ((type != null) && (type.isArray())) {
      StringBuffer data = new StringBuffer();
      for (int i = 0; i < array.length; i++) {
        StringBuffer temp = writeArray(array[i], "\t");
        if (temp != null) {
          data.append(temp);
        }
      }
      return data;
    }
    System.err.println("ERROR: writeMultiDemsionalArray called with non MultiDemnsional Array - " + jFldObj.toString());
    System.err.println("ERROR: This data is will not be saved");
    return null;
  }

  /**
   * Writes a primitive array as element text joined by delim, with a trailing newline: {1,2,3}
   * with "\n" gives "1\n2\n3\n", and with "\t" gives "1\t2\t3\n". Undefined int, float, double and
   * long elements are first replaced by -901. Two-dimensional arrays go to
   * writeMultiDemsionalArray; other object arrays return null.
   */
  private StringBuffer writeArray(Object jFldObj, String delim)
  {
    Class objClass = jFldObj.getClass();
    if (!objClass.isArray()) {
      System.err.println("ERROR: writeArray called with non Array - " + jFldObj.toString());
      System.err.println("ERROR: This data is will not be saved");
      return null;
    }
    StringBuffer outline = new StringBuffer();
    outline.setLength(0);

    Class c = jFldObj.getClass();
    Class type = c.getComponentType();
    int i = 0;

    if (type.isPrimitive())
    {
      if (type == Integer.TYPE)
      {
        int[] array = (int[])jFldObj;
        int length = array.length;
        for (i = 0; i < length; i++)
        {
          int d = array[i];
          if (Const.isUndefined(d)) {
            d = DBF_UNDEF_DOUBLE.intValue();
          }
          outline.append(new StringBuilder().append(d).append(delim).toString());
        }
      }
      else if (type == Byte.TYPE)
      {
        byte[] array = (byte[])jFldObj;
        int length = array.length;
        for (i = 0; i < length; i++)
        {
          outline.append(new StringBuilder().append(array[i]).append(delim).toString());
        }
      }
      else if (type == Float.TYPE)
      {
        float[] array = (float[])jFldObj;
        int length = array.length;
        for (i = 0; i < length; i++)
        {
          float f = array[i];
          if (Const.isUndefined(f)) {
            f = DBF_UNDEF_DOUBLE.floatValue();
          }
          outline.append(new StringBuilder().append(f).append(delim).toString());
        }
      }
      else if (type == Double.TYPE)
      {
        double[] array = (double[])jFldObj;
        int length = array.length;
        for (i = 0; i < length; i++)
        {
          double d = array[i];
          if (Const.isUndefined(d)) {
            d = DBF_UNDEF_DOUBLE.doubleValue();
          }
          outline.append(new StringBuilder().append(d).append(delim).toString());
        }
      }
      else if (type == Long.TYPE)
      {
        long[] array = (long[])jFldObj;
        int length = array.length;
        for (i = 0; i < length; i++)
        {
          long l = array[i];
          if (Const.isUndefined(l)) {
            l = DBF_UNDEF_DOUBLE.longValue();
          }
          outline.append(new StringBuilder().append(l).append(delim).toString());
        }
      }
      else if (type == Short.TYPE)
      {
        short[] array = (short[])jFldObj;
        int length = array.length;
        for (i = 0; i < length; i++)
        {
          outline.append(new StringBuilder().append(array[i]).append(delim).toString());
        }
      }
      else if (type == Character.TYPE)
      {
        char[] array = (char[])jFldObj;
        int length = array.length;
        for (i = 0; i < length; i++)
        {
          outline.append(new StringBuilder().append(array[i]).append(delim).toString());
        }
      }
      else if (type == Boolean.TYPE)
      {
        boolean[] array = (boolean[])jFldObj;
        int length = array.length;
        for (i = 0; i < length; i++) {
          outline.append(new StringBuilder().append(array[i]).append(delim).toString());
        }
      }
      // Drops the final delimiter, which is one character for both delimiters used here; an empty
      // array yields just "\n".
      if (outline.length() != 0) {
        outline.setLength(outline.length() - 1);
      }
      outline.append("\n");
      return outline;
    }

    if (type.isArray()) {
      return writeMultiDemsionalArray(jFldObj);
    }

    System.err.println("WARNING: Object Arrays not supported");
    return null;
  }

  /**
   * Ends the open cycle: if any record was marked deleted, the file is packed and compressed
   * first. The file is then always closed and nulled, and the initialised flag cleared, so the
   * next use runs init again. Errors are printed with the codebase last error; the Code4jni object
   * stays in place and is reused.
   */
  public void workspaceClosing()
  {
    if (this._database == null) return;
    synchronized (this._database) {
      if (this._dbfFile == null) return;
      try
      {
        try {
        if (this._recordDeleted) {
          System.out.println("PACKING AND CLOSING DBF FILE" + (this._id != null ? new StringBuilder().append(" - ").append(this._id.getPath()).toString() : ""));
          this._dbfFile.pack();
          this._dbfFile.memoCompress();
          this._recordDeleted = false;
        }
        else {
          System.out.println("CLOSING DBF FILE" + (this._id != null ? new StringBuilder().append(" - ").append(this._id.getPath()).toString() : ""));
        }
        } finally {
          // In finally, so the file is closed and the state reset even when pack or memoCompress
          // throws.
          this._dbfFile.close();
          this._dbfFile = null;
          this._hasBeenInit = false;
        }
      } catch (codebase.Error4unexpected e4unex) {
        System.err.println("Unexcpected Error encountered when closing the database:" + e4unex.getMessage());
        String error = _errorCodeFormat.format(new String[] { Short.toString(this._database.getLastError()), CodebaseErrorTable.getErrorCodeString(this._database.getLastError()) });

        System.err.println(error);
        System.err.println("DBF File: " + (this._id != null ? this._id.getPath() : "DBF FILE UNDEFINED"));
        e4unex.printStackTrace(System.err);
      } catch (codebase.Error4usage e4usage) {
        System.err.println("Usage error occurred when closing the database file:" + e4usage.getMessage());
        String error = _errorCodeFormat.format(new String[] { Short.toString(this._database.getLastError()), CodebaseErrorTable.getErrorCodeString(this._database.getLastError()) });

        System.err.println(error);
        System.err.println("DBF File: " + (this._id != null ? this._id.getPath() : "DBF FILE UNDEFINED"));
        e4usage.printStackTrace(System.err);
      } catch (Error4locked e4lock) {
        System.err.println("WARNING: DBF File was locked and could do a pack when workspace closed" + e4lock.getMessage());
        String error = _errorCodeFormat.format(new String[] { Short.toString(this._database.getLastError()), CodebaseErrorTable.getErrorCodeString(this._database.getLastError()) });

        System.err.println(error);
        System.err.println("DBF File: " + (this._id != null ? this._id.getPath() : "DBF FILE UNDEFINED"));
        e4lock.printStackTrace(System.err);
      } catch (codebase.Error4unique e4unique) {
        System.err.println("ERROR: Unique Error occured when packing the DBF File on workspace close" + e4unique.getMessage());
        String error = _errorCodeFormat.format(new String[] { Short.toString(this._database.getLastError()), CodebaseErrorTable.getErrorCodeString(this._database.getLastError()) });

        System.err.println(error);
        System.err.println("DBF File: " + (this._id != null ? this._id.getPath() : "DBF FILE UNDEFINED"));
        e4unique.printStackTrace(System.err);
      }
    }
  }

  /**
   * Returns the current value and advances it under _idLock; after init seeded 42, successive
   * calls return 42, 43, 44.
   */
  private long nextId()
  {
    long currentId;
    synchronized (this._idLock) {
      currentId = this._nextId;
      this._nextId += 1L;
      this._idLock.notifyAll();
    }
    return currentId;
  }

  /**
   * Steps the record number up by one, bounded by recCount; with 5 records and _currentRow at 5,
   * it returns false and stays put.
   */
  public boolean nextRecord()
  {
    synchronized (this._database) {
      try {
        if (this._currentRow + 1 <= this._dbfFile.recCount()) {
          this._currentRow += 1;
          this._dbfFile.go(this._currentRow);
          return true;
        }
        return false;
      }
      catch (Exception e) {
        System.err.println("Error trying to go to the next row in the database");
      }
      return false;
    }
  }

  /**
   * Steps the record number down by one, stopping at 1.
   */
  public boolean previousRecord() {
    synchronized (this._database) {
      try {
        if (this._currentRow - 1 >= 1) {
          this._currentRow -= 1;
          this._dbfFile.go(this._currentRow);
          return true;
        }
        return false;
      }
      catch (Exception e) {
        System.err.println("Error trying to go to the previous row in the database");
      }
      return false;
    }
  }

  /**
   * Creates a new instance of the prototype's class and fills it from the current record; returns
   * null on failure and Boolean.FALSE if init fails.
   */
  public Object loadCurrentObject() {
    synchronized (this._database) {
      try
      {
        if ((!this._hasBeenInit) && (!init())) return Boolean.valueOf(false);

        Class cls = this._serializedObj.getClass();
        Object obj = cls.newInstance();
        assignObjectValues((DBFSerializable)obj);
        return obj;
      }
      catch (Exception e) {
        System.err.println("ERROR: Error instantiating new Serialized Object to load");
        System.err.println(e.getMessage());
      }
      return null;
    }
  }

  /**
   * top and end move to the first or last record and store its number; any exception returns false
   * and leaves _currentRow unchanged.
   */
  public boolean top() {
    synchronized (this._database) {
      try { this._dbfFile.top();
        this._currentRow = this._dbfFile.recNo();
        return true;
      } catch (Exception e) {
      }
      return false;
    }
  }

  public boolean end() {
    synchronized (this._database) {
      try { this._dbfFile.bottom();
        this._currentRow = this._dbfFile.recNo();
        return true;
      } catch (Exception e) {
      }
      return false;
    }
  }

  public String getFilename()
  {
    return this._fileName;
  }

  /**
   * Packs and compresses without calling init first, so the file must already be open; errors are
   * only logged.
   */
  public void compress()
  {
    try
    {
      this._dbfFile.pack();
      this._dbfFile.memoCompress();
    } catch (Error4usage ex) {
      LOGGER.log(Level.SEVERE, null, ex);
    } catch (Error4unexpected ex) {
      LOGGER.log(Level.SEVERE, null, ex);
    } catch (Error4locked ex) {
      LOGGER.log(Level.SEVERE, null, ex);
    } catch (Error4unique ex) {
      LOGGER.log(Level.SEVERE, null, ex);
    }
  }

  /**
   * Rebuilds the indexes of the open file; any failure is logged and rethrown as IOException.
   */
  public void reindex() throws IOException {
    try {
      this._dbfFile.reindex();
    } catch (Exception ex) {
      LOGGER.log(Level.SEVERE, null, ex);
      throw new IOException(ex.getLocalizedMessage(), ex);
    }
  }

  /**
   * Iterates the records that match a query through a Relate4jni over the shared data file.
   * hasNext moves the relation, using top on the first call and skip(1) afterwards, and next
   * builds an object from the record that is now current; hasNext must therefore be called exactly
   * once before each next. The constructor walks the whole result once to count it.
   */
  private class IteratorImpl<T>
    implements DBFDataStorage.DBFIterator<T>
  {
    Data4jni mDb = null;
    int mCurrentPos = -1;
    int mCurrentStatus = 0;
    Class mClazz = null;
    Relate4jni mRelate4 = null;
    boolean mIteratorOpen = false;
    int mRecordCount = 0;

    public IteratorImpl(Data4jni db, String expression, Class<T> clazz) throws Error4usage, Error4usage, Error4unexpected, Error4tagName {
      this.mDb = db;
      this.mDb.select(null);

      this.mClazz = clazz;
      this.mRelate4 = new Relate4jni(this.mDb);

      if ((expression != null) && (!expression.isEmpty())) {
        // The deleted-record clause is added only when an expression is given; "ID > 5" becomes
        // "(ID > 5) .AND. .NOT. DELETED()".
        expression = new StringBuilder().append("(").append(expression).append(") .AND. .NOT. DELETED()").toString();

        this.mRelate4.querySet(expression);
      }

      this.mIteratorOpen = true;
      try
      {
        // Counts by walking the whole result once and then returns to the top; a relate error
        // leaves the count at the number reached so far.
        this.mRelate4.top();
        this.mRecordCount = 0;

        for (int rc = this.mRelate4.top(); rc == 0; rc = this.mRelate4.skip(1)) {
          try {
            this.mRecordCount += 1;
          }
          catch (Exception e)
          {
          }
        }

        this.mRelate4.top();
      } catch (Error4relateMatch ex) {
        Logger.getLogger(DBFDataStorage.class.getName()).log(Level.SEVERE, null, ex);
      }
    }

    /**
     * Frees the relation once; later calls do nothing, and hasNext returns false after closing.
     */
    @Override
    public void close() {
      if (!this.mIteratorOpen) return;
      this.mRelate4.free();
      this.mIteratorOpen = false;
    }

    @Override
    public boolean isClosed() {
      return !this.mIteratorOpen;
    }

    @Override
    public int getRecordCount() {
      return this.mRecordCount;
    }

    /**
     * Advances before testing, so a second call without next skips a record. mCurrentPos takes the
     * record number reached, which also moves it off -1 for next.
     */
    @Override
    public boolean hasNext() {
      try {
        if (!this.mIteratorOpen) return false;

        if (this.mCurrentPos == -1)
          this.mCurrentStatus = this.mRelate4.top();
        else {
          this.mCurrentStatus = this.mRelate4.skip(1);
        }
        this.mCurrentPos = this.mDb.recNo();
      } catch (Error4relateMatch ex) {
        DBFDataStorage.LOGGER.log(Level.SEVERE, null, ex);
        return false;
      } catch (Error4usage ex) {
        DBFDataStorage.LOGGER.log(Level.SEVERE, null, ex);
        return false;
      }
      boolean hasNext = this.mCurrentStatus == 0;

      return hasNext;
    }

    /**
     * Throws NoSuchElementException only when hasNext has not yet been called. The class must have
     * an accessible no-argument constructor and implement DBFSerializable, since the values are
     * copied through assignObjectValues.
     */
    @Override
    public T next() {
      if (this.mCurrentPos == -1) throw new NoSuchElementException();

      T t = null;
      try {
        t = (T)this.mClazz.newInstance();
      } catch (InstantiationException ex) {
        DBFDataStorage.LOGGER.log(Level.SEVERE, null, ex);
        return null;
      } catch (IllegalAccessException ex) {
        DBFDataStorage.LOGGER.log(Level.SEVERE, null, ex);
        return null;
      }

      DBFDataStorage.this.assignObjectValues((DBFSerializable)t);

      return t;
    }

    @Override
    public void remove() {
      throw new UnsupportedOperationException("Not supported yet.");
    }
  }

  /**
   * Iterator returned by loadObjects. It adds the matching-record count computed at construction
   * and an explicit close that releases the underlying relation.
   */
  public static abstract interface DBFIterator<T> extends Iterator
  {
    public abstract int getRecordCount();

    public abstract void close();

    public abstract boolean isClosed();
  }
}
