package hec.login;

import hec.appInterface.FileOpener;
import hec.client.ClientServerInfo;
import hec.csinterface.DSSManager;
import hec.csinterface.RMIScheduler;
import hec.csinterface.RmiFileManager;
import hec.csinterface.RmiLogin;
import hec.csinterface.ServerCheck;
import hec.db.ConnectionFactory;
import hec.db.DataAccessFactory;
import hec.db.DbConnection;
import hec.db.DbPluginNotFoundException;
import hec.db.InvalidDbConnectionException;
import hec.login.data.ServerInfo;
import hec.login.data.ServerInfoPanel;
import hec.login.data.ServerLoginState;
import hec.login.impl.ServerSuiteImpl;
import hec.rmi.RmiNaming;
import hec.rmi.proxy.NotifyUserProxy;
import hec.security.UserProfile;

import java.awt.Image;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.HttpCookie;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import rma.util.lookup.Lookups;

/**
 * Single point of access to the services provided by a server. Intended to be 
 * used by user interface components.
 */
public class ServerLoginFacade {
    
    /**
     * Cached after the first successful lookup. While no factory is registered it stays null, and
     * every call searches again.
     */
    private static ServerSuiteFactory serverSuiteFactory = null;
    
    private static ServerSuiteFactory findFactory() {
        if (serverSuiteFactory != null) {
            return serverSuiteFactory;
        }
        // When several factories are registered, the first one in lookup order is used.
        Collection<? extends ServerSuiteFactory> factories = Lookups.forPath("hec/login/ServerSuiteFactory").
                lookupAll(ServerSuiteFactory.class);
        Iterator<? extends ServerSuiteFactory> iterator = factories.iterator();
        if(iterator.hasNext()){
            serverSuiteFactory = iterator.next();
        }
        return serverSuiteFactory;
    }
    
    /**
     * Attempts to login to a the server and user indicated by the parameters.
     * 
     * @param userName The user name to be used in the login attempt.
     * @param server the server to be used in the login attempt.
     * @param preferredServers the list of servers to log into the same domain. 
     * An empty list or null is allowed.
     */
    public static void login(String userName, ServerInfo server, List<ServerInfo> preferredServers){
        login(userName, server, preferredServers, true);
    }
    
    /**
     * Attempts to login to a the server and user indicated by the parameters.
     * 
     * @param userName The user name to be used in the login attempt.
     * @param server the server to be used in the login attempt.
     * @param preferredServers the list of servers to log into the same domain. 
     * An empty list or null is allowed.
     * @param domainProtection the domain protection flag passed on to the login.
     */
    public static void login(String userName, ServerInfo server, List<ServerInfo> preferredServers, boolean domainProtection){
        login(userName, server, preferredServers, domainProtection, true);
    }
    
    /**
     * Attempts to login to a the server and user indicated by the parameters.
     * 
     * @param userName The user name to be used in the login attempt.
     * @param server the server to be used in the login attempt.
     * @param preferredServers the list of servers to log into the same domain. 
     * An empty list or null is allowed.
     * @param domainProtection the domain protection flag passed on to the login.
     * @param defineStore the define store flag passed on to the login.
     */
    public static void login(String userName, ServerInfo server, List<ServerInfo> preferredServers, boolean domainProtection,
    boolean defineStore){
        login(userName, server, preferredServers, domainProtection, defineStore, true);
    }
    
