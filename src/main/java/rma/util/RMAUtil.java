package rma.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.colorchooser.AbstractColorChooserPanel;

import rma.swing.JDialogHelp;
import rma.swing.RmaJObjectCheckBoxMenuItem;
import rma.swing.colorchooser.DefaultHSBChooserPanel;
import rma.swing.colorchooser.DefaultRGBAChooserPanel;
import rma.swing.colorchooser.DefaultSwatchChooserPanel;

/**
 * Utility class for popping up dialogs.
 *
 * Also includes static globals and globally available static methods that RMA uses.
 *
 * Also includes a swing technique for dynamically updated menu's (checkbox menu's that change depending on dynamical environment).
 * Since no menu event is fired before the menu is displayed, you must update the checkbox menu at every time the menu headers. These
 * can be found by:
 * <ol>
 * <li>finding the menu bar of the window and getting the objects from the appropriate menu header
 * <li> finding the parent of the objects you want in the menu, and get their ancestral content pane:<br>
 * (this can be achived by using code like:
 *	<code>
 *		Window	myWindowParent          = SwingUtilities.getWindowAncestor( MyComponent );
 *	</code><br>
 *	or replace <code>MyComponent</code> with <code>parent.getContentPane()</code> if of interest
 *	only the Frame objects<br>
 * <li> and using the following utility methods:
 *	<code>
 *		RMAUtil.getComponentByAction(		//call method on MenuBar
 *		RMAUtil.getComponentByObject( //call method on MenuHeader component that contains model
 *	</code>
 * <li> note that these methods find the menus associated with the input Action or Model, so these actions can be "manually" fired:
 * </ol>
 * <p>
 * This overall structure keeps the dynamical set of menu items seperate from the main window construction.
 */
public class RMAUtil {

	/**
	 * Static keeper of the current directory for File "Open" and "Save" dialogs.
	 */
	public static String CURRENT_DIRECTORY = null;

	// whether the native library has been loaded
	private static boolean libraryLoaded = false;

    /**
     * Brings up a color chooser dialog box titled "Color Chooser".
     * The chooser starts on white when no default color is given.
     *
     * @param window Window to display the dialog on.
     * @param default_color	Default color to display if the previous color setting is not known
     *
     * @return     The newly selected Color object.
     * @see		   javax.swing.JColorChooser
     */
	 public static Color colorChooser(Component window, Color default_color) {
	 	return colorChooser (window, default_color, null);
	 }
	/**
	 * Brings up a color chooser dialog box.
	 *
	 * @param window Window to display the dialog on.
	 * @param default_color	The default color in case the last selected color cannot be found
	 * @param xml_access_id the dialog title; "Color Chooser" is used when null
	 *
	 * @return     The newly selected Color object.
	 * @see		   javax.swing.JColorChooser
	 */
    public static Color colorChooser(Component window, Color default_color, String xml_access_id) {
        //set up default panels:
        Object colorToRemove = null;
        // A null default starts the chooser on white and leaves the RGBA panel's alpha unset.
        JColorChooser tcc = new JColorChooser(default_color != null ? default_color : java.awt.Color.white);
        AbstractColorChooserPanel ccp[] = tcc.getChooserPanels();
        // All stock panels are dropped, so only the three added below appear, in this order:
        // swatches, HSB, RGBA.
        for(int i=0;i<ccp.length;i++){
        	tcc.removeChooserPanel(ccp[i]);
		}
		tcc.addChooserPanel(new DefaultSwatchChooserPanel());
		tcc.addChooserPanel(new DefaultHSBChooserPanel());

		javax.swing.colorchooser.AbstractColorChooserPanel cp = new DefaultRGBAChooserPanel();
		if (default_color != null){
	    	((DefaultRGBAChooserPanel)cp).setAlpha( default_color.getAlpha() );
		}
		tcc.addChooserPanel(cp);
        tcc.getSelectionModel().setSelectedColor(default_color);
	    // Modal, so setVisible below blocks until the dialog closes. Only OK takes the chooser's
	    // color; Cancel or the close box keep default_color.
	    Color[] chosen = { default_color };
	    JDialog d = JColorChooser.createDialog( window,
                                            xml_access_id != null ? xml_access_id : "Color Chooser",
                                            true,  //modal
                                            tcc,
											e -> chosen[0] = tcc.getColor(),	// OKListener
											null	// cancelListener is null
		                                    );
	    d.setVisible(true);
   		Color selected_color =  chosen[0];
		// Falls back to default_color, which may itself be null.
		if (selected_color == null) return default_color;
		return selected_color;
	}







