package rma.swing;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.KeyStroke;
import javax.swing.ListModel;

import rma.lang.Modifiable;
import rma.swing.list.RmaListModel;

/**
 * Implements a customized version of JList for use in RMA applications.
 *
 * The value of the list can be obtained by using the getSelectedIndex() method 
 * to obtain the selected index, and then use the getValueAt() method to obtain 
 * the value.
 *
 * Boolean indicated editable and modified attributes are included in the class 
 * to be used in the context of editable widgets. Typing a character selects the 
 * next entry whose text starts with that character, and the list can be reset to 
 * the uninitialized state by using the clearPerformed() method. 
 *
 * @see javax.swing.JList
 */
 public class RmaJList<E> extends JList<E>
 	implements FormManagementListener, EditableComponent, Modifiable
 {
 	/** Chooses the entry to select for a typed character. */
 	RmaJList$KeySelectionManager _keySelectionManager;
    /**
     * Holds the listener added at construction; it is null if createKeyListener returned null.
     */
    KeyListener _keyListener;

    // Editable support
    boolean _modified = false;

    /**
     * Constructs an instance using the specified vector of objects.
     *
     * @param data contains the list entry objects.
     */
    public RmaJList(Vector<? extends E> data){
    	// The key listener is installed after the list is fully constructed, whichever constructor
    	// is used.
    	super(data);
        installKeyListener();
    }
    
    /**
     * Constructs a list with an empty model.
     */
    public RmaJList(){
    	super();
        installKeyListener();
    }

    /**
     * Constructs a list using a user specified list data model.
     *
     * @param element captures the entries in the list
     */
    public RmaJList(ListModel<E> element){
    	super(element);
        installKeyListener();
    }

    /**
     * Constructs a list using an array of objects. 
     *
     * @param data array containing the objects that will represent the list
     *     entries.
     */
    public RmaJList(E[] data){
    	super(data);
        installKeyListener();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void clearPerformed(){
   		// JList has no general clear, so the model's own clear is used where its type is known.
   		ListModel dataModel = getModel();

    	if(dataModel instanceof RmaListModel)
    		((RmaListModel)dataModel).getVector().clear();
        else if(dataModel instanceof DefaultListModel)
        	((DefaultListModel)dataModel).clear();
        else this.setListData(new Vector(1));
    }    
    
    // add a keyListener to handle some default behavior for JList-s
    
    private void installKeyListener() {
        _keyListener = createKeyListener();
        // Returning null from createKeyListener disables type-ahead selection entirely.
        if (_keyListener != null) addKeyListener(_keyListener);
    }
    
    /**
     * Called from every constructor, so an override runs before a subclass's own field
     * initializers have run.
     */
    protected KeyListener createKeyListener() {
        return new RmaJList$KeyHandler(this);
    }
    
    //A default Key Selection Manager. 
    
    protected RmaJList$KeySelectionManager createDefaultKeySelectionManager() {
        return new RmaJList$DefaultKeySelectionManager(this);
    }
    
    /**
     * Selects the entry chosen by the key selection manager for the
     * typed character.
     * @param keyChar typed character
     * @return true if an entry has been selected.
     */
     //press the first letter of the string will 
     //select this item, but if the first letter
     //again a type, will select the next item
     //start with the specific letter
     
    public boolean selectWithKeyChar(char keyChar) {
        int index;
        
        // Created on the first typed character, so a subclass may override
        // createDefaultKeySelectionManager.
        if (_keySelectionManager == null) {
            _keySelectionManager = createDefaultKeySelectionManager();
        }
 
        // Only models extending AbstractListModel get type-ahead selection; any other ListModel
        // always returns false. DefaultListModel qualifies.
        if (getModel() instanceof AbstractListModel) { 
            index = _keySelectionManager.selectionForKey(keyChar, (AbstractListModel)getModel());
            if (index != -1) {
                setSelectedIndex(index);
                // Scrolls the newly selected entry into view inside a scroll pane.
                ensureIndexIsVisible(index);
                return true;
            }
            else 
                return false;
        }
        return false;
    }
    
    /**
     * Returns <code>true</code> if the specified keyCode is
     * a valid navigation key and <code>RmaJList</code> should not attempt
     * to search for the item as you type.
     */
    protected boolean isNavigationKey(int keyCode) {
        // getKeyStroke returns null for a string it cannot parse; the -1 fallbacks then keep those
        // comparisons false.
        KeyStroke up = KeyStroke.getKeyStroke("KP_UP");
        KeyStroke down = KeyStroke.getKeyStroke("KP_DOWN");
        
        // Only up and down arrows, including the keypad ones, are excluded from type-ahead search.
        return ((keyCode == KeyEvent.VK_UP) ||
                (keyCode == KeyEvent.VK_DOWN) ||
                (keyCode == (up != null ? up.getKeyCode() : -1)) ||
                (keyCode == (down != null ? down.getKeyCode() : -1)) 
		);
    }
    

    /**
     * {@inheritDoc}
     */
    @Override
    public void setIsEditable(boolean val){
    	// Editability is mapped onto enabled, and the key handler ignores keys while the list is
    	// disabled.
    	this.setEnabled(val);
    }

    /**
     * Sets the state of the modified flag.
     *
     * @param mod flag state to set.  true value indicates the state has
     *     been changed.  false value indicates that the state has not
     *     been modified.
     */
    @Override
 	public void setModified(boolean mod){
      	_modified = mod;
      	// Only a change to modified is passed up to the parent; clearing the flag leaves the
      	// parent alone.
      	if(mod) 
            rma.util.RMAUtil.setParentModified(this);
    }
    
    /**
     * Gets the state of the modified state of the component.
     *
     * @return modified state of the component.
     */
    @Override
    public boolean isModified(){
       	return _modified;
    }
    
    /**
     * Returns the number of values that comprise the list.
      *
     * @return number of values that comprise the list.
     */
    public int getItemCount(){
        return getModel().getSize();
    }
    
    /**
     * Retrieves the value indicated by the specified index.
     *
     * @param index location of desired data in the list.
     * @return value stored at index.  Will return null if index is invalid.
     */
    public E getValueAt(int index){
        Object rtnVal = null;
        
        // Out-of-range indexes give null, including the -1 that getSelectedIndex returns when
        // nothing is selected.
        if(index >= 0 && index < getItemCount())
            rtnVal = getModel().getElementAt(index);
            
        // Unchecked cast; the model's element type is assumed to be E.
        return (E)rtnVal;
    }
}