    /**
     * Attempts to login to a the server and user indicated by the parameters.
     * If the server suite for the user and server is already logged in,
     * nothing is done.
     * 
     * @param userName The user name to be used in the login attempt.
     * @param server the server to be used in the login attempt.
     * @param preferredServers the list of servers to log into the same domain. 
     * An empty list or null is allowed.
     * @param domainProtection the domain protection flag passed on to the login.
     * @param defineStore the define store flag passed on to the login.
     * @param limits the limits flag passed on to the login.
     */
    public static void login(String userName, ServerInfo server, List<ServerInfo> preferredServers, boolean domainProtection,
        boolean defineStore, boolean limits){
        //check for a factory
        Lookups.forPath("hec/login/ServerSuiteFactory").lookupAll(ServerSuiteFactory.class);
        // Without a registered factory the login request is silently ignored.
        ServerSuiteFactory serverSuiteFactory = findFactory();
        if(serverSuiteFactory != null){
            ServerSuite ss = serverSuiteFactory.getInstance(userName, server);
            if(ss != null){
                // An existing suite that is not logged in is logged in again; one that is already
                // LOGGED_IN is left untouched.
                if(ss.getState() != ServerLoginState.LOGGED_IN){
                    serverSuiteFactory.login(userName, server, preferredServers, domainProtection, defineStore, limits);
                }
                return;
            }
            else{
                if(server == null){
                    // The factory is never handed a null server; a default ServerInfo is used
                    // instead.
                    server = new ServerInfo();
                }
                serverSuiteFactory.login(userName, server, preferredServers, domainProtection, defineStore, limits);
            }
        }
    }
    
    /**
     * Attempts to login to a the server and user indicated by the parameters.
     * 
     * @param userName The user name to be used in the login attempt.
     * @param server the server to be used in the login attempt.
     */
    public static void login(String userName, ServerInfo server){
        login(userName, server, null, true);
    }
    
    /**
     * Logs off a logged in server.
     * @param reason the reason for logging off.
     */
    public static void logoff(String reason){
        ServerSuiteFactory serverSuiteFactory = findFactory();
        if(serverSuiteFactory != null){
            ServerSuite ss = serverSuiteFactory.getInstance();
            if(ss != null){
                // The suite is logged off before reset so the factory still holds the instance
                // being closed. The reason argument is not passed on.
                ss.logoff();
                serverSuiteFactory.reset();
                return;
            }
        }
    }
    
    /**
     * Returns true if there is a connection state: {@link ServerLoginState#ACL} 
     * or {@link ServerLoginState#LOGGED_IN}.
     *
     * @return true if the login state is LOGGED_IN or ACL.
     */
    public static boolean isConnected(){
        ServerLoginState loginState = getState();
        // A missing factory or suite reports FAILED, so this returns false.
        return loginState == ServerLoginState.LOGGED_IN || loginState == ServerLoginState.ACL;
    }
    
    /**
     * Returns the CWMS_HOME on the server side
     */
    public static String getCWMSHome(){
        ServerSuiteFactory serverSuiteFactory = findFactory();
        if(serverSuiteFactory != null){
            ServerSuite ss = serverSuiteFactory.getInstance();
            if(ss != null){
                return ss.getCWMSHome();
            }
        }
        return null;
    }
    
    /**
     * Returns the user profile for the connected user. 
     *
     * @return the user profile, or null if there is no server suite
     */
    public static UserProfile getUserProfile(){
        ServerSuiteFactory serverSuiteFactory = findFactory();
        if(serverSuiteFactory != null){
            ServerSuite ss = serverSuiteFactory.getInstance();
            if(ss != null){
                return ss.getUserProfile();
            }
        }
        return null;
    }
    
    /**
     * Returns the server that is being used in the active session. The value
     * may be null.
     */
    public static ServerInfo getServer(){
        ServerSuiteFactory serverSuiteFactory = findFactory();
        if(serverSuiteFactory != null){
            ServerSuite ss = serverSuiteFactory.getInstance();
            if(ss != null){
                return ss.getServer();
            }
        }
        return null;
    }
    /**
     * Adds a listener that is called when the state of the server suite
     * changes.
     * @param listener the listener to add
     */
    public static void addListener(ServerSuiteListener listener){
        ServerSuiteFactory serverSuiteFactory = findFactory();
        if(serverSuiteFactory != null){
            serverSuiteFactory.addListener(listener);
        }
    }
    
    /**
     * Removes a listener that is called when the state of the server suite
     * changes.
     * @param listener the listener to remove
     */
    public static void removeListener(ServerSuiteListener listener){
        ServerSuiteFactory serverSuiteFactory = findFactory();
        if(serverSuiteFactory != null){
            serverSuiteFactory.removeListener(listener);
        }
    }
    
