/*
 * Fills the six service URL labels of a server info panel for one selected server, off the event
 * thread. doInBackground first sets every label to the not-found text and then, unless the server
 * is a placeholder, looks up the server's remote services and writes each matching service's URL
 * into its label. Keys that match none of the six remote names are ignored, so their labels keep
 * the not-found text. The panel shows a wait cursor for the whole run, and the finally block
 * restores the default cursor even when the lookup throws.
 */
package hec.login.data;

import hec.client.ClientServerInfo;
import hec.login.RemoteServerEnum;
import hec.login.ServerLoginFacade;

import java.awt.Cursor;
import java.util.Map;
import java.util.Set;

import javax.swing.SwingWorker;

class ServerUrlLoader extends SwingWorker{
    
    final ServerInfo serverInfo;
    final ServerItemSelectionListener dialog;

    ServerUrlLoader(ServerItemSelectionListener dialog, ServerInfo info) {
        this.dialog = dialog;
        this.serverInfo = info;
    }

    @Override
    protected Object doInBackground() throws Exception { 
        // Set before the try, so the finally block always has a wait cursor to undo.
        dialog.panel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
            // Resetting first means no URL from a previously selected server survives, and any
            // service the lookup does not return stays marked as not found.
            ServerInfoPanel.getDbiUrlLabel(dialog.panel).setText(ServerInfoPanel.notFoundText());
            ServerInfoPanel.getDssFileManagerUrlLabel(dialog.
                    panel).setText(ServerInfoPanel.notFoundText());
            ServerInfoPanel.getFileManagerUrlLabel(dialog.
                    panel).setText(ServerInfoPanel.notFoundText());
            ServerInfoPanel.getLoginManagerUrlLabel(dialog.
                    panel).setText(ServerInfoPanel.notFoundText());
            ServerInfoPanel.getSchedulerUrlLabel(dialog.panel).setText(ServerInfoPanel.notFoundText());
            ServerInfoPanel.getVtUrlLabel(dialog.panel).setText(ServerInfoPanel.notFoundText());
            // A placeholder entry has nothing to look up; returning here still runs the finally
            // block, so the cursor is restored.
            if (serverInfo instanceof PlaceholderServerInfo ){
                return null;
            }
            // An exception from the lookup leaves this method after the labels were reset;
            // SwingWorker keeps it for get() rather than letting it reach the caller.
            Map servers = ServerLoginFacade.lookupServers(serverInfo);
            // The map is raw, so keys are cast to String and each value is cast to
            // ClientServerInfo when it is read.
            for (String key : (Set<String>) servers.keySet()) {

                if (key.equals(RemoteServerEnum.DBI_HANDLER.getRemoteName())) {
                    ServerInfoPanel.getDbiUrlLabel(dialog.panel).setText(((ClientServerInfo) servers.get(key)).getUrl());
                    // Each key can match only one remote name, so the remaining comparisons are
                    // skipped.
                    continue;
                }

                if (key.equals(RemoteServerEnum.DSS_FILE_MANAGER.getRemoteName())) {
                    ServerInfoPanel.getDssFileManagerUrlLabel(dialog.
                            panel).setText(((ClientServerInfo) servers.get(key)).getUrl());
                    continue;
                }
                if (key.equals(RemoteServerEnum.FILE_MANAGER.getRemoteName())) {
                    ServerInfoPanel.getFileManagerUrlLabel(dialog.
                            panel).setText(((ClientServerInfo) servers.get(key)).getUrl());
                    continue;
                }
                if (key.equals(RemoteServerEnum.LOGIN_SERVER.getRemoteName())) {
                    ServerInfoPanel.getLoginManagerUrlLabel(dialog.
                            panel).setText(((ClientServerInfo) servers.get(key)).getUrl());
                    continue;
                }
                if (key.equals(RemoteServerEnum.RMI_SCHEDULER.getRemoteName())) {
                    ServerInfoPanel.getSchedulerUrlLabel(dialog.
                            panel).setText(((ClientServerInfo) servers.get(key)).getUrl());
                    continue;
                }
                if (key.equals(RemoteServerEnum.VT_SERVER.getRemoteName())) {
                    ServerInfoPanel.getVtUrlLabel(dialog.
                            panel).setText(((ClientServerInfo) servers.get(key)).getUrl());
                }
            }
        } finally{
            // Restores the cursor on every path: normal end, placeholder return or exception.
            dialog.panel.setCursor(Cursor.getDefaultCursor());
        }
        
        return null;
    }
    
}
