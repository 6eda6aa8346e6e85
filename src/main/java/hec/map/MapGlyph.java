package hec.map;

import java.awt.Graphics;

/**
 * Draws a map's data on a map panel, with the settings of its data record.
 */
public abstract class MapGlyph
{
	protected MapPanel _mapPanel;
	protected MapObjectInterface _map;
	/** false while the glyph must not paint */
	protected boolean _paintOk = true;
	private GlyphDataRecord _dataRecord;

	public MapGlyph(MapPanel mapPanel, MapObjectInterface map)
	{
		_mapPanel = mapPanel;
		_map = map;
		setDataRecord(getDefaultDataRecord());
	}

	public abstract void draw(Graphics g, MapScale scale);

	/** @return the record a new glyph starts with */
	public abstract GlyphDataRecord getDefaultDataRecord();

	public GlyphDataRecord getDataRecord()
	{
		return _dataRecord;
	}

	public void setDataRecord(GlyphDataRecord dataRecord)
	{
		_dataRecord = dataRecord;
	}

	public MapObjectInterface getMap()
	{
		return _map;
	}
}
