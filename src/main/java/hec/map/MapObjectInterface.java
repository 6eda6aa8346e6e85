package hec.map;

import java.io.IOException;

/**
 * A map's data: read in when it is shown and let go when it is not.
 */
public interface MapObjectInterface
{
	void load() throws IOException;

	void unload();
}
