package hec.io;

import static org.junit.jupiter.api.Assertions.*;

import hec.heclib.util.HecTime;
import hec.lang.LongContainer;
import hec.model.PairedValues;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Shape;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class AsciiSerializerTest
{
	static String write(Object o) throws Exception
	{
		StringWriter sw = new StringWriter();
		BufferedWriter w = new BufferedWriter(sw);
		new HecAsciiSerializer(w).serializeObject(o);
		return sw.toString();
	}

	static <T> T read(String text, T into)
	{
		assertTrue(new HecAsciiDeserializer(new BufferedReader(new StringReader(text))).deserializeObject(into));
		return into;
	}

	@Test
	void roundTripOfArraysCollectionsMapsEnumsAndReferences() throws Exception
	{
		Sample s = new Sample();
		s.ints = new int[] {1, -2, 3};
		s.grid = new double[][] {{1.5, Double.NaN}, {}};
		s.names = new String[] {"a", null, "line1\nline2", "dos1\r\ndos2"};
		s.list = new ArrayList<Object>(List.of("x", 7, 2.5f));
		s.map = new HashMap<String, Object>(Map.of("k", 9L));
		s.state = Thread.State.BLOCKED;
		s.self = s;
		s.shared = new LongContainer(4);
		s.sharedAgain = s.shared;
		s.pv = new PairedValues();
		s.pv.addPair(1, 10);
		s.pv.addPair(2, 20);
		s.time = new HecTime("05Mar2021 1330");
		s.color = Color.ORANGE;
		s.shape = new Rectangle(0, 0, 2, 3);
		s.skipped = 5;

		Sample r = read(write(s), new Sample());
		assertArrayEquals(s.ints, r.ints);
		assertEquals(1.5, r.grid[0][0]);
		assertTrue(Double.isNaN(r.grid[0][1]));
		assertEquals(0, r.grid[1].length);
		assertArrayEquals(s.names, r.names);
		assertEquals(s.list, r.list);
		assertEquals(s.map, r.map);
		assertEquals(Thread.State.BLOCKED, r.state);
		assertSame(r, r.self);
		assertEquals(4, r.shared._value);
		assertSame(r.shared, r.sharedAgain);
		assertArrayEquals(new double[] {2, 20}, new double[] {r.pv.getXValues()[1], r.pv.getYValues()[1]});
		assertEquals(s.time.value(), r.time.value());
		assertEquals(Color.ORANGE, r.color);
		assertEquals(new Rectangle(0, 0, 2, 3), r.shape.getBounds());
		assertEquals(0, r.skipped);
	}

	@Test
	void formatOfHeaderFieldsPrimitiveArraysAndStrings() throws Exception
	{
		Sample s = new Sample();
		s.grid = new double[][] {{1.0, 2.5}};
		s.names = new String[] {"a\nb"};
		String text = write(s);
		assertTrue(text.startsWith("AsciiSerializer=4\n{=hec.io.Sample\nID=1\n"), text);
		assertTrue(text.contains("FLD=grid\n{=[[D\nID=2\n{[=1\n{=[D\nID=3\n{[=2\nD=1.0,2.5,\n}\n}\n}\n}\n"), text);
		assertTrue(text.contains("STR=a\u0001b\n"));
		assertFalse(text.contains("FLD=ints"), "null fields are left out");
		assertFalse(text.contains("FLD=skipped"), "transient fields are left out");
	}

	@Test
	void hashtableOfKeyedObjectsAsTheStoragesWriteIt() throws Exception
	{
		Hashtable<LongContainer, String> t = new Hashtable<LongContainer, String>();
		t.put(new LongContainer(3), "three");
		String text = write(t);
		assertEquals("AsciiSerializer=4\n{=java.util.Hashtable\nID=1\n{MAP\n{=hec.lang.LongContainer\nID=2\n"
			+ "FLD=_value\nJ=3\n}\nSTR=three\n}\n}\n", text);
		assertEquals("three", read(text, new Hashtable<LongContainer, String>()).get(new LongContainer(3)));
	}

	@Test
	void versionOneFileWithoutHeaderIsRead()
	{
		Sample r = read("{=hec.io.Sample\nID=1\nFLD=ints\n{=[I\nID=2\n{[=2\nI=4,5,\n}\n}\n}\n", new Sample());
		assertArrayEquals(new int[] {4, 5}, r.ints);
	}

	@Test
	void formatterStartsEachTextAtTheLeftAfterAStrayClosingBrace()
	{
		AsciiSerializerFormatter f = new AsciiSerializerFormatter();
		assertEquals("}\nx\n", f.format("}\nx\n"));
		assertEquals("{=a\n  ID=1\n}\n", f.format("{=a\nID=1\n}\n"));
	}
}

/** An object with a field of each kind the format knows. */
class Sample
{
	int[] ints;
	double[][] grid;
	String[] names;
	List<Object> list;
	Map<String, Object> map;
	Thread.State state;
	Sample self;
	LongContainer shared;
	LongContainer sharedAgain;
	PairedValues pv;
	HecTime time;
	Color color;
	Shape shape;
	transient int skipped;

	public Sample()
	{
	}
}
