package hec.csinterface;

import hec.lang.LoginFailedException;
import hec.model.UserLoginStatus;
import hec.security.EncryptionType;
import hec.security.UserProfile;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.List;

/**
 * The login server of the suite: it checks a user's name and password and tells the client the
 * services that listen to its logins.
 */
public interface RmiLogin extends Remote
{
	/** @return the number of services registered to hear of logins */
	int getLoginListenerUrlCount() throws RemoteException;

	/** @return the listener at index, whose url names the service */
	UserLoginStatus getLoginListenerUrl(int index) throws RemoteException;

	/** @return how the client must send the name and password to login */
	EncryptionType getEncryptionType() throws RemoteException;

	/** @return the kind of service that checks the users */
	String getAuthenticationServiceType() throws RemoteException;

	/** @return the server's version and build date */
	String[] getVersionStamp() throws RemoteException;

	/**
	 * @param user the user name, encoded as getEncryptionType says
	 * @param password the password, encoded the same way
	 * @param appName the program that logs in
	 * @return the user's profile, or null when the name or password is wrong
	 */
	UserProfile login(byte[] user, byte[] password, String appName) throws RemoteException, LoginFailedException;

	/** @return when the server started, in milliseconds */
	long getStartTime() throws RemoteException;

	/** @return the users logged in now, one status for each login */
	List<UserLoginStatus> getLoggedInUsers() throws RemoteException;

	/** @return the hec.server.LoginHistory of each login since the server started, by user id */
	Hashtable getLoginHistory() throws RemoteException;

	/** @return the hec.server.UnknownUserItem of each failed login since the server started */
	List getUnknownLoginHistory() throws RemoteException;

	/**
	 * Ends a login.
	 * @param userId the id of the login (UserLoginStatus.userId, UserProfile.getUserId)
	 * @param forced true when an administrator ends it, false when the user logs off
	 * @return false when the id is not logged in
	 */
	boolean logoff(String userId, boolean forced) throws RemoteException;
}
