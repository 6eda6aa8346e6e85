package hec.gui;

import hec.lang.NamedType;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JTabbedPane;

import rma.lang.Modifiable;
import rma.swing.ButtonCmdPanel;
import rma.swing.RmaJDialog;

/**
 * Edits an object in the tabs of its editor panels, with OK, Apply and Cancel buttons. Apply
 * saves every panel into the object, OK applies and closes, and Cancel undoes the panels'
 * edits and closes. A panel that is modified tells the editor, which enables Apply.
 */
public class PanelEditor extends RmaJDialog implements Modifiable {

    private final JTabbedPane _tabbedPane = new JTabbedPane();

    private NamedType _object;

    private AbstractEditorPanel _currentPanel;

    private boolean _canceled;

    private final ButtonCmdPanel _buttons;

    private boolean _modified;

    public PanelEditor(Frame owner, String title, NamedType object) {
        super(owner, title, true);
        _object = object;
        _buttons = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON_PRESSED
                | ButtonCmdPanel.APPLY_BUTTON_PRESSED | ButtonCmdPanel.CANCEL_BUTTON_PRESSED);
        _buttons.addCmdPanelListener(new PanelEditorButtonListener(this));
        _tabbedPane.addChangeListener(new PanelEditorChangeListener(this));
        getContentPane().add(_tabbedPane, BorderLayout.CENTER);
        getContentPane().add(_buttons, BorderLayout.SOUTH);
    }

    /** Enables Apply while a panel holds edits that are not yet applied. */
    public void setModified(boolean modified) {
        _modified = modified;
        _buttons.setButtonEnable(ButtonCmdPanel.APPLY_BUTTON_PRESSED, modified);
    }

    public boolean isModified() {
        return _modified;
    }

    /**
     * Adds a panel as a tab under its tab name and fills it from the edited object.
     */
    public void addPanel(AbstractEditorPanel panel) {
        _tabbedPane.addTab(panel.getTabname(), panel);
        panel.fillPanel(_object);
        panel.setModified(false);
    }

    /** @return the panel of the selected tab, or null */
    public AbstractEditorPanel getCurrentPanel() {
        return _currentPanel;
    }

    /** @return true when the dialog was closed by Cancel */
    public boolean isCanceled() {
        return _canceled;
    }

    /**
     * Saves every panel into the edited object. A panel that cannot be saved is selected and
     * stops the rest.
     *
     * @return true when all panels were saved
     */
    public boolean applyButtonAction() {
        for (int i = 0; i < _tabbedPane.getTabCount(); i++) {
            AbstractEditorPanel panel = (AbstractEditorPanel) _tabbedPane.getComponentAt(i);
            if (!panel.savePanel(_object)) {
                _tabbedPane.setSelectedIndex(i);
                return false;
            }
            panel.setModified(false);
        }
        setModified(false);
        return true;
    }

    public void cancelButtonAction() {
        for (int i = 0; i < _tabbedPane.getTabCount(); i++) {
            ((AbstractEditorPanel) _tabbedPane.getComponentAt(i)).undoEdits();
        }
        _canceled = true;
        setVisible(false);
    }

    public void okButtonAction() {
        if (applyButtonAction()) {
            _canceled = false;
            setVisible(false);
        }
    }

    static JTabbedPane getTabbedPane(PanelEditor editor) {
        return editor._tabbedPane;
    }

    static void setCurrentPanel(PanelEditor editor, AbstractEditorPanel panel) {
        editor._currentPanel = panel;
    }
}
