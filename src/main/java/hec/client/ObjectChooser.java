/*
 * Presents a modal or modeless dialog listing objects in a table, with a name and description
 * panel below. The dialog is used to load, open, save, save as, delete, create or rename an item.
 * The mode picks the button panel, whether the name panel is editable and the border titles.
 * Selecting a row copies its name and description into the panel and enables the accept button.
 * The button panel routes its event ids to the accept, cancel or new-name handlers, which
 * validate, set _ok and hide the dialog. After the dialog closes, callers read ok() and then
 * getSelectedObject, getName, getObjectList or getConfiguration.
 */
package hec.client;

import hec.io.Identifier;
import hec.lang.NamedType;
import hec.model.DataObject;
import hec.watershed.model.Condition;
import hec.watershed.model.ConditionDataList;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.TextEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTable;
import rma.util.RMAIO;
import rma.util.RMASort;

/**
 * Class that handles loading, creating, and deleting Managers and Watershed
 * Configuration objects
 */
public class ObjectChooser extends RmaJDialog implements ButtonCmdPanelListener {
    /**
     * Set to true by an accept handler once a row is chosen; Cancel and the close box set it to
     * false. Callers should read ok() only after the dialog has closed.
     */
    boolean _ok = false;
    /**
     * Mode codes stored in _mode; they select the button panel in setMode, the border prefix in
     * getNamePanelBorder and the result built by getSelectedObject.
     */
    public static final int LOAD = 0;
    public static final int SAVE = 1;
    public static final int DELETE = 2;
    public static final int NEW = 3;
    public static final int OPEN = 4;
    public static final int SAVEAS = 5;
    public static final int RENAME = 6;

    /**
     * Use the table
     */
    public static final long USES_TABLE = 1;
    /**
     * Use the WatershedConfiguration
     */
    public static final long USES_CONFIGURATION = 2;
    /**
     * Flag values are single bits, so callers combine them with | and the code tests each one with
     * &.
     */
    public static final long UNIQUE_NAME = 4;

    /**
     * _model, _className and _extension are passed with the typed name to the workspace to build
     * the identifier returned in SAVE and RENAME modes.
     */
    String _model;
    int _mode;
    ClientWorkspace _Workspace;
    String _className;
    String _typeName;
    String _extension = "dat";
    /**
     * Row index of the current choice, or -1 when nothing is selected; onSelectionChanged keeps it
     * up to date, and in multiple-selection mode it holds the first selected row.
     */
    int _selection = -1;
    /**
     * Bit set of USES_* and UNIQUE_NAME values; the two-argument constructors leave it at 0.
     */
    long _flags;
    NameDescriptionPanel _namePanel;
    ObjectChooserTableModel _idTableModel;
    RmaJTable _idTable;
    /**
     * The list passed to setObjectList; handleOk checks Save As and Rename names against it, not
     * against the table rows.
     */
    Vector _objectList;

    JLabel label1;
    JTextField textFieldSelectManager;
    JLabel labelWorkspace;
    JLabel labelType;
    JScrollPane _existingMangersScrollPane;

    ButtonCmdPanel panelButtons;

    /**
     * Stores mode and flags before initComponents, because initComponents reads both to set the
     * name panel flags and passes _mode to setMode; a two-column table is built.
     */
    public ObjectChooser(Frame frame, boolean modal, int mode, long flags) {
        super(frame, modal);
        _mode = mode;
        _flags = flags;
        initComponents(2);
        setLocation();
    }

    public ObjectChooser(Dialog dialog, boolean modal, int mode, long flags) {
        super(dialog, modal);
        _mode = mode;
        _flags = flags;
        initComponents(2);
        setLocation();
    }

    /**
     * Builds a one-column table and leaves _mode at 0 (LOAD) and _flags at 0, so no configuration
     * chooser is offered; unlike the flag constructors, this constructor does not call
     * setLocation.
     */
    public ObjectChooser(Frame frame, boolean modal) {
        super(frame, modal);
        initComponents(1);
    }

    public ObjectChooser(Dialog dialog, boolean modal) {
        super(dialog, modal);
        initComponents(1);
    }

    /**
     * A null list is stored but the table model keeps its previous rows; otherwise the list is
     * sorted by RMASort and then handed to the model, so row order follows that sort.
     */
    public void setObjectList(Vector objectList) {
        _objectList = objectList;
        if (objectList == null) {
            return;
        }

        RMASort.quickSort(objectList);
        if (_idTableModel != null) {
            _idTableModel.setObjectList(objectList);
        }
    }


