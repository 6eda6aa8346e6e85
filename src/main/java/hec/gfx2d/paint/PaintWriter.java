package hec.gfx2d.paint;

import java.awt.Paint;
import java.util.Map;

/**
 * Writes a paint as a map of names and values; the "name" entry tells PaintReaderFactory which
 * reader reads it back.
 */
public interface PaintWriter<T extends Paint>
{
	Map<String, String> writePaint( T paint );
}
