/*
 * Shows a script as a flat button built from its ScriptIdentifier. The label is the user displayed
 * name, or the name when that is null or empty; the tooltip is HTML made from the description, and
 * an optional icon and background color are applied. When an icon loads, the label text is cleared
 * so only the icon shows. Holding Ctrl over the button swaps the tooltip for the script's name,
 * file, tree path and description.
 */
package hec.script;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;

import rma.swing.FlatPanelButton;
import rma.swing.RmaColor;
import rma.swing.RmaImage;

public class ScriptFlatButton extends FlatPanelButton
{
  ScriptIdentifier _id;
	private String _iconName;
	private String _backgroundStr;
	public ScriptFlatButton(ScriptIdentifier id)
	{
	  super(id.getUserDisplayedName() == null 
	     || id.getUserDisplayedName().length() < 1 ? id.getName()
			: id.getUserDisplayedName());
		_id = id;
  		//set the button's tooltip with a description if it has one.
	  if(id == null)
	  {
	    return;
	  }
		if(id.getDescription() != null && id.getDescription().length() > 0)
		{
	    // Each newline-separated line of the description becomes one line of the HTML tooltip,
	    // joined with <BR>; StringTokenizer drops blank lines.
	    StringTokenizer tokenizer = 
			              new StringTokenizer(id.getDescription(),"\n");
	    String token;
	    StringBuffer toolTipBuffer = 
	    						new StringBuffer(id.getDescription().length()+20);
	    toolTipBuffer.append("<html>");
	    while(tokenizer.hasMoreTokens())
	    {
	      token = tokenizer.nextToken();
	      toolTipBuffer.append(token);
	      if(tokenizer.hasMoreTokens())
				{
	      	toolTipBuffer.append("<BR>");
				}
			}
			toolTipBuffer.append("</html>");
			setToolTipText(toolTipBuffer.toString());
		}
		else
		{
			setToolTipText(null);
		}
		String iconName = id.getIconName();
		if(iconName != null)
		{
			setIconName(iconName);
		}
    String backgroundStr = _id.getBackgroundColorStr();
    if(backgroundStr != null)
    {
      Color bkColor = RmaColor.parseColorString(backgroundStr);
      setBackground(bkColor);
    }
		
	}
  public ScriptIdentifier getScriptIdentifier()
  {
    return _id;
  }
  /**
   * With no icon the label is recomputed from the identifier, so the name still shows even though
   * setIconName may have cleared the text.
   */
  public String getText()
  {
    if(_id == null)
    {
      return super.getText();
    }
    else if(getIcon() == null)
    {
      return _id.getUserDisplayedName() == null || 
               _id.getUserDisplayedName().length() < 1 ? _id.getName()
          									: _id.getUserDisplayedName();
    }
    else
    {
      return super.getText();
    }
    
  }
		
	
	public void setIconName(String iconName)
	{
		if(iconName != null)
		{
			ImageIcon icon = RmaImage.getImageIcon(iconName);
			setIcon(icon);
			if(icon != null)
			{
				// An icon that loads replaces the label text; if it fails to load, the text stays.
				setText(null);
			}
			_iconName = iconName;
		}
		else
		{
			setIcon(null);
		}
	}
 	public String getIconName()
 	{
 		return _iconName;
 	}
  
  public String getToolTipText(MouseEvent event)
  {
    //if ctrl key is down then show full paths and props
    if( (event.getModifiers() & MouseEvent.CTRL_MASK) != 0)
    {
      StringBuffer ttBuf = new StringBuffer();
      ttBuf.append("<html>");
      ttBuf.append("Name=");
	  ttBuf.append(_id.getUserDisplayedName());
      ttBuf.append("<BR>");
      ttBuf.append("File=");
	  ttBuf.append(_id.getFileName());
      ttBuf.append("<BR>");
      ttBuf.append("TreePath=");
	  ttBuf.append(_id.getModulePath());
	  if(_id.getDescription() != null 
		 && _id.getDescription().length() > 0)
	  {
		  ttBuf.append("<BR>");
      	  ttBuf.append("Description="); 
		  ttBuf.append(_id.getDescription());
	  }
      ttBuf.append("</html>");
      return ttBuf.toString();
    }
    else
    {
      // Without Ctrl, the description tooltip set in the constructor is used.
      return super.getToolTipText(event);
    }
  }

}
