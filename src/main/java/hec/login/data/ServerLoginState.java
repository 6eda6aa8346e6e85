package hec.login.data;

/**
 * The state of a server suite's login.
 */
public enum ServerLoginState {
    /** signed in to the server */
    LOGGED_IN,
    /** signed in with access limited by the server's access control list */
    ACL,
    /** not signed in: the login failed, was logged off, or never happened */
    FAILED,
    /** working on local files, without a server */
    LOCAL
}
