package hec.dataui.tx.awt;

/**
 * Runs once the dialog is open: shows the selected data set and puts the focus in its table.
 */
class VerifyDataDlgWindowOpenedTask
    implements Runnable
{
    final VerifyDataDlgWindowAdapter adapter;

    VerifyDataDlgWindowOpenedTask(VerifyDataDlgWindowAdapter adapter)
    {
        this.adapter = adapter;
    }

    public void run()
    {
        adapter.verifyDataDlg.selectDataSet();
        adapter.verifyDataDlg._dataTable.requestFocusInWindow();
    }
}
