/*
 * Writes a folder of elevation tiles and loads it as a TmsMap. The tiles are a big-endian 16-bit
 * BIL tile with its header, a little-endian float tile with a lower-left style header in a
 * subfolder, and a .bil with no header. Through a TmsMapGlyph the test checks elevation lookups
 * and the range over both tiles. It then checks that the drawn image is grey from black at the
 * minimum to white at the maximum, that no-data cells stay see-through, and that alpha blends with
 * what lies beneath. It also checks that header parsing keeps fractional cell sizes and no-data
 * values.
 */
package hec.map.tms;

import static org.junit.jupiter.api.Assertions.*;

import hec.map.MapPanel;
import hec.map.WorldRect;
import hec.map.tms.datasource.TmsHeader;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TmsMapGlyphTest
{
	@TempDir
	Path dir;

	/** a 4 x 2 16-bit BIL tile over x 0..40, y 0..20, beside a 2 x 2 float tile over x 40..60 */
	TmsMap writeTiles() throws Exception
	{
		// ULXMAP and ULYMAP place the upper-left cell's centre at (5, 15) with 10-unit cells, so
		// the 4 × 2 tile covers x 0..40 and y 0..20; the seventh value, -9999, is its no-data
		// cell.
		Files.writeString(dir.resolve("a.hdr"), "BYTEORDER M\nNROWS 2\nNCOLS 4\nNBITS 16\n"
				+ "ULXMAP 5\nULYMAP 15\nXDIM 10\nYDIM 10\nNODATA -9999\n");
		ByteBuffer bil = ByteBuffer.allocate(16).order(ByteOrder.BIG_ENDIAN);
		for (short v : new short[] {100, 200, 300, 400, 500, 600, -9999, 800})
			bil.putShort(v);
		Files.write(dir.resolve("a.bil"), bil.array());
		Path sub = Files.createDirectory(dir.resolve("east"));
		// This header gives the lower-left corner (40, 0) instead of a cell centre, and LSBFIRST
		// matches the little-endian floats written below.
		Files.writeString(sub.resolve("b.hdr"), "ncols 2\nnrows 2\nxllcorner 40\nyllcorner 0\n"
				+ "cellsize 10\nNODATA_value -1\nbyteorder LSBFIRST\n");
		ByteBuffer flt = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
		for (float v : new float[] {1000, 1100, 1200, 1300})
			flt.putFloat(v);
		Files.write(sub.resolve("b.flt"), flt.array());
		// A .bil with no header beside it; load must get past it without failing, and the range
		// checked below comes from the two tiles with headers only.
		Files.writeString(dir.resolve("lonely.bil"), "no header beside it");
		TmsMap map = new TmsMap(dir.toFile());
		map.load();
		return map;
	}

	@Test
	void glyphDrawsLocalTilesAndAnswersElevations() throws Exception
	{
		TmsMap map = writeTiles();
		MapPanel panel = new MapPanel(new WorldRect(0, 0, 60, 20));
		panel.setSize(60, 20);
		TmsMapGlyph glyph = new TmsMapGlyph(panel, map);

		// 1300 comes from the float tile and 100 from the BIL tile, and the -9999 cell is not
		// counted as the minimum.
		assertEquals(1300, glyph.getMaximumElevation());
		assertEquals(100, glyph.getMinimumElevation());
		// The first value written to each tile is found at (5, 5) or (45, 5), and the last at (35,
		// 15) or (55, 15).
		assertEquals(100f, glyph.getElevationAt(5, 5));
		assertEquals(800f, glyph.getElevationAt(35, 15));
		assertEquals(-9999f, glyph.getElevationAt(25, 15), "a no-data cell");
		assertEquals(1000f, glyph.getElevationAt(45, 5));
		assertEquals(1300f, glyph.getElevationAt(55, 15));
		assertEquals(-9999.0, glyph.getNoDataValue());

		BufferedImage img = new BufferedImage(60, 20, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		// The image is filled red first, so any pixel the glyph leaves see-through shows as red.
		g.setColor(Color.red);
		g.fillRect(0, 0, 60, 20);
		glyph.draw(g, panel.scale());
		// the image has a pixel a cell and is drawn smoothed, so colours are near the cell's
		assertTrue(new Color(img.getRGB(5, 5)).getRed() < 10, "the lowest cell is black");
		assertEquals(new Color(255, 255, 255), new Color(img.getRGB(55, 15)), "the highest is white");
		assertEquals(Color.red, new Color(img.getRGB(25, 15)), "a no-data cell stays clear");
		// 1000 lies three quarters of the way from 100 to 1300, so its pixel must be a grey, red
		// equal to blue, strictly between 150 and 255.
		Color mid = new Color(img.getRGB(45, 5));
		assertTrue(mid.getRed() == mid.getBlue() && mid.getRed() > 150 && mid.getRed() < 255);

		((TmsGlyphDataRecord) glyph.getDataRecord()).setAlpha(0.5f);
		g.setColor(Color.red);
		g.fillRect(0, 0, 60, 20);
		glyph.draw(g, panel.scale());
		Color half = new Color(img.getRGB(5, 5));
		// Black at half alpha over full red leaves a red channel near half of 255 and green near
		// 0.
		assertTrue(half.getRed() > 100 && half.getRed() < 155 && half.getGreen() < 10, "half opaque over red");
		g.dispose();
	}

	@Test
	void floatTileNoDataIsLeftClear() throws Exception
	{
		Files.writeString(dir.resolve("f.hdr"), "BYTEORDER I\nNROWS 1\nNCOLS 3\nNBITS 32\n"
				+ "ULXMAP 5\nULYMAP 5\nXDIM 10\nYDIM 10\nNODATA -3.4028234663852886e+38\n");
		ByteBuffer bil = ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN);
		for (float v : new float[] {100, 150, -Float.MAX_VALUE})
			bil.putFloat(v);
		Files.write(dir.resolve("f.bil"), bil.array());
		TmsMap map = new TmsMap(dir.toFile());
		map.load();

		assertEquals(100, map.getMinimumElevation());
		// Asking for the image with null arguments gives the raw picture with one pixel per cell.
		BufferedImage img = (BufferedImage) map.getImage(null, null).getImage();
		assertEquals(0xff000000, img.getRGB(0, 0), "the lowest cell is black");
		assertEquals(0xffffffff, img.getRGB(1, 0), "the highest is white");
		// 0 is a fully transparent pixel, unlike the opaque black 0xff000000 of the lowest cell.
		assertEquals(0, img.getRGB(2, 0), "a no-data cell stays clear");
	}

	@Test
	void headerKeepsFractionalCellSizesAndNoData() throws Exception
	{
		TmsHeader header = new TmsHeader();
		// A header read from a stream must keep the fractional cell size and the negative no-data
		// value as parsed numbers.
		header.read(new ByteArrayInputStream("XDIM 0.000833333\nYDIM 2.5\nNODATA -3.5\n".getBytes()));
		assertEquals(0.000833333, header.getXDimension());
		assertEquals(2.5, header.getYDimension());
		assertEquals(-3.5f, header.getNotDataValue());
	}
}
