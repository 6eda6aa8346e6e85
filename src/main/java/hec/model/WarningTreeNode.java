/*
 * Builds a tree of named warning messages. Each node tracks valid, invalid and degraded flags in a
 * BitSet. Adding an invalid child marks the parent invalid at that moment. Later changes to the
 * child do not reach the parent.
 */
package hec.model;

import java.util.BitSet;
import java.util.Vector;

public class WarningTreeNode implements Cloneable
  {
    String name = new String();
    String message = new String();
    Vector children = new Vector();
    /**
     * Bit indices are fixed by the constants at the end: invalid is 0, degraded is 1, valid is 2.
     */
    BitSet validBits = new BitSet(3); // valid, invalid, degraded

    public WarningTreeNode()
      {
	// A new node has no bits set, so isValid reports false until setValid is called.
	validBits.clear(VALIDBIT);
	validBits.clear(INVALIDBIT);
	validBits.clear(DEGRADEDBIT);
      }

    public Object clone() throws CloneNotSupportedException
      {
	WarningTreeNode warningTreeNode = (WarningTreeNode)super.clone();
	warningTreeNode.name=name;
	warningTreeNode.message=message;
	// The clone gets its own Vector holding the same child nodes, while validBits stays the same
	// BitSet object shared with the original.
	warningTreeNode.children= (Vector)children.clone();
	return warningTreeNode;
      }

    public void setName(String Name)
      {
	// Null names and messages are ignored, so getName and getMessage never return null.
	if(Name == null){return;}
	this.name=Name;
      }
    public void setMessage(String Message)
      {
	if(Message==null){return;}
	this.message=Message;
      }
    public String getName()
      {
	return name;
      }
    public String getMessage()
      {
	return message;
      }
    public void addNode(WarningTreeNode node)
      {
	if(node==null){return;}
	if(!node.isValid()){this.setInValid();}
	children.addElement(node);
      }
    public boolean isValid(){
      if(validBits.get(VALIDBIT))
	{
	  return true;
	}
      return false;
    }
    public void setValidBits(BitSet validBits)
      {
	// Stores the caller's BitSet itself, so later changes by the caller alter this node's state.
	this.validBits=validBits;
      }
    public void setValid(){
      validBits.clear(INVALIDBIT);
      validBits.clear(DEGRADEDBIT);
      validBits.set(VALIDBIT);
    }
    public void setInValid(){
      validBits.clear(VALIDBIT);
      validBits.clear(DEGRADEDBIT);
      validBits.set(INVALIDBIT);
    }
    public void printout()
      {
	System.out.println("Node->" + name + " Message->" + message);
	// Prints nodes depth-first, each parent before its children, with no indentation.
	for(int i=0; i< children.size(); i ++)
	  {
	    ((WarningTreeNode)children.elementAt(i)).printout();
	  }
      }
    static public WarningTreeNode generateNewValidNode(String nodeName)
      {

	WarningTreeNode node = new WarningTreeNode();	
	node.setValid();
	node.setName(nodeName);
	node.setMessage("Valid");
	return node;
      }
    private static int VALIDBIT=2;
    private static int INVALIDBIT=0;
    private static int DEGRADEDBIT=1;
  
  }
