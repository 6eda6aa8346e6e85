package hec.admin;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import rma.swing.event.ReflectListener;

/**
 * This mouse listener shows the popup menu for unlocking files
 */
class UnlockPopupListener extends MouseAdapter {
	final FileManagerInfoJDialog dialog;

	UnlockPopupListener(FileManagerInfoJDialog di){
	    dialog = di;
	}
    public void mouseClicked(MouseEvent e){

    // The right-button check is kept because the popup trigger may be flagged on press or release
    // rather than on click, depending on the platform.
    if(e.isPopupTrigger()|| SwingUtilities.isRightMouseButton(e)){
        // the menu acts on the clicked row, which a right click does not select by itself
        int row = dialog.fileTable.rowAtPoint(e.getPoint());
        if(row >= 0)
            dialog.fileTable.setRowSelectionInterval(row, row);
        // Built once on first use, then reused from the dialog.
        if(dialog._popup==null){
            dialog._popup = new JPopupMenu();
            JMenuItem item = new JMenuItem("Unlock all files for User");
            item.addActionListener(new ReflectListener(dialog, "unlockFilesForUser"));

            dialog._popup.add(item);
        }
        // Shown at the pointer, in the clicked component's coordinates.
        dialog._popup.show(e.getComponent(), e.getX(), e.getY());
    }

    }
}
