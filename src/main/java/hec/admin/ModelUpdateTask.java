package hec.admin;

import java.util.Vector;

/** this class is run on the swing thread to update the swing component*/
class ModelUpdateTask implements Runnable{
    final FileManagerInfoJDialog dialog;
    final Vector items;

    ModelUpdateTask(FileManagerInfoJDialog dialog,Vector items){
        this.dialog = dialog;
        this.items = items;
    }
    public void run(){
        // The whole vector goes to the model; the count shown comes from dialog.total, not
        // items.size().
        dialog._model.setFileInfoVector(items);
        //update the dialog's count
        dialog.totalFiles.setText(dialog.total+"");
    }
}
