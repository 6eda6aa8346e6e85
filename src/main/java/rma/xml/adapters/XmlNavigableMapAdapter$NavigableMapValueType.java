/*
 * Generic JAXB holder storing a navigable map as parallel key and value lists aligned by index,
 * without wrapper elements.
 */
package rma.xml.adapters;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class XmlNavigableMapAdapter$NavigableMapValueType<K, V>

{
	private ArrayList<K> keys = new ArrayList<K>();
		private ArrayList<V> values = new ArrayList<V>();

			public XmlNavigableMapAdapter$NavigableMapValueType()
				{

					}

						/**
						 * Copies the entries in the map's key order; for example, {1=a, 5=b} gives
						 * keys [1, 5] and values [a, b].
						 */
						public XmlNavigableMapAdapter$NavigableMapValueType(NavigableMap<K, V> m)
							{
								for(Map.Entry<K, V> entry: m.entrySet())
										{
													keys.add(entry.getKey());
															values.add(entry.getValue());
																}
									}

										/**
										 * Hands back the live list, which the adapter reads
										 * directly.
										 */
										public List<K> getKeys()
											{
												return keys;
													}

														public List<V> getValues()
															{
																return values;
																	}
}
