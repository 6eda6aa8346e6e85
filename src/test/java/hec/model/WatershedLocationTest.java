/*
 * Writes a WatershedLocation with the HEC ASCII serializer and reads it back, once straight from a
 * string and once from a file the formatter has re-indented. In both cases it checks the name,
 * directory and colour. It also checks that the colour string defaults to black and that a
 * different name or directory breaks equality.
 */
package hec.model;

import static org.junit.jupiter.api.Assertions.*;

import hec.io.AsciiSerializerFormatter;
import hec.io.HecAsciiDeserializer;
import hec.io.HecAsciiSerializer;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WatershedLocationTest
{
	@Test
	void writtenLocationReadsBackWithItsColour() throws Exception
	{
		WatershedLocation loc = new WatershedLocation("Kaw", "basins/kaw");
		// The colour is given as "r,g,b" text and comes back as the matching Color.
		loc.setColor("0,128,255");
		StringWriter sw = new StringWriter();
		BufferedWriter w = new BufferedWriter(sw);
		new HecAsciiSerializer(w).serializeObject(loc);

		WatershedLocation back = new WatershedLocation();
		assertTrue(new HecAsciiDeserializer(new BufferedReader(new StringReader(sw.toString()))).deserializeObject(back));
		assertEquals("Kaw", back.toString());
		assertEquals("basins/kaw", back.getDirectory());
		assertEquals(new Color(0, 128, 255), back.getColor());
		// A round-tripped location is equal to the original and has the same hash code.
		assertEquals(loc, back);
		assertEquals(loc.hashCode(), back.hashCode());
	}

	@Test
	void locationFileReindentedByTheFormatterReadsBack(@TempDir Path dir) throws Exception
	{
		Path file = dir.resolve("kaw.txt");
		try (BufferedWriter w = Files.newBufferedWriter(file))
		{
			// The colour here is the name "red", and it comes back as Color.red.
			new HecAsciiSerializer(w).serializeObject(new WatershedLocation("Kaw", "basins/kaw", "red", true));
		}
		// The formatter rewrites the file in place, and the indented copy must still deserialize.
		new AsciiSerializerFormatter(new String[] { file.toString() }, true).format();
		assertTrue(Files.readString(file).contains("\n  "), "the formatter indents the fields");

		WatershedLocation back = new WatershedLocation();
		assertTrue(new HecAsciiDeserializer(Files.newBufferedReader(file)).deserializeObject(back));
		assertEquals("Kaw", back.toString());
		assertEquals("basins/kaw", back.getDirectory());
		assertEquals(Color.red, back.getColor());
	}

	@Test
	void colourStringAndEquality()
	{
		WatershedLocation loc = new WatershedLocation("Kaw", "basins/kaw");
		// A new location reports "0,0,0" before getColor is ever called.
		assertEquals("0,0,0", loc.getColorString(), "black by default, before any getColor");
		// Locations that differ only in directory, or only in name, are not equal.
		assertNotEquals(loc, new WatershedLocation("Kaw", "basins/other"));
		assertNotEquals(loc, new WatershedLocation("Osage", "basins/kaw"));
	}
}
