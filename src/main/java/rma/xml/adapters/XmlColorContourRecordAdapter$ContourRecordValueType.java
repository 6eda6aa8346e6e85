/*
 * JAXB holder for the three values of a colour contour record: the contour, an alpha and a tic
 * interval. With field access, JAXB reads and writes the private fields directly, so the getters
 * serve the adapter only.
 */
package rma.xml.adapters;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

import rma.util.ColorContour;

@XmlAccessorType(XmlAccessType.FIELD)
public class XmlColorContourRecordAdapter$ContourRecordValueType

{
	private ColorContour contour;
		private float alpha;
			private double ticInterval;

				/**
				 * No-argument constructor that JAXB needs to create an instance before filling its
				 * fields on unmarshal.
				 */
				public XmlColorContourRecordAdapter$ContourRecordValueType(){}

					public XmlColorContourRecordAdapter$ContourRecordValueType(ColorContour contour, float alpha, double ticInterval)
						{
							this.contour = contour;
								this.alpha = alpha;
									this.ticInterval = ticInterval;
										}

											public ColorContour getContour()
												{
													return contour;
														}

															public float getAlpha()
																{
																	return alpha;
																		}

																			public double getTicInterval()
																				{
																					return ticInterval;
																						}
}
