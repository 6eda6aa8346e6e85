package hec.model;

import hec.csinterface.RmiWorkspace;
import hec.io.Identifier;
import hec.server.RemoteWrapper;

import java.io.BufferedReader;
import java.io.IOException;
import java.rmi.RemoteException;

import rma.util.RMAIO;

/**
 * The ModelManager class is the class that is created from the workspace created
 * for the model manager. It adds model manager specific code to the basic
 * manager class.
 */
public class ModelManager extends Manager
{
  private RmiWorkspace _workspace = null;

  /**
   * The ModelManager constructor.
   */
  public ModelManager()
  {
    // There is no workspace here, so readManagerProxy returns at once and an instance built this
    // way never gains proxies from a file.
    _proxyList = new ManagerProxyList(null);
  }

  /**
   * The ModelManager constructor.
   * 
   * @param ws
   *          The RmiWorkspace client/server proxy object to use to retrieve
   *          files from the server.
   * @param managerName
   *          Name of the model manager
   */
  public ModelManager(RmiWorkspace ws, String managerName)
  {
    super(managerName);
    _workspace = ws;
    _proxyList = new ManagerProxyList(_workspace);
  }

  /**
   * Called after object creation. Override this to do any initialization
   * necessary.
   */
  public void init()
  {
  }

  /**
   * Read the manager proxy from the file.
   * 
   * @param reader
   *          The object that is doing the reading.
   * @exception java.io.IOException
   */
  protected void readManagerProxy(BufferedReader reader)
    throws IOException
  {
    // Returning here leaves the proxy block unread, so the reader stays where it was.
    if (_workspace == null)
    {
      return;
    }

    String name = null;
    String description = null;
    String path = null;
    String managerClassName = null;

    // Read the manager proxy information from the model manager file.
    String currentLine = reader.readLine();
    // Lines are read up to the ManagerProxyEnd marker. Keys other than Name, Path, Description and
    // Class are ignored, and a repeated key keeps its last value.
    while (currentLine != null && currentLine.indexOf("ManagerProxyEnd") < 0)
    {
      String varName = RMAIO.getType(currentLine, "=");
      String varValue = RMAIO.getParam(currentLine, "=");

      if (varName.compareTo("Name") == 0)
      {
        name = varValue;
      }
      else if (varName.compareTo("Path") == 0)
      {
        path = varValue;
      }
      else if (varName.compareTo("Description") == 0)
      {
        description = varValue;
      }
      else if (varName.compareTo("Class") == 0)
      {
        managerClassName = varValue;
      }

      currentLine = reader.readLine();
    }

    // The file ended before the ManagerProxyEnd marker, so no proxy is added.
    if (currentLine == null)
    {
      return;
    }

    /*
     * Load the Manager Proxy data file through the workspace's file manager.
     */

    Identifier fileIdentifier = new Identifier(path);
    try
    {
      // openFile may return a different identifier. On a RemoteException the identifier built from
      // path is kept and is still added below.
      fileIdentifier = _workspace.getFileManager().openFile(
        _workspace.getLockedBy(),
        fileIdentifier);
    }
    catch(RemoteException er)
    {
      System.out
        .println("Error retrieving the Manager Proxy data file  " + er);
      er.printStackTrace();
    }

    if (fileIdentifier != null)
    {
      // Name and description are applied after opening, so they end up on whichever identifier
      // openFile returned.
      fileIdentifier.setName(name);
      fileIdentifier.setDescription(description);

      // Add the proxy to the proxy list
      ManagerProxy mp = new ManagerProxy(managerClassName, fileIdentifier);
      mp.setWorkspace(new RemoteWrapper(_workspace));
      mp.setProxyList(_proxyList);
      _proxyList.addElement(mp);
    }
  }
}
