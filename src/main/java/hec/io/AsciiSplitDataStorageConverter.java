/*
 * Moves a data list's objects out of the split ASCII files into another DataStorage, then deletes
 * the old files. Each object is stored in the target and its file copied into a bak directory
 * beside the index file; if any object could not be loaded, the method returns false and deletes
 * nothing. A list with no index file on disk needs no conversion and returns true.
 */
package hec.io;

import hec.csinterface.RmiDataList;
import hec.model.DataObject;
import hec.model.DataObjectProxy;

import java.io.File;
import java.rmi.RemoteException;

public class AsciiSplitDataStorageConverter {

  public static boolean convert(RmiDataList list, DataStorage storage) throws RemoteException
  {
    RmiDataList dList=list;
    String objClass=dList.getDataListType();

    String fileName = AsciiSplitFileNameFactory.getFileNameforClass(objClass);
    if(fileName == null)
      return false;
    fileName = dList.getWorkspace().getWorkspacePath() +"/"+fileName;
    File f=new File(fileName);
    if(!f.exists())
      return true;

    AsciiSplitDataStorage asciiSplitDataStorage=new AsciiSplitDataStorage(list,objClass);
    asciiSplitDataStorage.init();
    // Example: /ws/study/Basin.adl gives the backup directory /ws/study/bak.
    String bakFile=fileName.substring(0,fileName.lastIndexOf("/"));
    bakFile=bakFile+"/"+"bak";
    Object[] dObjList=asciiSplitDataStorage.getObjectList(objClass);
    boolean incomplete=false;
    for(int i=0; i<dObjList.length; i++) {
      DataObject dObj=null;
      if(dObjList[i] instanceof DataObject)
        dObj=(DataObject)dObjList[i];
      else {
        dObj=(DataObject)asciiSplitDataStorage.loadObject(((DataObjectProxy)dObjList[i]).id,objClass);
        if(dObj == null) {
         incomplete=true;
         continue;
        }
      }
      storage.storeObject(dObj);
      asciiSplitDataStorage.backupData(bakFile,dObj);
    }
    if(incomplete)
      return false;
    // delete old files;
    String[] fileNames=asciiSplitDataStorage.getObjectFileNames();
    for(int i=0; i<fileNames.length; i++) {
      try {
        if(fileNames[i] != null) {
          File dFile = new File(fileNames[i]);
          dFile.delete();
        }
      }catch(Exception e) {
        System.out.println("Error Deleting file: "+fileNames[i]+" Error:"+e);
      }
    }
    f.delete();
    return true;
  }
}
