/*
 * Value object describing one script: its display name, plus the name and description from
 * NamedType, its file path, module path, an id object, three visibility flags, an icon name, a
 * background color string and a group name. equals and hashCode use the display name and file
 * name. compareTo and toString use the display name alone, and that name is also what a tree node
 * holding this object shows. For AsciiSerializable, field values are read and written through
 * reflection, and a field that cannot be accessed or set here is passed to the superclass.
 */
package hec.script;

import hec.io.AsciiSerializable;
import hec.lang.NamedType;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.StringTokenizer;

public class ScriptIdentifier extends NamedType 
					implements Serializable,Comparable, AsciiSerializable
{
   //script file name
  protected String _fileName = null;
  protected String _modulePath = null;
  protected Object _scriptId = null;
    //name that the user sees the script is identified by
  protected String _userName = null;
  /**
   * Menu display defaults to off, while user and selector display default to on.
   */
  protected boolean _displayedInMenu = false;
  protected boolean _displayedToUser = true;
  protected boolean _displayScriptInSelector = true;
  protected boolean _fileNameOverridden = false;
  protected String _iconName;
  
  transient StringBuffer scratchBuffer = new StringBuffer();
	
	private String _bgColorStr;
	private String _groupName;
	
  public ScriptIdentifier()
  {

  }
  /**
   * The single displayed flag drives both user and selector visibility; menu display keeps its
   * false default.
   */
  public ScriptIdentifier(String userName,String name,
                          String description,String fileName,
                          String modulePath,Object scriptId,
                          boolean displayed,boolean fileNameOverridden)
  {
    setName(name);
    setDescription(description);
    _userName = userName;
    _fileName = fileName;
    _modulePath = modulePath;
    _scriptId = scriptId;
    _displayedToUser = displayed;
    _displayScriptInSelector = displayed;
    _fileNameOverridden = fileNameOverridden;
  }
  /**
   * displayedUser also sets selector visibility.
   */
  public ScriptIdentifier(String userName,String name,
                          String description,String fileName,
                          String modulePath,Object scriptId,
                          boolean displayedMenu,boolean displayedUser,
						  boolean fileNameOverridden)
  {
    setName(name);
    setDescription(description);
    _userName = userName;
    _fileName = fileName;
    _modulePath = modulePath;
    _scriptId = scriptId;
    _displayedInMenu = displayedMenu;
    _displayedToUser = displayedUser;
    _displayScriptInSelector = displayedUser;
    _fileNameOverridden = fileNameOverridden;
  }
  public ScriptIdentifier(String userName,String name,String description,
  		                  String fileName, String modulePath,Object scriptID,
						  boolean displayedMenu,boolean displayedUser,
						  boolean displayScriptInSelector,
						  boolean fileNameOverridden)
  {
    setName(name);
    setDescription(description);
    _userName = userName;
    _fileName = fileName;
    _modulePath = modulePath;
    _scriptId = scriptID;
    _displayedInMenu = displayedMenu;
    _displayedToUser = displayedUser;
    _displayScriptInSelector = displayScriptInSelector;
    _fileNameOverridden = fileNameOverridden;
  }
	/**
	 * A null source leaves the defaults in place. _scriptId is shared by reference, and the icon
	 * name, background color and group name are not carried over.
	 */
	public ScriptIdentifier(ScriptIdentifier scpId)
	{
		if(scpId == null) return;
		setName(scpId.getName());
		setDescription(scpId.getDescription());
		 _userName = scpId._userName;
	     _fileName = scpId._fileName;
		 _modulePath = scpId._modulePath;
		 _scriptId = scpId._scriptId;
		 _displayedInMenu = scpId._displayedInMenu;
		 _displayedToUser = scpId._displayedToUser;
		 _displayScriptInSelector = scpId._displayScriptInSelector;
		 _fileNameOverridden = scpId._fileNameOverridden;
	}

  public String getFileName()
  {
    return _fileName;
  }
  public void setFileName(String path)
  {
    _fileName = path;
  }
	
	public void setModulePath(String path)
	{
	  _modulePath = path;
	}
	
	/**
	 * Accepts only a String, though the field and getScriptId use Object.
	 */
	public void setScriptId(String scpId)
	{
	  _scriptId = scpId;
	}

  public String getModulePath()
  {
    return _modulePath;
  }

  public Object getScriptId()
  {
    return _scriptId;
  }

  public String getUserDisplayedName()
  {
    return _userName;
  }
	public void setUserDisplayedName(String userName)
	{
		_userName = userName;
	}
  
  public boolean isDisplayedInMenu()
  {
    return _displayedInMenu;
  }
 	public boolean isDisplayedToUser()
  {
    return _displayedToUser;
  }

  public boolean isDisplayedInSelector()
  {
    return _displayScriptInSelector;
  }
	public void setDisplayedInMenu(boolean displayed)
	{
		_displayedInMenu = displayed;
	}
 	public void setDisplayedToUser(boolean displayed)
	{
		_displayedToUser = displayed;
	}
  public void setDisplayedInSelector(boolean displayed)
	{
		_displayScriptInSelector = displayed;
	}
  public void setFileNameOverridden(boolean overridden)
  {
    _fileNameOverridden = overridden;
  }

  public boolean getFileNameOverridden()
  {
    return _fileNameOverridden;
  }
	public String getIconName()
	{
		return _iconName;
	}
	public void setIconName(String iconName)
	{
		_iconName = iconName;
	}

  /**
   * Only the display name and file name take part, so two identifiers with different descriptions
   * or module paths still compare equal.
   */
  public boolean equals(Object obj)
  {
    if(!(obj instanceof ScriptIdentifier))
    {
      return false;
    }
    ScriptIdentifier scpId = (ScriptIdentifier)obj;
    if(!getUserDisplayedName().equals(scpId.getUserDisplayedName()))
    {
      return false;
    }

    if(!getFileName().equals(scpId.getFileName()))
    {
      return false;
    }
   
    return true;
  }
	/**
	 * Newlines become "<BR>" inside an html wrapper; for example "a\nb" gives
	 * "<html>a<BR>b</html>". StringTokenizer skips empty tokens, so "a\n\nb" gives the same
	 * result. A null or empty description returns null.
	 */
	public String getHtmlDescription()
	{
		if(getDescription() == null || getDescription().length() <= 0)
		{
			return null;
		}
    StringTokenizer tokenizer = 
			              new StringTokenizer(getDescription(),"\n");
    String token;
    StringBuffer toolTipBuffer = 
    						new StringBuffer(getDescription().length()+20);
   
    toolTipBuffer.append("<html>");
    while(tokenizer.hasMoreTokens())
    {
      token = tokenizer.nextToken();
      toolTipBuffer.append(token);
      	//append line break if not at end of tokens
      if(tokenizer.hasMoreTokens())
	  {
      	toolTipBuffer.append("<BR>");
		}
	}
	toolTipBuffer.append("</html>");
	return toolTipBuffer.toString();
	}
	public int hashCode()
	{
		// Built from the same two fields as equals, so equal identifiers hash alike; for example
		// "Flow:flow.py".
		return (getUserDisplayedName()+":"+getFileName()).hashCode();
	}
  /**
   * Compares by the display name that toString returns. A null name sorts first: both null gives
   * 0, a null on this side only gives -1, and a null on the other side only gives 1.
   */
  public int compareTo(Object obj)
  {
    String mine = toString();
    String other = obj.toString();
    if(mine == null || other == null)
    {
      return (mine == null ? 0 : 1) - (other == null ? 0 : 1);
    }
    return mine.compareTo(other);
  }
  public void setBackgroundColorStr(String bkColor)
  {
    _bgColorStr = bkColor;
  }  

  public String getBackgroundColorStr()
  {
    return _bgColorStr;
  }
  public void setGroupName(String buttonGroupName)
  {
    _groupName = buttonGroupName;
  }  
  public String getGroupName()
  {
    return _groupName;
  }
  /** Implementation of the AsciiSerializable interface
   */
  public Object getFieldObject(Field f)
  {
    try
    {
      // Reads the field value from this instance; an IllegalAccessException falls through to
      // NamedType's handling.
      return f.get(this);
    }
    catch(IllegalAccessException ae)
    {
    }
    return super.getFieldObject(f);
  }

  public boolean setFieldObject(Field f,Object obj)
  {
    try
    {
      // Access failures and type mismatches both fall back to the superclass setter.
      f.set(this,obj);
      return true;
    }
    catch(IllegalAccessException ae)
    {
    }
    catch(IllegalArgumentException ie)
    {
    }
    return super.setFieldObject(f,obj);
  }
  public String toString()
  {
	return getUserDisplayedName();
  }
}
