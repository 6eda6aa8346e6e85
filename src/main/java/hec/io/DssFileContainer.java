package hec.io;

/**
 * A disk file kept in a DSS record (see hec.heclib.dss.HecDssFileStore): its bytes, its name and
 * extension, and for an image its sizes.
 */
public class DssFileContainer extends DataContainer
{
	/** The file's extension, without the dot. */
	public String extension;
	public byte[] fileArray;
	/** The file's last modified time, in milliseconds since 1970. */
	public long lastModTime;
	public int dataType;
	public String displayName;
	/** The name of the disk file that was stored. */
	public String imageFileName;
	public int actualWidth;
	public int actualHeight;
	public int preferredWidth;
	public int preferredHeight;

	public DssFileContainer()
	{
	}
}
