/*
 * Reads every elevation tile under a root folder into memory, then answers elevation queries and
 * builds one grayscale image covering all tiles. load fills the tile list and derives the combined
 * extents, elevation range and image size. getImage and getElevation read that shared state, so
 * until load has run and found tiles they give null or the no-data value. The image is built once
 * and kept until clearImage, unload or the next load drops it.
 */
package hec.map.tms;

import hec.map.MapObjectInterface;
import hec.map.MapScale;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.tms.datasource.FileSysteFactoryProxy;
import hec.map.tms.datasource.FileSystemFactory;
import hec.map.tms.datasource.TmsImage;
import hec.map.tms.datasource.tile.bil.BilTileHeader;
import hec.map.tms.datasource.tile.flt.FltTileHeader;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * An elevation map made of tiles: the .bil and .flt grids under a folder, each with its .hdr
 * header. Its image shades the elevations from black (lowest) to white (highest), with no-data
 * cells left clear.
 */
public class TmsMap implements MapObjectInterface
{
	/** the largest image side, in pixels */
	private static final int MAX_IMAGE_SIZE = 4096;

	private final File _rootDirectory;
	private final List<Tile> _tiles = new ArrayList<>();
	private float _noData = -9999f;
	private double _minElev = Double.NaN;
	private double _maxElev = Double.NaN;
	private WorldRect _extents;
	private TmsImage _image;
	private int _areaWidth = Integer.MIN_VALUE;
	private int _areaHeight = Integer.MIN_VALUE;

	public TmsMap(File rootDirectory)
	{
		_rootDirectory = rootDirectory;
	}

	/** reads every tile under the folder */
	@Override
	public void load() throws IOException
	{
		// Clearing first makes a second load replace the tiles instead of adding to them, and
		// drops any cached image.
		unload();
		for (File file : FileSystemFactory.getDefault().createFileSystem(_rootDirectory).getTileFiles())
		{
			// Files ending in .flt in any case are read as FLT grids; every other tile file is
			// read as BIL.
			_tiles.add(file.getName().toLowerCase().endsWith(".flt") ? readFlt(file) : readBil(file));
		}
		if (_tiles.isEmpty())
			return;
		// The first tile's no-data value becomes the map's, and getElevation turns each tile's own
		// no-data cells into it.
		_noData = _tiles.get(0).nodata;
		double w = Double.MAX_VALUE, s = Double.MAX_VALUE, e = -Double.MAX_VALUE, n = -Double.MAX_VALUE;
		double min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
		for (Tile tile : _tiles)
		{
			w = Math.min(w, tile.extents.w);
			s = Math.min(s, tile.extents.s);
			e = Math.max(e, tile.extents.e);
			n = Math.max(n, tile.extents.n);
			for (float z : tile.z)
			{
				if (z != tile.nodata)
				{
					min = Math.min(min, z);
					max = Math.max(max, z);
				}
			}
		}
		_extents = new WorldRect(w, s, e, n);
		// No-data cells are left out of the range; if every cell is no-data, min stays above max
		// and both elevations stay NaN.
		if (min <= max)
		{
			_minElev = min;
			_maxElev = max;
		}
		// The image cell is the finest tile cell, coarsened only to keep the longer side at 4096
		// pixels. For example, extents of 100000 by 50000 with 10-unit cells give a cell of
		// 100000/4096 ≈ 24.4, so the image is 4096 by 2048.
		double cell = Double.MAX_VALUE;
		for (Tile tile : _tiles)
			cell = Math.min(cell, Math.min(tile.xdim, tile.ydim));
		cell = Math.max(cell, Math.max(e - w, n - s) / MAX_IMAGE_SIZE);
		_areaWidth = Math.max(1, (int) Math.round((e - w) / cell));
		_areaHeight = Math.max(1, (int) Math.round((n - s) / cell));
	}

	@Override
	public void unload()
	{
		_tiles.clear();
		_extents = null;
		_minElev = Double.NaN;
		_maxElev = Double.NaN;
		_areaWidth = Integer.MIN_VALUE;
		_areaHeight = Integer.MIN_VALUE;
		clearImage();
	}

	/** drops the image, so that the next getImage builds it again */
	public void clearImage()
	{
		_image = null;
	}

	/** @return the width of the map's image in pixels, Integer.MIN_VALUE until the map is loaded */
	public int getAreaWidth()
	{
		return _areaWidth;
	}

	public int getAreaHeight()
	{
		return _areaHeight;
	}

