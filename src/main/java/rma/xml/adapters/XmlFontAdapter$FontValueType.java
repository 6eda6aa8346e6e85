/*
 * JAXB holder for a font's name, style bits and integer point size, stored as private fields by
 * field access.
 */
package rma.xml.adapters;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class XmlFontAdapter$FontValueType

{
	private String name;
		/**
		 * Style is the java.awt.Font bit mask; for example, BOLD | ITALIC gives 3.
		 */
		private int style;
			private int size;

				/**
				 * Needed by JAXB to create the holder before filling its fields.
				 */
				public XmlFontAdapter$FontValueType()
					{

						}

							public XmlFontAdapter$FontValueType(String name, int style, int size)
								{
									this.name = name;
										this.style = style;
											this.size = size;
												}

													/**
													 * Static package-private readers stay out of the
													 * XML; only the font adapter calls them.
													 */
													static String getName(XmlFontAdapter$FontValueType v)
														{
															return v.name;
																}

																	static int getStyle(XmlFontAdapter$FontValueType v)
																		{
																			return v.style;
																				}

																					static int getSize(XmlFontAdapter$FontValueType v)
																						{
																							return v.size;
																								}
}
