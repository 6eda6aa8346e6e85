package hec.admin;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class RmiAppClickListener extends MouseAdapter{
	final RmiAppInfoJDialog dialog;

	RmiAppClickListener(RmiAppInfoJDialog dialog){
	    this.dialog = dialog;
	}
    /** this mouse listener opens the selected entry on a double click*/
    public void mouseClicked(MouseEvent ev){
        //check for a double click
        boolean doubleClick = (ev.getClickCount()==2);
        if(doubleClick){
            // Same exact double-click rule; opening goes through the dialog's static helper with
            // this dialog.
            RmiAppInfoJDialog.openSelectedEntry(dialog);
        }
    }
}
