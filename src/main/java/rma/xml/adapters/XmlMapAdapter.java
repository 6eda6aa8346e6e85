/*
 * Converts any Map to and from its parallel-list holder, rebuilding it as a HashMap on read, so
 * the original map type is not kept.
 */
package rma.xml.adapters;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.adapters.XmlAdapter;

public class XmlMapAdapter<K, V> extends XmlAdapter<XmlMapAdapter$MapValueType<K, V>, Map<K, V>>
{
	@Override
	public Map<K, V> unmarshal(XmlMapAdapter$MapValueType<K, V> v) throws Exception
	{
		Map<K, V> map = new HashMap<K, V>();
		List<K> keyList = v.getKeys();
		List<V> valueList = v.getValues();

		// Reads pairs by index and breaks at the end of the shorter list, so surplus keys are
		// dropped. A repeated key keeps its last value.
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
	public XmlMapAdapter$MapValueType<K, V> marshal(Map<K, V> v) throws Exception
	{
		return new XmlMapAdapter$MapValueType<K, V>(v);
	}
}
