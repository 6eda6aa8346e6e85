package hec.map.tms;

import hec.map.GlyphDataRecord;

import rma.lang.Modifiable;

/**
 * The display settings of a tile map glyph: the opacity of its image. A change marks the record
 * modified, tells its glyph and its observers, and the glyph then builds its image again.
 */
public class TmsGlyphDataRecord extends GlyphDataRecord implements Modifiable
{
	private float _alpha = 1f;
	private transient boolean _modified;
	private transient TmsMapGlyph _glyph;

	public float getAlpha()
	{
		return _alpha;
	}

	/** sets the opacity, from 0 (clear) to 1 (opaque) */
	public void setAlpha(float alpha)
	{
		_alpha = alpha;
		setModified(true);
		setChanged();
		notifyObservers();
	}

	@Override
	public boolean isModified()
	{
		return _modified;
	}

	@Override
	public void setModified(boolean modified)
	{
		_modified = modified;
		if (_glyph != null)
			_glyph.modifiedStateChanged(this, modified);
	}

	/** @return true once the record belongs to a glyph */
	public boolean getSet()
	{
		return _glyph != null;
	}

	public void setGlyph(TmsMapGlyph glyph)
	{
		_glyph = glyph;
	}
}