    /**
     * Use only in situations where you need to connect to a database before a user
     * has logged into the server.
     * 
     * @return a DataAccessFactory for a not yet connected db-dbi connection, or null.
     */
    public static DataAccessFactory getUnconnectedDataAccessFactory(){
        DataAccessFactory returnValue = null;
        DbConnection connection = new DbConnection("db-dbi");
        connection.setShowSecurityLogin(true);
        connection.setSecurityClassName("wcds.dbi.client.e");
        connection.setSingleServerMode(false);
        try{
            // Reuses an existing factory for this connection if there is one, and otherwise
            // creates one. The result is null if the db-dbi plugin is missing or the connection
            // info is rejected.
            returnValue = ConnectionFactory.getInstance(connection);
            if (returnValue == null) {
                 returnValue = ConnectionFactory.newInstance(connection);
            }
            
        }catch (DbPluginNotFoundException exception){
            Logger.getLogger(ServerSuiteImpl.class.getName()).log(Level.FINE,"db-dbi plugin not found", exception);
        }catch(InvalidDbConnectionException exception){
            Logger.getLogger(ServerSuiteImpl.class.getName()).log(Level.SEVERE,"Invalid database connection info", exception);
        }
        return returnValue;
    }
    
    /**
     * Returns a data access factory of the connected ServerSuite or null
     * if there isn't one.
     */
    public static DataAccessFactory getDataAccessFactory(){
        ServerSuiteFactory serverSuiteFactory = findFactory();
        if(serverSuiteFactory != null){
            ServerSuite ss = serverSuiteFactory.getInstance();
            if(ss != null){
                return ss.getDataAccessFactory();
            }
        }
        return null;
    }
    
    /**
     * Returns a FileManager of the connected ServerSuite or null if there isn't
     * one.
     */
    public static RmiFileManager getFileManager(){
        ServerSuiteFactory serverSuiteFactory = findFactory();
        if(serverSuiteFactory != null){
            ServerSuite ss = serverSuiteFactory.getInstance();
            if(ss != null){
                return ss.getFileManager();
            }
        }
        return null;
    }
    
    /**
     * Returns a Scheduler of the connected ServerSuite or null if there isn't one.
     */
    public static RMIScheduler getScheduler(){
        ServerSuiteFactory serverSuiteFactory = findFactory();
        if(serverSuiteFactory != null){
            ServerSuite ss = serverSuiteFactory.getInstance();
            if(ss != null){
                return ss.getScheduler();
            }
        }
        return null;
    }
    
    /**
     * Returns a FileOpener of the connected ServerSuite or null if there isn't one.
     */
    public static FileOpener getRemoteFileOpener(){
        ServerSuiteFactory serverSuiteFactory = findFactory();
        if(serverSuiteFactory != null){
            ServerSuite ss = serverSuiteFactory.getInstance();
            if(ss != null){
                return ss.getRemoteFileOpener();
            }
        }
        return null;
    }
    
    /**
     * Returns a DSSManager of the connected ServerSuite or null if there isn't one.
     */
    public static DSSManager getDssManager(){
        ServerSuiteFactory serverSuiteFactory = findFactory();
        if(serverSuiteFactory != null){
            ServerSuite ss = serverSuiteFactory.getInstance();
            if(ss != null){
                return ss.getDSSManager();
            }
        }
        return null;
    }
    
    /**
     * Returns the RmiLogin server
     */
    public static RmiLogin getLoginServer(){
        ServerSuiteFactory serverSuiteFactory = findFactory();
        if(serverSuiteFactory != null){
            ServerSuite ss = serverSuiteFactory.getInstance();
            if(ss != null){
                return ss.getLoginServer();
            }
        }
        return null;
    }
    
    public static ServerLoginState getState(){
        ServerSuiteFactory serverSuiteFactory = findFactory();
        if(serverSuiteFactory != null){
            ServerSuite ss = serverSuiteFactory.getInstance();
            if(ss != null){
                return ss.getState();
            }
        }
        // FAILED stands for both "no factory" and "no suite", not only a failed login attempt.
        return ServerLoginState.FAILED;
    }
    
    /**
     * Gets the last user that logged into the server.
     * @return the last user that logged in.
     */
    public static String getLastUser() {
        Preferences userRoot = Preferences.userNodeForPackage(ServerLoginFacade.class);
        // Falls back to the OS user name, or to an empty string when that property is absent.
        String lastUser = userRoot.get("client.LastLoginUser", System.getProperty("user.name", ""));
        return lastUser;
    }

