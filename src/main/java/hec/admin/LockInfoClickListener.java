package hec.admin;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * This mouse listener shows the lock info on a double click
 */
class LockInfoClickListener extends MouseAdapter {
	final FileManagerInfoJDialog dialog;

	LockInfoClickListener(FileManagerInfoJDialog dialog){
	    this.dialog = dialog;
	}
    public void mouseClicked(MouseEvent e){

    // Only an exact double click counts; a third click in the same burst is ignored.
    if(e.getClickCount() !=2)
        return;

        dialog.lockInfo();

    }

}
