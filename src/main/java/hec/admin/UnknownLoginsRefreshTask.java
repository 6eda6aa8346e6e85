/*
 * Runnable that calls loadLogins on the unknown logins dialog that belongs to its listener.
 */
package hec.admin;

class UnknownLoginsRefreshTask implements Runnable{
	final UnknownLoginsRefreshListener listener;

	UnknownLoginsRefreshTask(UnknownLoginsRefreshListener unknownLoginsRefreshListener) {
		listener = unknownLoginsRefreshListener;
	}
	
	public void run() {
		listener.dialog.loadLogins();
	}
}
