package hec.io;

import java.io.Serializable;
import java.util.StringTokenizer;

/**
 * Splits a path into server, port, resource, directory, file name and extension. Paths starting
 * with // are remote; anything else is a local file.
 */
public class FilePath implements Serializable
{

    private String _path;
    private String _localPath;
    private String _pathToFile;
    private String _netDelimiter = "//";
    private String _extension;
    private String _fileName = null;
    private String _serverName = null;
    private String _serverPort;
    private String _serverResource = null;
    private String _remotePathWhenCached;
    private boolean _local;

    /**
     * a path starting with // is parsed as //server[:port]/resource/path/file.ext,
     * any other path is treated as a local file
     */
    public FilePath(String file)
    {
        // The defaults set by this() stay in place for any field that parse() does not overwrite.
        this();
        _path = file;
        _remotePathWhenCached = null;
        parse();
    }

    /**
     * remotePreCached is the remote path of a file that is cached locally
     */    
    public FilePath(String file, String remotePreCached)
    {
        this();
        _path = file;
        _remotePathWhenCached = remotePreCached;
        parse();
    }
    
    public FilePath()
    {
        _path = "temp.tmp";
        _localPath = "temp.tmp";
        _pathToFile = "";
        _extension = "tmp";
        _fileName = "temp";
        _local = true;
        _remotePathWhenCached = null;
    }

    private void parse()
    {
        // A path of exactly "//" has length 2, so it is treated as a local file.
        if (_path != null && _path.length() > 2 && _path.substring(0, 2).equals(_netDelimiter))
        {
            _local = false;

            // The remote form needs a server token and a resource token. If either is missing,
            // nextToken throws NoSuchElementException.
            StringTokenizer toks = new StringTokenizer(_path.substring(2), "/");

            // //server[:port]/resource
            _serverName = "//";
            _serverName += toks.nextToken();
            // The port keeps its colon and also stays in _serverName. For example, "//host:1234"
            // gives the port ":1234".
            int portIndex = _serverName.lastIndexOf(":");
            if (portIndex > -1)
            {
                _serverPort = _serverName.substring(portIndex);
            }

            _serverResource = "/";
            _serverResource += toks.nextToken();
            String pathFileExtension = "";

            // This rebuilds everything after the resource with a leading "/". For example,
            // "//host:1234/res/dir/a.dss" gives "/dir/a.dss".
            while (toks.hasMoreTokens())
            {
                pathFileExtension += "/";
                pathFileExtension += toks.nextToken();
            }

            // Start 1 drops the leading "/" added above. This requires at least one segment after
            // the resource.
            setFileAndExt(pathFileExtension, 1);
            
            // A remote file has no real local path, so getPath() returns this placeholder.
            _localPath = "temp.tmp";
        }
        else
        {
            // this is a local file
            _local = true;
            setFileAndExt(_path, 0);
            _localPath = _path;
        }

    }
    public String getPath()
    {
        return _localPath;
    }
    /**
     * returns false if the file was opened through a network resource
     */
    public boolean getLocal()
    {
        return _local;
    }

    /**
     * Only a path starting with // sets these two parts. For example, "//host:1234/res/..." gives
     * "//host:1234/res".
     */
    public String getRMIUrl()
    {
        return _serverName + _serverResource;
    }
    
    public String getRemoteNonCachedPath()
    {
        return _remotePathWhenCached;
    }
    /**
     * the path to the file plus the file name and extension
     */
    public String getPathAndFileAndExtension()
    {
        // The extension keeps its dot, so this rebuilds "dir/" + "a" + ".dss".
        return _pathToFile + _fileName + _extension;
    }

    /**
     * sets the path to the file, the extension and the file name without the extension
     */
    private void setFileAndExt(String fileAndExt, int start)
    {
        // The result is 0 when there is no "/", so the whole string becomes the file name. Split
        // example: "/apps/x.txt" gives "/apps/", "x" and ".txt".
        int filePos = fileAndExt.lastIndexOf("/") + 1;
        _pathToFile = fileAndExt.substring(start,filePos);
        fileAndExt = fileAndExt.substring(filePos);
        // This uses the last dot, so "a.b.c" gives the name "a.b" and the extension ".c".
        int ext = fileAndExt.lastIndexOf(".");
        if (ext != -1)
        {
            _fileName = fileAndExt.substring(0,ext);
            _extension = fileAndExt.substring(ext);
        }
        else
        {
            _fileName = fileAndExt;
            _extension="";
        }

    }
}
