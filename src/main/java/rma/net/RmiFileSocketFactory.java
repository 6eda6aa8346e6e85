package rma.net;

import java.util.Vector;

/**
 * This class handles recycling rmi server file connections to reduce
 * rmi overhead when transmitting files.
 * This allows a connection to always be open so our sockets and threads are not
 * constantly created and destroyed.  Servers will time out and die on their own
 * if left idle for 10 minutes.
 *
 */
public class RmiFileSocketFactory
{
    Vector serverConnections = new Vector();            // pool of connections
    private static RmiFileSocketFactory instance=null;
    /**
     * Connections returned beyond this count are closed instead of pooled.
     */
    private static int maxPoolSize = 5;
    
    private RmiFileSocketFactory(){}
    public static synchronized RmiFileSocketFactory getInstance()
    {
        if (instance == null)
            instance = new RmiFileSocketFactory();
        return instance;
    }
    //returns a server connection from the pool or creates a new one
    public synchronized SocketConnectionThread getServerConnection()
    {
        if(serverConnections.size()<1)
            return newServerConnection();
            
        // Search the pool backwards for a live connection, dropping dead ones
        for(int i=(serverConnections.size()-1); i>=0; --i)
        {
            SocketConnectionThread conn = 
                                (SocketConnectionThread)serverConnections.elementAt(i);
            if(conn != null && conn.isAlive())
            {
                serverConnections.removeElementAt(i);
                return conn;
            }
            else if(conn != null)
            {
                serverConnections.removeElement(conn);
            }
        }
        return newServerConnection();
    }
    
    private SocketConnectionThread newServerConnection()
    {
        //createa new server connection then start the server
        try
        {
            SocketConnectionThread fc = new SocketConnectionThread(0);
            // 600000 ms is 10 minutes, the idle timeout after which the server stops on its own.
            fc.getServerSocket().setSoTimeout( 600000);
            fc.start();
            return fc;
        }
        catch(Exception e)
        {
        }
        // Any failure while creating or starting the connection yields null, so callers must
        // handle a null connection.
        return null;
    }
    //returns the server to the connection pool
    public synchronized void returnServerConnection(SocketConnectionThread fc)
    {
        if(fc != null && serverConnections.size()<maxPoolSize)
            serverConnections.addElement(fc);
        else if( fc != null)
        	fc.close();
    }
}
