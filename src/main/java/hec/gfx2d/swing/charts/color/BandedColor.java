/*
 * Pairs a color with a distance value and maps both to XML; since the access type is NONE, only
 * the two annotated fields are written and read.
 */
package hec.gfx2d.swing.charts.color;

import java.awt.Color;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import rma.xml.adapters.XmlColorAdapter;

@XmlRootElement(name = "pieBandedColor")
@XmlAccessorType(XmlAccessType.NONE)
public class BandedColor
{
	@XmlElement(name = "color")
	@XmlJavaTypeAdapter(value = XmlColorAdapter.class)
	private Color _color;
	@XmlElement(name = "dist")
	private Double _dist;

	/**
	 * Lets JAXB create an instance before it fills the fields from XML.
	 */
	private BandedColor()
	{
	}

	public BandedColor(Color color, Double dist)
	{
		_color = color;
		_dist = dist;
	}

	public void setColor(Color color)
	{
		_color = color;
	}

	public Color getColor()
	{
		return _color;
	}

	public void setDist(Double dist)
	{
		_dist = dist;
	}

	public Double getDist()
	{
		return _dist;
	}
}
