package hec.map;

import java.io.Serializable;
import java.util.Observable;

/**
 * The display settings of a map glyph; the glyph observes it to redraw when they change.
 */
public class GlyphDataRecord extends Observable implements Serializable
{
}
