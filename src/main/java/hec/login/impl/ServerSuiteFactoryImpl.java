/*
 * Keeps one ServerSuite per server host and tracks which one is active, choosing it through login.
 * login builds a server list either from the caller's list or from stored login URLs. It then
 * tries a silent login to a remote last server with the operating-system user name. If that does
 * not succeed, it either falls back without a dialog or shows RemoteLoginDialog and adopts the
 * suite for the host picked there. Suites are created only through add and looked up by host, so
 * lookups return null for a host until it has been added. Listener registration is handed to
 * ServerSuiteImpl rather than to any one suite.
 */
package hec.login.impl;

import hec.client.ClientServerInfo;
import hec.login.ServerSuite;
import hec.login.ServerSuiteFactory;
import hec.login.ServerSuiteListener;
import hec.login.ServerLoginFacade;
import hec.login.data.PlaceholderServerInfo;
import hec.login.data.RemoteLoginDialog;
import hec.login.data.ServerInfo;
import hec.login.data.ServerLoginState;
import hec.security.DefaultLoginSecurity;
import hec.security.UserProfile;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.prefs.Preferences;

public class ServerSuiteFactoryImpl implements ServerSuiteFactory
{

    /**
     * Suites are keyed by host name only, so two servers on one host with different ports share
     * one suite.
     */
    Map<String, ServerSuite> serverSuites = new HashMap<String, ServerSuite>();

    /**
     * Suite returned by getInstance(); null until a login or lookup selects one, and null again
     * after reset.
     */
    ServerSuite activeSuite = null;
    /**
     * Set by reset from the suite being cleared.
     */
    UserProfile lastUserProfile = null;

    @Override
    public ServerSuite getInstance()
    {
        return activeSuite;
    }

    @Override
    public void reset()
    {
        // Saves the outgoing suite's user profile before dropping the active suite; activeSuite
        // must be set when this runs.
        lastUserProfile = activeSuite.getUserProfile();
        activeSuite = null;
    }

    /**
     * Rebuilds a ServerInfo from the stored last login URL and makes sure a suite exists for its
     * host. It refreshes that suite's status unless it is already logged in. Returns null when no
     * URL is stored or the URL yields no host or port.
     */
    private ServerInfo loadLastServer()
    {
        String lastUrl = DefaultLoginSecurity.getLastLoginUrl( );

        if (lastUrl != null)
		{
            ServerInfo si = new ClientServerInfo( lastUrl );

            // skip urls that gave no host or port
            if (si.getHost() != null && si.getPort() != null)
            {
                add(si); //underlying code avoids creating it again if exists already.

                // The lookup cannot miss here because add has just ensured an entry for this host.
                ServerSuite ss = serverSuites.get(si.getHost());
                if (ss.getState() != ServerLoginState.LOGGED_IN)
                {
                    ss.updateStatus();
                }
                return si;
            }

		}

        return null;
    }

    /**
     * Makes the suite for si's host active if one was added; the program name plays no part. A
     * null si or an unknown host returns null and leaves the active suite unchanged.
     */
    @Override
    public ServerSuite getInstance(String programName, ServerInfo si)
    {
        ServerSuite ss = null;

        if (si != null)
        {
            ss = serverSuites.get(si.getHost());

            if (ss != null)
                activeSuite = ss;
        }

        return ss;
    }

    @Override
    public void add(ServerInfo si)
    {
        // A second add for a host already present is ignored, so a host's suite is built from the
        // first ServerInfo added for it.
        if (!serverSuites.containsKey(si.getHost()))
            serverSuites.put(si.getHost(), new ServerSuiteImpl( si ));
    }

    @Override
    public ServerSuite get(ServerInfo si)
    {
        return serverSuites.get(si.getHost());
    }

