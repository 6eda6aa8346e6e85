/*
 * Writes a placeable metafile into memory and passes its bytes to the clipboard, loading the
 * "rmaUtil" native library on the first call.
 */
package rma.util.wmf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class WMFUtil
{
	/**
	 * Set after the first load so later calls skip System.loadLibrary.
	 */
	private static boolean libraryLoaded = false;

	public static int writePlaceableWMFToClipboard(WMF wmfObject, int left, int top, int right, int bottom, int wmfUnitsPerInch) throws IOException
	{
		if(!libraryLoaded)
		{
			System.loadLibrary("rmaUtil");
			libraryLoaded = true;
		}

		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		wmfObject.writePlaceableWMF(baos, left, top, right, bottom, wmfUnitsPerInch);

		WMF.copyToClipboard(baos.toByteArray());
		return 0;
	}
}
