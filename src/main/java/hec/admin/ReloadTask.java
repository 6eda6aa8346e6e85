/*
 * Runnable that calls reload on the file manager dialog owned by its listener.
 */
package hec.admin;

class ReloadTask implements Runnable{
    final ReloadActionListener listener;

    ReloadTask(ReloadActionListener reloadActionListener) {
        listener = reloadActionListener;
    }

    public void run(){
       listener.dialog.reload();
    }
}
