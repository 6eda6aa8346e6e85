package hec.admin;

import hec.csinterface.RmiFileManager;
import hec.io.FileLock;
import hec.login.ServerLoginFacade;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import rma.swing.RmaJDialog;
import rma.swing.RmaJTable;
import rma.swing.RmaJTableSorter;

/**
 * Lists the files that the suite's file manager holds, red when a user locks them, blue when a
 * user has them open without a lock. A selected file's lock is shown (Lock Info, or a double
 * click) or freed (Unlock); right-click frees every file of the clicked row's user.
 */
public class FileManagerInfoJDialog extends RmaJDialog {
    final FileInfoTableModel _model = new FileInfoTableModel();
    final RmaJTable fileTable;
    final JButton unlockButton = new JButton("Unlock");
    final JLabel totalFiles = new JLabel("0");
    int total;
    JPopupMenu _popup;
    private final RmiFileManager _fileManager;
    private Map<String, FileLock> _locks = new TreeMap<String, FileLock>();

    /** A window over the file manager of the suite that ServerLoginFacade signed in to. */
    public FileManagerInfoJDialog(Frame parent) {
        super(parent, "File Manager Information", false);
        _fileManager = ServerLoginFacade.getFileManager();
        RmaJTableSorter sorter = new RmaJTableSorter(_model);
        fileTable = new FileManagerInfoJDialog$1(this, this, FileInfoTableModel.HEADERS, sorter);
        fileTable.setModel(sorter);
        sorter.addMouseListenerToHeaderInTable(fileTable);
        fileTable.setEditable(false);
        fileTable.setPopupMenuEnabled(false);
        fileTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        fileTable.setColumnWidths(250, 70, 150, 80, 80, 80);
        fileTable.setPreferredScrollableViewportSize(new Dimension(710, 200));
        fileTable.getSelectionModel().addListSelectionListener(new FileSelectionListener(this));
        fileTable.addMouseListener(new LockInfoClickListener(this));
        fileTable.addMouseListener(new UnlockPopupListener(this));
        getContentPane().add(fileTable.getScrollPane(), BorderLayout.CENTER);

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(new JLabel("Files:"));
        buttonPanel.add(totalFiles);
        JButton reloadButton = new JButton("Reload");
        reloadButton.addActionListener(new ReloadActionListener(this));
        JButton lockButton = new JButton("Lock Info");
        lockButton.addActionListener(new LockActionListener(this));
        unlockButton.setEnabled(false);
        unlockButton.addActionListener(e -> unlock());
        JButton closeButton = new JButton("Close");
        closeButton.addActionListener(new CloseActionListener(this));
        buttonPanel.add(reloadButton);
        buttonPanel.add(lockButton);
        buttonPanel.add(unlockButton);
        buttonPanel.add(closeButton);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        reload();
        pack();
        setLocation();
    }

    /** Reads the files and their locks from the file manager again; the table follows on the Swing thread. */
    void reload() {
        Vector items = new Vector();
        Map<String, FileLock> locks = new TreeMap<String, FileLock>();
        if (_fileManager != null) {
            try {
                locks.putAll(_fileManager.getFileLocks());
                for (Map.Entry<String, FileLock> entry : locks.entrySet()) {
                    FileLock lock = entry.getValue();
                    long[] info = _fileManager.getFileInfo(entry.getKey());
                    boolean locked = lock.getLockType() != FileLock.NO_LOCK;
                    Vector row = new Vector(6);
                    row.add(entry.getKey());
                    row.add(String.valueOf(info[1]));
                    row.add(new Date(info[2]).toString().substring(4));
                    row.add(lock.getLockTypeString());
                    row.add(locked ? lock.getUserId() : "");
                    row.add(locked ? "" : lock.getUserId());
                    items.add(row);
                }
            } catch (RemoteException e) {
                System.out.println("Error getting the files from the file manager " + e);
            }
        }
        _locks = locks;
        total = items.size();
        SwingUtilities.invokeLater(new ModelUpdateTask(this, items));
    }

    /** @return the path of the selected row, or null */
    private String getSelectedPath() {
        int row = fileTable.getSelectedRow();
        return row < 0 ? null : (String) fileTable.getCell(row, 0);
    }

    /** Shows the lock of the selected file. */
    void lockInfo() {
        String path = getSelectedPath();
        FileLock lock = path == null ? null : _locks.get(path);
        if (lock == null)
            return;
        String text = "File: " + path + "\nLock: " + lock.getLockTypeString() + "\nUser: " + lock.getUserId()
                + "\nLocked since: " + (lock.getLockedTime() < 0 ? "" : new Date(lock.getLockedTime()))
                + "\nReferences: " + lock.getRefCount();
        new InfoJDialog(this, "Lock of " + path, text).setVisible(true);
    }

    /** Frees the selected file's lock. */
    void unlock() {
        String path = getSelectedPath();
        FileLock lock = path == null ? null : _locks.get(path);
        if (lock == null)
            return;
        try {
            _fileManager.unlockFile(path, lock.getUserId());
        } catch (RemoteException e) {
            System.out.println("Error unlocking " + path + " " + e);
        }
        reload();
    }

    /** Frees every file of the user of the selected row, the one right-clicked (reached from the popup menu by name). */
    public void unlockFilesForUser() {
        String path = getSelectedPath();
        FileLock lock = path == null ? null : _locks.get(path);
        if (lock == null)
            return;
        try {
            _fileManager.unlockFilesForUser(lock.getUserId());
        } catch (RemoteException e) {
            System.out.println("Error unlocking the files of " + lock.getUserId() + " " + e);
        }
        reload();
    }

    /** Signs in (host:port argument, or the last server) and shows the file manager's files. */
    public static void main(String[] args) {
        if (LoginServerInfoJDialog.signIn("FileManagerInfo", args.length > 0 ? args[0] : null)) {
            FileManagerInfoJDialog dialog = new FileManagerInfoJDialog(null);
            dialog.setModal(true);
            dialog.setVisible(true);
            ServerLoginFacade.logoff("closed");
        }
        System.exit(0);
    }
}
