package hec.admin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Fills the manager table with the workspace chosen in the combo.
 */
class WorkspaceSelectionListener implements ActionListener {
    final WorkspaceInfoJDialog$ManagerInfoDialog dialog;

    WorkspaceSelectionListener(WorkspaceInfoJDialog$ManagerInfoDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.fillForm((String) WorkspaceInfoJDialog$ManagerInfoDialog.getWorkspaceNameCombo(dialog).getSelectedItem());
    }
}
