package hec.login.impl;

import hec.appInterface.FileOpener;
import hec.csinterface.ControllableServer;
import hec.csinterface.DSSManager;
import hec.csinterface.RMIScheduler;
import hec.csinterface.RmiFileManager;
import hec.csinterface.RmiLogin;
import hec.csinterface.ServerCheck;
import hec.db.DataAccessFactory;
import hec.io.FileLock;
import hec.io.Identifier;
import hec.io.SimpleFileOpenerImpl;
import hec.login.LoginTransition;
import hec.login.RemoteServerEnum;
import hec.login.ServerLoginFacade;
import hec.login.ServerSuite;
import hec.login.ServerSuiteFactory;
import hec.login.ServerSuiteListener;
import hec.login.data.PlaceholderServerInfo;
import hec.login.data.ServerInfo;
import hec.login.data.ServerLoginAction;
import hec.login.data.ServerLoginState;
import hec.rmi.RmiNaming;
import hec.security.UserProfile;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The services of one server: signs in through its login server (found under the remote name of
 * RemoteServerEnum.LOGIN_SERVER, or under the url in the server's extra column), then looks up its
 * file manager, DSS manager, scheduler and DBI handler in the same registry. A placeholder server
 * ("Local") stands for the local files. Every state change is told to the listeners, which are
 * shared by all suites.
 */
public class ServerSuiteImpl implements ServerSuite {

    private static final List<ServerSuiteListener> listeners = new CopyOnWriteArrayList<ServerSuiteListener>();
    private static final Logger logger = Logger.getLogger(ServerSuiteImpl.class.getName());

    private ServerInfo serverInfo;
    private ServerLoginState state = ServerLoginState.FAILED;
    private ServerLoginState previousState = ServerLoginState.FAILED;
    private String appName = CLIENT;
    private String userName;
    private char[] password;
    private UserProfile userProfile;
    private RmiLogin loginServer;
    private RmiFileManager fileManager;
    private DSSManager dssManager;
    private RMIScheduler scheduler;
    private DataAccessFactory dataAccessFactory;
    private FileOpener fileOpener;

    public ServerSuiteImpl(ServerInfo serverInfo) {
        this.serverInfo = serverInfo;
    }

    public static void addListener(ServerSuiteListener listener) {
        listeners.add(listener);
    }

    public static void removeListener(ServerSuiteListener listener) {
        listeners.remove(listener);
    }

    /**
     * @param factory the factory that keeps this suite
     * @param server the server to sign in to, which the suite takes; its host must be this suite's
     * @param programName the program that signs in
     * @param user the user name
     * @param pswd the password; null is an empty one
     */
    @Override
    public void login(ServerSuiteFactory factory, ServerInfo server, String programName, char[] user, char[] pswd) {
        if (server != null) {
            serverInfo = server;
        }
        appName = programName == null ? CLIENT : programName;
        userName = user == null ? "" : new String(user);
        password = pswd == null ? new char[0] : pswd.clone();
        login();
    }

    /** Signs in as the last user that logged in (ServerLoginFacade.getLastUser). */
    @Override
    public void login(String pswd, ServerInfo server) {
        login(null, server, appName, ServerLoginFacade.getLastUser().toCharArray(), pswd == null ? null : pswd.toCharArray());
    }

    /** Signs in again with the name and password of the last login. */
    @Override
    public void login() {
        clearServices();
        if (serverInfo instanceof PlaceholderServerInfo) {
            setLoginState(ServerLoginState.LOCAL);
            notifyListener();
            return;
        }
        ServerLoginAction action = new ServerLoginAction();
        action.setAppName(appName);
        action.setUser(userName == null ? "" : userName);
        action.setPassword(password == null ? "" : new String(password));
        action.setServerInfo(loginServerInfo());
        action.actionPerformed(null);
        userProfile = action.getUserProfile();
        if (action.isSuccessful()) {
            loginServer = action.getLoginServer();
            fileManager = lookup(RemoteServerEnum.FILE_MANAGER, RmiFileManager.class);
            dssManager = lookup(RemoteServerEnum.DSS_FILE_MANAGER, DSSManager.class);
            scheduler = lookup(RemoteServerEnum.RMI_SCHEDULER, RMIScheduler.class);
            dataAccessFactory = lookup(RemoteServerEnum.DBI_HANDLER, DataAccessFactory.class);
            if (fileManager != null) {
                fileOpener = new RemoteFileOpener(fileManager, userProfile.getUserName());
            }
            setLoginState(ServerLoginState.LOGGED_IN);
        } else {
            setLoginState(ServerLoginState.FAILED);
        }
        notifyListener();
    }

    /** The server, with the registry url of its login server in the extra column. */
    private ServerInfo loginServerInfo() {
        ServerInfo info;
        try {
            info = serverInfo.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
        String name = info.getExtraColumn1();
        if (name == null || name.isEmpty()) {
            name = RemoteServerEnum.LOGIN_SERVER.getRemoteName();
        }
        if (!name.startsWith("//") && !name.startsWith("rmi:")) {
            info.setExtraColumn1(registry() + "/" + name);
        }
        return info;
    }

    private String registry() {
        return "//" + serverInfo.getHost() + ":" + serverInfo.getPort();
    }

    private <T> T lookup(RemoteServerEnum service, Class<T> type) {
        try {
            Remote remote = RmiNaming.lookup(registry() + "/" + service.getRemoteName());
            return type.isInstance(remote) ? type.cast(remote) : null;
        } catch (Exception e) {
            logger.log(Level.WARNING, service.getDisplayName() + " not found at " + registry(), e);
            return null;
        }
    }

    private void clearServices() {
        userProfile = null;
        loginServer = null;
        fileManager = null;
        dssManager = null;
        scheduler = null;
        dataAccessFactory = null;
        fileOpener = null;
    }

    /** Tells the login server that this login ends. */
    @Override
    public void logoff() {
        if (loginServer != null && userProfile != null && userProfile.getUserId() != null) {
            try {
                loginServer.logoff(userProfile.getUserId(), false);
            } catch (RemoteException e) {
                logger.log(Level.WARNING, "Can't log off at the login server", e);
            }
        }
        clearServices();
        password = null;
        setLoginState(ServerLoginState.FAILED);
        notifyListener();
    }

    @Override
    public void setLoginState(ServerLoginState newState) {
        previousState = state;
        state = newState;
    }

    /** Tells every listener the change from the state before the last setLoginState. */
    @Override
    public void notifyListener() {
        LoginTransition transition = new LoginTransition(this, previousState, state);
        for (ServerSuiteListener listener : listeners) {
            listener.serverStateChanged(transition);
        }
    }

    @Override
    public ServerInfo getServer() {
        return serverInfo;
    }

    /** A signed-in suite whose login server no longer answers becomes FAILED. */
    @Override
    public void updateStatus() {
        if (state != ServerLoginState.LOGGED_IN && state != ServerLoginState.ACL) {
            return;
        }
        try {
            if (!(loginServer instanceof ServerCheck) || ((ServerCheck) loginServer).isAlive()) {
                return;
            }
        } catch (RemoteException e) {
            logger.log(Level.WARNING, "Login server of " + registry() + " does not answer", e);
        }
        clearServices();
        setLoginState(ServerLoginState.FAILED);
        notifyListener();
    }

    @Override
    public UserProfile getUserProfile() {
        return userProfile;
    }

    @Override
    public ServerLoginState getState() {
        return state;
    }

    /** @return the server's CWMS_HOME, as its login server tells it, or null */
    @Override
    public String getCWMSHome() {
        if (loginServer instanceof ControllableServer) {
            try {
                return ((ControllableServer) loginServer).getServerProperty("CWMS_HOME");
            } catch (RemoteException e) {
                logger.log(Level.WARNING, "Can't read CWMS_HOME of " + registry(), e);
            }
        }
        return null;
    }

    @Override
    public RmiFileManager getFileManager() {
        return fileManager;
    }

    /** @return the opener of the server's files, or of the local files when the suite is LOCAL */
    @Override
    public FileOpener getRemoteFileOpener() {
        return state == ServerLoginState.LOCAL ? new SimpleFileOpenerImpl() : fileOpener;
    }

    @Override
    public RmiLogin getLoginServer() {
        return loginServer;
    }

    @Override
    public DataAccessFactory getDataAccessFactory() {
        return dataAccessFactory;
    }

    @Override
    public DSSManager getDSSManager() {
        return dssManager;
    }

    @Override
    public RMIScheduler getScheduler() {
        return scheduler;
    }

    /**
     * @return the first service of the registry at host:port that is of the requested type, or null
     */
    @Override
    public <T extends ControllableServer> T getServerInstance(Class<T> requestFor, String host, Integer port) {
        try {
            for (String url : RmiNaming.list("//" + host + ":" + port)) {
                Remote remote = RmiNaming.lookup(url);
                if (requestFor.isInstance(remote)) {
                    return requestFor.cast(remote);
                }
            }
        } catch (Exception e) {
            logger.log(Level.WARNING, "Can't list the services at " + host + ":" + port, e);
        }
        return null;
    }

    /**
     * Opens and creates files through the suite's file manager, for the signed-in user.
     */
    private static class RemoteFileOpener implements FileOpener {
        private final RmiFileManager manager;
        private final String user;

        RemoteFileOpener(RmiFileManager manager, String user) {
            this.manager = manager;
            this.user = user;
        }

        /** A file opened read-only is not locked. */
        @Override
        public Identifier openFile(Identifier id, boolean readOnly) {
            try {
                return manager.openFile(readOnly ? "UNLOCKED" : user, id);
            } catch (RemoteException e) {
                logger.log(Level.WARNING, "Can't open " + id.getPath(), e);
                return null;
            }
        }

        @Override
        public Identifier createFile(Identifier id) {
            try {
                return manager.newFile(user, id);
            } catch (RemoteException e) {
                logger.log(Level.WARNING, "Can't create " + id.getPath(), e);
                return null;
            }
        }

        /** Not supported by the file manager; always throws UnsupportedOperationException. */
        @Override
        public boolean lockFile(Identifier id, FileLock lock) {
            throw new UnsupportedOperationException("Not supported by the file manager.");
        }

        /** Not supported by the file manager; always throws UnsupportedOperationException. */
        @Override
        public boolean unlockFile(Identifier id, FileLock lock) {
            throw new UnsupportedOperationException("Not supported by the file manager.");
        }

        /** Not supported by the file manager; always throws UnsupportedOperationException. */
        @Override
        public List getFileList(String path, String wildcardFilename) {
            throw new UnsupportedOperationException("Not supported by the file manager.");
        }

        /** Not supported by the file manager; always throws UnsupportedOperationException. */
        @Override
        public List getDriveList() {
            throw new UnsupportedOperationException("Not supported by the file manager.");
        }
    }
}
