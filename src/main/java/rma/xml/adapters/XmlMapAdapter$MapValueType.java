/*
 * Generic JAXB holder that stores a map as two parallel lists, keys and values, where index i of
 * one pairs with index i of the other.
 */
package rma.xml.adapters;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElementWrapper;

@XmlAccessorType(XmlAccessType.FIELD)
public class XmlMapAdapter$MapValueType<K, V>

{
	/**
	 * Wraps the key items in one enclosing keys element; the values get a values element in the
	 * same way.
	 */
	@XmlElementWrapper(name="keys")
		private ArrayList<K> keys = new ArrayList<K>();
			@XmlElementWrapper(name="values")
				private ArrayList<V> values = new ArrayList<V>();

					public XmlMapAdapter$MapValueType()
						{

							}

								public XmlMapAdapter$MapValueType(Map<K, V> m)
									{
										// Order follows the source map's iteration order, which
										// for a HashMap is unspecified, but keys and values always
										// stay aligned.
										for(Map.Entry<K, V> entry: m.entrySet())
												{
															keys.add(entry.getKey());
																	values.add(entry.getValue());
																		}
											}

												public List<K> getKeys()
													{
														return keys;
															}

																public List<V> getValues()
																	{
																		return values;
																			}
}
