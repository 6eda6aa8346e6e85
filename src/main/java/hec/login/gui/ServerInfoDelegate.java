package hec.login.gui;

import hec.login.data.ServerInfo;

import java.util.List;

/**
 * A screen that shows a list of servers with one selected; the login setup hands its edited list
 * back through it.
 */
public interface ServerInfoDelegate {

    void fillForm(List<ServerInfo> serverInfoList);

    void setSelectedServer(ServerInfo serverInfo);
}
