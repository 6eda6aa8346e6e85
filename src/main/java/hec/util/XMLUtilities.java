package hec.util;

import java.io.IOException;
import java.io.StringWriter;

import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Small helpers over JDOM elements.
 */
public class XMLUtilities
{
	private XMLUtilities()
	{
	}

	/** the first child of that name, made and added when there is none */
	public static Element getOrCreateChild(Element parent, String name)
	{
		Element child = parent.getChild(name);
		if (child == null)
		{
			child = new Element(name);
			parent.addContent(child);
		}
		return child;
	}

	/** the element and its children as indented XML text */
	public static String toXmlString(Element element) throws IOException
	{
		StringWriter writer = new StringWriter();
		new XMLOutputter(Format.getPrettyFormat()).output(element, writer);
		return writer.toString();
	}

	/** the attribute read as true or false; the default when it is absent or empty */
	public static boolean getAttributeValueAsBoolean(Element element, String name, boolean defaultValue)
	{
		String value = element.getAttributeValue(name);
		if (value == null || value.trim().isEmpty())
		{
			return defaultValue;
		}
		return Boolean.parseBoolean(value.trim());
	}
}
