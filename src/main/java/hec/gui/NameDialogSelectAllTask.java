package hec.gui;

/**
 * Task for selecting all text in the dialog
 */
class NameDialogSelectAllTask implements Runnable {
	final NameDialog dialog;

	NameDialogSelectAllTask(NameDialog nd) {
		this.dialog = nd;
	}

	/**
	 * Selects the whole of the dialog's _labelTxt text when the task runs.
	 */
	public void run() {
		dialog._labelTxt.selectAll();
	}
}
