/*
 * Walks one DBF file through a fixed sequence of steps against a file manager: create test1.dbf,
 * create and delete testA.dbf, then on test2.dbf append a record, update record 5, query by id
 * index, close, delete ids 2 and 5, query again and pack. Each step gets its own handle by asking
 * the manager for a new file, falling back to openFile when that returns null, and casting the
 * identifier's file to DbfFile. Records are vectors wrapped in DbfRecord and collected in a record
 * set built by an AsciiSerializableDbfHeader. An exception in any step skips all the steps after
 * it.
 */
package hec.examples;

import hec.client.ClientApp;
import hec.csinterface.RmiFileManager;
import hec.io.Identifier;
import hec.io.dbf.AsciiSerializableDbfHeader;
import hec.io.dbf.DBFHeader;
import hec.io.dbf.DbfFile;
import hec.io.dbf.DbfIdentifier;
import hec.io.dbf.DbfRecord;
import hec.io.dbf.DbfRecordSet;
import hec.io.dbf.DbfResultSet;
import hec.lang.ClientAppCheck;
import hec.server.RmiFileManagerImpl;

import java.io.Serializable;
import java.util.Vector;

public class DbfFileExample {
  public DbfFileExample() {
  }

  public static void main(String[] args) {
    example();
  }

  public static void example() {
    try{
      Identifier id = null;
      hec.io.FileLock lock = null;
      String user;
      RmiFileManager fm;
      // Inside a running client application the user and file manager come from its workspace;
      // otherwise a fixed user name and a locally built RmiFileManagerImpl are used.
      if(ClientAppCheck.haveClientApp()){
        user = ClientApp.app().getUser();
        fm = ClientApp.Workspace().getData().getFileManager();
      }else{
        user = "jarjar";
        fm = new RmiFileManagerImpl();
      }
      // dbf is reassigned at every step, so close acts only on the handle held at that point.
      DbfFile dbf = null;
System.out.println("********************************************");
System.out.println("Creating a dbf file w/ index.");
System.out.println("********************************************");
  DbfIdentifier newId = new DbfIdentifier("j:/dev/apps/test1.dbf");
  // A null from newFile sends the step to openFile on the same identifier, so each step works
  // whether or not an earlier run created the path.
  id = fm.newFile(user,newId);
  if(id == null){
    id = fm.openFile(user,newId);
  }
  dbf = (DbfFile)id.getFile();
  // The header layout is written only when the file is absent on disk; a rerun leaves an existing
  // file as it is and just reports it.
  if(!dbf.exists()){
    AsciiSerializableDbfHeader adHeader = new AsciiSerializableDbfHeader();
    dbf.createDbfFile(adHeader,adHeader.getTag4infoContainer());
    System.out.println("File: " + dbf.getPath() + " created.");
  }else{
    System.out.println("File: " + dbf.getPath() + " already exists.");
  }
System.out.println("********************************************");
System.out.println("Deleting dbf file.");
System.out.println("********************************************");
  // testA.dbf is created first if absent, so the delete below always has a file to act on.
  DbfIdentifier deleteId = new DbfIdentifier("j:/dev/apps/testA.dbf");
  id = fm.newFile(user,deleteId);
  if(id == null){
    id = fm.openFile(user,deleteId);
  }
  dbf = (DbfFile)id.getFile();
  if(!dbf.exists()){
    AsciiSerializableDbfHeader adHeader = new AsciiSerializableDbfHeader();
    dbf.createDbfFile(adHeader,adHeader.getTag4infoContainer());
    System.out.println("File: " + dbf.getPath() + " created.");
  }
  // deleteFile is given the path string from the handle, not the identifier.
  if(dbf.exists()) fm.deleteFile(dbf.getPath());
System.out.println("********************************************");
System.out.println("Creating a dbf file w/ index.");
System.out.println("********************************************");
  newId = new DbfIdentifier("j:/dev/apps/test2.dbf");
  id = fm.newFile(user,newId);
  if(id == null){
    id = fm.openFile(user,newId);
  }
  dbf = (DbfFile)id.getFile();
  if(!dbf.exists()){
    AsciiSerializableDbfHeader adHeader = new AsciiSerializableDbfHeader();
    dbf.createDbfFile(adHeader,adHeader.getTag4infoContainer());
    System.out.println("File: " + dbf.getPath() + " created.");
  }else{
    System.out.println("File: " + dbf.getPath() + " already exists.");
  }
System.out.println("\n********************************************");
System.out.println("Appending a new record.");
System.out.println("********************************************");
  // The identifier for test2.dbf is rebuilt and reopened instead of reusing the previous step's
  // handle.
  newId = new DbfIdentifier("j:/dev/apps/test2.dbf");
  id = fm.newFile(user,newId);
  if(id == null){
    id = fm.openFile(user,newId);
  }
  dbf = (DbfFile)id.getFile();
  DBFHeader dbfHead = null;
  int myNum = 0;
  // Instead of a predetermined value, take the current record count
  // from the DBFHeader.
  if((dbfHead = dbf.getHeader()) != null){
    // myNum stays 0 when getHeader returns null; with 4 records in the header, the text fields
    // below read 5.
    myNum = dbfHead.getNumRecords();
  }
  AsciiSerializableDbfHeader adHeader = new AsciiSerializableDbfHeader();
  //Obtain a DbfRecordSet from the header.
  DbfRecordSet dbfRecordSet = adHeader.buildDbfRecordSet();

  // The vector holds, in order, an Integer id (fixed at 2, not derived from myNum), two text
  // values and a placeholder string for the serialized object.
  Vector record2 = new Vector();
  record2.add(new Integer(2));
  record2.add("My name is record number: " + (myNum + 1));
  record2.add("I think my record number should could be " + (myNum + 1));
  record2.add("ascii serialized object would be here!");
  // This record is built from values only, unlike the update step, which also passes a record
  // number.
  dbfRecordSet.add(new DbfRecord(record2));
  //Finally, write the record set to the dbf file.
  DbfResultSet dbfResultSet = dbf.writeRecords(dbfRecordSet);
  // writeRecords may return null, in which case nothing is printed for this step.
  if(dbfResultSet != null) dbfResultSet.printData();
System.out.println("\n********************************************");
System.out.println("Updating an existing record.");
System.out.println("********************************************");
  newId = new DbfIdentifier("j:/dev/apps/test2.dbf");
  id = fm.newFile(user,newId);
  if(id == null){
    id = fm.openFile(user,newId);
  }
  dbf = (DbfFile)id.getFile();
  DbfRecordSet dbfRecordSet2 = new AsciiSerializableDbfHeader().buildDbfRecordSet();

  Vector record3 = new Vector();
  // The same Integer 5 goes in the values and is also passed separately to DbfRecord below; this
  // step is labelled as an update of record 5.
  Integer recNum = new Integer(5);
  record3.add(recNum);
  record3.add("asssd");
  record3.add("asssd!");
  record3.add("assscii serialized object would be here!");
  dbfRecordSet2.add(new DbfRecord(recNum,record3));
  DbfResultSet dbfResultSet2 = dbf.writeRecords(dbfRecordSet2);
  if(dbfResultSet2 != null) dbfResultSet2.printData();
System.out.println("\n********************************************");
System.out.println("Querying all id index records.");
System.out.println("********************************************");
  newId = new DbfIdentifier("j:/dev/apps/test2.dbf");
  id = fm.newFile(user,newId);
  if(id == null){
    id = fm.openFile(user,newId);
  }
  dbf = (DbfFile)id.getFile();
  //Create a DbfRecordIdQuery Object from an AsciiSerializableDbfHeader
  DbfRecordSet returnedRecords =
      dbf.queryRecords(new AsciiSerializableDbfHeader().buildDbfRecordIdQuery());
  // A null result is reported as a message instead of being printed.
  if(returnedRecords != null) returnedRecords.printData();
  else System.out.println("Record set returned is null!");
//Close the dbfFile
if(dbf != null){
  // The handle is closed between the query and the delete step; the next step gets a new handle
  // from the file manager.
  System.out.println("\n********************************************");
  System.out.println("Closing the DbfFile.");
  System.out.println("********************************************");
  dbf.close();
}
System.out.println("\n********************************************");
System.out.println("Deleteing index ids 2 & 5.");
System.out.println("********************************************");
  newId = new DbfIdentifier("j:/dev/apps/test2.dbf");
  id = fm.newFile(user,newId);
  if(id == null){
    id = fm.openFile(user,newId);
  }
  dbf = (DbfFile)id.getFile();
  dbfHead = null;
  myNum = 0;
  if((dbfHead = dbf.getHeader()) != null){
    myNum = dbfHead.getNumRecords();
  }
  // buildDbfRecordIndexSet takes the index keys 2 and 5, the ids used by the append and update
  // steps.
  DbfResultSet deletedRecords =
      dbf.deleteRecords(
      new AsciiSerializableDbfHeader().buildDbfRecordIndexSet(new Serializable[]{new Integer(2), new Integer(5)}));
  if(deletedRecords != null) deletedRecords.printData();
  else System.out.println("Result set returned is null!");
System.out.println("\n********************************************");
System.out.println("Querying all records.");
System.out.println("********************************************");
  newId = new DbfIdentifier("j:/dev/apps/test2.dbf");
  id = fm.newFile(user,newId);
  if(id == null){
    id = fm.openFile(user,newId);
  }
  dbf = (DbfFile)id.getFile();
  //Create a DbfRecordIdQuery Object from an AsciiSerializableDbfHeader
  DbfRecordSet allRecords =
      dbf.queryRecords(new AsciiSerializableDbfHeader().buildDbfRecordIdQuery());
  if(allRecords != null) allRecords.printData();
  else System.out.println("Record set returned is null!");
System.out.println("\n********************************************");
System.out.println("Packing the DBF File.");
System.out.println("********************************************");
  newId = new DbfIdentifier("j:/dev/apps/test2.dbf");
  id = fm.newFile(user,newId);
  if(id == null){
    id = fm.openFile(user,newId);
  }
  dbf = (DbfFile)id.getFile();
  // pack runs last, after the deletions, and its boolean result picks the message.
  if(dbf.pack()){
    System.out.println("Dbf File Packed.");
  }else{
    System.out.println("Dbf File Not Packed.");
  }
    }catch(Exception ex){
      // Any failure ends the whole sequence here, without closing the current handle.
      ex.printStackTrace();
    }
  }
}
