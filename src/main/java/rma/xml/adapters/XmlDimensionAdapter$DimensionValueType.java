/*
 * JAXB holder storing a width and height as plain integer fields, written by field access.
 */
package rma.xml.adapters;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class XmlDimensionAdapter$DimensionValueType

{
	private int width;
		private int height;

			/**
			 * Required by JAXB to create the holder before setting its fields.
			 */
			public XmlDimensionAdapter$DimensionValueType()
				{

					}

						public XmlDimensionAdapter$DimensionValueType(int width, int height)
							{
								this.width = width;
									this.height = height;
										}

											/**
											 * Static package-private readers are not bean
											 * properties, so they add nothing to the XML; only the
											 * adapter uses them.
											 */
											static int getWidth(XmlDimensionAdapter$DimensionValueType v)
												{
													return v.width;
														}

															static int getHeight(XmlDimensionAdapter$DimensionValueType v)
																{
																	return v.height;
																		}
}