	/**
	 * Pops up a File Open dialog and returns the absolute path as a File object. If the user cancels the
	 * selection, returns null.
	 * <p>
	 * The directory is also stored in RMAUtil.CURRENT_DIRECTORY, which stays statically set for later uses.
	 */
	public static File fileOpen(Frame owner, String dialog_title, String start_dir, String default_file) {
    	File returnFile = null;
    	FileDialog dlg = new FileDialog(owner, dialog_title, FileDialog.LOAD);
    	// A null start_dir reuses the directory left by the previous Open or Save dialog.
    	String dlg_dir = (start_dir == null) ? RMAUtil.CURRENT_DIRECTORY : start_dir ;
    	dlg.setDirectory( dlg_dir );
    	dlg.setFile( default_file );
    	dlg.setVisible(true);
    	String fileName = dlg.getFile();
    	// Stored even when the user cancels, so the next dialog opened without start_dir starts
    	// from whatever directory this one reported.
    	RMAUtil.CURRENT_DIRECTORY = dlg.getDirectory();
		// The path is built by plain concatenation of the dialog's directory and file name.
		if (fileName != null) returnFile = new File(RMAUtil.CURRENT_DIRECTORY + fileName);
    	return returnFile;
	}


	/**
	 * Pops up a File Save dialog and returns the absolute path as a File object. If the user cancels the
	 * selection, returns null.
	 * <p>
	 * The directory is also stored in RMAUtil.CURRENT_DIRECTORY, which stays statically set for later uses.
	 */
	public static File fileSave(Frame owner, String dialog_title, String start_dir, String default_file) {
		File returnFile = null;
    	FileDialog save_dlg = new FileDialog(owner, dialog_title, FileDialog.SAVE);
    	String dlg_dir = (start_dir == null)? RMAUtil.CURRENT_DIRECTORY: start_dir ;
    	save_dlg.setDirectory( dlg_dir );
    	save_dlg.setFile( default_file );
    	save_dlg.setVisible(true);
    	String fileName = save_dlg.getFile();
    	// Stored even on cancel, shared with fileOpen.
    	RMAUtil.CURRENT_DIRECTORY = save_dlg.getDirectory();
		if (fileName != null) returnFile = new File(RMAUtil.CURRENT_DIRECTORY + fileName);
    	return returnFile;
	}

	/**
	 * Pops up an About message dialog for the help menu
	 */
	 public static void showAbout(Frame frame, String dialog_title, String help_text, ImageIcon icon) {
	 	// frame must not be null, because it is repainted after the modal message closes.
	 	if (icon != null) {
			JOptionPane.showMessageDialog(frame, help_text, dialog_title, JOptionPane.PLAIN_MESSAGE, icon);
			frame.repaint();
	 	} else {
			JOptionPane.showMessageDialog(frame, help_text, dialog_title, JOptionPane.PLAIN_MESSAGE);
			frame.repaint();
	 	}
	 }

	/**
	 * Pops up a RMAHelp Dialog for the help menu
	 *
	 * @param frame frame for which to display the dialog over
	 * @param dialog_title dialog title
	 * @param help_text helpt text that can be HTML
	 */
	 public static void showHelp(Frame frame, String dialog_title, String help_text) {
		JDialogHelp jdlg = new JDialogHelp (frame, dialog_title, help_text);
		jdlg.setVisible(true);
	 }


