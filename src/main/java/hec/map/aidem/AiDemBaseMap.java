package hec.map.aidem;

import hec.appInterface.AppDaddy;
import hec.appInterface.FileOpener;
import hec.io.HecFile;
import hec.io.Identifier;
import hec.io.SimpleFileOpenerImpl;
import hec.map.MapIdentifier;
import hec.map.WorldPt;
import hec.map.WorldRect;

import java.io.IOException;
import java.io.Serializable;

/**
 * Base of the elevation grid maps: a grid of _numcol by _numrow cells of _cellsize, starting at
 * its lower left corner, with its no-data value and elevation range. Files are opened through the
 * application's workspace when one is registered, else as local files.
 */
public abstract class AiDemBaseMap implements Serializable
{
	public static final float DEFAULT_NODATA = -9999f;

	protected MapIdentifier _mapId;
	protected boolean _loaded;
	protected int _numcol;
	protected int _numrow;
	protected double _cellsize;
	protected WorldPt _lowerLeftCorner;
	protected float _nodata;
	protected float _minElev;
	protected float _maxElev;
	protected WorldRect _extent;
	/** the cell values row by row from the top, once loaded */
	protected float[] _data;

	public AiDemBaseMap()
	{
	}

	public AiDemBaseMap(MapIdentifier mapId)
	{
		_mapId = mapId;
	}

	public AiDemBaseMap(String path)
	{
		this(new MapIdentifier(path));
	}

	/** forgets the grid that was read */
	public void init()
	{
		_loaded = false;
		_numcol = 0;
		_numrow = 0;
		_cellsize = 0;
		_lowerLeftCorner = new WorldPt();
		_nodata = DEFAULT_NODATA;
		_minElev = Float.MAX_VALUE;
		_maxElev = -Float.MAX_VALUE;
		_extent = null;
		_data = null;
	}

	public abstract void load() throws IOException;

	public abstract void unload();

	public abstract void loadHeader() throws IOException;

	/** copies count cell values, from cell datastart on, into x from fillstart on */
	public abstract boolean fillArray(float[] x, long fillstart, long datastart, int count) throws IOException;

	public abstract boolean mapIdentifierEquals(MapIdentifier mapIdentifier);

	public MapIdentifier getMapIdentifier()
	{
		return _mapId;
	}

	/** @return the identifier with its file attached */
	public Identifier openFile(Identifier id)
	{
		return fileOpener().openFile(id, false);
	}

	/**
	 * @return the identifier of a file made for id, or null when that file exists already
	 */
	public Identifier newFile(Identifier id)
	{
		Identifier opened = fileOpener().openFile(id, false);
		HecFile file = opened == null ? null : opened.getFile();
		if (file != null && file.exists())
			return null;
		return fileOpener().createFile(id);
	}

	private static FileOpener fileOpener()
	{
		FileOpener opener = AppDaddy.getWorkspace();
		return opener != null ? opener : new SimpleFileOpenerImpl();
	}
}
