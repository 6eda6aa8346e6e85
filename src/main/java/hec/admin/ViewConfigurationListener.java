package hec.admin;

import hec.client.RmiTextFileReaderJDialog;
import hec.csinterface.RmiWorkspace;
import hec.io.Identifier;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.rmi.RemoteException;

/**
 * Shows the configuration file of the workspace chosen in the combo, its folder's
 * &lt;folder name&gt;.wksp, read through the suite's file manager.
 */
class ViewConfigurationListener implements ActionListener {
    final WorkspaceInfoJDialog$ManagerInfoDialog dialog;

    ViewConfigurationListener(WorkspaceInfoJDialog$ManagerInfoDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        String name = (String) WorkspaceInfoJDialog$ManagerInfoDialog.getWorkspaceNameCombo(dialog).getSelectedItem();
        RmiWorkspace main = ((WorkspaceInfoJDialog) dialog.getOwner())._wksp;
        try {
            RmiWorkspace wksp = main == null || "Main".equals(name) ? main : main.getChildWorkspace(name);
            if (wksp == null)
                return;
            String path = wksp.getWorkspacePath();
            RmiTextFileReaderJDialog viewer = new RmiTextFileReaderJDialog(dialog, false);
            // an ownerless frame, which the modal workspace windows would otherwise block
            viewer.setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
            viewer.fillForm(new Identifier(path + "/" + new File(path).getName() + ".wksp"), true);
            viewer.setVisible(true);
        } catch (RemoteException ex) {
            System.out.println("Error getting workspace " + name + " Error:" + ex);
        }
    }
}