	/**
	 *
	 * Try to match the start of an object's string representation to the
	 * substring_id. If a match occurs, return true.
	 * @param object the object whose String representation is to be matched
	 * @param substring_id the substring to match to the string representation
	 *
	 * @return true if the object's string representation matches the substring_id
	 */
	 public static boolean substringMatch(Object object, Object substring_id) {
	 	// substring_id must not be null. Only the substring is trimmed and the match is
	 	// case-sensitive. A blank substring matches everything, including a null object.
	 	String substring = substring_id.toString().trim();
		if (substring.equals("")) return true;
		if (object == null) return false;
		if (object.toString().startsWith( substring )) return true;
		return false;
	 }

	/**
	 *
	 * Utility method for turning on parent's modified tags, so that the user can save
	 * the application.
	 *
	 * Traces the ancestry of the component until a parent is Modifiable and
	 * calls the setModified(true) method of that Modifiable parent.
	 *
	 * @param comp The component to trace ancestry
	 */
	 public static void setParentModified(Component comp) {
	 	if (comp == null) return;
	 	// comp itself is not checked. Only the nearest Modifiable ancestor is flagged, and the
	 	// walk stops there.
	 	Container parent = comp.getParent();
	 	if (parent != null) {
	 		if (parent instanceof rma.lang.Modifiable) {
				((rma.lang.Modifiable)parent).setModified( true );
	 		} else {
	 			setParentModified(parent);
	 		}
	 	}
	 }


	/**
	 * Find all Modifiable components that are children of the input Container and
	 * turn off their modified flag.
	 *
	 * @param container The container to search and modify
	 */
	 public static void setChildrenUnmodified(Container container) {
		Component[] comps = container.getComponents();
		if (comps == null) return;
		if (comps.length < 1) return;
		for (int i=0; i<comps.length; i++) {	 	 
	 	 	// The descendants of a Modifiable component are not visited.
	 	 	if (comps[i] instanceof rma.lang.Modifiable) {
	 	 		((rma.lang.Modifiable)comps[i]).setModified(false);
	 	 	} else if (comps[i] instanceof Container){
	 	 		setChildrenUnmodified((Container)comps[i]);
	 		} 
	 	}
	 }

	 /**
	  * finds button from the input text tag (via the getText() method on the button object)
	  *
	  * @param cls class to which the button's class must be assignable
	  * @param text text to search for in the button objects (via the getText() method on the button object)
	  * @param container container to search for button objects
	  *
	  * @return button with the input text
	  */
	public static AbstractButton findButtonFromText( Class cls, String text, Container container ) {
		Component[] comps = container.getComponents();
		for (int i=0; i<comps.length; i++ ) {
			if (comps[i] instanceof AbstractButton) {
				AbstractButton button = (AbstractButton)comps[i];
				// The match needs the button's class to be cls or a subclass of it, plus the
				// exact text. Buttons are not searched inside, and the first match in depth-first
				// order wins.
				if ( cls.isAssignableFrom(button.getClass()) && text.equals(button.getText()) ) return button;
			} else if (comps[i] instanceof Container) {
				AbstractButton button = findButtonFromText( cls, text, (Container)comps[i] );
				if ( button != null ) return button;
			}
		}
		return null;
	}

	/**
	 * Native lookup of the window handle for a window title.
	 */
	private static native int getHwnd( String title );

	/**
	 * Returns the native window handle of a Dialog or Frame, found by its title, or -1.
	 */
	public static int getHwnd(Window window) {
		// If loading fails the flag stays false, so every call retries the load.
		if (!libraryLoaded) RMAUtil.loadNativeLibrary();

		int rc = -1;
		if (!libraryLoaded) return rc;
		String windowTitle = null;
		// Only Dialog and Frame have titles here. Any other Window returns -1 without a native
		// call.
		if (window instanceof Dialog) windowTitle = ((Dialog)window).getTitle();
		else if (window instanceof Frame) windowTitle = ((Frame)window).getTitle();
		else {
			return rc;
		}

		if (windowTitle != null) {
			rc = RMAUtil.getHwnd( windowTitle );
		} else {
			System.out.println("Failed to find get hwnd for "+windowTitle);
		}

		return rc;
	}

	/**
	 * Brings window always on top of the screen
	 * @param hwnd native window handle
	 * @param always_on_top whether the window stays on top
	 */
	private static native void setWindowAlwaysOnTop( int hwnd, boolean always_on_top );

