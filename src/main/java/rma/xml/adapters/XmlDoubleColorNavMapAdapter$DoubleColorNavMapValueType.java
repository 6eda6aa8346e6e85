/*
 * Flattens a Double-to-Color navigable map into two parallel lists for JAXB: the keys, and the
 * colours split into red, green, blue and alpha components. Index i of keys pairs with index i of
 * values.
 */
package rma.xml.adapters;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class XmlDoubleColorNavMapAdapter$DoubleColorNavMapValueType
{
	private ArrayList<Double> keys = new ArrayList<Double>();
		private ArrayList<XmlColorAdapter$ColorValueType> values = new ArrayList<XmlColorAdapter$ColorValueType>();

			public XmlDoubleColorNavMapAdapter$DoubleColorNavMapValueType()
				{

					}

						/**
						 * Walks the entries in the map's ascending key order, so {0.5=red,
						 * 2.0=blue} becomes keys [0.5, 2.0] and values [red holder, blue holder].
						 * A null colour throws NullPointerException.
						 */
						public XmlDoubleColorNavMapAdapter$DoubleColorNavMapValueType(NavigableMap<Double, Color> m)
							{
								for(Map.Entry<Double, Color> entry: m.entrySet())
										{
													keys.add(entry.getKey());
															XmlColorAdapter$ColorValueType ct = new XmlColorAdapter$ColorValueType(entry.getValue().getRed(), entry.getValue().getGreen(),
																		entry.getValue().getBlue(), entry.getValue().getAlpha());
																	values.add(ct);
																		}
									}

										/**
										 * Returns the live list, not a copy, so callers see and
										 * can change the stored keys.
										 */
										public List<Double> getKeys()
											{
												return keys;
													}

														public List<XmlColorAdapter$ColorValueType> getValues()
															{
																return values;
																	}
}
