/*
 * Supplies one lazily created shared factory that tests whether a file is acceptable and builds a
 * FileSystem rooted at a directory.
 */
package hec.map.tms.datasource;

import java.io.File;

public abstract class FileSystemFactory
{
    private static FileSystemFactory defaultInstance = null;
    public static FileSystemFactory getDefault()
    {
        if ( defaultInstance == null )
        {
            defaultInstance = new FileSysteFactoryProxy();
        }
        return defaultInstance;
    }

    public abstract FileSystem createFileSystem( File rootDirectory );
    public abstract boolean accept(File file);
}