	/**
	 * Brings window always on top of the screen
	 * @param window window to bring always on top
	 */
	public static void setWindowAlwaysOnTop( Window window, boolean flag ) {
            window.setAlwaysOnTop(flag);
	}

	private static void loadNativeLibrary() {
		try {
                        // Throwable is caught so that a library that cannot be loaded only prints
                        // the error and the search path. The caller is not stopped.
                        System.loadLibrary("rmaUtil");
			RMAUtil.libraryLoaded = true;
		} catch (Throwable t) {
			System.out.println("loadLib: Failed to load library rmaUtil "+t);
			System.out.println("loadLib: library path " + System.getProperty("java.library.path"));
		}
	}

    /**
     * Minimizes the input window
     */
	public static void setWindowMinimized(Window window) {
            // JFrames are iconified through Swing and never need the native library. Other
            // windows, including JDialogs, go through the title-based native handle.
            if (window instanceof JFrame) {
                ((JFrame) window).setExtendedState(JFrame.ICONIFIED);
                return;
            }

            if (!libraryLoaded) {
                loadNativeLibrary();
            }
            // Checked after the load attempt; a null window does nothing.
            if (window == null) {
                return;
            }
            int hwnd = getHwnd(window);
            // A negative handle comes back for untitled windows and for windows that are neither
            // Dialog nor Frame.
            if (hwnd < 0) {
                System.out.println("failed to find window pointer");
                return;
            }
            RMAUtil.setWindowMinimized(hwnd);
        }

    /**
     * Minimizes the input window
     * @param hwnd native window handle
     */
	private static native void setWindowMinimized(int hwnd);

    /**
     * Maximizes the input window
     */
	public static void setWindowMaximized(Window window) {
            // Same split as setWindowMinimized: JFrame through Swing, everything else through the
            // native handle.
            if (window instanceof JFrame) {
                ((JFrame) window).setExtendedState(JFrame.MAXIMIZED_BOTH);
                return;
            }

            if (!libraryLoaded) {
                loadNativeLibrary();
            }
            if (window == null) {
                return;
            }
            int hwnd = getHwnd(window);
            if (hwnd < 0) {
                System.out.println("failed to find window pointer");
                return;
            }
            RMAUtil.setWindowMaximized(hwnd);
        }

    /**
     * Maximizes the input window
     * @param hwnd native window handle
     */
	private static native void setWindowMaximized(int hwnd);

	/**
	 * Returns the fontcode associated with an input Font.
	 *
	 * @param font A Font to translate into a Font code
	 * @return The string-based font code suitable for storing
	 */
      public static String getFontString(Font font) {
		// Produces family-STYLE-size, the form Font.decode reads back. For example, a bold italic
		// 12-point Dialog font gives "Dialog-BOLDITALIC-12". A null font gives an empty string.
		if (font == null) return "";
        String style_string = font.isBold() ?
	                          ( font.isItalic() ?
	                                  "BOLDITALIC" : "BOLD") :
	                            font.isItalic() ? "ITALIC" : "PLAIN";
		return font.getFamily() + "-" + style_string + "-" + font.getSize();
	}

	/**
	 * Returns the Window associated with a JMenuItem or null if the ancestry of the object fails.
	 */
	public static Window getWindow(JMenuItem object) {
		// object must not be null. While no window is found, the walk climbs parents and jumps
		// from a popup menu to its invoker. This lets an item in a menu reach the window of the
		// component that opened it. It returns null once the chain runs out.
		Component comp = object.getParent();
		Window tmp_parent = SwingUtilities.getWindowAncestor(comp);
		while (tmp_parent == null) {
			if (comp instanceof JPopupMenu) {
				comp = ((JPopupMenu)comp).getInvoker();
			} else {
				comp = comp.getParent();
			}
			if (comp == null) break;
			tmp_parent = SwingUtilities.getWindowAncestor(comp);
		}

		return tmp_parent;

    }

