/*
 * Runnable that reloads the history dialog, which it reaches through the listener that created it.
 */
package hec.admin;

class HistoryRefreshTask implements Runnable{
	final HistoryRefreshListener listener;

	HistoryRefreshTask(HistoryRefreshListener historyRefreshListener) {
		listener = historyRefreshListener;
	}
	
	public void run() {
		listener.dialog.loadHistory();
	}
}
