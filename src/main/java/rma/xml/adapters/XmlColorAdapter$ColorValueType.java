/*
 * Carries a color as four int components, which JAXB reads and writes directly through the fields
 * because access is by field.
 */
package rma.xml.adapters;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * A color as its red, green, blue and alpha components, 0 to 255 each.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class XmlColorAdapter$ColorValueType
{
	private int red;
	private int green;
	private int blue;
	private int alpha;

	/**
	 * JAXB calls this no-argument constructor when unmarshalling, and each component stays 0 until
	 * it is filled in.
	 */
	public XmlColorAdapter$ColorValueType()
	{
	}

	public XmlColorAdapter$ColorValueType(int red, int green, int blue, int alpha)
	{
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.alpha = alpha;
	}

	public int getRed()
	{
		return red;
	}

	public int getGreen()
	{
		return green;
	}

	public int getBlue()
	{
		return blue;
	}

	public int getAlpha()
	{
		return alpha;
	}
}