	/**
	 * @return the image of all tiles at the finest cell size (at most 4096 pixels a side), or
	 * null when there are no tiles
	 */
	public TmsImage getImage(MapScale scale, TmsGlyphDataRecord record)
	{
		// A cached image is returned without rebuilding. With no extents, because the map is not
		// loaded or has no tiles, the result is null.
		if (_image != null || _extents == null)
			return _image;
		double width = _extents.e - _extents.w;
		double height = _extents.n - _extents.s;
		int iw = _areaWidth;
		int ih = _areaHeight;
		BufferedImage img = new BufferedImage(iw, ih, BufferedImage.TYPE_INT_ARGB);
		double range = _maxElev - _minElev;
		WorldPt pt = new WorldPt();
		for (int y = 0; y < ih; y++)
		{
			for (int x = 0; x < iw; x++)
			{
				// Each pixel samples the world point at its centre, with rows running from north
				// to south.
				pt.init(_extents.w + (x + 0.5) * width / iw, _extents.n - (y + 0.5) * height / ih);
				float z = getElevation(pt);
				// Skipped pixels keep the ARGB image's initial fully transparent colour.
				if (z == _noData || Float.isNaN(z))
					continue;
				// Elevation maps linearly onto gray 0 to 255. For example, min 100, max 300 and z
				// 250 give round(255*150/200) = 191. A flat map with range 0 is drawn mid-gray
				// 128.
				int g = range > 0 ? (int) Math.round(255 * (z - _minElev) / range) : 128;
				img.setRGB(x, y, 0xff000000 | (g << 16) | (g << 8) | g);
			}
		}
		_image = new TmsImage(img, _extents);
		return _image;
	}

	public double getMaximumElevation()
	{
		return _maxElev;
	}

	public double getMinimumElevation()
	{
		return _minElev;
	}

	/** @return the elevation of the cell under the point, or the no-data value outside all tiles */
	public float getElevation(WorldPt pt)
	{
		// The first tile whose extents contain the point answers, so where tiles overlap the tile
		// read earlier wins.
		for (Tile tile : _tiles)
		{
			if (!tile.extents.contains(pt))
				continue;
			// Clamping keeps a point on the east or south edge, which contains accepts, inside the
			// last column or row.
			int col = Math.min(tile.ncols - 1, (int) ((pt.e - tile.extents.w) / tile.xdim));
			int row = Math.min(tile.nrows - 1, (int) ((tile.extents.n - pt.n) / tile.ydim));
			float z = tile.z[row * tile.ncols + col];
			return z == tile.nodata ? _noData : z;
		}
		return _noData;
	}

	public double getNoDataValue()
	{
		return _noData;
	}

	private static Tile readBil(File file) throws IOException
	{
		BilTileHeader header = new BilTileHeader();
		try (InputStream in = new FileInputStream(FileSysteFactoryProxy.headerFile(file)))
		{
			header.read(in);
		}
		// The sample width comes from the header's bit count: 1 byte reads unsigned bytes, 2 bytes
		// signed shorts, and anything else 4-byte floats.
		int bytes = Math.max(1, header.getNumBits() / 8);
		// A positive row size from the header is used as the stride, so bytes past the last column
		// of each row are stepped over; otherwise rows are packed.
		int rowBytes = header.getTotalRowBytes() > 0 ? header.getTotalRowBytes() : header.getNumColumns() * bytes;
		ByteBuffer buf = ByteBuffer.wrap(Files.readAllBytes(file.toPath())).order(header.getByteOrder());
		Tile tile = new Tile(header.getExtents(), header.getNumColumns(), header.getNumRows(),
				header.getXDimension(), header.getYDimension(), header.getNotDataValue());
		for (int r = 0; r < tile.nrows; r++)
		{
			for (int c = 0; c < tile.ncols; c++)
			{
				int pos = r * rowBytes + c * bytes;
				float z;
				if (bytes == 1)
					z = buf.get(pos) & 0xff;
				else if (bytes == 2)
					z = buf.getShort(pos);
				else
					z = buf.getFloat(pos);
				tile.z[r * tile.ncols + c] = z;
			}
		}
		return tile;
	}

	private static Tile readFlt(File file) throws IOException
	{
		FltTileHeader header = new FltTileHeader();
		try (InputStream in = new FileInputStream(FileSysteFactoryProxy.headerFile(file)))
		{
			header.read(in);
		}
		// FLT data is read as consecutive 4-byte floats in the header's byte order, with square
		// cells of the header's cell size.
		ByteBuffer buf = ByteBuffer.wrap(Files.readAllBytes(file.toPath())).order(header.getByteOrder());
		Tile tile = new Tile(header.getExtents(), header.getNumberColumns(), header.getNumberRows(),
				header.getCellSize(), header.getCellSize(), header.getNoDataValue());
		for (int i = 0; i < tile.z.length; i++)
			tile.z[i] = buf.getFloat(i * 4);
		return tile;
	}

	/** one grid: its cells row by row from the top */
	private static class Tile
	{
		final WorldRect extents;
		final int ncols;
		final int nrows;
		final double xdim;
		final double ydim;
		final float nodata;
		final float[] z;

		Tile(WorldRect extents, int ncols, int nrows, double xdim, double ydim, float nodata)
		{
			this.extents = extents;
			this.ncols = ncols;
			this.nrows = nrows;
			this.xdim = xdim;
			this.ydim = ydim;
			this.nodata = nodata;
			// Cells are stored row-major, so the cell at row r and column c sits at index
			// r*ncols+c.
			z = new float[ncols * nrows];
		}
	}
}
