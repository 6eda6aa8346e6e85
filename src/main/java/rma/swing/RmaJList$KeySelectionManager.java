/*
 * Maps a typed character to the list model index to select.
 */
package rma.swing;

import javax.swing.AbstractListModel;

    public interface RmaJList$KeySelectionManager {
        public int selectionForKey(char aKey, AbstractListModel model);
    }
