/*
 * Converts a NavigableMap to and from its parallel-list holder, rebuilding it as a TreeMap.
 */
package rma.xml.adapters;

import java.util.List;
import java.util.NavigableMap;
import java.util.TreeMap;

import javax.xml.bind.annotation.adapters.XmlAdapter;

public class XmlNavigableMapAdapter<K, V> extends XmlAdapter<XmlNavigableMapAdapter$NavigableMapValueType<K, V>, NavigableMap<K, V>>
{
	@Override
	public NavigableMap<K, V> unmarshal(XmlNavigableMapAdapter$NavigableMapValueType<K, V> v) throws Exception
	{
		// Uses natural ordering, so keys must be Comparable, and any comparator on the original
		// map is not kept.
		NavigableMap<K, V> map = new TreeMap<K, V>();
		List<K> keyList = v.getKeys();
		List<V> valueList = v.getValues();

		// Stops at the shorter list, so a key without a value is dropped. A repeated key keeps its
		// last value.
		for(int i = 0; i < keyList.size(); i++)
		{
			if(i < valueList.size())
				map.put(keyList.get(i), valueList.get(i));
			else
				break;
		}

		return map;
	}

	@Override
	public XmlNavigableMapAdapter$NavigableMapValueType<K, V> marshal(NavigableMap<K, V> v) throws Exception
	{
		return new XmlNavigableMapAdapter$NavigableMapValueType<K, V>(v);
	}
}
