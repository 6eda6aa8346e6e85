package hec.gui;

import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicTextFieldUI;

import rma.swing.RmaJTextField;

/**
 * A text field holding a file path, with a button that opens a file chooser dialog. The
 * subclass shows the dialog; the chosen path goes into the field and listeners are told.
 * The field's look is the UI registered under "FileChooserFieldUI" (the text field UI with an
 * ellipsis button, hec.io.BasicRmiFileChooserFieldUI), or a plain text field when that is
 * missing.
 */
public abstract class AbstractFileChooserField extends RmaJTextField {

    public static final String UI_CLASS_ID = "FileChooserFieldUI";

    /** open type of a file */
    public static final int OPEN_FILE = 0;
    /** open type of a directory */
    public static final int OPEN_DIRECTORY = 1;

    static {
        if (UIManager.get(UI_CLASS_ID) == null) {
            UIManager.put(UI_CLASS_ID, "hec.io.BasicRmiFileChooserFieldUI");
        }
    }

    private String _defaultPath;
    private boolean _opening = true;
    private int _openType = OPEN_FILE;
    private String _chooserTitle;
    private String _filters;

    public AbstractFileChooserField() {
        super();
    }

    public AbstractFileChooserField(String fullpath) {
        super(fullpath);
    }

    public AbstractFileChooserField(String fullpath, int cols) {
        super(fullpath);
        setColumns(cols);
    }

    /**
     * Shows the file chooser and puts the chosen path into the field.
     *
     * @return false when the field is not editable or the dialog was canceled
     */
    public abstract boolean displayFileChooserDialog();

    @Override
    public String getUIClassID() {
        return UI_CLASS_ID;
    }

    @Override
    public void updateUI() {
        if (UIManager.getDefaults().getUIClass(UI_CLASS_ID) != null) {
            setUI(UIManager.getUI(this));
        } else {
            setUI(new BasicTextFieldUI());
        }
    }

    /** @return the path in the field, trimmed */
    public String getPath() {
        return getText().trim();
    }

    /** @return the folder the chooser starts in when the field is empty */
    public String getDefaultPath() {
        return _defaultPath;
    }

    public void setDefaultPath(String path) {
        _defaultPath = path;
    }

    /** @return true when the chooser opens a file, false when it saves one */
    public boolean isOpening() {
        return _opening;
    }

    public void setOpening(boolean opening) {
        _opening = opening;
    }

    /** @return OPEN_FILE or OPEN_DIRECTORY */
    public int getOpenType() {
        return _openType;
    }

    public void setOpenType(int openType) {
        _openType = openType;
    }

    public String getChooserTitle() {
        return _chooserTitle;
    }

    public void setChooserTitle(String title) {
        _chooserTitle = title;
    }

    /** @return the file mask the chooser shows, such as "*.dss", or null for all files */
    public String getFilters() {
        return _filters;
    }

    public void setFilters(String filters) {
        _filters = filters;
    }

    /** tells the field's action listeners that a file was chosen */
    protected void fireFileChosen() {
        fireActionPerformed();
    }
}
