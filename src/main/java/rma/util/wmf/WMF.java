package rma.util.wmf;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A Windows metafile, written as a placeable metafile: the 22-byte placeable header, the
 * 18-byte metafile header, then records of 16-bit words (size, function, parameters): the window
 * origin and extent of the bounds and the end record.
 */
public class WMF
{
	/** key of a placeable metafile header */
	public static final int PLACEABLE_KEY = 0x9AC6CDD7;
	public static final int META_SETWINDOWORG = 0x020B;
	public static final int META_SETWINDOWEXT = 0x020C;
	public static final int META_EOF = 0x0000;

	/** the MIME type under which a metafile goes to the clipboard */
	public static final String MIME_TYPE = "image/x-wmf";

	private int _maxRecordWords = 3;

	/**
	 * Writes the metafile with the bounds left, top, right, bottom given in metafile units, of
	 * which unitsPerInch make an inch.
	 */
	public void writePlaceableWMF(OutputStream out, int left, int top, int right, int bottom, int unitsPerInch)
		throws IOException
	{
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		record(body, META_SETWINDOWORG, top, left);
		record(body, META_SETWINDOWEXT, bottom - top, right - left);
		record(body, META_EOF);

		ByteArrayOutputStream head = new ByteArrayOutputStream();
		dword(head, PLACEABLE_KEY);
		word(head, 0); // handle
		word(head, left);
		word(head, top);
		word(head, right);
		word(head, bottom);
		word(head, unitsPerInch);
		dword(head, 0); // reserved
		byte[] h = head.toByteArray();
		int checksum = 0;
		for (int i = 0; i < h.length; i += 2)
		{
			checksum ^= (h[i] & 0xFF) | ((h[i + 1] & 0xFF) << 8);
		}
		word(head, checksum);

		word(head, 1); // in memory
		word(head, 9); // header size in words
		word(head, 0x0300); // version
		dword(head, 9 + body.size() / 2); // file size in words
		word(head, 0); // number of objects
		dword(head, _maxRecordWords);
		word(head, 0);
		head.writeTo(out);
		body.writeTo(out);
		out.flush();
	}

	private void record(ByteArrayOutputStream out, int function, int... params)
	{
		int words = 3 + params.length;
		_maxRecordWords = Math.max(_maxRecordWords, words);
		dword(out, words);
		word(out, function);
		for (int p : params)
		{
			word(out, p);
		}
	}

	private static void word(ByteArrayOutputStream out, int v)
	{
		out.write(v & 0xFF);
		out.write((v >> 8) & 0xFF);
	}

	private static void dword(ByteArrayOutputStream out, int v)
	{
		word(out, v);
		word(out, v >>> 16);
	}

	/**
	 * Puts the metafile bytes on the system clipboard under the metafile MIME type.
	 */
	public static void copyToClipboard(byte[] wmf)
	{
		final DataFlavor flavor;
		try
		{
			flavor = new DataFlavor(MIME_TYPE + "; class=java.io.InputStream");
		}
		catch (ClassNotFoundException e)
		{
			throw new IllegalStateException(e);
		}
		final byte[] data = wmf.clone();
		Transferable t = new Transferable()
		{
			@Override
			public DataFlavor[] getTransferDataFlavors()
			{
				return new DataFlavor[] { flavor };
			}

			@Override
			public boolean isDataFlavorSupported(DataFlavor f)
			{
				return flavor.equals(f);
			}

			@Override
			public Object getTransferData(DataFlavor f) throws UnsupportedFlavorException
			{
				if (!isDataFlavorSupported(f))
				{
					throw new UnsupportedFlavorException(f);
				}
				return new ByteArrayInputStream(data);
			}
		};
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		clipboard.setContents(t, (ClipboardOwner) null);
	}
}
