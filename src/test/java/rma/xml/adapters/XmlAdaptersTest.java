/*
 * Marshals one object to XML and back through JAXB and checks that each field survives through its
 * adapter. The object holds a colour, a font, a dimension, two kinds of map, a colour map and a
 * contour record. Colours carry alpha, so alpha has to survive too. The record is checked through
 * its alpha, its tic interval and its rebuilt contour.
 */
package rma.xml.adapters;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import org.junit.jupiter.api.Test;

import hec.gfx2d.swing.charts.color.PieChartColorContourRecord;
import rma.util.BandedColorContour;
import rma.util.contour.ColorContourRecord;

class XmlAdaptersTest
{
	/**
	 * A static nested class with the implicit no-arg constructor, which JAXB needs to create it on
	 * unmarshalling; FIELD access binds the package-private fields without getters or setters.
	 */
	@XmlRootElement
	@XmlAccessorType(XmlAccessType.FIELD)
	static class Holder
	{
		@XmlJavaTypeAdapter(XmlColorAdapter.class) Color color;
		@XmlJavaTypeAdapter(XmlFontAdapter.class) Font font;
		@XmlJavaTypeAdapter(XmlDimensionAdapter.class) Dimension dimension;
		@XmlJavaTypeAdapter(XmlMapAdapter.class) Map<String, Integer> map;
		@XmlJavaTypeAdapter(XmlNavigableMapAdapter.class) NavigableMap<String, Double> navMap;
		@XmlJavaTypeAdapter(XmlDoubleColorNavMapAdapter.class) NavigableMap<Double, Color> colorMap;
		@XmlJavaTypeAdapter(XmlColorContourRecordAdapter.class) ColorContourRecord record;
	}

	@Test
	void eachAdapterRoundTripsThroughXml() throws Exception
	{
		Holder h = new Holder();
		h.color = new Color(10, 20, 30, 40);
		h.font = new Font("Dialog", Font.BOLD, 14);
		h.dimension = new Dimension(300, 200);
		// Equality below compares contents, so the iteration order of these copies does not
		// matter.
		h.map = new HashMap<>(Map.of("a", 1, "b", 2));
		h.navMap = new TreeMap<>(Map.of("x", 1.5, "y", 2.5));
		// Both the keys and the colours, including a partly transparent one, must come back
		// intact.
		h.colorMap = new TreeMap<>(Map.of(0.0, Color.RED, 50.0, new Color(1, 2, 3, 4)));
		h.record = new PieChartColorContourRecord(BandedColorContour.buildSwtBandedColor(), 0.5f, 10.0);

		JAXBContext context = JAXBContext.newInstance(Holder.class);
		StringWriter xml = new StringWriter();
		context.createMarshaller().marshal(h, xml);
		// Reads back the XML just written, so the check covers both directions of every adapter.
		Holder back = (Holder) context.createUnmarshaller().unmarshal(new StringReader(xml.toString()));

		assertEquals(h.color, back.color);
		assertEquals(h.font, back.font);
		assertEquals(h.dimension, back.dimension);
		assertEquals(h.map, back.map);
		assertEquals(h.navMap, back.navMap);
		assertEquals(h.colorMap, back.colorMap);
		assertEquals(0.5f, back.record.getAlpha());
		assertEquals(10.0, back.record.getTicInterval());
		// The contour comes back as a BandedColorContour whose colour at 60 matches the one
		// ColorContourTest expects from buildSwtBandedColor, so its bands survived.
		BandedColorContour contour = (BandedColorContour) back.record.getColorContour();
		assertEquals(100.0, contour.getMaxValue());
		assertEquals(new Color(0xB57D00), contour.getColor(60));
	}
}
