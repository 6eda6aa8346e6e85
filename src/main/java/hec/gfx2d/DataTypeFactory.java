package hec.gfx2d;

import hec.io.DataContainer;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

/**
 * Gives the default line properties of a kind of data. Each kind keeps the properties it was
 * first given, so a curve is drawn alike wherever it appears; new kinds take the next colour of
 * a palette.
 */
public class DataTypeFactory
{
	private static final Color[] PALETTE = {Color.red, Color.blue, new Color(0, 150, 0), Color.magenta,
		Color.orange, Color.cyan.darker(), Color.darkGray, new Color(140, 70, 20)};

	private static DataTypeFactory _factory;

	private final Map<String, G2dLineProperties> _properties = new HashMap<>();

	public static synchronized DataTypeFactory getFactory()
	{
		if (_factory == null)
			_factory = new DataTypeFactory();
		return _factory;
	}

	/**
	 * @return the properties of a kind of data that is drawn alike for every location and data
	 * set: always the first colour of the palette
	 */
	public synchronized G2dLineProperties getAlwaysFirstLineProperty(String dataType, String units,
			String location, boolean drawLine, boolean drawPoints, boolean solid)
	{
		String key = dataType + "|" + units + "|" + location;
		G2dLineProperties props = _properties.get(key);
		if (props == null)
		{
			props = new G2dLineProperties(PALETTE[0]);
			props._drawLine = drawLine;
			props._drawPoints = drawPoints;
			if (!solid)
				props._linePattern = G2dLineProperties.DASH_STYLE_PATTERN;
			_properties.put(key, props);
		}
		return props.clone();
	}

	/** @return the properties of a kind of data of one data set (by its full name) */
	public synchronized G2dLineProperties getLineProperties(DataContainer dc, String dataType, boolean drawLine)
	{
		String key = dataType + "|" + (dc == null ? "" : dc.fullName);
		G2dLineProperties props = _properties.get(key);
		if (props == null)
		{
			props = new G2dLineProperties(PALETTE[_properties.size() % PALETTE.length]);
			props._drawLine = drawLine;
			_properties.put(key, props);
		}
		return props.clone();
	}
}
