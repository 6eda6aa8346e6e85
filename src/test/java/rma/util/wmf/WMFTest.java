/*
 * Checks the bytes of a placeable metafile written for a bounding box and units per inch, read
 * back little-endian. It covers the 22-byte placeable header with its checksum, the metafile
 * header and three records. A second test puts a metafile on the system clipboard and reads it
 * back.
 */
package rma.util.wmf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.jupiter.api.Test;

class WMFTest
{
	@Test
	void writesPlaceableHeaderMetafileHeaderAndRecords() throws Exception
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The box runs from 10, 20 to 1010, 520, at 1440 units per inch.
		new WMF().writePlaceableWMF(out, 10, 20, 1010, 520, 1440);
		ByteBuffer b = ByteBuffer.wrap(out.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);

		assertEquals(0x9AC6CDD7, b.getInt(0));
		assertEquals(10, b.getShort(6));
		assertEquals(20, b.getShort(8));
		assertEquals(1010, b.getShort(10));
		assertEquals(520, b.getShort(12));
		assertEquals(1440, b.getShort(14));
		// The checksum is the XOR of the header's first ten 16-bit words; getShort sign-extends,
		// so both sides are cut back to short before comparing.
		int checksum = 0;
		for (int i = 0; i < 20; i += 2)
		{
			checksum ^= b.getShort(i);
		}
		assertEquals((short) checksum, b.getShort(20));

		assertEquals(1, b.getShort(22));
		assertEquals(9, b.getShort(24));
		assertEquals(0x0300, b.getShort(26));
		// 66 bytes less the 22-byte placeable header is 44 bytes, or 22 words.
		assertEquals((out.size() - 22) / 2, b.getInt(28), "file size in words");
		// window origin (y, x), window extent (height, width), end of file
		assertEquals(0x020B, b.getShort(44));
		assertEquals(20, b.getShort(46));
		assertEquals(10, b.getShort(48));
		assertEquals(0x020C, b.getShort(54));
		// The extent is the box size: height 520 − 20 = 500 and width 1010 − 10 = 1000.
		assertEquals(500, b.getShort(56));
		assertEquals(1000, b.getShort(58));
		// The last record is 3 words long and its function is 0.
		assertEquals(3, b.getInt(60));
		assertEquals(0, b.getShort(64));
		assertEquals(66, out.size());
	}

	@Test
	void wmfUtilPutsTheMetafileOnTheClipboard() throws Exception
	{
		assumeFalse(GraphicsEnvironment.isHeadless());
		// 0 means success; the same record set gives the same 66 bytes.
		assertEquals(0, WMFUtil.writePlaceableWMFToClipboard(new WMF(), 0, 0, 100, 50, 96));
		Transferable t = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);
		DataFlavor flavor = t.getTransferDataFlavors()[0];
		assertEquals(WMF.MIME_TYPE, flavor.getPrimaryType() + "/" + flavor.getSubType());
		byte[] data = ((InputStream) t.getTransferData(flavor)).readAllBytes();
		assertEquals(66, data.length);
		// Bytes are signed, so the mask gives the key's low byte, which comes first in
		// little-endian order.
		assertEquals(0xD7, data[0] & 0xFF);
	}
}
