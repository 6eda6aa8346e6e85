/*
 * Dialog that lists the managers of a workspace picked from a combo of fixed names. buildControls
 * lays out the combo, a table with a row header of manager names, and a button panel, then wires
 * the listeners. fillForm fetches the chosen workspace over RMI and writes one header row and one
 * body row per manager, keeping the two models the same length. The listeners reach the private
 * combo through the static getWorkspaceNameCombo.
 */
package hec.admin;

import hec.csinterface.RmiWorkspace;
import hec.model.ManagerProxy;
import hec.model.ManagerProxyList;

import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;

import rma.swing.RmaJTable;
import rma.swing.table.RmaTableModel;

class WorkspaceInfoJDialog$ManagerInfoDialog extends JDialog {
    final private WorkspaceInfoJDialog owner;
    private RmaJTable managerInfoTable;
    /**
     * One-column model shown as the table's row header, holding the manager names in step with the
     * table rows.
     */
    private RmaTableModel headerModel;
    private JComboBox wkspNameCombo;
    /**
     * Names offered in the combo. fillForm treats "Main" specially and maps it to the owner's own
     * workspace instead of looking up a child.
     */
    String[] wkspNames = { "cavi", "dssmapgui", "fda", "fia", "gridUtil",
            "hfp", "Main", "mfp", "ras", "rss", "supplemental" };

    /**
     * The dialog takes its modality from the owner, and it is built, packed and positioned before
     * the constructor returns.
     */
    public WorkspaceInfoJDialog$ManagerInfoDialog(WorkspaceInfoJDialog frame, String title) {
        super(frame, "Manager Information for " + title, frame.isModal());
        this.owner = frame;
        buildControls();
    }

    /**
     * Grid layout: row 0 holds the label and combo, row 1 the table's scroll pane across both
     * columns, and row 2 the button panel in column 1.
     */
    protected void buildControls() {
        getContentPane().setLayout(new GridBagLayout());
        // Padding of 5 pixels on the top, left and right and none below, shared by every cell.
        Insets insets = new Insets(5, 5, 0, 5);
        // the main panel contains a combo with a list of workspaces
        JLabel wkspNameLabel = new JLabel("Workspace:");
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets = insets;
        getContentPane().add(wkspNameLabel, constraints);
        this.wkspNameCombo = new JComboBox(this.wkspNames);
        // A fresh constraints object for each component keeps settings such as weightx from
        // carrying over to the next cell.
        constraints = new GridBagConstraints();
        constraints.gridx = 1;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        // Column 1 takes all the extra width, so the label column stays at its preferred size.
        constraints.weightx = 1;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets = insets;
        getContentPane().add(this.wkspNameCombo, constraints);
        // Five body columns; the manager name is left out because it goes in the row header set up
        // below.
        this.managerInfoTable = new ManagerInfoTable(this, this,new String[] { "Description", "Path", "Type", "Index",
                "Modified Time" });
        this.headerModel = new RmaTableModel(new String[] { "Name" }, new Object[0][0], new boolean[] { false });
        // Attaches headerModel as a row header 150 pixels wide.
        this.managerInfoTable.setViewportRowHeader(this.headerModel, null, (int[][]) null, 150);
        this.managerInfoTable.setEditable(false);
        this.managerInfoTable.setHorizontalAlignment(SwingConstants.RIGHT, 3);
        // With auto resize off, the fixed widths below hold (150+200+200+50+150 = 750 pixels), and
        // a narrower view scrolls horizontally.
        this.managerInfoTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        this.managerInfoTable.setColumnWidths(150, 200, 200, 50, 150);
        // Together with the next two calls, this allows whole-row selection only.
        this.managerInfoTable.setCellSelectionEnabled(false);
        this.managerInfoTable.setColumnSelectionAllowed(false);
        this.managerInfoTable.setRowSelectionAllowed(true);
        // the scroll pane contains the table of managers
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.gridwidth = 2;
        constraints.weightx = 1;
        // The table cell is the only one with vertical weight, so it takes all extra height when
        // the dialog is resized.
        constraints.weighty = 2;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.insets = insets;
        getContentPane().add(this.managerInfoTable.getScrollPane(), constraints);
        // the button panel contains the configuration file button and close button
        JPanel buttonPanel = new JPanel(new GridBagLayout());
        constraints = new GridBagConstraints();
        constraints.gridx = 1;
        constraints.gridy = 2;
        constraints.gridwidth = 1;
        constraints.anchor = GridBagConstraints.SOUTHEAST;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets = insets;
        getContentPane().add(buttonPanel, constraints);
        // add the configuration file button
        JButton scriptButton = new JButton("View Configuration File");
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        constraints.anchor = GridBagConstraints.SOUTHEAST;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets = insets;
        buttonPanel.add(scriptButton, constraints);
        // add the close button
        JButton cancelButton = new JButton("Close");
        constraints = new GridBagConstraints();
        constraints.gridx = 1;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        constraints.anchor = GridBagConstraints.SOUTHEAST;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets = insets;
        buttonPanel.add(cancelButton, constraints);
        // Listeners are attached before setSelectedItem, so changing the selection from the first
        // item to "Main" fires the combo's listener for the initial load.
        this.wkspNameCombo.addActionListener(new WorkspaceSelectionListener(this));
        cancelButton.addActionListener(new CloseManagerInfoListener(this));
        scriptButton.addActionListener(new ViewConfigurationListener(this));
        this.wkspNameCombo.setSelectedItem("Main");
        // The dialog is packed only after every component is added, then centered on the owner.
        pack();
        setLocationRelativeTo(this.owner);
    }

