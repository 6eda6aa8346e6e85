/*
 * Converts java.awt.Font to and from a holder of name, style and size.
 */
package rma.xml.adapters;

import java.awt.Font;

import javax.xml.bind.annotation.adapters.XmlAdapter;

public class XmlFontAdapter extends XmlAdapter<XmlFontAdapter$FontValueType, Font>
{
	@Override
	public Font unmarshal(XmlFontAdapter$FontValueType v) throws Exception
	{
		return new Font(XmlFontAdapter$FontValueType.getName(v), XmlFontAdapter$FontValueType.getStyle(v), XmlFontAdapter$FontValueType.getSize(v));
	}

	@Override
	public XmlFontAdapter$FontValueType marshal(Font v) throws Exception
	{
		// Only the integer point size from getSize is kept, so any fractional size is lost.
		return new XmlFontAdapter$FontValueType(v.getName(), v.getStyle(), v.getSize());
	}
}
