/*
 * Runnable that calls the login server dialog's fillForm, reached through the listener that queued
 * it.
 */
package hec.admin;

class FillFormTask implements Runnable{
	final FillFormActionListener listener;
	FillFormTask(FillFormActionListener fillFormActionListener) {
		listener = fillFormActionListener;
	}
	
    public void run() {
        listener.dialog.fillForm();
    }
}