    /**
     * Returns the Component of a menu given the Action object.  If the search fails, the function
     * returns null.
     *
     * @param container Component to start searching. Will return the first JMenuItem that directly matches the search
     * criteria of its Action Hierarchy.
     * @param action_class AbstractAction class object defining the Action to match.
     */
   	public static Component getComponentByAction(Container container, Class action_class) {
   		Component found_comp = null;
   		Action found_action = null;
   		// Action classes must match exactly; a subclass of action_class does not match.
   		if (container instanceof JMenuItem) {
   			Action action  = ((JMenuItem)container).getAction();
		 	if ((action != null) && (action.getClass() == action_class)) found_action = action;
   		}

		if (found_action != null) return container;
   		// A JMenu's items live in its popup, so they are read with getMenuComponents rather than
   		// getComponents.
   		if (container instanceof JMenu) {
   			Component[] comps = ((JMenu)container).getMenuComponents();
			for (int i=0;i<comps.length;i++) {
				Component comp = comps[i];
		        if (comp instanceof JMenuItem) {
		            Action action  = ((JMenuItem)comp).getAction();
				 	if ((action != null) && (action.getClass() == action_class)) found_action = action;
		        }
		        if (found_action != null) return comp;
		        // Items that do not match are still searched, since a JMenu is itself a JMenuItem.
		        // The first match in depth-first order is returned.
		        if (comp instanceof Container) {
		            found_comp = getComponentByAction( ((Container)comp), action_class );
					if (found_comp != null) return found_comp;
		        }
			}
   		} else {
        	Component[] comps = container.getComponents();
			for (int i=0;i<comps.length;i++) {
				Component comp = comps[i];
		        if (comp instanceof JMenuItem) {
		            Action action  = ((JMenuItem)comp).getAction();
				 	if ((action != null) && (action.getClass() == action_class)) found_action = action;
		        }
		        if (found_action != null) return comp;
		        if (comp instanceof Container) {
		            found_comp = getComponentByAction( ((Container)comp), action_class );
					if (found_comp != null) return found_comp;
		        }
			}
   		}
		return found_comp;
	}
	
    /**
     * Returns the RmaJObjectCheckBoxMenuItem of a menu whose object is the same as the object
     * of the input item. If the search fails, the function returns null.
     *
     * @param container Component to start searching. Will return the first RmaJObjectCheckBoxMenuItem that directly matches the search
     * criteria of its object.
     * @param object menu item whose getObject() value is searched for
     */
   	public static RmaJObjectCheckBoxMenuItem getComponentByObject(Container container, RmaJObjectCheckBoxMenuItem object) {
   		RmaJObjectCheckBoxMenuItem found_comp = null;

		// object must not be null. Objects are compared by reference, not equals. A container that
		// itself matches is returned before its children are looked at.
		if ( ( container instanceof RmaJObjectCheckBoxMenuItem ) && (((RmaJObjectCheckBoxMenuItem)container).getObject() == object.getObject() )) return (RmaJObjectCheckBoxMenuItem)container;

   		if (container instanceof JMenu) {
   			Component[] comps = ((JMenu)container).getMenuComponents();
			for (int i=0;i<comps.length;i++) {
				Component comp = comps[i];
		        // A non-matching RmaJObjectCheckBoxMenuItem is not searched inside, unlike in the
		        // Action search.
		        if (comp instanceof RmaJObjectCheckBoxMenuItem) {
		        	if ( ((RmaJObjectCheckBoxMenuItem)comp).getObject() == object.getObject() ) return (RmaJObjectCheckBoxMenuItem)comp;
            	} else if (comp instanceof Container) {
		            found_comp = getComponentByObject( ((Container)comp), object );
					if (found_comp != null) return found_comp;
		        }
			}
   		} else {
	        Component[] comps = container.getComponents();
			for (int i=0;i<comps.length;i++) {
				Component comp = comps[i];
		        if (comp instanceof RmaJObjectCheckBoxMenuItem) {
		        	if ( ((RmaJObjectCheckBoxMenuItem)comp).getObject() == object.getObject() ) return (RmaJObjectCheckBoxMenuItem)comp;
		        } else if (comp instanceof Container) {
		            found_comp = getComponentByObject( ((Container)comp), object );
					if (found_comp != null) return found_comp;
		        }
			}
   		}
		return found_comp;
	}
}
