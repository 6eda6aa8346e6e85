/*
 * Stores DataObjects of one class as records in a single DBF file, with columns for the id, name,
 * description and the object's ASCII-serialized text. New objects get an id at once but wait in an
 * add buffer, and removals wait in a delete buffer. save() writes both buffers to the file, and
 * reads check the buffers before the file. Each public operation opens the file through init(),
 * works through a *Locked helper, and closes the file in a finally block through closeDatabase().
 * All instances share one static codebase handle and call into it only while holding its lock.
 */
package hec.io;

import codebase.Code4jni;
import codebase.Data4jni;
import codebase.Error4;
import codebase.Error4locked;
import codebase.Error4unexpected;
import codebase.Error4unique;
import codebase.Error4usage;
import codebase.Field4deleteFlag;
import codebase.Field4double;
import codebase.Field4stringBuffer;

import hec.csinterface.RmiDataList;
import hec.io.dbf.AsciiDbfDataStorageHeader;
import hec.lang.LongContainer;
import hec.model.DataObject;
import hec.model.DataStruct;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

import rma.util.RMAIO;

public class AsciiDBFDataStorage extends AbstractDataStorage implements
		FileListener {

	static final boolean CREATE_THREAD = false;

	/**
	 * Supplies the field and tag definitions passed to create() when a new DBF file is made.
	 */
	AsciiDbfDataStorageHeader _header = new AsciiDbfDataStorageHeader();

	// The database class for the application
	static Code4jni m_database = null;

	// the data file class open for the specific database
	Data4jni m_dataFile = null;
	/**
	 * Column bindings for the open file; mapFields() rebuilds them after each open because they
	 * are constructed against the current m_dataFile.
	 */
	Field4double m_objIdField = null;
	Field4stringBuffer m_objNameField = null;
	Field4stringBuffer m_objDescField = null;
	Field4stringBuffer m_objSerializeField = null;
	/**
	 * Setting this on the current record and calling update() marks the record deleted; a later
	 * pack() removes it from the file.
	 */
	Field4deleteFlag m_deleteFlag = null;
	/**
	 * Holds the DBF path; init() rewrites its separators and synchronizes on it while opening.
	 */
	Identifier m_id = null;
	/**
	 * Shared by all instances; each registered file calls back fileChanged() on its listener when
	 * the monitor sees a change.
	 */
	static FileMonitor m_fileMonitor;

	public static boolean DEBUG = false;

	static {
        //get the Codebase set interval...if not set, set to 30 seconds.
        Long interval = Long.getLong("Codebase.FileMonitorInterval", 30*1000);   
        // The poll interval in milliseconds comes from the Codebase.FileMonitorInterval system
        // property, defaulting to 30*1000 = 30000.
        m_fileMonitor = new FileMonitor(interval);   
    }

	File m_file;
	/**
	 * True only while the file is open and its fields are mapped; closeDatabase() clears it, so
	 * the next operation calls init() again.
	 */
	boolean m_hasBeenInitd = false;
	boolean m_createFileInit = false;
	/**
	 * Lets the failure path in init() and closeDatabase() know whether m_dataFile currently holds
	 * an open file.
	 */
	boolean m_dbfFileOpen = false;
	String m_objClass = null;
	/**
	 * Next id to hand out; initializeDataVariables() raises it past the last stored id on each
	 * open.
	 */
	long m_nextId = 1L;

	HecAsciiDeserializer m_deSerializer;
	HecAsciiSerializer m_Serializer;

	/**
	 * Set by removeRecordLocked(); tells closeDatabase() to pack and memo-compress before closing.
	 */
	boolean m_recordDeleted = false;

	String _fileName;

	/**
	 * Used by createDataFileInit() to print how long creating the file took.
	 */
	MessageFormat mf = new MessageFormat("Time To {0} = {1}");

	/** table of DataObject to be added, keyed by id */
	private Hashtable m_addbuffer = null;
	/** table of DataObject to be deleted, keyed by id */
	private Hashtable m_deleteBuffer = null;

	/**
	 * Creates the shared database handle on the first construction only. If the native library
	 * cannot be loaded, the error is logged with java.library.path, the handle stays null and the
	 * constructor returns early. Otherwise the access mode comes from the Codebase.readonly system
	 * property: 2 when it is true, 0 otherwise.
	 */
	public AsciiDBFDataStorage(RmiDataList parent) {
		super(parent);
		if ((m_database == null)) {
			// Create a new code base object
			try {
				try {
					m_database = new Code4jni();
				} catch (UnsatisfiedLinkError ule) {
					String prop = System.getProperty("java.library.path");
					Logger
							.getLogger(getClass().getName())
							.log(
									Level.SEVERE,
									ule.getMessage() + ":" + prop,
									ule);
					return;
				}
				synchronized (m_database) {
					try {
						if (Boolean.getBoolean("Codebase.readonly")) {
			    m_database.accessMode((byte) 2);
						} else {
                            m_database.accessMode((byte) 0);
						}
					} catch (Error4usage error) {
						System.out.println("Error4usage " + error);
						error.printStackTrace();
					}
				}
			} catch (IOException e) {
				System.out.println("Critical Error trying to open the database");
				System.out.println(e.getMessage());
			}
		}
	}

	/**
	 * Builds a storage with no parent data list, so fileChanged() only logs and never triggers a
	 * reload.
	 */
	public AsciiDBFDataStorage(String workspacePath, String clsType) {
		this(null);
		setup(workspacePath, clsType);
	}

	/**
	 * Takes the workspace path from the parent; if that remote call fails, setup() never runs, so
	 * the buffers and id stay null.
	 */
	public AsciiDBFDataStorage(RmiDataList parent, String clsType) {
		this(parent);
		String wkspPath = null;
		try {
			wkspPath = parent.getWorkspace().getWorkspacePath();
			setup(wkspPath, clsType);

		} catch (RemoteException re) {
			System.out.println("AsciiSplitDataStorage.<init>:"
					+ "failed to get workspace path " + re);
			return;
		}

	}

	/**
	 * Derives the DBF path for the class and creates the buffers and the serializer pair. Example:
	 * workspace /w with mapped name data/pts.txt gives /w/data/pts.txt; the text from the last dot
	 * is cut and .dbf appended, giving /w/data/pts.dbf. If the class has no mapped name, the
	 * method returns after creating the buffers and m_id stays null, so init() refuses to run.
	 */
	private void setup(String wkspPath, String clsType) {
		m_addbuffer = new Hashtable();
		m_deleteBuffer = new Hashtable();
		_fileName = AsciiSplitFileNameFactory.getFileNameforClass(clsType);

		if (_fileName == null) {
			System.out.println("AsciiSplitDataStorage.<init>:"
					+ "failed to get filename for " + clsType);
			return;

		}
		_fileName = wkspPath + "/" + _fileName;
		m_objClass = clsType;
		int index = -1;
		// The last dot is searched across the whole joined path, not only the file name.
		if ((index = _fileName.lastIndexOf(".")) >= 0) {
			_fileName = _fileName.substring(0, index);
		}
		_fileName = _fileName + ".dbf";
         
		m_id = new Identifier(_fileName);

		// Both start over empty streams and are reset onto a fresh reader or writer for each
		// record.
		m_deSerializer = new HecAsciiDeserializer(new BufferedReader(
				new StringReader("")));
		m_Serializer = new HecAsciiSerializer(new BufferedWriter(
				new StringWriter()));
	}

	Object _idLock = new Object();

	/**
	 * Returns the current counter and then advances it by one under _idLock, so two concurrent
	 * calls get different ids.
	 */
	private long nextId() {
		long currentId;
		synchronized (_idLock) {
			currentId = m_nextId;
			m_nextId += 1;
			_idLock.notifyAll();
		}
		return currentId;
	}

	/**
	 * Goes to the bottom to read the record count, then back to the top. Returns 0 when the file
	 * is not open or counting fails, which makes getObjectListLocked() allocate an empty array.
	 */
	private int numberRecords() {

		if (!m_hasBeenInitd) {
			return 0;
		}

		int recCount;
		try {
			synchronized (m_database) {
				m_dataFile.bottom();
				recCount = (int) m_dataFile.recCount();
				m_dataFile.top();
			}
			return recCount;
		} catch (Exception e) {
			System.out.println("numberRecords(" + m_id.getPath()
					+ ") ERROR: Trying to count records");
			System.out.println(e.getMessage());
		}
		return 0;
	}

	/**
	 * Opens the file if it exists, or otherwise creates it with its parent directories, then maps
	 * the fields and sets the id counter. Returns at once if already open. If opening fails after
	 * the file was opened, the file is closed again. When the Codebase.MonitorFile system property
	 * is true, the file is re-registered with the monitor; removing before adding keeps a single
	 * registration even though init() runs again after every close.
	 */
	@Override
	public synchronized boolean init() {
		if (m_hasBeenInitd) {
			return m_hasBeenInitd;
		}

		if (m_id == null) {
			System.out
					.println("AsciiDBFDataStorage.init: Error no id. can't init");
			return false;
		}
		synchronized (m_id) {

			try {
				if (hec.lang.Logger.canDebug("DataStorage")) {
					System.out.print("OPENING DBF FILE ");
					System.out.println(m_id != null ? (" - " + m_id.getPath())
							: "");
				}

				// Windows OS types use backslash separators
				if ((RMAIO.getOSType() == 1)
						|| (RMAIO.getOSType() == 0)) {
					m_id.setPath(m_id.getPath().replace('/', '\\'));
				}

				m_file = new File(m_id.getPath());
				if (m_file.exists()) {
					m_hasBeenInitd = openExistingFile(m_database, m_id
							.getPath());
				} else {
					m_hasBeenInitd = openNewFile(m_database, m_id.getPath());
				}
				if (!m_hasBeenInitd && m_dbfFileOpen) {
					synchronized (m_database) {
						m_dataFile.close();
					}
					m_dbfFileOpen = false;
				}

                                if (Boolean.getBoolean("Codebase.MonitorFile")){
				if (hec.lang.Logger.canDebug("DataStorage")) {
					System.out.println("init:****Adding monitor for "+m_file.getPath());
				}
				 m_fileMonitor.removeListener(m_file,this);
				m_fileMonitor.addFile(m_file,this);
				 
                                }


			} catch (Exception e) {
				System.out.println("init(" + m_id.getPath()
						+ "): ERROR:" + e.getMessage());
				e.printStackTrace(System.out);
				return false;
			}

		}
		return m_hasBeenInitd;
	}

	/**
	 * Opens the file at m_id's path; the path argument only appears in the error message. A false
	 * result from initializeDataVariables() leaves m_dbfFileOpen set, so init() closes the file.
	 */
	private boolean openExistingFile(Code4jni database, String path) {
		try {
			synchronized (m_database) {
				m_dataFile = new Data4jni(database, m_id.getPath());
			}
		} catch (Exception e) {
			System.out.println("AsciiDBFDataStorage.openExistingFile("
					+ path + "): ERROR:" + e.getMessage()
					+ " Error Code = (" + m_database.getLastError() + ") - "
					+ CodebaseErrorTable.getErrorCodeString(m_database
							.getLastError()));
			e.printStackTrace(System.out);
			return false;
		}
		m_dbfFileOpen = true;
		return initializeDataVariables();
	}

	/**
	 * Creates missing parent directories first, then an empty DBF file with the header's fields
	 * and tags. If the parent directories cannot be made, nothing is opened and false is returned.
	 */
	private boolean openNewFile(Code4jni database, String path) {
		try {
			
			File file = new File(path);
			File parent = file.getParentFile();
			if (!parent.exists()) {
				if (!parent.mkdirs() ) {
					System.out.println("AsciiDBFDataStorage.openNewFile(" + m_id.getPath()+
							"): Cannot create parent directory structure.");
					return false;
				}
			}
						
			synchronized (m_database) {
				m_dataFile = new Data4jni(m_database);
				m_dataFile.create(m_id.getPath(), _header
						.getField4infoContainer().getField4info(), _header
						.getTag4infoContainer().getTag4info());
			}
		} catch (Exception e) {
			System.out.println("AsciiDBFDataStorage.openNewFile(" + path
					+ "): ERROR:" + e.getMessage() + " Error Code = ("
					+ m_database.getLastError() + ") - "
					+ CodebaseErrorTable.getErrorCodeString(m_database
							.getLastError()));
			e.printStackTrace(System.out);
			return false;
		}
		m_dbfFileOpen = true;
		return initializeDataVariables();
	}

	/**
	 * After mapping fields, selects TAG_ID and moves to the bottom, so the current record is the
	 * last one in id-tag order. Example: if that record's id is 41, nextId is 42, and m_nextId
	 * becomes 42 unless it is already higher, so ids handed out before this open are not reused.
	 * An empty file leaves the counter unchanged. The file is left positioned at the top.
	 */
	private boolean initializeDataVariables() {
		if (!mapFields()) {
			return false;
		}
		try {
			synchronized (m_database) {
				m_dataFile.select("TAG_ID");
				m_dataFile.bottom();
				if (m_dataFile.recCount() != 0) {
					long nextId = m_objIdField.get().longValue() + 1;
					if (m_nextId < nextId)
						m_nextId = nextId;
				}
				m_dataFile.top();
			}
		} catch (Exception e) {
			System.out.println("AsciiDBFDataStorage.init("
					+ m_id.getPath() + ") : ERROR computing "
					+ "the next ID value.");
			System.out.println(e.getMessage());
			e.printStackTrace(System.out);
			return false;
		}
		return true;

	}

	/**
	 * Creates the file and maps the fields, then marks the storage initialized and prints the time
	 * taken. It sets neither m_dbfFileOpen nor the id counter.
	 */
	private boolean createDataFileInit() {
		try {
			long t1 = System.currentTimeMillis();
			synchronized (m_database) {
				m_dataFile = new Data4jni(m_database);
				m_dataFile.create(m_id.getPath(), _header
						.getField4infoContainer().getField4info(), _header
						.getTag4infoContainer().getTag4info());
			}
			long t2 = System.currentTimeMillis();
			System.out.println(mf.format(new Object[] {
					"Create file " + m_id.getPath(),
					new Long(t2 - t1) }));
		} catch (Exception e) {

			System.out.println("createDataFileInit(" + m_id.getPath()
					+ ") ERROR:" + e.getMessage());

			e.printStackTrace(System.out);

			return false;
		}

		if (!mapFields()) {
			return false;
		}

		m_createFileInit = false;
		m_hasBeenInitd = true;

		return true;
	}

	/**
	 * Binds the F_ID, F_NAME, F_DESC and F_OBJ columns and the delete flag to the current
	 * m_dataFile; any missing column makes the method return false.
	 */
	private boolean mapFields() {
		try {
			synchronized (m_database) {
				m_objIdField = new Field4double(m_dataFile, "F_ID");
				m_objNameField = new Field4stringBuffer(m_dataFile, "F_NAME");
				m_objDescField = new Field4stringBuffer(m_dataFile, "F_DESC");
				m_objSerializeField = new Field4stringBuffer(m_dataFile,
						"F_OBJ");
				m_deleteFlag = new Field4deleteFlag(m_dataFile);
			}
			return true;
		} catch (Exception e) {
			System.out.println("AsciiDBFDataStorage.mapFields("
					+ m_id.getPath() + ") ERROR: " + e.getMessage());
			e.printStackTrace(System.out);
		}
		return false;
	}

	/**
	 * Returns null if objClass cannot be loaded; otherwise returns the same array as
	 * getObjectList().
	 */
	@Override
	public Object[] getDataObjectIdList(String objClass) {

		try {
			Class.forName(objClass);
		} catch (ClassNotFoundException cfe) {
			System.out.println("AsciiDataStorage.getDataObjectIdList("
					+ m_id.getPath() + "): can't find class "
					+ objClass + " " + cfe);
			return null;
		}
		return getObjectList(objClass);

	}

	/**
	 * Opens the file if needed, reads every record, then closes the file. Returns an empty array
	 * if the file cannot be opened.
	 */
	@Override
	public synchronized DataStruct[] getObjectList(String objClass) {

		if (!m_hasBeenInitd) {
			if (!init()) {
				return new DataStruct[0];
			}
		}
		try {
			return getObjectListLocked(objClass);
		} finally {
			closeDatabase();
		}
	}

	/**
	 * Walks all records in TAG_ID order. The array is sized from the total record count, and
	 * records whose id is in the delete buffer or that fail to load are skipped, so the array can
	 * end in null slots. Example: 5 records with one pending deletion give 4 objects followed by
	 * one null. Objects still in the add buffer are not included. Returns null if the walk itself
	 * fails.
	 */
	private DataStruct[] getObjectListLocked(String objClass) {

		if (!m_hasBeenInitd) {
			return new DataStruct[0];
		}

		DataStruct[] objs = new DataStruct[numberRecords()];
		try {
			synchronized (m_database) {
				m_dataFile.select("TAG_ID");
			}
		} catch (Exception e4) {
			System.out
					.println("ERROR AsciiDBFDataStorage.getObjectList("
							+ m_id.getPath() + ") "
							+ ": Error selecting ID tag - "
							+ e4.getMessage());
			e4.printStackTrace(System.out);
		}
		int i = 0;

		try {
			synchronized (m_database) {
				hec.lang.LongContainer longCont = new hec.lang.LongContainer();
				int rc = m_dataFile.top();
				// The loop continues while top() or skip() returns 0; any other return code ends
				// it.
				while (rc == 0) {
					try {
						// A null from loadCurrentRecord() makes getId() throw, and the empty catch
						// below skips that record.
						DataStruct dataObj = (DataStruct) loadCurrentRecord(objClass);
						longCont._value = dataObj.getId();
						if (m_deleteBuffer.get(longCont) == null) {
							objs[i] = dataObj;
							i++;
						}

					} catch (Exception e) {
					}
					rc = (int) m_dataFile.skip(1);
				}
				return objs;
			}
		} catch (Exception e) {
			System.out.println("getObjectList(" + m_id.getPath()
					+ ") ERROR: Trying to load object list");
			System.out.println(e.getMessage());
			return null;
		}
	}

	/**
	 * Checks the delete buffer first, so an object pending deletion is reported missing even if it
	 * is also waiting to be added. Next, a pending addition with an exactly equal name is returned
	 * without touching the file. Otherwise the method seeks TAG_NAME with the upper-cased name and
	 * deserializes the record it finds.
	 */
	@Override
	public synchronized Object loadObject(String name, String objClass) {
		if (name == null) {
			return null;
		}
		for (Enumeration enumeration = m_deleteBuffer.elements(); enumeration != null
				&& enumeration.hasMoreElements();) {
			DataObject dObj = (DataObject) enumeration.nextElement();
			if (dObj != null) {
				if (dObj.getName().equals(name)) {
					return null;
				}
			}
		}
		for (Enumeration enumeration = m_addbuffer.elements(); enumeration != null
				&& enumeration.hasMoreElements();) {
			DataObject dObj = (DataObject) enumeration.nextElement();
			if (dObj != null) {
				if (dObj.getName().equals(name)) {
					return dObj;
				}
			}
		}
		if (!m_hasBeenInitd) {
			if (!init()) {
				return null;
			}
		}
		try {
			if (!findObjectLocked("TAG_NAME", name.toUpperCase())) {
				return null;
			}

			return loadCurrentRecord(objClass);
		} finally {
			closeDatabase();
		}
	}

	/**
	 * Follows the same order as the name lookup: a pending deletion returns null, a pending
	 * addition returns the buffered instance, and otherwise TAG_ID is sought with the id's decimal
	 * text (id 42 seeks "42").
	 */
	@Override
	public synchronized Object loadObject(long id, String objClass) {
		if (m_deleteBuffer.get(new hec.lang.LongContainer(id)) != null) {
			return null;
		}
		hec.lang.LongContainer lc = new hec.lang.LongContainer(id);
		if (m_addbuffer.get(lc) != null) {
			return m_addbuffer.get(lc);
		}
		if (!m_hasBeenInitd) {
			if (!init()) {
				return null;
			}
		}
		try {
			if (!findObjectLocked("TAG_ID", Long.toString(id))) {
				return null;
			}
			return loadCurrentRecord(objClass);
		} finally {
			closeDatabase();
		}
	}

	/**
	 * Builds an objClass instance from the id, name and description columns only, without
	 * deserializing F_OBJ. Returns null on a database error or when the class cannot be
	 * instantiated.
	 */
	private Object loadPartialCurrentRecord(String objClass) {
		if (!m_hasBeenInitd) {
			return null;
		}
		DataObject dObj = null;
		try {
			synchronized (m_database) {
				dObj = (DataObject) Class.forName(
						objClass).newInstance();
				dObj.setId(m_objIdField.get().longValue());
				dObj.setName(m_objNameField.get().toString());
				dObj.setDescription(m_objDescField.get().toString());
			}
			return dObj;
		} catch (Error4 e) {
			System.out.println("ERROR AsciiDBFDataStorage."
					+ "loadPartialCurrentRecord(" + m_id.getPath() + ")"
					+ " : Database Error " + e.getMessage());
			return null;
		} catch (Exception cnfe) { // Class not found exception in newInstance
			System.out
					.println("ERROR <AsciiDBFDataStorage.loadPartialCurrentRecord("
							+ m_id.getPath()
							+ ")"
							+ "> : class "
							+ objClass
							+ " does not exist. Returning NULL!");
			return null;
		}
	}

	/**
	 * Deserializes the current record's F_OBJ text into a new objClass instance made with its
	 * no-argument constructor. The file must be positioned on a record, as it is after
	 * findObjectLocked() or during the walk in getObjectListLocked(). Returns null if the text
	 * cannot be read, the class is missing or deserialization fails.
	 */
	private Object loadCurrentRecord(String objClass) {
		if (!m_hasBeenInitd) {
			return null;
		}
		Object obj;

		try {
			StringReader strReader = new StringReader(
					m_objSerializeField.get().toString());
			BufferedReader bufReader = new BufferedReader(strReader);
			m_deSerializer.reset(bufReader);
		} catch (Exception e) {
			System.out
					.println("ERROR <AsciiDataStorage.loadObject("
							+ m_id.getPath()
							+ ")"
							+ "> : Unable to get serialize object from data base -  "
							+ e.getMessage());
			return null;
		}
		try {
			obj = Class.forName(objClass).newInstance();
			m_deSerializer.deserializeObject(obj);
			m_deSerializer.clear();
			return obj;
		} catch (ClassNotFoundException e) {
			System.out.println("ERROR <AsciiDataStorage.loadObject("
					+ m_id.getPath() + ")"
					+ "> : Class not Found error for class " + objClass);

		} catch (Exception e) {
			System.out.println("ERROR <AsciiDataStorage.loadObject("
					+ m_id.getPath() + ")" + "> : " + e.getMessage());
		}

		return null;
	}

	/**
	 * assigns a new id to the object and buffers it to be stored in the
	 * database on the next save.
	 */
	@Override
	public DataObject addNewObject2(Object obj) {
		boolean debug=hec.lang.Logger.canDebug("DataStorage");
		if (!(obj instanceof DataObject)) {
			IllegalArgumentException iae = new IllegalArgumentException(
					"CANNONT Store a non DataObject in AsciiDBFDataStorage");
			throw iae;
		}
		DataObject dataObj = (DataObject) obj;
		long id = nextId();
		dataObj.setId(id);
                if (debug) System.out.println("addNewObject2: got new object "+dataObj+
                        " id="+id);
		m_addbuffer.put(new hec.lang.LongContainer(id), dataObj);
		return dataObj;
	}

	@Override
	public long addNewObject(Object obj) {
		boolean debug=hec.lang.Logger.canDebug("DataStorage");
		if (!(obj instanceof DataObject)) {
			IllegalArgumentException iae = new IllegalArgumentException(
					"CANNONT Store a non DataObject in AsciiDBFDataStorage");
			throw iae;
		}
		DataObject dataObj = (DataObject) obj;
		long id = nextId();
		dataObj.setId(id);
		if (debug) System.out.println("addNewObject: got new object "+dataObj+
                        " id="+id);
		m_addbuffer.put(new hec.lang.LongContainer(id), dataObj);
		return id;
	}

	/**
	 * Writes buffered additions first and buffered deletions second, within one open of the file.
	 * An entry leaves its buffer only when its write succeeds, so failed entries wait for the next
	 * save. The non-short-circuit & keeps every entry being attempted after a failure. An object
	 * added and then removed before a save is appended and then flagged deleted.
	 */
	@Override
	public synchronized boolean save() {
		boolean debug=hec.lang.Logger.canDebug("DataStorage");
		boolean tf;
		// Copying the keys into an array lets the loop and storeObjectLocked() remove buffer
		// entries while the loop runs.
		Object keys[] = m_addbuffer.keySet().toArray();
		boolean success = true;
		if (!m_hasBeenInitd) {
			if (!init()) {
				return false;
			}
		}
		try {
			for (int ii = 0; ii < keys.length; ii++) {

				Object dObj = m_addbuffer.get(keys[ii]);
				if (dObj != null) {
					if (debug) System.out.println("save: saving new object "+dObj);
					tf = storeObjectLocked(dObj);
					if (tf)
						m_addbuffer.remove(keys[ii]);
					success = success & tf;
				}
			}
			keys = m_deleteBuffer.keySet().toArray();
			for (int ii = 0; ii < keys.length; ii++) {
				DataObject dobj = (DataObject) m_deleteBuffer.get(keys[ii]);
				if (dobj != null) {
					if (debug) System.out.println("save: removing object "+dobj+" id="+dobj.getId());
					tf = removeRecordLocked(dobj.getId(), m_objClass);
					if (tf)
						m_deleteBuffer.remove(keys[ii]);
					success = success & tf;
				}
			}
		} finally {
			closeDatabase();
		}
		return success;
	}

	/**
	 * Writes one object directly, opening and closing the file around it, without waiting for
	 * save().
	 */
	@Override
	public synchronized boolean storeObject(Object obj) {
		if (!m_hasBeenInitd) {
			if (!init()) {
				return false;
			}
		}
		try {
			return storeObjectLocked(obj);
		} finally {
			closeDatabase();
		}
	}

	/**
	 * Seeks the object's id in TAG_ID. If the id is found, the field values replace that record
	 * through update(); otherwise they form a new record through append(), and the object is
	 * dropped from the add buffer. A null description is stored as empty text. Returns false on a
	 * unique-key violation or any other failure; a non-DataObject argument throws
	 * IllegalArgumentException.
	 */
	private boolean storeObjectLocked(Object obj) {

		if (!(obj instanceof DataObject)) {
			IllegalArgumentException iae = new IllegalArgumentException(
					"CANNONT Store a non DataObject in AsciiDBFDataStorage");
			throw iae;
		}
                boolean debug=hec.lang.Logger.canDebug("DataStorage");

		DataObject dObj = (DataObject) obj;
		String idStr = Long.toString(dObj.getId());
		boolean objExists = findObjectLocked("TAG_ID", idStr);
                    if (debug) System.out.println("storeObject: storing "+dObj+" id="+idStr+
                            " objExists="+objExists);
		try {
			synchronized (m_database) {

				// F_ID is a double column, so the id is written as a Double parsed from its
				// decimal text.
				m_objIdField.set(new Double(idStr));
				m_objNameField.set(new StringBuffer(dObj.getName()));
				String desc = dObj.getDescription();
				if (desc != null) {
					m_objDescField.set(new StringBuffer(desc));
				} else {
					m_objDescField.set(new StringBuffer());
				}
				StringWriter strWriter = new StringWriter();
				BufferedWriter buffWriter = new BufferedWriter(strWriter);
				m_Serializer.reset(buffWriter);
				m_Serializer.serializeObject(dObj);
				buffWriter.flush();
				m_objSerializeField.set(strWriter.getBuffer());
				if (objExists) {
					m_dataFile.update();
				} else {
					m_addbuffer.remove(new hec.lang.LongContainer(dObj.getId()));
					m_dataFile.append();
				}
			}
			// Records this write's time with the monitor for this file.
			m_fileMonitor.updateLastModified(m_file, System.currentTimeMillis());
		} catch (Error4unique e4unique) {
			System.out
					.println("ERROR <AsciiDBFDataStorage.storeObject("
							+ m_id.getPath()
							+ ")"
							+ "> : Unique key constraint is violated in DBFDataStorage.storeObject()");
			System.out.println("ERROR Occured for object (" + dObj.getId()
					+ ") - " + dObj.getName());
			System.out.println(e4unique.getMessage());
			return false;
		} catch (Exception e) {
			System.out
					.println("ERROR <AsciiDBFDataStorage.storeObject("
							+ m_id.getPath()
							+ ")"
							+ "> : Fatal Error Saving Data");
			System.out.println("ERROR Occured for object (" + dObj.getId()
					+ ") - " + dObj.getName());
			System.out.println(e.getMessage());
			e.printStackTrace(System.out);
			return false;
		}
		return true;
	}

	/***************************************************************
	 * seeks the record matching the key under the given tag in the DBF
	 * file.
	 */
	public synchronized boolean findObject(String tag, String key) {
		if (!m_hasBeenInitd) {
			if (!init()) {
				return false;
			}
		}
		try {
			return findObjectLocked(tag,key);
		} finally {
			closeDatabase();
		}
	}
	/**
	 * Selects the tag, goes to the top and seeks the key. A zero result leaves the current record
	 * on the match, and later field reads, update() or the delete flag act on that record. The
	 * public findObject() closes the file afterward, so only the true or false answer survives
	 * that call.
	 */
	private boolean findObjectLocked(String tag, String key) {

		if (!m_hasBeenInitd) {
			return false;
		}

		try {
			synchronized (m_database) {
				m_dataFile.select(tag);
				m_dataFile.top();
				if (m_dataFile.seek(key) != 0) {
					return false;
				}
			}
		} catch (Exception e) {
			System.out
					.println("findObject(" + m_id.getPath() + ") "
							+ "Exception when seeking for record. tag="
							+ tag + " key=" + key);
			System.out.println(CodebaseErrorTable
					.getErrorCodeString(m_database.getLastError()));

			e.printStackTrace(System.out);
			return false;
		}
		return true;
	}

	/**
	 * Does nothing unless the file is both initialized and open. On success both flags are
	 * cleared, so the next public operation reopens the file. An Error4unexpected or Error4usage
	 * is only logged and leaves the flags set; any other exception leads to a second close attempt
	 * and clears both flags.
	 */
	private void closeDatabase() {
		if (!m_hasBeenInitd) {
			return;
		}
		if (!m_dbfFileOpen) {
			return;
		}
		if (hec.lang.Logger.canDebug("DataStorage")) {	
			System.out.print("CLOSING DBF FILE ");
			System.out.println(m_id != null ? (" - " + m_id.getPath())
					: "");
		}
		try {
			// Pack the file if records were deleted, then close it so the
			// file is not left locked.
			synchronized (m_database) {
				if (m_recordDeleted) {
					m_dataFile.pack();
					m_dataFile.memoCompress();
					m_recordDeleted = false;
				}
				m_dataFile.close();
			}
			m_dbfFileOpen = false;
			m_hasBeenInitd = false;
			m_fileMonitor.updateLastModified(m_file, System.currentTimeMillis());
		} catch (Error4unexpected e4unex) {
			System.out.println("AsciiDBFDataStorage.workspaceClosing("
					+ m_id.getPath() + "): ERROR:" + e4unex.getMessage()
					+ " Error Code = (" + m_database.getLastError()
					+ ") - "
					+ CodebaseErrorTable.getErrorCodeString(m_database
							.getLastError()));
			e4unex.printStackTrace(System.out);
		} catch (Error4usage e4usage) {
			e4usage.printStackTrace(System.out);
		} catch (Exception e) {
			e.printStackTrace(System.out);
			try {
				synchronized (m_database) {
					m_dataFile.close();
				}
			} catch (Exception ce) {
				ce.printStackTrace(System.out);
			}
			m_dbfFileOpen = false;
			m_hasBeenInitd = false;
		}
	}

	/**
	 * Closes the file if it is open; pending buffer entries stay buffered.
	 */
	@Override
	public synchronized void workspaceClosing() {
	 	closeDatabase();
	}

	/**
	 * Queues the object for deletion at the next save(), looking it up with m_objClass rather than
	 * the objClass argument. An id that is neither buffered nor stored is not queued, and true is
	 * returned either way.
	 */
	@Override
	public boolean removeObject(long objId, String objClass) {

		hec.lang.LongContainer lc = new hec.lang.LongContainer(objId);
		Object obj = loadObject(objId, m_objClass);
		if (obj != null) {
			m_deleteBuffer.put(lc, obj);
		}
		return true;
	}

	/**
	 * Opens the file, flags the record deleted and closes the file; the close packs the file
	 * because m_recordDeleted is now set.
	 */
	private synchronized boolean removeRecord(long objId, String objClass) {
		if (!m_hasBeenInitd) {
			if (!init()) {
				return false;
			}
		}
		try {
			return removeRecordLocked(objId,objClass);
		} finally {
			closeDatabase();
		}
	}
	/**
	 * Positions on the record by id and sets its delete flag; the record stays in the file until
	 * closeDatabase() or compress() packs it. A false return keeps the entry in the delete buffer
	 * during save().
	 */
	private boolean removeRecordLocked(long objId, String objClass) {

		if (!m_hasBeenInitd) {
			return true;
		}
		if (findObjectLocked("TAG_ID", Long.toString(objId)) == false) {
			System.out.println("removeRecord(" + m_id.getPath() + ") "
					+ "Data Object " + objClass + " with " + "id=" + objId
					+ " was not found!");
			return false;
		}
		try {
			synchronized (m_database) {
				m_deleteFlag.set(true);
				m_dataFile.update();
			}
			m_recordDeleted = true;
		} catch (Exception eMsg) {
			System.out.println("ERROR <AsciiDBFDataStorage.removeObject("
					+ m_id.getPath() + ")" + ">"
					+ " : An error occurred when removeing object "
					+ objClass + " " + "width " + "id=" + objId);
			System.out.println(eMsg.getMessage());
			eMsg.printStackTrace(System.out);
			return false;
		}
		return true;
	}
	
	/**
	 * Drops all pending additions and deletions without writing them; ids already handed out are
	 * not given back to the counter.
	 */
	@Override
	public boolean reload() {
		m_addbuffer.clear();
		m_deleteBuffer.clear();
		return true;
	}

	/**
	 * Runs init() once for one class on the Swing event thread, then exits the VM.
	 */
	public static void main(String[] args) {
		Runnable run = new Runnable() {
			@Override
			public void run() {
				DEBUG = true;
				AsciiDBFDataStorage dbfDataStorage = new AsciiDBFDataStorage((String) null,	"hec.watershed.model.ComputationPoint");
				dbfDataStorage.init();				
				System.exit(0);
			}
		};
		SwingUtilities.invokeLater(run);
		
	}

	@Override
	public String getFilename() {
		return _fileName;
		
	}

	public File getFile() {
		return m_file;
	}

	/**
	 * Called by the file monitor when the file changes; asks the parent data list to reload, or
	 * only logs when there is no parent.
	 */
	@Override
	public void fileChanged(File file) {
		System.out.println("AsciiDBFDataStorage.fileChanged("+m_objClass+"):"+file);
		if (_dataList != null) {
			try {
				_dataList.reload("");
			} catch (RemoteException e) {
				System.out.println("RemoteException " + e);
				e.printStackTrace();
			}
		}
		else {
			System.out.println("fileChanged:no reload occurred");
		}
	}
	/**
	 * Packs and memo-compresses the file outside save(), then closes it; codebase errors are
	 * logged and not rethrown.
	 */
	@Override
	public synchronized void compress() {
		if (!m_hasBeenInitd) {
			if (!init()) {
				return;
			}
		}
		try {
		
			m_dataFile.pack();
			m_dataFile.memoCompress();
		} catch (Error4usage ex) {
			Logger.getLogger(AsciiDBFDataStorage.class.getName()).log(Level.SEVERE, null, ex);
		} catch (Error4unexpected ex) {
			Logger.getLogger(AsciiDBFDataStorage.class.getName()).log(Level.SEVERE, null, ex);
		} catch (Error4locked ex) {
			Logger.getLogger(AsciiDBFDataStorage.class.getName()).log(Level.SEVERE, null, ex);
		} catch (Error4unique ex) {
			Logger.getLogger(AsciiDBFDataStorage.class.getName()).log(Level.SEVERE, null, ex);
		} finally {
			closeDatabase();
		}
	}

	public long getnextId() {
		// Returns the current value, then increments it, under _idLock.
		return nextId();
	}
}
