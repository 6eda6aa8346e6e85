package hec.admin;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class FileSelectionListener implements ListSelectionListener {
	final FileManagerInfoJDialog dialog;

	FileSelectionListener(FileManagerInfoJDialog dialog){
	    this.dialog = dialog;
	}
    public void valueChanged(ListSelectionEvent sel){
        // Skip intermediate events while the selection is still changing.
        if(sel.getValueIsAdjusting())
            return;

        int r =dialog.fileTable.getSelectedRow();
        // nothing selected (the rows were reloaded): nothing to unlock
        if(r < 0){
            dialog.unlockButton.setEnabled(false);
            return;
        }

        //enable unlocking if column 4 or 5 of the selected row is non-blank
        Object user=dialog.fileTable.getCell(r, 4);
        Object tag= dialog.fileTable.getCell(r, 5);

        // A column counts as set only when it is non-null and its text is at least one character
        // long. Otherwise the unlock button is disabled.
        if((user!=null && user.toString().length()>=1) || (tag != null && tag.toString().length()>=1))
            dialog.unlockButton.setEnabled(true);
        else
            dialog.unlockButton.setEnabled(false);

    }
}