    /**
     * Builds the table, labels and name panel, then calls setMode last, because setMode adds the
     * button panel and calls _namePanel, which must already exist.
     */
    void initComponents(int numberOfColumns) {

        setSize(getInsets().left + getInsets().right + 360, getInsets().top + getInsets().bottom + 318);
        setDefaultSize(getInsets().left + getInsets().right + 360, getInsets().top + getInsets().bottom + 318);
        GridBagLayout layout = new GridBagLayout();
        getContentPane().setLayout(layout);

        _idTableModel = new ObjectChooserTableModel(null, numberOfColumns);
        _idTable = new RmaJTable() {
            // With two columns, the minimum width before a horizontal scroll bar appears is the
            // sum of the first four LoginParms column widths.
            protected void checkMinimumSize() {
                if (getColumnCount() == 2) {
                    setMinimumHorizontalScrollBarSize(LoginParms.COLUMN_WIDTHS[0] + LoginParms.COLUMN_WIDTHS[1] + LoginParms.COLUMN_WIDTHS[2] + LoginParms.COLUMN_WIDTHS[3]);
                }
            }

        };
        _idTable.setModel(_idTableModel);
        _idTable.setRowSelectionAllowed(true);
        _idTable.setColumnSelectionAllowed(false);
        _idTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        _idTable.setPopupMenuEnabled(false);
        _idTable.setShowGrid(false);
        _idTable.setRowHeight(20);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.weighty = 1.0D;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        _existingMangersScrollPane = _idTable.getScrollPane();
        _existingMangersScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        _existingMangersScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        // The empty titled border is required: setTypeName later casts this border to TitledBorder
        // to change its title.
        _existingMangersScrollPane.setBorder(BorderFactory.createTitledBorder(""));
        getContentPane().add(_existingMangersScrollPane, gridBagConstraints);

        label1 = new JLabel("Watershed:");
        label1.setBounds(getInsets().left + 10, getInsets().top + 10, 76, 23);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        getContentPane().add(label1, gridBagConstraints);
        label1.setVisible(false);

        textFieldSelectManager = new JTextField();
        textFieldSelectManager.setBounds(getInsets().left + 10, getInsets().top + 252, 340, 23);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);

        labelWorkspace = new JLabel("Watershed name");
        labelWorkspace.setBounds(getInsets().left + 91, getInsets().top + 10, 259, 23);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        getContentPane().add(labelWorkspace, gridBagConstraints);
        labelWorkspace.setVisible(false);