    /**
     * Sets the last user that logged into the server.
     * @param lu the last user to be logged in.
     */
    public static void setLastUser(String lu) {
        Preferences userRoot = Preferences.userNodeForPackage(ServerLoginFacade.class);
        userRoot.put("client.LastLoginUser", lu);
    }
    
    /**
     * Returns the last client login server URL in the form
     * name//host:port/
     * or an empty string if never defined by user.
     */
    public static String getLastLoginServerUrl() {
        Preferences userRoot = Preferences.userNodeForPackage(ServerLoginFacade.class);
        String lastAddr = userRoot.get("client.LastServer", "");
        return lastAddr;
    }

    /**
     * Sets the last server address and name for the user. The address is stored as
     * name//host:port/.
     * 
     * @param server Last Login Server
     */
    public static void setLastLoginServerUrl(ServerInfo server) {
        // Builds an address such as "Main//srv:1099/" from display name "Main", host "srv" and
        // port 1099. A null name, host or port is written as "null".
        Preferences userRoot = Preferences.userNodeForPackage(ServerLoginFacade.class);
        String name = server.getDisplayName();
        StringBuilder newAddrBuffer = new StringBuilder();
        newAddrBuffer.append(name);
        newAddrBuffer.append("//");
        newAddrBuffer.append(server.getHost());
        newAddrBuffer.append(":");
        newAddrBuffer.append(server.getPort());
        newAddrBuffer.append("/");
        userRoot.put("client.LastServer", newAddrBuffer.toString());
        
    }

    /**
     * Gets all of the server addresses used in the last log-ins. Each address has
     * the form name//host:port/.
     * @return the stored server addresses, empty if none are stored.
     */
    public static String[] getLastLoginServerUrls() {
        Preferences userRoot = Preferences.userNodeForPackage(ServerLoginFacade.class);
        
        // The count lives in the root node and the entries live in the "servers" child. Entries
        // missing below the count read as empty strings.
        int numberOfServers = userRoot.getInt("numberOfServers", 0);
        String[] servers = new String[numberOfServers];
        boolean serverNodeExists = false;
        try {
            serverNodeExists = userRoot.nodeExists("servers");
        } catch (BackingStoreException e) {
            Logger.getLogger(ServerSuiteImpl.class.getName()).log(Level.FINE,"node 'server not found", e);
        }
        // A missing "servers" node gives an empty array even when the stored count is positive.
        if (serverNodeExists) {
            Preferences servers_pref = userRoot.node("servers");
            for (int i = 0; i < numberOfServers; i++) {
                String server_addrs = servers_pref.get("server.RMIServer" + Integer.toString(i), "");
                servers[i] = server_addrs;
            }
            return servers;
        }
        return new String[0];
    }
    
    /**
     * Sets a list of server addresses used in the last log-ins. Each address is stored as: <server name>//host:port/ .
     *
     * @param addrs the list of servers
     */
    public static void setLastLoginServerUrls(List<ServerInfo> addrs) {
        Preferences userRoot = Preferences.userNodeForPackage(ServerLoginFacade.class);
        int i = 0;
        // addrs must not be null. Entries left over from a longer earlier list are not removed,
        // but they are ignored because reads stop at the stored count.
        userRoot.putInt("numberOfServers", addrs.size());
        Preferences servers_pref = userRoot.node("servers");
        for (ServerInfo server : addrs) {
            String name = server.getDisplayName();
            StringBuilder newAddrBuffer = new StringBuilder();
            newAddrBuffer.append(name);
            newAddrBuffer.append("//");
            newAddrBuffer.append(server.getHost());
            newAddrBuffer.append(":");
            newAddrBuffer.append(server.getPort());
            newAddrBuffer.append("/");
            String serverAddress = newAddrBuffer.toString();
            // Keys run server.RMIServer0 to server.RMIServer(n-1), matching the read loop in
            // getLastLoginServerUrls.
            servers_pref.put("server.RMIServer" + Integer.toString(i), serverAddress);
            ++i;
        }
    }
    