    /**
     *
     * @param programName	 - the application name
     * @param lastServerInfo - the default (last) server info
     * @param servers		 - a custom list of servers to populate the drop-down.
     * @param allowLocal	 - allow 'Local' - i.e. PlaceholderServerInfo to be optionally selected
     * @param useLocalOnFail - use 'Local' (Placeholder) as active server if login fails
     * @param showDialog     - show the RemoteLoginDialog
     */
    @Override
    public void login(String programName, ServerInfo lastServerInfo, List<ServerInfo> servers, boolean allowLocal, boolean useLocalOnFail, boolean showDialog)
    {
        // Kept so that a failed or cancelled login can hand the active role back to the suite that
        // held it on entry.
        ServerSuite previousActive = activeSuite;

        String lastUser = ServerLoginFacade.getLastUser();

        ServerInfo selected = null;
        ServerSuite ss = null;

        String lastUrl = null;

        // Records whether the caller supplied the list, because later steps treat a caller list
        // differently: a lone Local entry ends login early, and the dialog's login setup button is
        // hidden.
        boolean serversWasNull = servers == null;

        if (servers != null)
        {
            selected = null;
            // Looks for a placeholder in the caller's list; when there is none and local is
            // allowed, a Local entry is inserted at the front of that same list.
            for (ServerInfo si : servers)
            {
                if (si instanceof PlaceholderServerInfo)
                {
                    selected = si;
                    break;
                }
            }

            if (selected == null && allowLocal)
                servers.add(0, new PlaceholderServerInfo("Local"));

        }
        else
        {
            servers = new ArrayList<ServerInfo>();

            // A placeholder last server with no caller list goes straight to the dialog's
            // authenticate step. Only that entry is offered, there is no owning frame, and the
            // suite for the chosen host becomes active.
            if (lastServerInfo instanceof PlaceholderServerInfo)
            {
                RemoteLoginDialog rld = new RemoteLoginDialog(null, this);
                rld.setAppName(programName);
                rld.setUsername(lastUser);
                servers.add(lastServerInfo);
                rld.setServers(servers, lastServerInfo);
                rld.authenticate();

                // The placeholder object takes the chosen host, so later lookups by
                // lastServerInfo's host find the selected suite.
                lastServerInfo.setHost(rld.getSelectedServer().getHost());

                ServerLoginFacade.setLastUser(rld.getUsername());
                ServerLoginFacade.setLastLoginServerUrl(rld.getSelectedServer());

                activeSuite = serverSuites.get(lastServerInfo.getHost());

                return;
            }

            Preferences.userNodeForPackage( this.getClass() );

            lastUrl = ServerLoginFacade.getLastLoginServerUrl( );
            String[] urls = ServerLoginFacade.getLastLoginServerUrls( );

            if (allowLocal)
                servers.add(new PlaceholderServerInfo("Local"));

            // Stored URLs are parsed one by one. Entries with no host or port, or whose host is
            // Local, are dropped, so Local appears at most once, from the allowLocal step above.
            for (String url : urls)
            {
                ServerInfo si = new ClientServerInfo( url );

                // skip urls that gave no host or port
                if (si.getHost() != null && si.getPort() != null && !si.getHost().equals( "Local" ))
                {
                    servers.add(si);
                }
            }
        }

        // default is local: nothing more to do when it is the only server of a given list
        if (lastServerInfo instanceof PlaceholderServerInfo)
        {
            // Example: a caller list holding only the Local placeholder has size 1, so login ends
            // here with no dialog and the active suite untouched.
            if (servers.size() == 1 && !serversWasNull)
                return;
            lastUrl = "Local";
        }

        // last server logged in to was on remote server
        else
        {
            if (lastServerInfo.getHost() != null && lastServerInfo.getPort() != null)
            {
                lastUrl = lastServerInfo.getHost() + ":" + lastServerInfo.getPort();
                // The silent attempt uses the operating-system account name from the user.name
                // property, passed as a char array, with null for the last argument.
                String um = System.getProperty("user.name");

                this.add(lastServerInfo);

                ss = this.get(lastServerInfo);

                ss.login(this, lastServerInfo, programName, um.toCharArray(), null);

                // ACL counts as success alongside LOGGED_IN; either one ends login with this suite
                // active and no dialog.
                if (ss.getState() == ServerLoginState.LOGGED_IN || ss.getState() == ServerLoginState.ACL)
                {
                    activeSuite = ss;
                    return;
                }
            }
        }

        // Without a dialog, failure is handled in one of two ways. If useLocalOnFail is set and
        // the active suite is FAILED, login switches to a Local suite marked LOCAL. Otherwise it
        // restores the suite that was active on entry and notifies its listeners. With no active
        // suite, nothing changes.
        if (!showDialog)
        {
            if (activeSuite != null)
            {
                if (useLocalOnFail)
                {
                    if (activeSuite.getState() == ServerLoginState.FAILED)
                    {
                        ServerInfo gServerInfo = new PlaceholderServerInfo( "Local" );
                        add(gServerInfo);
                        activeSuite = get(gServerInfo);
                        activeSuite.setLoginState(ServerLoginState.LOCAL);
                    }
                }
                else
                if (previousActive != null && activeSuite != previousActive)
                {
                    activeSuite = previousActive;
                    activeSuite.notifyListener();
                }
            }
            return;
        }

        Frame f = null;
        // The dialog is parented to the first active AWT frame found, or to none when no frame is
        // active.
        Frame[] frames = Frame.getFrames();
        for (Frame fr : frames)
        {
            if (fr.isActive())
            {
                f = fr;
                break;
            }
        }

        RemoteLoginDialog rld = new RemoteLoginDialog(f, this);
        rld.setAppName(programName);
        rld.setUsername(lastUser);
        // A last server with no host is replaced by one parsed from lastUrl. By now lastUrl is
        // Local for a placeholder, and otherwise the stored last login URL or null.
        if ( lastServerInfo.getHost() == null )
            lastServerInfo = new ClientServerInfo( lastUrl );

        rld.setServers(servers, lastServerInfo);

        if (!serversWasNull)
            rld.setLoginSetupButtonVisible( false );

        // The outcome is read right after setVisible returns.
        rld.setVisible(true);

        // On confirm, the chosen host, user name and server URL are saved and the suite for that
        // host becomes active; a cancel falls back exactly as the no-dialog path does.
        if (!rld.isCanceled())
        {
            lastServerInfo.setHost(rld.getSelectedServer().getHost());

            ServerLoginFacade.setLastUser(rld.getUsername());
            ServerLoginFacade.setLastLoginServerUrl(rld.getSelectedServer());

            activeSuite = serverSuites.get(lastServerInfo.getHost());

        }
        else
        {
            if (activeSuite != null)
            {
                if (useLocalOnFail)
                {
                    if (activeSuite.getState() == ServerLoginState.FAILED)
                    {
                        ServerInfo gServerInfo = new PlaceholderServerInfo("Local");
                        add(gServerInfo);
                        activeSuite = get(gServerInfo);
                        activeSuite.setLoginState(ServerLoginState.LOCAL);
                    }
                }
                else
                if (previousActive != null && activeSuite != previousActive)
                {
                    activeSuite = previousActive;
                    activeSuite.notifyListener();
                }
            }
        }
    }

    @Override
    public void addListener(ServerSuiteListener serverSuiteListener)
    {
        // Listeners go to ServerSuiteImpl through a static call, so they are not bound to any one
        // suite held by this factory.
        ServerSuiteImpl.addListener(serverSuiteListener);
    }

    @Override
    public void removeListener(ServerSuiteListener serverSuiteListener)
    {
        ServerSuiteImpl.removeListener(serverSuiteListener);
    }




}
