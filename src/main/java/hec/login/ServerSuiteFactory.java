package hec.login;

import hec.login.data.ServerInfo;

import java.util.List;

/**
 * Makes and keeps the server suites, one per server host, and knows the active one. Registered
 * for ServerLoginFacade under the lookup path "hec/login/ServerSuiteFactory".
 */
public interface ServerSuiteFactory {

    /** @return the active suite, or null */
    ServerSuite getInstance();

    /** @return the suite of the server's host, made active, or null when there is none */
    ServerSuite getInstance(String programName, ServerInfo serverInfo);

    /** forgets the active suite */
    void reset();

    /** makes a suite for the server's host unless there is one */
    void add(ServerInfo serverInfo);

    /** @return the suite of the server's host, or null */
    ServerSuite get(ServerInfo serverInfo);

    /** signs in to a server, silently or through the login dialog */
    void login(String programName, ServerInfo lastServerInfo, List<ServerInfo> servers, boolean allowLocal,
            boolean useLocalOnFail, boolean showDialog);

    void addListener(ServerSuiteListener listener);

    void removeListener(ServerSuiteListener listener);
}