    /**
     * Creates a new server info panel.
     *
     * @return the panel
     */
    public static ServerInfoPanel getServerInfoPage(){
        return new ServerInfoPanel();
    }
    
    /**
     * Returns a map of client configured service URLs that can be logged into. 
     * Do not call from the UI thread!
     * @param configuredServer the server whose registry is searched
     * @return the found services keyed by server name
     */
    public static Map<String, ClientServerInfo> lookupServers(ServerInfo configuredServer){
        // The registry authority has the form "//host:port", e.g. "//srv:1099".
        Map<String, ClientServerInfo> map = new HashMap<String, ClientServerInfo>();
        StringBuilder athBldr = new StringBuilder();
        athBldr.append("//");
        athBldr.append(configuredServer.getHost());
        athBldr.append(":");
        athBldr.append(configuredServer.getPort());
        String authority = athBldr.toString();
        String[] urls = null;
        try {
            urls = RmiNaming.list(authority);
        } catch (RemoteException | MalformedURLException ex) {
            Logger.getLogger(ServerLoginFacade.class.getName()).log(Level.WARNING, "login server lookup failed", ex);
        }
        // A failed registry listing returns an empty map rather than null.
        if (urls == null) {
            return map;
        }
        List<String> urlArray = new ArrayList<String>();
        for (String url : urls) {
            urlArray.add(url);
        }
        // Exception pop-ups are turned off while probing services that may fail; the finally block
        // restores the previous setting even if probing throws.
        boolean showErrors = NotifyUserProxy.getDisplayExceptions();
        NotifyUserProxy.setDisplayExceptions(false);
        try { 
            for (String url : urlArray) {
                Remote remoteService = null;
                try{
                    remoteService = RmiNaming.lookup(url);
                    if(remoteService instanceof ServerCheck){
                        //Force early detection of class not found
                        ((ServerCheck)remoteService).isAlive();
                        //Passed. Id a usual hec rmi service.
                        ClientServerInfo serverInfo = new ClientServerInfo(url);
                        // The map key is the last path segment of the URL. A later service with
                        // the same name replaces an earlier one.
                        String[] items = url.split("/");
                        String serverName = items[items.length-1];
                        map.put(serverName, serverInfo);
                    }
                }
                catch(Throwable ex){
                    //services that fail the lookup are skipped
                    continue;
                }
                //collect the listener services registered with the login server
                if (remoteService instanceof RmiLogin) {
                    // Listener URLs are collected even when the login service itself is not a
                    // ServerCheck.
                    RmiLogin rl = (RmiLogin) remoteService;
                    try{
                        final int i = rl.getLoginListenerUrlCount();
                        for (int j = 0; j < i; ++j) {
                            url = ((RmiLogin) rl).getLoginListenerUrl(j).url;
                            ClientServerInfo serverInfo = new ClientServerInfo(url);

                            String[] items = url.split("/");
                            String serverName = items[items.length-1];
                            map.put(serverName, serverInfo);
                        }
                    }
                    catch(NoClassDefFoundError ncdfe){
                        Logger logger = Logger.getLogger(ServerLoginFacade.class.getName());
                        // The full stack trace is logged only when FINE is enabled; otherwise only
                        // the message is logged at INFO.
                        if(logger.isLoggable(Level.FINE)){
                            logger.log(Level.FINE, 
                                    "Login server returned a server class that is not "
                                            + "necessarily needed by the client.", ncdfe);
                        }
                        else{
                            logger.log(Level.INFO, 
                                    "Login server returned a server class that is not "
                                            + "necessarily needed by the client: " +
                                            ncdfe.getMessage());
                        }
                                
                        
                    }
                    catch(Throwable ex){
                        Logger.getLogger(ServerLoginFacade.class.getName()).log(Level.WARNING, "login server listener lookup failed", ex);
                    }
                }
            }
        } finally {
            NotifyUserProxy.setDisplayExceptions(showErrors);
        }
        return map;
    }
    
    static Image iconImage = null;
    
    /**
     * Sets the icon image
     */
    public static void setIconImage(Image image){
        iconImage = image;
    }
    
    /**
     * Gets the icon image
     */
    public static Image getImageIcon(){
        return iconImage;
    }
    
