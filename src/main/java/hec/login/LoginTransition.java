package hec.login;

import hec.login.data.ServerLoginState;

/**
 * Contains a description of the state changes that took place.
 *
 */
public class LoginTransition {

    /**
     * Set only in the constructor; the class has no setters, so an instance never changes after
     * creation.
     */
    private ServerLoginState previousState;
    private ServerLoginState newState;
    private ServerSuite serverSuite;

    /**
     * 
     * @param suite - the server suite whose state changed.
     * @param old - the state transitioning from.
     * @param newState - the state transitioning to.
     */
    public LoginTransition(ServerSuite suite, ServerLoginState old, ServerLoginState newState) {
        this.serverSuite = suite;
        this.newState = newState;
        this.previousState = old;
    }

    public ServerLoginState getPreviouState() {
        return previousState;
    }

    public ServerLoginState getNewState() {
        return newState;
    }

    public ServerSuite getServerSuite() {
        return serverSuite;
    }
}
