package hec.login.gui;

import hec.login.data.ServerInfo;

import java.awt.BorderLayout;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTable;

/**
 * A modal dialog that edits a list of servers in a table. fillForm shows copies of the servers,
 * so Cancel leaves the delegate's list as it was; OK applies the edited list to the delegate.
 * Subclasses may build their own components, table model, columns and renderers through the hooks.
 */
@SuppressWarnings("serial")
public class DefaultLoginSetup extends RmaJDialog {

    protected RmaJTable _table;
    protected LoginSetupTableModel _tableModel;
    protected ButtonCmdPanel _cmdPanel;
    protected List<Integer> _colWidthsList = new ArrayList<Integer>();
    protected final ServerInfoDelegate _delegate;

    public DefaultLoginSetup(Window parent, ServerInfoDelegate delegate, String title) {
        super(parent);
        _delegate = delegate;
        setTitle(title);
        setModal(true);
        buildComponents();
    }

    /** A table over the whole dialog and OK and Cancel below it. */
    protected void buildComponents() {
        getContentPane().setLayout(new BorderLayout());
        _table = new RmaJTable(this);
        getContentPane().add(_table.getScrollPane(), BorderLayout.CENTER);
        _cmdPanel = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON_PRESSED | ButtonCmdPanel.CANCEL_BUTTON_PRESSED);
        _cmdPanel.addCmdPanelListener(e -> {
            if (e.getID() == ButtonCmdPanel.OK_BUTTON_PRESSED) {
                okayButton();
            } else if (e.getID() == ButtonCmdPanel.CANCEL_BUTTON_PRESSED) {
                cancelButton();
            }
        });
        getContentPane().add(_cmdPanel, BorderLayout.SOUTH);
        buildMenu();
    }

    /** The Edit menu, which adds a server row after the last one and removes the selected rows. */
    protected void buildMenu() {
        JMenuBar menuBar = new JMenuBar();
        JMenu edit = new JMenu("Edit");
        JMenuItem add = new JMenuItem("Add Server");
        add.addActionListener(e -> {
            stopEditing();
            int row = _tableModel.getRowCount();
            _tableModel.addRow(row);
            _table.setRowSelectionInterval(row, row);
            cellChanged();
        });
        JMenuItem remove = new JMenuItem("Remove Server");
        remove.addActionListener(e -> {
            stopEditing();
            int[] rows = _table.getSelectedRows();
            for (int i = rows.length - 1; i >= 0; i--) {
                _tableModel.removeRow(rows[i]);
            }
            cellChanged();
        });
        edit.add(add);
        edit.add(remove);
        menuBar.add(edit);
        setJMenuBar(menuBar);
    }

    protected LoginSetupTableModel buildTableModel(Class<? extends ServerInfo> serverInfoClass) {
        return new LoginSetupTableModel(serverInfoClass);
    }

    /** Display name, host and port columns. */
    protected void configureTableModel() {
        String[] headers = {"Display Name", "Host Address", "Port"};
        _colWidthsList.clear();
        _tableModel.clearColumnInfo();
        for (int i = 0; i < headers.length; i++) {
            _tableModel.putColumnInfo(i, new ColumnInfo(headers[i], String.class));
            _colWidthsList.add(140);
        }
    }

    /** Subclasses set their editors and renderers here, once the table shows the model. */
    protected void configureTableRendering() {
    }

    /**
     * Shows copies of the servers, in rows of the given class.
     */
    public void fillForm(List<ServerInfo> serverInfoList, Class<? extends ServerInfo> serverInfoClass) {
        stopEditing();
        _tableModel = buildTableModel(serverInfoClass);
        configureTableModel();
        _table.setModel(_tableModel);
        int[] widths = new int[_colWidthsList.size()];
        for (int i = 0; i < widths.length; i++) {
            widths[i] = _colWidthsList.get(i);
        }
        _table.setColumnWidths(widths);
        configureTableRendering();
        List<ServerInfo> copies = new ArrayList<ServerInfo>();
        for (ServerInfo serverInfo : serverInfoList) {
            try {
                copies.add(serverInfo.clone());
            } catch (CloneNotSupportedException e) {
                throw new IllegalStateException(e);
            }
        }
        _tableModel.setServerInfoList(copies);
        if (_cmdPanel != null) {
            _cmdPanel.setButtonEnable(ButtonCmdPanel.APPLY_BUTTON_PRESSED, false);
        }
    }

    public ServerInfo getServerInfo(int row) {
        return _tableModel.getServerInfo(row);
    }

    /** A change in the table makes Apply (where there is one) available. */
    protected void cellChanged() {
        if (_cmdPanel != null) {
            _cmdPanel.setButtonEnable(ButtonCmdPanel.APPLY_BUTTON_PRESSED, true);
        }
    }

    /** Hands the edited servers to the delegate, with the selected one selected there. */
    protected void apply() {
        stopEditing();
        List<ServerInfo> servers = _tableModel.getServerInfoList();
        int row = _table.getSelectedRow();
        ServerInfo selected = row >= 0 && row < servers.size() ? servers.get(row) : null;
        _delegate.fillForm(servers);
        if (selected != null) {
            _delegate.setSelectedServer(selected);
        }
    }

    protected void okayButton() {
        apply();
        setVisible(false);
    }

    protected void cancelButton() {
        if (_table.isEditing()) {
            _table.getCellEditor().cancelCellEditing();
        }
        setVisible(false);
    }

    private void stopEditing() {
        if (_table != null && _table.isEditing()) {
            _table.getCellEditor().stopCellEditing();
        }
    }

    /** Places the dialog over its owner. */
    protected void setDlgLocation() {
        setLocationRelativeTo(getOwner());
    }

    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            pack();
            setDlgLocation();
        }
        super.setVisible(visible);
    }
}
