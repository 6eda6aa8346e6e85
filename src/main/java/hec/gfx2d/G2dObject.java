package hec.gfx2d;

/**
 * Something a plot shows.
 */
public abstract class G2dObject
{
	public abstract String getName();

	/** reads the object's data where it is not in memory yet */
	public abstract void load();

	/** lets go of data that load read */
	public abstract void unload();
}
