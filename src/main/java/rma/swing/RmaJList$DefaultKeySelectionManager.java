/*
 * Picks the list index to select for a typed character. It finds the currently selected value in
 * the model by comparing toString text, then searches for an entry whose first character matches
 * the key, ignoring case. It returns -1 when nothing matches, and RmaJList then leaves the
 * selection unchanged.
 */
package rma.swing;

import java.io.Serializable;

import javax.swing.AbstractListModel;

    class RmaJList$DefaultKeySelectionManager implements RmaJList$KeySelectionManager, Serializable {
        
        final RmaJList list;

        RmaJList$DefaultKeySelectionManager(RmaJList list) {
            this.list = list;
        }
        
        // Finds the next entry after the selected one whose text starts with the key,
        // wrapping around to the start of the list.
        
            @Override
            public int selectionForKey(char aKey, AbstractListModel model) {
            int i,c;
            int currentIndex = -1;
			Object o = list.getSelectedValue();
            if (o != null)
            {
				String objLabel = o.toString();
                c = model.getSize();
                for (i = 0; i < c; i++) {
                    // Matching is by toString text, so with duplicate labels the first equal entry
                    // counts as current.
                    if (objLabel.equals(model.getElementAt(i).toString())) {
                        currentIndex = i;
                        break;
                    }
                }
            }
            
	        char c0 = (""+aKey).toLowerCase().charAt(0);
			String s;
            for (i = currentIndex+1, c = model.getSize(); i < c; i++) {
				s = model.getElementAt(i).toString().toLowerCase();
                if (s.length() > 0 && s.charAt(0) == c0)
                	return i;
            }
            // The wrap pass covers indexes 0 through currentIndex, so the current entry is chosen
            // again only when no other entry matches. With no selection this loop is empty.
            for (i = 0, c = currentIndex+1; i < c; i++) {
				s = model.getElementAt(i).toString().toLowerCase();
                if (s.length() > 0 && s.charAt(0) == c0)
                	return i;
            }
            
            return -1;
        }
    }
