/*
 * Runnable that replaces every row of the file manager dialog's table with the given items and
 * then refreshes the dialog's file-count label.
 */
package hec.admin;

import java.util.Vector;

class FileTableUpdateTask implements Runnable{
    final Vector items;
    final FileManagerInfoJDialog dialog;

    FileTableUpdateTask(FileManagerInfoJDialog dialog,Vector items){
        this.dialog = dialog;
        this.items = items;
    }


    /** updates the file table
     */
    public void run(){
        dialog.fileTable.deleteCells();
        dialog.fileTable.setCells(items);
        //update the dialog's count
        dialog.totalFiles.setText(dialog.total+"");
    }

}
