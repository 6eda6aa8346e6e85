/*
 * Callback that receives a LoginTransition when a server's login state changes.
 */
package hec.login;

public interface ServerSuiteListener {

	void serverStateChanged(LoginTransition transition);
	
}