    /**
     * Clears the table and, when wkspName and the owner's _wksp are both non-null, fills it with
     * that workspace's managers; otherwise it leaves the table empty.
     */
    public void fillForm(String wkspName) {
        // The wait cursor is restored in the finally block, even if an unchecked exception
        // escapes.
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
            // clear the table
            if (managerInfoTable.getRowCount() > 0) {
                managerInfoTable.deleteCells();
                this.headerModel.clearAll();
            }
            // get the child workspace and push its data into the table
            if (wkspName != null && this.owner._wksp != null) {
                try {
                    RmiWorkspace wksp = null;
                    // "Main" is the owner's workspace itself; any other name is looked up as a
                    // child, and a null result leaves the table empty.
                    if(wkspName.equals("Main")){
                        wksp = this.owner._wksp;
                    }else{
                        wksp = this.owner._wksp.getChildWorkspace(wkspName);
                    }
                    if(wksp!=null){
                        ManagerProxyList mgrs = wksp.getManagers();
                        Vector tableRow = null;
                        // One Date object is reused for every row and reset with setTime.
                        Date date = new Date();
                        for (int i = 0; i < mgrs.size(); i++) {
                            ManagerProxy p = (ManagerProxy) mgrs.get(i);
                            // A null entry adds neither a header row nor a body row, so the two
                            // stay aligned.
                            if (p == null)
                                continue;
                            tableRow = new Vector(5);
                            Vector headers = new Vector(1);
                            headers.add(p.getName());
                            this.headerModel.addRow(headers);
                            tableRow.add(p.getDescription());
                            tableRow.add(p.getId().getPath());
                            tableRow.add(p.getClassName());
                            tableRow.add(String.valueOf(p.getIndex()));
                            // remove the day from the date string
                            date.setTime(p.getLastModifiedTime());
                            // Date.toString yields "EEE MMM dd HH:mm:ss zzz yyyy", so substring(4)
                            // drops the three-letter day name and the space after it.
                            tableRow.add(date.toString().substring(4));
                            managerInfoTable.appendRow(tableRow);
                        }
                    }
                } catch (RemoteException e) {
                    // A RemoteException from anywhere in the block is only printed, and rows
                    // already appended stay in the table.
                    System.out.println("Error getting child workspace " + wkspName + " Error:" + e);
                }
            }
        } finally {
            this.setCursor(Cursor.getDefaultCursor());
        }
    }

    /**
     * Static accessor that gives classes in the package the private combo.
     */
    static JComboBox getWorkspaceNameCombo(WorkspaceInfoJDialog$ManagerInfoDialog dialog) {
        return dialog.wkspNameCombo;
    }

}
