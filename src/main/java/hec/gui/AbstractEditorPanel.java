package hec.gui;

import hec.lang.NamedType;
import hec.map.streamAlignment.StreamAlignmentIfc;

import java.awt.LayoutManager;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.SwingUtilities;

import rma.lang.Modifiable;
import rma.swing.EnabledJPanel;
import rma.util.RMAUtil;

public abstract class AbstractEditorPanel extends EnabledJPanel implements
        PanelSelectorCard, Modifiable {

    /**
     * For documentation on this class, refer to the abstract methods below.
     */
    public AbstractEditorPanel() {
        // A non-null tooltip text registers the panel with the Swing tooltip manager, which
        // getToolTipText(MouseEvent) needs in order to be called.
        setToolTipText("");
    }

    public AbstractEditorPanel(LayoutManager lm) {
        super(lm);
        setToolTipText("");
    }

    /**
     * cached parent window of this panel
     */
    Window _parentWindow = null;

    /**
     * flag that is set when the data object being edited has been modified.
     * This flag should be set to true from subclasses when the user modifies
     * the data that the panel is editing. The flag is cleared by calling
     * setModified(false).
     */
    protected boolean _modified;

    /**
     * when set, calls to setModified are ignored
     */
    private boolean _ignoreModifiedEvents;

    /**
     * Passed the alignment for this editor at some point after it is created.
     * 
     * @param sai The StreamAlignment for this editor
     */
    public void setStreamAlignment(StreamAlignmentIfc sai) {
        _alignment = sai;
    }

    /**
     * Gets the name of the tab that this panel will be put into.
     * 
     * @return tab name
     */
    public abstract String getTabname();

    /**
     * Gets the Vector of PanelMenu objects that should be added to the overall
     * menu bar for this panel. If no menus are to be attached then return null.
     * 
     * @return PanelMenu Vector
     */
    public Vector getPanelMenus() {
        return null; // return a vector of PanelMenus otherwise
    }

    /**
     * Called to fill the panel AFTER it has been created. This method should be
     * used to fill the panel by a caller and not the constructor.
     * 
     * @param ntd The object being edited
     */
    public abstract void fillPanel(NamedType ntd);

    /**
     * Saves information from the panel to the object being edited.
     * 
     * @return True if able to save and false if error.
     */
    public boolean savePanel() {
        return savePanel(null);
    }

    /**
     * Called to store panel data back to the data being edited.
     * 
     * @param ntd The object being edited
     * @return True if able to save and false if error.
     */
    public abstract boolean savePanel(NamedType ntd);

    /**
     * Returns the reference to the parent window or looks it up the first time
     * it is called. Note this is null until the panel is placed in a window.
     * 
     * @return the window containing this panel, or null
     */
    protected Window getParentWindow() {
        // Only a found window is cached; while the panel is not yet in a window the lookup returns
        // null and is retried on the next call. Once cached, the window is kept even if the panel
        // is later moved.
        if (_parentWindow != null) {
            return _parentWindow;
        }
        _parentWindow = SwingUtilities.windowForComponent(this);
        return _parentWindow;
    }

    /**
     * Undoes the edits made since the last save; does nothing by default.
     */
    public void undoEdits() {
    }

    /**
     * @return True if modified.
     */
    public boolean isModified() {
        return _modified;
    }

    /**
     * Sets the modified value for this panel. If this panel is being set to
     * modified, the parent is set to modified as well; if it is being set to
     * unmodified, the children are set to unmodified.
     */
    public void setModified(boolean modified) {

        // While ignoring, neither setting nor clearing takes effect, and nothing is passed to
        // parent or children.
        if (_ignoreModifiedEvents) {
            return;
        }
        _modified = modified;

        // Modification spreads upward so enclosing containers also report it; clearing spreads
        // downward to the child components.
        if (modified) {
            RMAUtil.setParentModified(this);
        } else {
            RMAUtil.setChildrenUnmodified(this);
        }
    }

    public void setIgnoreModifiedEvents(boolean ignoreModifiedEvents) {
        _ignoreModifiedEvents = ignoreModifiedEvents;
    }

    public boolean isIgnoringModifiedEvents() {
        return _ignoreModifiedEvents;

    }

    /**
     * Shows the panel class and size while Alt, Ctrl and Shift are held down.
     */
    @Override
    public String getToolTipText(MouseEvent e) {
        // Returning null for every other mouse event means no tooltip is shown normally.
        if ((e.isAltDown()) && (e.isControlDown()) && (e.isShiftDown())) {
            String s = "<html>Panel Class:" + getClass().getName() + "<br>Size:"
                    + getSize() + "</html>";
            return s;
        }
        return null;
    }

    protected StreamAlignmentIfc _alignment;
}
