package hec.io;

import hec.heclib.util.HecTime;
import hec.model.PairedValues;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Shape;
import java.awt.geom.PathIterator;
import java.io.BufferedWriter;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Writes an object in the ASCII form that {@link AsciiDeserializer} reads.
 * Every line is type=param:
 * <pre>
 * AsciiSerializer=4                  header, the format version
 * {=pkg.Class  ID=n  FLD=name value ... }   an object and its fields
 * I= B= F= D= J= S= C= Z=            boxed scalars
 * L=class name   STR=text (newline as \u0001, carriage return as \u0002)   REF=id of an object written before
 * {ENUM L=class STR=name }           an enum constant
 * {=[D ID=n {[=len D=1.0,2.0, } }    an array; object arrays list their elements
 * {COLLECT ... }  {MAP key value ... }   inside a collection's or map's object
 * </pre>
 * and single lines for HecTime, Color, Insets and Font, a list of point lists
 * for a Shape, and two arrays for PairedValues. Fields that are static,
 * transient, synthetic or null are left out, as are the fields of the JDK's
 * own classes.
 */
public class AsciiSerializer implements AsciiSerializableConstants
{
	/** values of a primitive array written on one line */
	private static final int PER_LINE = 20;

	protected BufferedWriter _out;
	/** ids of the objects written so far, by identity */
	protected Map<Object, Integer> _ids = new IdentityHashMap<Object, Integer>();
	protected int _nextId = 1;

	public AsciiSerializer(BufferedWriter out)
	{
		_out = out;
	}

	/** writes the next objects to another writer, with new ids */
	public void reset(BufferedWriter out)
	{
		_out = out;
		clear();
	}

	public void clear()
	{
		_ids.clear();
		_nextId = 1;
	}

	/** writes the header and the object */
	public boolean serializeObject(Object obj) throws IOException
	{
		if (_out == null || obj == null)
			return false;
		line("AsciiSerializer", Integer.toString(ASCII_SERIALIZER_VERSION));
		writeValue(obj, false);
		_out.flush();
		return true;
	}

	protected void line(String type, String param) throws IOException
	{
		_out.write(type);
		_out.write('=');
		_out.write(param);
		_out.newLine();
	}

	/**
	 * Writes one value.
	 * @param inCollection true for an element of a collection or map, where a
	 *        null would end the list and is therefore not written
	 */
	protected void writeValue(Object v, boolean inCollection) throws IOException
	{
		if (v == null)
		{
			if (!inCollection)
			{
				line("{", "null");
				_out.write('}');
				_out.newLine();
			}
			return;
		}
		if (v instanceof String)
			line("STR", ((String) v).replace('\n', '\u0001').replace('\r', '\u0002'));
		else if (v instanceof Integer)
			line("I", v.toString());
		else if (v instanceof Byte)
			line("B", v.toString());
		else if (v instanceof Float)
			line("F", v.toString());
		else if (v instanceof Double)
			line("D", v.toString());
		else if (v instanceof Long)
			line("J", v.toString());
		else if (v instanceof Short)
			line("S", v.toString());
		else if (v instanceof Character)
			line("C", v.toString());
		else if (v instanceof Boolean)
			line("Z", v.toString());
		else if (v instanceof Class)
			line("L", ((Class) v).getName());
		else if (v instanceof Enum)
		{
			_out.write("{ENUM");
			_out.newLine();
			line("L", ((Enum) v).getDeclaringClass().getName());
			line("STR", ((Enum) v).name());
			_out.write('}');
			_out.newLine();
		}
		else if (v instanceof HecTime)
			line("hec.heclib.util.HecTime", ((HecTime) v).value() + ",1");
		else if (v instanceof Color)
			line("java.awt.Color", Integer.toString(((Color) v).getRGB()));
		else if (v instanceof Insets)
		{
			Insets i = (Insets) v;
			line("java.awt.Insets", i.top + "," + i.left + "," + i.bottom + "," + i.right);
		}
		else if (v instanceof Font)
		{
			Font f = (Font) v;
			line("java.awt.Font", f.getName() + "," + f.getSize() + "," + f.getStyle());
		}
		else if (_ids.containsKey(v))
			line("REF", _ids.get(v).toString());
		else if (v instanceof Shape)
			writeShape((Shape) v);
		else
			writeObject(v);
	}

	/** an object, array, collection or map that has not been written before */
	protected void writeObject(Object v) throws IOException
	{
		int id = _nextId++;
		_ids.put(v, id);
		Class c = v.getClass();
		if (c.isArray())
		{
			writeArray(v, id);
			return;
		}
		line("{", className(v));
		line("ID", Integer.toString(id));
		if (v instanceof PairedValues)
		{
			writeArray(((PairedValues) v).getXValues(), -1);
			writeArray(((PairedValues) v).getYValues(), -1);
		}
		else
		{
			writeFields(v);
			if (v instanceof Collection)
			{
				_out.write("{COLLECT");
				_out.newLine();
				for (Object e : (Collection) v)
					writeValue(e, true);
				_out.write('}');
				_out.newLine();
			}
			else if (v instanceof Map)
			{
				_out.write("{MAP");
				_out.newLine();
				for (Object o : ((Map) v).entrySet())
				{
					Map.Entry e = (Map.Entry) o;
					if (e.getKey() == null || e.getValue() == null)
						continue;
					writeValue(e.getKey(), true);
					writeValue(e.getValue(), true);
				}
				_out.write('}');
				_out.newLine();
			}
		}
		_out.write('}');
		_out.newLine();
	}

	/**
	 * @return the class to create when reading: the object's own, or for a JDK
	 *         collection that can't be created by name, a plain one of its kind
	 */
	private static String className(Object v)
	{
		Class c = v.getClass();
		boolean plain = Modifier.isPublic(c.getModifiers()) && c.getName().indexOf('$') < 0;
		if (!plain && c.getName().startsWith("java."))
		{
			if (v instanceof List)
				return ArrayList.class.getName();
			if (v instanceof Set)
				return HashSet.class.getName();
			if (v instanceof Map)
				return LinkedHashMap.class.getName();
		}
		return c.getName();
	}

	/**
	 * Writes the fields of the object's class and its superclasses, leaving out
	 * the JDK's own classes.
	 */
	protected void writeFields(Object v) throws IOException
	{
		Set<String> written = new HashSet<String>();
		for (Class c = v.getClass(); c != null && !isJdkClass(c); c = c.getSuperclass())
		{
			for (Field f : c.getDeclaredFields())
			{
				int m = f.getModifiers();
				if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || !written.add(f.getName()))
					continue;
				Object value = fieldValue(v, f);
				if (value == null)
					continue;
				line("FLD", f.getName());
				writeValue(value, false);
			}
		}
	}

	private static boolean isJdkClass(Class c)
	{
		String n = c.getName();
		return n.startsWith("java.") || n.startsWith("javax.");
	}

	private static Object fieldValue(Object v, Field f)
	{
		try
		{
			f.setAccessible(true);
			return f.get(v);
		}
		catch (RuntimeException | IllegalAccessException e)
		{
			if (v instanceof AsciiSerializable)
				return ((AsciiSerializable) v).getFieldObject(f);
			if (v instanceof FieldAccessor)
				return ((FieldAccessor) v).getFieldObject(f);
			return null;
		}
	}

	/**
	 * An array: its header and id (none for id -1, used inside PairedValues),
	 * its length, then primitive values by line or one element after another.
	 */
	protected void writeArray(Object array, int id) throws IOException
	{
		int len = Array.getLength(array);
		Class comp = array.getClass().getComponentType();
		if (id >= 0)
		{
			line("{", array.getClass().getName());
			line("ID", Integer.toString(id));
		}
		line("{[", Integer.toString(len));
		if (comp.isPrimitive())
		{
			String type = Character.toString(Array.newInstance(comp, 0).getClass().getName().charAt(1));
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < len; i++)
			{
				sb.append(Array.get(array, i)).append(',');
				if ((i + 1) % PER_LINE == 0 || i == len - 1)
				{
					line(type, sb.toString());
					sb.setLength(0);
				}
			}
		}
		else
		{
			for (int i = 0; i < len; i++)
				writeValue(Array.get(array, i), false);
		}
		_out.write('}');
		_out.newLine();
		if (id >= 0)
		{
			_out.write('}');
			_out.newLine();
		}
	}

	/** a Shape as a list of its outlines, each a list of double[2] points */
	protected void writeShape(Shape s) throws IOException
	{
		line("java.awt.Shape", s.getClass().getName());
		List<List<double[]>> outlines = new ArrayList<List<double[]>>();
		List<double[]> current = null;
		double[] c = new double[6];
		for (PathIterator it = s.getPathIterator(null, 0.01); !it.isDone(); it.next())
		{
			int seg = it.currentSegment(c);
			if (seg == PathIterator.SEG_MOVETO || current == null)
			{
				current = new ArrayList<double[]>();
				outlines.add(current);
			}
			if (seg == PathIterator.SEG_CLOSE)
				current.add(current.get(0).clone());
			else
				current.add(new double[] {c[0], c[1]});
		}
		writeObject(outlines);
	}
}
