/*
 * Converts between AWT colors and the four-component value type for JAXB, so a Color field is
 * marshalled as red, green, blue and alpha and unmarshalled back to an equal Color.
 */
package rma.xml.adapters;

import java.awt.Color;

import javax.xml.bind.annotation.adapters.XmlAdapter;

public class XmlColorAdapter extends XmlAdapter<XmlColorAdapter$ColorValueType, Color>
{
	@Override
	public Color unmarshal(XmlColorAdapter$ColorValueType v) throws Exception
	{
		return new Color(v.getRed(), v.getGreen(), v.getBlue(), v.getAlpha());
	}

	@Override
	public XmlColorAdapter$ColorValueType marshal(Color v) throws Exception
	{
		return new XmlColorAdapter$ColorValueType(v.getRed(), v.getGreen(), v.getBlue(), v.getAlpha());
	}
}