    /**
     * Gets the server suite instance.
     * @return - null if a server suite hasn't been created.
     */
    public static ServerSuite getServerSuite(){
        ServerSuite returnValue = null;
        ServerSuiteFactory serverSuiteFactory = findFactory();
        if(serverSuiteFactory != null){
            returnValue = serverSuiteFactory.getInstance();            
        }
        return returnValue;
    }
    
    public static String getCACUserProfile(ServerInfo server) {
        String trustStorePath = System.getProperty("javax.net.ssl.cwms.trustStore");
        Logger logger = Logger.getLogger(ServerSuiteImpl.class.getName());
        String postUrl = "https://" + server.getHost() + ":" + (server.getPort().intValue() - 1) + "/login";

        if (trustStorePath == null || !Files.exists(Paths.get(trustStorePath))) {
            logger.severe("Can not find truststore file\n");
            return null;
        }
        HttpsURLConnection httpCon = null;
        try {
            // The trust store is read as JKS from the path in the system property and opened
            // without a password.
            KeyStore ks = KeyStore.getInstance("JKS");
            try (FileInputStream fis = new FileInputStream(trustStorePath)) {
                ks.load(fis, null);
            }

            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(ks);

            SSLContext sslContext = SSLContext.getInstance("TLS");
            KeyManager certificateKeyManager;
            try {
                // Supplies the client certificate for the TLS handshake. If it cannot be built, no
                // request is made.
                certificateKeyManager = new CertificateKeyManager();
            } catch (KeyStoreException e) {
                logger.severe("Unable to initialize keystore");
                return null;
            }

            KeyManager[] keyMgrs = new KeyManager[]{certificateKeyManager};


            sslContext.init(keyMgrs, tmf.getTrustManagers(), null);
            SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            URL obj = new URL(postUrl);
            httpCon = (HttpsURLConnection) obj.openConnection();
            httpCon.setSSLSocketFactory(sslSocketFactory);
            if (httpCon != null) {
                // Get the cookie from the header
                List<String> cookies = httpCon.getHeaderFields().get("Set-Cookie");
                if (cookies != null) {
                    for (String cookie : cookies) {
                        logger.log(Level.FINER, "Found cookie:", cookie);

                        List<HttpCookie> fetchedCookies = HttpCookie.parse(cookie);
                        for (HttpCookie fetchedCookie : fetchedCookies) {
                            logger.log(Level.FINER, "Cookie Name:" + fetchedCookie.getName());
                            // Only the value of the first cookie named UserCredential is returned.
                            // Without one the result is null, as it is on any error.
                            if (fetchedCookie.getName().equals("UserCredential")) {
                                return fetchedCookie.getValue();
                            }
                        }
                    }
                }
            }
        } catch (MalformedURLException ex) {
            logger.log(Level.SEVERE, "Invalid Credentials:" + ex.getMessage());
        } catch (IOException ex) {
            logger.log(Level.SEVERE, "Invalid Credentials:" + ex.getMessage());
        } catch (Exception ex) {
            logger.severe("Invalid Credentials:" + ex.getMessage());
        } finally {
            if (httpCon != null) {
                httpCon.disconnect();
            }
        }
        return null;
    }

    /**
     * This method returns a list of ServerInfo objects that are currently configured by the user. This list is taken
     * from the stored preferences and is different than any configured services found through a lookup.
     *
     * @return List containing the current user configured servers.
     */
    public static List<ServerInfo> getPreferredServerInfoList() {
        List<ServerInfo> serverInfoList = new ArrayList<>();
        String[] lastLoginServerUrls = ServerLoginFacade.getLastLoginServerUrls();
        for (String lastLoginServerUrl : lastLoginServerUrls) {
            ServerInfo curServerInfo = new ClientServerInfo(lastLoginServerUrl);
            // Entries whose host or port cannot be parsed are dropped, and so are entries whose
            // host is "Local".
            if ((curServerInfo.getHost() != null) && (curServerInfo.getPort() != null) && !curServerInfo.getHost().equals("Local")) {
                serverInfoList.add(curServerInfo);
            }
        }
        return serverInfoList;
    }
}
