/*
 * Maps java.awt.Dimension to and from its width and height holder.
 */
package rma.xml.adapters;

import java.awt.Dimension;

import javax.xml.bind.annotation.adapters.XmlAdapter;

public class XmlDimensionAdapter extends XmlAdapter<XmlDimensionAdapter$DimensionValueType, Dimension>
{
	@Override
	public Dimension unmarshal(XmlDimensionAdapter$DimensionValueType v) throws Exception
	{
		return new Dimension(XmlDimensionAdapter$DimensionValueType.getWidth(v), XmlDimensionAdapter$DimensionValueType.getHeight(v));
	}

	@Override
	public XmlDimensionAdapter$DimensionValueType marshal(Dimension v) throws Exception
	{
		// getWidth and getHeight return double, but Dimension stores ints, so the casts lose
		// nothing.
		return new XmlDimensionAdapter$DimensionValueType((int) v.getWidth(), (int) v.getHeight());
	}
}
