package hec.admin;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class LoginServerClickListener extends MouseAdapter{
	final LoginServerInfoJDialog dialog;

	LoginServerClickListener(LoginServerInfoJDialog dialog){
	    this.dialog = dialog;
	}
    /** this mouse listener opens the selected entry on a double click*/
    public void mouseClicked(MouseEvent ev){
        //check for a double click
        boolean doubleClick = (ev.getClickCount()==2);
        // The count must be exactly two, so a third click in the same burst does nothing.
        if(doubleClick){
            dialog.openSelectedEntry();
        }
    }
}
