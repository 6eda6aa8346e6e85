/*
 * Declares a connection to one server. It offers several ways to log in and off, and a login state
 * that can be set and reported to a listener. It also provides accessors for the user profile, the
 * server's home path, and the remote file, login, data access, DSS and scheduling services the
 * server exposes.
 */
package hec.login;

import hec.appInterface.FileOpener;
import hec.csinterface.ControllableServer;
import hec.csinterface.DSSManager;
import hec.csinterface.RMIScheduler;
import hec.csinterface.RmiFileManager;
import hec.csinterface.RmiLogin;
import hec.db.DataAccessFactory;
import hec.login.data.ServerInfo;
import hec.login.data.ServerLoginState;
import hec.security.UserProfile;

public interface ServerSuite {
    String CLIENT = "";

    void login(ServerSuiteFactory factory, ServerInfo serverInfo, String userName, char[] chars, char[] chars1);

    void login(String password, ServerInfo server);

    void login();

    void logoff();

    void setLoginState(ServerLoginState newState);

    void notifyListener();

    ServerInfo getServer();

    void updateStatus();

    UserProfile getUserProfile();

    ServerLoginState getState();

    String getCWMSHome();

    RmiFileManager getFileManager();

    FileOpener getRemoteFileOpener();

    RmiLogin getLoginServer();

    DataAccessFactory getDataAccessFactory();

    DSSManager getDSSManager();

    RMIScheduler getScheduler();

    <T extends ControllableServer> T getServerInstance(Class<T> requestFor, String host, Integer port);
}
