/*
 * Reads an XML resource with SAX and turns each "node" element into a FolderNode, nesting them as
 * the elements nest, then installs the result as the root of the panel's tree model. buildTree
 * finds the resource and parses it with this object as the handler. startDocument makes a new
 * root, startElement and endElement move _current down and back up, and endDocument swaps the root
 * into the model. The model cast requires the panel's tree to use a DefaultTreeModel.
 */
package hec.script;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class AbstractScriptBuilderPanel$TreeBuilder extends DefaultHandler implements ITreeBuilder
{
  /** name of file to parse. */
  protected String _fileName;
  /**
   * Made fresh by startDocument, so each parse builds a new tree rather than adding to the last.
   */
  protected DefaultMutableTreeNode _root;
  /**
   * Node that new elements attach to; moves down on each node start tag and back to the parent on
   * its end tag.
   */
  protected DefaultMutableTreeNode _current;
  final AbstractScriptBuilderPanel panel;

  /** constructor */
  public AbstractScriptBuilderPanel$TreeBuilder(AbstractScriptBuilderPanel panel, String fileName)
  {
    super();
    this.panel = panel;
    _fileName = fileName;
  }  
  
  /**
   * makes the tree
   * @return true if successful otherwise false.
   */
  @Override
  public boolean buildTree()
  {
    InputStream is;
    BufferedReader fr;

    is = getClass().getResourceAsStream(_fileName);    
    // Three lookups in turn: relative to this class, the thread context class loader, then this
    // class's loader; the first non-null stream is used.
    if (is == null)
	{
      // Running as an application.  Get it another way.
      is = Thread.currentThread().getContextClassLoader().getResourceAsStream(_fileName);
      if (is == null)
		{
          is = getClass().getClassLoader().getResourceAsStream(_fileName);
		}
	}

    // Every lookup failed: report it and return false without touching the tree.
    if (is == null)
    {
      System.out.println("buildTree: failed to find file " + _fileName);
      return false;
    }
    
    // try to get a buffered reader on the input stream
    try
    {
        fr = new BufferedReader(new InputStreamReader(is));
    }
    catch (Exception e )
    {
        System.out.println("buildTree: error getting buffered Reader on " + _fileName + " Error:"+e);
        return false;
    }
    
    SAXParserFactory factory = SAXParserFactory.newInstance();
    SAXParser saxParser;
    try
    {
      saxParser = factory.newSAXParser();    
      // Any Throwable from creating the parser or parsing is printed and turned into false.
      saxParser.parse(is,this);
    }
    catch (Throwable e)
    {
      System.out.println("buildTree: Error parsing file " + _fileName + " Error:"+e);
      e.printStackTrace();
      return false;
    }
    finally
    {
      // Runs on success and failure alike; a failure to close is ignored.
      try
      {
        is.close();
      }
      catch (IOException e)
      {
      }
    }
    
    return true;
  }  
  
  //===================================
  //section methods for SAX document events
  //===================================
  
  @Override
  public void startDocument() throws SAXException
  {
    // root is the starting node
    _root = new DefaultMutableTreeNode("Root");
    _current = _root;
  }

  @Override
  public void endDocument() throws SAXException
  {
    // setRoot replaces the whole displayed tree at once.
    DefaultTreeModel model = (DefaultTreeModel)panel._tree.getModel();
    model.setRoot(_root);

  }

  @Override
  public void startElement(String uri, String localName, String qName, Attributes attr) throws SAXException
  {
    try
    {
      String name=null;
      String type=null;
      String classname=null;
      String tooltip=null;
      String objectName=null;
      String article=null;

      // A parser that is not namespace aware may give an empty local name, so the qualified name
      // is used; attributes below do the same.
      if(localName.length() == 0)
        localName=qName;
      if ("node".equalsIgnoreCase(localName))
	{
		FolderNode node = new FolderNode();

		for(int i=0;i<attr.getLength();i++)
		{
		  String att = attr.getLocalName(i);
          if(att.length() == 0)
            att=attr.getQName(i);
		  if ("name".equalsIgnoreCase(att))
          {
            name = attr.getValue(i);
		    node.setUserObject(name);
          }
          else if ("type".equalsIgnoreCase(att))
		  {		    
			type = attr.getValue(i);
		  }  
		  else if ("Class".equalsIgnoreCase(att))
		  {
		    classname = attr.getValue(i);
		    node.setClassname(classname);
		  }
          else if ("tooltip".equalsIgnoreCase(att))
		  {
		    tooltip = attr.getValue(i);
            node.setToolTipText(tooltip);
		  } 
          else if("objName".equalsIgnoreCase(att))
		  {
		    objectName = attr.getValue(i);
		  }

		}

		// Only type Function with a Class attribute adds more: the class is loaded by name and
		// handed to panel.addPublicMethods with objName, which may be null.
		if ("Function".equalsIgnoreCase(type))
		{
          if (classname!=null)
		  {
		    try
			{
			  Class c = Class.forName(classname);
			  panel.addPublicMethods(node, c, objectName);
			}
			catch (ClassNotFoundException e)
			{
              // A missing class is reported and the node is still added, without anything from
              // that class.
              System.out.println("failed to find class "+classname+ " Error:"+e);
			}

		  }
		}
		    
		// Added even when the name attribute is absent.
		_current.add(node);
		
		// Descend so nested node elements become its children; endElement restores the parent.
		_current = node;
	}

    }
    catch (Exception e)
    {
      System.out.println("startElement: Exception " + e);
      e.printStackTrace(System.out);
    }

  }

  @Override
  public void endElement(String uri, String localName, String qName) throws SAXException
  {
      if(localName.length() == 0)
        localName=qName;
      // Only node end tags move up, matching the only start tags that moved down; other elements
      // leave _current alone.
      if ("node".equalsIgnoreCase(localName))
        _current = (DefaultMutableTreeNode)_current.getParent();
  }
  

}
