/*
 * Rebuilds a sorted Double-to-Color map from the parallel key and colour lists, and hands the
 * reverse direction to the holder's constructor.
 */
package rma.xml.adapters;

import java.awt.Color;
import java.util.List;
import java.util.NavigableMap;
import java.util.TreeMap;

import javax.xml.bind.annotation.adapters.XmlAdapter;

public class XmlDoubleColorNavMapAdapter extends XmlAdapter<XmlDoubleColorNavMapAdapter$DoubleColorNavMapValueType, NavigableMap<Double, Color>>
{
	@Override
	public NavigableMap<Double, Color> unmarshal(XmlDoubleColorNavMapAdapter$DoubleColorNavMapValueType v) throws Exception
	{
		// TreeMap re-sorts by key, so the list order in the XML need not be ascending.
		NavigableMap<Double, Color> map = new TreeMap<Double, Color>();
		List<Double> keyList = v.getKeys();
		List<XmlColorAdapter$ColorValueType> valueList = v.getValues();

		// Pairing stops at the shorter list: three keys with two colours yield two entries. A
		// repeated key keeps the later colour.
		for(int i = 0; i < keyList.size() && i < valueList.size(); i++)
		{
			XmlColorAdapter$ColorValueType c = valueList.get(i);
			// Components outside 0 to 255 make the Color constructor throw
			// IllegalArgumentException.
			Color tc = new Color(c.getRed(), c.getGreen(), c.getBlue(), c.getAlpha());
			map.put(keyList.get(i), tc);
		}

		return map;
	}

	@Override
	public XmlDoubleColorNavMapAdapter$DoubleColorNavMapValueType marshal(NavigableMap<Double, Color> v) throws Exception
	{
		return new XmlDoubleColorNavMapAdapter$DoubleColorNavMapValueType(v);
	}
}
