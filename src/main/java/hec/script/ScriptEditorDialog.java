/*
 * Script editor dialog that reads its font, colors, tab size, position and size from the client's
 * global properties when it is built, and writes them back through the save methods under the same
 * keys. fillFolderNodes adds workspace and mode folders to the script tree. getFileName and
 * lockScriptFile work with the workspace script manager to decide where a script is stored and
 * whether it may be edited; lockScriptFile tracks the held lock in _lockedPath and shows it in the
 * locked label. importScript copies a chosen remote file's text into a new script node.
 * selectScript loads an existing file and sets _overrodeScriptFile, so getFileName then returns
 * the typed path instead of a derived one.
 */
package hec.script;

import hec.client.ClientApp;
import hec.client.ClientMode;
import hec.client.HecClientFrame;
import hec.client.RemoteFileChooser;
import hec.event.ConfigChangeListener;
import hec.io.HecFile;
import hec.io.Identifier;
import hec.io.RmiFileDialog;
import hec.properties.HECGlobalProperties;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.IOException;

import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import rma.swing.event.ReflectMultiListener;
import rma.util.RMAIO;

public class ScriptEditorDialog extends AbstractScriptEditor 
				implements ScriptConstants,ConfigChangeListener 
{
	private ReflectMultiListener _listener;
		
	public ScriptEditorDialog(Frame parent, boolean modal) 
	{
		super(parent,modal);
 
		_scriptText.setUI(new TabFixTextAreaUI());
	
		// Runs after the superclass constructor, which must already have created the script and
		// description text areas that these settings are applied to.
		applyEditorSettings();
	}


	/**
	 * Each property is optional: a missing key leaves the look-and-feel default for fonts and
	 * foreground, white for the background, and the window's own position and size.
	 */
	private void applyEditorSettings()
	{
		Color backgroundColor = null;
		Color foregroundColor = null;
		Font scriptFont = null;
 
		HECGlobalProperties properties =
			ClientApp.app().getGlobalProperties();

		// The screen rectangle starts at the origin and is used below to reject a stored position
		// or size that would not fit on this screen.
		Dimension scrSize = Toolkit.getDefaultToolkit().getScreenSize();
		Rectangle scrRect = new Rectangle(scrSize);
		
		String prop = (String)properties.getProp("scriptEditor.font");
		
		Font appFont = UIManager.getFont("TextField.font");
		
		scriptFont = appFont;
		if(prop != null)
		{
			Font stprFont = Font.decode(prop);
			if(stprFont != null)
			{
				scriptFont = stprFont;
			}
		}
		prop = (String)properties.getProp("scriptEditor.background");
		if(prop != null)
		{
			// The value is an integer RGB, as taken by new Color(int); for example 16777215
			// (0xFFFFFF) gives white.
			int cmap = RMAIO.parseInt(prop);
			backgroundColor = new Color(cmap);
		}
		else
		{
			backgroundColor = Color.white;
		}
		prop = (String)properties.getProp("scriptEditor.foreground");
		if(prop != null)
		{
			int cmap = RMAIO.parseInt(prop);
			foregroundColor = new Color(cmap);
		}
		else
		{
			// The look-and-feel color may be null, which is why the foreground is only applied
			// under the null check below.
			foregroundColor = UIManager.getColor("TextArea.foreground");
		}
		
		// The script and description areas get the same colors and font so the two panes look
		// alike.
		if(backgroundColor != null)
		{
			_scriptText.setBackground(backgroundColor);
			_descriptionText.setBackground(backgroundColor);
		}
		if(foregroundColor != null)
		{
			_scriptText.setForeground(foregroundColor);
			_descriptionText.setForeground(foregroundColor);
		}
		if(scriptFont != null)
		{
			_scriptText.setFont(scriptFont);
			_descriptionText.setFont(scriptFont);
		}
		prop = (String)properties.getProp("scriptEditor.position");
		if(prop != null)
		{
			// The position is written as "x,y" by saveSizeAndLocation, and 0 is passed as the
			// fallback for an unparsable part.
			String xStr = RMAIO.getType(prop,",");
			String yStr = RMAIO.getParam(prop,",");
			int x = RMAIO.parseInt(xStr,0);
			int y = RMAIO.parseInt(yStr,0);
		//only move to a location that is on the screen
			if(scrRect.contains(x,y))
			{
				setLocation(x,y);
			}
		}
		// The size is saved from Dimension doubles, for example "800.0,600.0", so it is parsed as
		// double and truncated. A rectangle with a negative side fails contains. A missing,
		// unparsable or oversized size is therefore not applied.
		prop = (String)properties.getProp("scriptEditor.size");
		if(prop != null)
		{
			String widStr = RMAIO.getType(prop,",");
			String heiStr = RMAIO.getParam(prop,",");
			int wid = (int)RMAIO.parseDouble(widStr,-1);
			int hei = (int)RMAIO.parseDouble(heiStr,-1);
		//check the values
			Rectangle sizRect = new Rectangle(wid,hei);
			// Because sizRect sits at the origin, this only tests that the size fits the screen's
			// dimensions; for example "2000.0,600.0" on a 1920x1080 screen is not applied.
			if(scrRect.contains(sizRect) && wid > -1 && hei > -1)
			{
				setSize(wid,hei);
			}
		}		
		prop = (String)properties.getProp("scriptEditor.tabsize");
		if(prop != null)
		{
			// -1 is passed as the fallback, so an unparsable tab size is skipped; updateUI is
			// called after setTabSize so the area is laid out again with the new tab width.
			int tabSize = RMAIO.parseInt(prop,-1);
			if(tabSize != -1)
			{
				_scriptText.setTabSize(tabSize);				
				_scriptText.updateUI();
			}
		}
	}
	  //saves the foreground color value
	protected void saveForegroundColor(String value)
	{
		ClientApp.app().getGlobalProperties().setProp
			("scriptEditor.foreground",value);
	}
	  //saves the background color value
	protected void saveBackgroundColor(String value)
	{
		ClientApp.app().getGlobalProperties().setProp
			("scriptEditor.background",value);
	}
	  //saves the font (Font) name,value
	protected void saveFont(String value)
	{
		ClientApp.app().getGlobalProperties().setProp
			("scriptEditor.font",value);
	}
	  //saves the tab size
	protected void saveTabSize(int value)
	{
		// Stored as a decimal string, which applyEditorSettings parses back with parseInt.
		ClientApp.app().getGlobalProperties().setProp
			("scriptEditor.tabsize",""+value);
	}
	/**
	 * Position is written from int coordinates, such as "100,50", but size comes from getWidth and
	 * getHeight, which return doubles, such as "800.0,600.0"; that is why the size is parsed as
	 * double on read.
	 */
	protected void saveSizeAndLocation()
	{
		HECGlobalProperties properties = ClientApp.app().getGlobalProperties();
		Point loc = getLocation();
		Dimension size = getSize();
		
		properties.setProp("scriptEditor.position",
			           ""+loc.x+","+loc.y);
		properties.setProp("scriptEditor.size",
			           ""+size.getWidth()+","+size.getHeight());
	}

	/**
	 * Builds two branches. Under "Current Watershed" goes a node titled with the workspace name,
	 * holding a "Modules" node with one node per client mode, each filled with that mode's
	 * scriptable objects. Under "All Watersheds" goes a second "Modules" node with one empty node
	 * per mode. The tree model must already contain nodes with those two names.
	 */
	protected void fillFolderNodes()
	{
		String watershedName = ClientApp.app().Workspace().getTitleName();
		FolderNode currentWS = new FolderNode(watershedName);
		System.out.println(currentWS.toString());
		FolderNode currWSModuleNode = new FolderNode("Modules");
		currentWS.add(currWSModuleNode);
		FolderNode modeMasterNode = new FolderNode("Modules");
		
		ClientApp.app();
		HecClientFrame frame = ClientApp.frame();
		String[] modeNames = frame.getModeNames();
		
		for(int i = 0; i < modeNames.length; i++)
		{
			modeMasterNode.add(new FolderNode(modeNames[i]));
			// A separate node is made for each branch because a tree node can belong to only one
			// parent.
			FolderNode doModeName = new FolderNode(modeNames[i]);
			currWSModuleNode.add(doModeName);
			
			ClientMode doMode = frame.getModeByName(modeNames[i]);
			if(doMode != null)
			{
				addScriptableObjects(doModeName,doMode);
			}
		}
		//add all user scripts modes
		ScriptTreeModel scriptTreeModel  = (ScriptTreeModel)(tree.getModel());
		
		DefaultMutableTreeNode currWSNode = 
			scriptTreeModel.findNode("Current Watershed");
		currWSNode.add(currentWS);
		
		DefaultMutableTreeNode allWSScriptsNode = 
			scriptTreeModel.findNode("All Watersheds");
		allWSScriptsNode.add(modeMasterNode);		
	}
	/**
	 * When the user has overridden the file, the file name field is returned unchanged. Otherwise
	 * the path is the module's directory from the script manager followed by the converted script
	 * name, with ".py" added if it is missing; for example, a converted name "check" becomes
	 * "<module dir>check.py".
	 */
	protected String getFileName(String name)
	{
		String filePath;	
		if(_overrodeScriptFile)
		{
			filePath = _fileNameText.getText();
		}
		else
		{
			ClientApp.app();
			ScriptManager scpMgr= ClientApp.Workspace().getScriptManager();
			filePath = scpMgr.getPathFromTreePath(getModulePath()).concat(
							RMAIO.userNameToFileName(name));
	
			if( !filePath.endsWith(".py"))
			{
				filePath = filePath.concat(".py");
			}	
	
		}
		return filePath;
	}
	protected ScriptManager getScriptManager()
	{
	    ClientApp.app();
		ScriptManager scpMgr = ClientApp.Workspace().getScriptManager();
		return scpMgr;
	}
	/**
	 * Releases the lock that is currently held whenever one is held or an unlock is asked for, so
	 * the dialog holds at most one lock at a time. On a lock request it then asks the manager for
	 * the new lock. Refusal is reported as false only when another named user holds the file.
	 */
	protected boolean lockScriptFile(boolean lock,String lockedFilePath)
	{
		ScriptManager scpMgr = getScriptManager();
		if(_lockedPath != null || (!lock))
		{
			scpMgr.lockScriptFile(false,_lockedPath);
			_lockedPath = null;
		}
		if(lock)
		{
			if(_lockedPath != null && _lockedPath.equals(lockedFilePath))
			{
					//I'm already locked so that's ok.
				return true;
			}
			if(scpMgr.lockScriptFile(lock,lockedFilePath))
			{
				// _lockedPath is recorded only when the manager grants the lock, so the accepting
				// branches below show "Locked" without recording a path.
				_lockedPath = lockedFilePath;
				_lockedField.setText(lock ? "Locked" : "");
				return true;
			}
			else
			{
				// The holder's name decides the outcome: a null, empty or "Unknown" holder, or the
				// current user, is accepted.
				String userName = scpMgr.checkLockedBy(lockedFilePath);
				msgOut("se: script "+lockedFilePath+
				                   " locked by "+userName);
				    //locked by someone else but i'll allow it unless
				    //someone else is already locking the script.
				if(userName == null 
					|| (userName.equals("")) || userName.equals("Unknown"))
				{
					_lockedField.setText(lock ? "Locked" : "");
					return true;
				}
					//locked by me
				else if(userName.equals(ClientApp.app().getUser()))
				{
					_lockedField.setText(lock ? "Locked" : "");
					return true;
				}
				else
				{
					JOptionPane.showMessageDialog(this,
					    "The script file is currently locked by "+userName);
					_lockedField.setText("");					    
					return false;
				}
			}
		}
		// Reached only when unlocking, so the label is cleared.
		_lockedField.setText(lock ? "Locked" : "");		
		return true;
	}
	/**
	 * Needs a selected tree node as the parent. It opens a chosen remote file and derives the
	 * script name from that file's path. The target path comes from getFileName, so an overridden
	 * file name field is used as it stands. It refuses an existing target, creates the new file,
	 * adds and selects the tree node, and then reads the imported text into the editor.
	 */
	public void importScript()
	 {
	   TreePath selPath = tree.getSelectionPath();
	   if(selPath == null)
	   {
	     JOptionPane.showMessageDialog(this,
	         "Please select a location to import to",
	         "No Location",
	         JOptionPane.INFORMATION_MESSAGE);
	     return;
	   }
	   RmiFileDialog fileDialog = new RmiFileDialog(this,true);
	   fileDialog.setVisible(true);
	   repaint();
	   if(fileDialog.isCanceled())
	   {
	     return;
	   }
	 
	     //get identifier of the selected file
	   Identifier rid = fileDialog.getIdentifier();
	   if(rid == null)
	   {
	     return;
	   }
	     //open the file, add the script to the tree
	     //and read its text into the editor
	   ClientApp.app();
	   Identifier id = ClientApp.Workspace().openRemoteFileID(rid);
	     
	   if(id == null)
	   {
	     System.out.println("se:importScript: failed to open "+rid.getPath());
	     return;
	   }
	   String userName = RMAIO.getFileNameNoExtension(id.getPath());
	   String fpath = getFileName(userName);
	   ScriptIdentifier scrId = new ScriptIdentifier(userName,userName,
	       "Imported File",fpath,
	       getModulePath(selPath),null,true,false);
	   
	   // Opening the target path serves as an existence check: a non-null result means a file is
	   // already there, and the import stops before anything is created.
	   Identifier scriptFileId = new Identifier(fpath);
	   ClientApp.app();
	   Identifier existingScriptId = 
	   		ClientApp.Workspace().openRemoteFileID(scriptFileId);
	   if(existingScriptId != null)
	   {
	     JOptionPane.showMessageDialog(this,
	     		"<html>The Script <br><font=+0 color=blue>"+
	      		existingScriptId.getPath()+"</font><br> already exists</html>",
	    		  	"Duplicate Script",JOptionPane.WARNING_MESSAGE);
	   
	     return;
	   }
	   ClientApp.app();
	   Identifier newScriptID = ClientApp.Workspace().newRemoteFileID(scriptFileId);
	   if(newScriptID == null)
	   {
		   JOptionPane.showMessageDialog(this,
		     "<html>Failed to create file <br><font=+0 color=blue>"+
		        scriptFileId.getPath()+"</font></html>",
		               "Create Script Failed",JOptionPane.ERROR_MESSAGE);
		   return;
	   }
	   										   
	     //add script node
	   DefaultMutableTreeNode scpNode = 
	         new DefaultMutableTreeNode(scrId,false);
	   
	   DefaultMutableTreeNode parentNode = 
	   				(DefaultMutableTreeNode)selPath.getLastPathComponent();
	   parentNode.add(scpNode);
	   // The node was added to the parent directly, so the model must be told of the insertion
	   // with the child's index or the tree view would not show it.
	   int idx = parentNode.getIndex(scpNode);
	   DefaultTreeModel treeModel = (DefaultTreeModel)tree.getModel();
	   treeModel.nodesWereInserted(parentNode,new int[] { idx });
	   TreePath tPath = new TreePath(scpNode.getPath());
	   tree.setSelectionPath(tPath);
	   
	   // Returning here leaves the new file and tree node in place.
	   if(!setEditScript(true))
	   {
	   		System.out.println("se:importScript: newScript failed");
			return;
	   }
			
	   HecFile scpFile = id.getFile();
	   if(scpFile == null)
	   {
	     System.out.println("se:importScript: no file attached to opened identifier");
	     return;
	   }
	   try
	   {
	     // The reader is closed in finally even when read fails, and the IOException then reaches
	     // the outer catch.
	     BufferedReader textReader = scpFile.getBufferedReader();
	     try
	     {
	       _scriptText.read(textReader,null);
	     }
	     finally
	     {
	       textReader.close();
	     }
		    //set name, file name and label
	     String name = id.getName();
		 _scriptNameText.setText(name);
		 _fileNameText.setText(scrId.getFileName());
	     _labelDisplayText.setText(name);
		 _scriptNameText.requestFocus();
	   }
	   catch(IOException ioError)
	   {
	     System.out.println("se:importScript: IO Error reading "+
	     id.getPath()+" error:"+ioError);
	     JOptionPane.showMessageDialog(this,
	         "Failed to read "+id.getPath(),
	         "Import Script Failed",JOptionPane.ERROR_MESSAGE);
	     return;
	   }
	   // Every earlier return leaves the edit panel state unchanged, so it is enabled only after
	   // the text has been read.
	   setEditPanelEnabled(true);
	   
	 }
	 
	/**
	 * The browser is created once and reused. It starts in the application start directory for
	 * paths under "All Watersheds" and in the workspace directory otherwise, with "/scripts"
	 * appended in both cases.
	 */
	protected void selectScript(TreePath selPath)
	 {
	   if(_browseDialog == null)
	   {
	     _browseDialog = new RemoteFileChooser(this);
	   }
	   String modDir;
	   if(getModulePath(selPath).indexOf("All Watersheds") > -1)
 	   {
	     modDir = ClientApp.app().getAppStartDir();
	   }
	   else
	   {
	     ClientApp.app();
	     modDir = ClientApp.Workspace().getWorkspacePath();
	   }
	   String uri = modDir+"/scripts";
	   
	   _browseDialog.setWorkspace(ClientApp.app().Workspace());
	      
	   _browseDialog.setMode(FileDialog.LOAD);
	   _browseDialog.setTitle("Open Script File");
	   _browseDialog.setFile("*.py");
	   _browseDialog.setPath(uri);
	   
	   _browseDialog.setVisible(true);
	   
	   if(_browseDialog.ok() )
	   {
	     Identifier id = _browseDialog.getIdentifier();
	     HecFile file = (HecFile)id.getFile();
	     if(file != null)
	     {
	       try
	       {
	         BufferedReader textReader = file.getBufferedReader();
	         try
	         {
	           _scriptText.read(textReader,null);
	         }
	         finally
	         {
	           textReader.close();
	         }
			 // Set only after a successful read, so a failed read leaves getFileName deriving the
			 // path as before.
			 _overrodeScriptFile = true;
			 
			 _fileNameText.setText(file.getPath());
	       }
	       catch(IOException ioError)
	       {
	         System.out.println("se:selectScript: io error reading "
	             +id.getPath()+" error "+ioError);
	       }
	     }
	   }
	 }

 }