        labelType = new JLabel("manager type");
        labelType.setBounds(getInsets().left + 91, getInsets().top + 38, 259, 23);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);

        // The name panel always gets bit 1; bit 4 is added only for NEW mode with
        // USES_CONFIGURATION, which matches when getConfiguration returns a value.
        long namePanelFlags = 1L;

        if ((_mode == NEW) && ((_flags & USES_CONFIGURATION) > 0)) {
            namePanelFlags |= 4L;
        }

        _namePanel = new NameDescriptionPanel(namePanelFlags);
        _namePanel.setBorder(getNamePanelBorder(null));
        // Without a workspace the name panel gets no configuration list; with one, the Condition
        // data list supplies the choices.
        ClientWorkspace workspace = ClientApp.Workspace();
        if (workspace != null) {
            ConditionDataList configlist = (ConditionDataList) workspace.getDataListContainer().getDataList("hec.watershed.model.Condition");

            DataObject[] configs = configlist.getObjects();
            _namePanel.setConfigurationList(configs);
        }

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        getContentPane().add(_namePanel, gridBagConstraints);

        setTitle("ManagerChooser");
        ChooserWindowListener aChooserWindowListener = new ChooserWindowListener(this);
        addWindowListener(aChooserWindowListener);
        SelectionRowListener idSelectionListener = new SelectionRowListener(this);
        _idTable.getSelectionModel().addListSelectionListener(idSelectionListener);
        _idTable.addMouseListener(new TableMouseListener(this));

        // Enter and Escape are bound to the dialog's default accept and cancel actions.
        registerEnterKey(true);
        registerEscapeKey(true);

        setMode(_mode);
        setResizable(false);

    }


    /**
     * Builds the name panel border title from the mode word and an optional type; for example,
     * SAVEAS with type "Manager" gives "Save As Manager", and an unknown mode with no type gives
     * an empty title.
     */
    public Border getNamePanelBorder(String a_type) {

        String szMode = "";
        switch (_mode) {
            case LOAD:
                szMode = "Load";
                break;
            case SAVE:
                szMode = "Save";
                break;
            case DELETE:
                szMode = "Delete";
                break;
            case NEW:
                szMode = "New";
                break;
            case OPEN:
                szMode = "Open";
                break;
            case SAVEAS:
                szMode = "Save As";
                break;
            case RENAME:
                szMode = "Rename";
                break;
            default:
                break;
        }

        if (a_type != null && a_type.length() > 0) {
            return BorderFactory.createTitledBorder(szMode.concat(" ").concat(a_type));
        }

        return BorderFactory.createTitledBorder(szMode);
    }

    /**
     * Ids 16, 32, 64 and 1024 are the Save, Load, Delete and Rename accept ids used in setMode and
     * onSelectionChanged; all four go to handleOk. Id 4 cancels and 512 (New) goes to the name
     * check.
     */
    public void buttonCmdActionPerformed(ActionEvent e) {
        switch (e.getID()) {
            case 16:
            case 32:
            case 64:
            case 1024:
                handleOk(e);
                break;
            case 4:
                handleCancel(e);
                break;
            case 512:
                handleNameConfirm(e);
                break;
        }

    }

    /**
     * Every mode except Save As and Rename requires a selected row; _ok is set before the mode
     * checks, so a check that returns early leaves _ok true while the dialog stays open.
     */
    void handleOk(ActionEvent e) {
        if (_idTableModel.getObjectAt(_selection) == null &&
                _mode != SAVEAS &&
                _mode != RENAME) {
            JOptionPane.showMessageDialog(this, "Please select an item.", "Warning", JOptionPane.WARNING_MESSAGE);
            return;
        }
        _ok = true;

        switch (_mode) {
            // In Delete mode, Yes closes with _ok true, No closes with _ok false, and Cancel
            // returns without hiding, so the user can pick again.
            case DELETE:
                if (_selection < 0) {
                    return;
                } else {
                    int result = RMAIO.postYesNoCancelWarning(this, "Do you really want to delete\n" + _namePanel.getName() + "?");
                    if (result == JOptionPane.CANCEL_OPTION) {
                        return;
                    } else if (result == JOptionPane.NO_OPTION) {
                        _ok = false;
                    } else {
                        _ok = true;
                    }
                }
                break;

            // Any list entry that is not a NamedType stops the check with a warning. Names are
            // compared with equals, so case matters: "Base" is rejected only if "Base" exists, not
            // "base".
            case SAVEAS:
            case RENAME:
                Vector _dList = _objectList;
                String name = _namePanel.getName();

                for (int i = 0; i < _dList.size(); i++) {
                    Object o = _dList.elementAt(i);
                    if (!(o instanceof NamedType)) {
                        JOptionPane.showMessageDialog(this, " Object cannot be renamed ",
                                "Warning", JOptionPane.WARNING_MESSAGE);
                        return;
                    }

                    if (((NamedType) o).getName().equals(name)) {
                        JOptionPane.showMessageDialog(this, "A " + labelType.getText() +  " already exists with the name selected",
                                "Warning", JOptionPane.WARNING_MESSAGE);
                        return;
                    }
                }
                break;
        }
        setVisible(false);
    }

    /**
     * Used for the New button. An empty or null name, or one already in the table, shows a warning
     * and keeps the dialog open; _ok is already true by then.
     */
    void handleNameConfirm(ActionEvent e) {
        _ok = true;

        String name_str = _namePanel.getName();
        if ((name_str == null) || (name_str.length() == 0)) {
            JOptionPane.showMessageDialog(this, "Please enter a name.", "Warning", JOptionPane.WARNING_MESSAGE);
            return;
        }

        if (!isUniqueName(name_str)) {
            JOptionPane.showMessageDialog(this, "Please enter a unique name.", "Warning", JOptionPane.WARNING_MESSAGE);
            return;
        }

        setVisible(false);
    }

    /**
     * Compares the name against column 0 of every table row, ignoring case, so "base" clashes with
     * "Base"; with no table model every name counts as unique.
     */
    boolean isUniqueName(String name_str) {
        if (_idTableModel == null) {
            return true;
        }

        int nrows = _idTableModel.getRowCount();
        for (int r = 0; r < nrows; ++r) {
            if (name_str.equalsIgnoreCase((String) _idTableModel.getValueAt(r, 0))) {
                return false;
            }
        }

        return true;
    }


    void handleCancel(ActionEvent e) {
        _ok = false;
        setVisible(false);
    }

    void textChanged(TextEvent e) {

    }

    /**
     * Fills the name panel from the selection and then enables or disables the mode's accept
     * button according to whether a row is chosen.
     */
    void onSelectionChanged() {

        int mode = _idTable.getSelectionModel().getSelectionMode();

        if (mode == ListSelectionModel.SINGLE_SELECTION) {
            // JTable reports -1 when no row is selected; in that case the name panel keeps its
            // previous text.
            _selection = _idTable.getSelectedRow();
            if (_selection >= 0) {
                Object o = _idTableModel.getObjectAt(_selection);
                NamedType id = null;

                if (o instanceof NamedType) {
                    id = (NamedType) o;
                }


                if (id != null) {
                    _namePanel.setName(id.getName());
                    // A stored description equal to "description" in any case is shown as blank in
                    // the panel.
                    if (id.getDescription().equalsIgnoreCase("description")) {
                        _namePanel.setDescription("");
                    } else {
                        _namePanel.setDescription(id.getDescription());
                    }
                } else {
                    // Objects that are not NamedType show their toString text and an empty
                    // description.
                    _namePanel.setName(o.toString());
                    _namePanel.setDescription("");
                }
            }
        } else {
            // In multiple-selection mode the names of the selected NamedType rows are joined with
            // ", "; for example, rows "A" and "B" give "A, B".
            int[] selections = _idTable.getSelectedRows();
            if ((selections == null) || (selections.length == 0)) {
                _selection = -1;
            } else {
                _selection = selections[0];

                String name_str = "";
                for (int i = 0; i < selections.length; ++i) {
                    Object o = _idTableModel.getObjectAt(selections[i]);
                    NamedType id = null;

                    if (o instanceof NamedType) {
                        id = (NamedType) o;
                    }


                    if (id != null) {
                        name_str = name_str.concat(id.getName());
                        if (i < selections.length - 1) {
                            name_str = name_str.concat(", ");
                        }
                    }
                }
                _namePanel.setName(name_str);
            }
        }

        // Only Load, Save and Delete tie their button to the selection (ids 32, 16 and 64); other
        // modes leave their buttons enabled.
        int button_id = -1;
        boolean selection_made = _selection != -1;
        switch (_mode) {
            case ObjectChooser.LOAD:
                button_id = 32;
                break;
            case ObjectChooser.SAVE:
                button_id = 16;
                break;
            case ObjectChooser.DELETE:
                button_id = 64;
                break;
        }

        if (button_id != -1) {
            panelButtons.setButtonEnable(button_id, selection_made);
        }
    }

    public boolean ok() {
        return _ok;
    }

    /**
     * Can be called again after construction: the old button panel is removed and unregistered
     * first, so only one panel and one listener stay attached.
     */
    public void setMode(int mode) {
        _mode = mode;
        if (panelButtons != null) {
            getContentPane().remove(panelButtons);
            panelButtons.removeCmdPanelListener(this);
        }

        switch (_mode) {
            case OPEN:
            case LOAD:
                // Each mask is an accept id plus 4 for Cancel; for example, 36 is 32 plus 4, the
                // two ids buttonCmdActionPerformed routes to handleOk and handleCancel.
                panelButtons = new ButtonCmdPanel(36);
                setOKButtonSearchString("Open");
                _namePanel.setPanelEditable(false);
                break;
            // SAVEAS makes the table read-only and then falls through to SAVE, so it shares the
            // Save buttons (20 = 16 + 4) and an editable name panel.
            case SAVEAS:
                _idTable.setIsEditable(false);
            case SAVE:
                panelButtons = new ButtonCmdPanel(20);
                setOKButtonSearchString("Save");
                _namePanel.setPanelEditable(true);
                break;
            case DELETE:
                panelButtons = new ButtonCmdPanel(68);
                setOKButtonSearchString("Delete");
                _namePanel.setPanelEditable(false);
                break;
            case NEW:
                panelButtons = new ButtonCmdPanel(516);
                setOKButtonSearchString("New");
                _namePanel.setPanelEditable(true);
                break;
            case RENAME:
                _idTable.setIsEditable(false);
                panelButtons = new ButtonCmdPanel(1028);
                setOKButtonSearchString("Rename");
                _namePanel.setPanelEditable(true);
                break;

        }

        // The button panel goes in row 4, below the name panel in row 3; weighty 0 keeps extra
        // height for the table.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.weightx = 1.D;
        gridBagConstraints.weighty = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);

        getContentPane().add(panelButtons, gridBagConstraints);
        panelButtons.addCmdPanelListener(this);


    }

    /**
     * Switches the selection mode that onSelectionChanged and getObjectList check to choose their
     * single-row or multi-row branch.
     */
    public void setMultipleSelectionsAllowed(boolean value) {
        if (value) {
            _idTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        } else {
            _idTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        }
    }

    public void setNamePanelBorderTitle(String a_title) {
        _namePanel.setBorder(BorderFactory.createTitledBorder(a_title));
    }

    /**
     * Sets the table border to "Existing " plus the type plus "s" (for example, "Manager" gives
     * "Existing Managers"); a null or empty type leaves that title unchanged but still resets the
     * name panel border.
     */
    public void setTypeName(String a_type) {
        if (_existingMangersScrollPane != null) {
            String szTitle = "Existing ";
            if (a_type != null && a_type.length() > 0) {
                szTitle = szTitle.concat(a_type);
                szTitle = szTitle.concat("s");
                TitledBorder border = (TitledBorder) _existingMangersScrollPane.getBorder();
                border.setTitle(szTitle);
            }
        }
        if (_namePanel != null) {
            _namePanel.setBorder(getNamePanelBorder(a_type));
        }
    }

    /**
     * The label starts hidden; it appears only after a non-null text is given.
     */
    public void setTitleLabel(String a_string) {
        if (label1 != null && a_string != null) {
            label1.setText(a_string);
            label1.setVisible(true);
        }
    }

    public String getName() {
        return _namePanel.getName();
    }

    public String getDescription() {
        return _namePanel.getDescription();
    }

    /**
     * Builds the result for the current mode. Load, Delete and Open return the selected row's
     * object; Save and Rename ask the workspace for an identifier for the typed name; New returns
     * a fresh Identifier even when the name is empty. Save As and unknown modes return null.
     */
    public Object getSelectedObject() {
        switch (_mode) {
            case LOAD:
            case DELETE:
                if (_selection >= 0) {
                    return _idTableModel.getObjectAt(_selection);
                }
                break;
            case SAVE:
            {
                String name = _namePanel.getName();
                if (name != null && name.length() > 0) {
                    return ClientApp.Workspace().getManagerIdentifier(_model, _className, name, _extension);
                }
            }
            break;
            case NEW:
                Identifier id = new Identifier();
                id.setName(_namePanel.getName());
                id.setDescription(_namePanel.getDescription());
                return id;
            case OPEN:
                if (_selection >= 0) {
                    return _idTableModel.getObjectAt(_selection);
                }
                break;
            case RENAME: {
                String name = _namePanel.getName();
                if (name != null && name.length() > 0) {

                    // Rename also copies the panel description onto the workspace identifier
                    // before returning it.
                    ClientApp.app();
                    Identifier id0 = ClientApp.Workspace().getManagerIdentifier(_model, _className, name, _extension);
                    id0.setDescription(_namePanel.getDescription());
                    return id0;
                }
            }
            break;
            default:
                return null;
        }
        return null;
    }

    public Object getIdentifier() {
        return null;
    }


    /**
     * In single-selection mode the list holds only getIdentifier's result, which the code here
     * returns as null, leaving the list empty unless a subclass overrides it; in
     * multiple-selection mode it holds the model object of each selected row, in the table's
     * selection order.
     */
    public Vector getObjectList() {
        final Vector list = new Vector();
        int mode = _idTable.getSelectionModel().getSelectionMode();

        if (mode == ListSelectionModel.SINGLE_SELECTION) {
            Object id = getIdentifier();
            if (id != null) {
                list.add(id);
            }
        } else {
            int[] selected = _idTable.getSelectedRows();
            if (selected != null && selected.length > 0) {
                for (int i = 0; i < selected.length; ++i) {
                    list.add(_idTableModel.getObjectAt(selected[i]));
                }
            }
        }

        return list;
    }

    /**
     * Returns the name panel's configuration only when USES_CONFIGURATION was set in the
     * constructor flags; otherwise returns null.
     */
    public Condition getConfiguration() {
        if ((_flags & USES_CONFIGURATION) > 0) {
            return _namePanel.getConfiguration();
        }

        return null;
    }


    /**
     * Each time the dialog is shown it is repositioned; in Load and Open modes with rows present,
     * the first row is selected so there is a default choice.
     */
    public void setVisible(boolean value) {
        if (value) {
            setLocation();
            if ((_mode == LOAD || _mode == OPEN) && _idTable.getRowCount() > 0) {
                _idTable.updateSelection(0, 0, false, false);
            }
        }

        super.setVisible(value);
    }
}
