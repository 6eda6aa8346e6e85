/*
 * Converts between a primitive array and a byte stream in a length-prefixed layout whose element
 * type and byte order come from parameters. setParameterValues sets the descriptor and order that
 * every later read and write uses. nullSafeGet reads all bytes and, for a two-dimensional
 * descriptor, reads a row count and then each row through read; nullSafeSet builds the whole
 * encoding in memory before one write. An empty stream reads as null, and a null value writes
 * nothing.
 */
package hec.io.dbf.b;

import hec.io.dbf.types.UserType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Properties;

/**
 * Stores a one- or two-dimensional primitive array as bytes: the length (an int), then the elements,
 * or for two dimensions the number of rows and each row so. Parameters: PrimitiveType, the array's
 * JVM descriptor ([D, [[I, ...), and ByteOrder (BIG_ENDIAN, the default, or LITTLE_ENDIAN).
 */
public class PrimitiveArrayToBinary implements UserType
{
	private String _type = "[D";
	private ByteOrder _order = ByteOrder.BIG_ENDIAN;

	@Override
	public void setParameterValues(Properties parameters)
	{
		_type = parameters.getProperty("PrimitiveType", _type);
		// Any value other than exactly LITTLE_ENDIAN, a missing one included, sets big-endian,
		// even when an earlier call chose little-endian.
		_order = "LITTLE_ENDIAN".equals(parameters.getProperty("ByteOrder")) ? ByteOrder.LITTLE_ENDIAN : ByteOrder.BIG_ENDIAN;
	}

	private char element()
	{
		// The element code is the descriptor's last character, so "[[I" and "[I" both give 'I'.
		return _type.charAt(_type.length() - 1);
	}

	private static int size(char element)
	{
		// Bytes per element: 8 for double and long, 4 for float and int, 2 for short and char, and
		// 1 for anything else (byte, boolean).
		return "DJ".indexOf(element) >= 0 ? 8 : "FI".indexOf(element) >= 0 ? 4 : "SC".indexOf(element) >= 0 ? 2 : 1;
	}

	@Override
	public Object nullSafeGet(InputStream in) throws IOException
	{
		byte[] bytes = in.readAllBytes();
		if (bytes.length == 0)
		{
			return null;
		}
		ByteBuffer b = ByteBuffer.wrap(bytes).order(_order);
		if (_type.startsWith("[["))
		{
			int n = b.getInt();
			// Each row needs at least its own 4-byte length, so 12 remaining bytes allow at most 3
			// rows; a larger count is corrupt and is rejected before allocating.
			if (n < 0 || n > b.remaining() / 4)
			{
				throw new IOException("bad array length " + n);
			}
			// Makes the outer array, e.g. int[][] with n empty slots, which the loop fills row by
			// row.
			Object rows = Array.newInstance(primitive(element()).arrayType(), n);
			for (int i = 0; i < Array.getLength(rows); i++)
			{
				Array.set(rows, i, read(b));
			}
			return rows;
		}
		return read(b);
	}

	private Object read(ByteBuffer b) throws IOException
	{
		char e = element();
		int n = b.getInt();
		// Rejects counts the buffer can't hold: with 16 bytes left and 'D', n may be at most 2.
		if (n < 0 || n > b.remaining() / size(e))
		{
			throw new IOException("bad array length " + n);
		}
		Object a = Array.newInstance(primitive(e), n);
		for (int i = 0; i < n; i++)
		{
			switch (e)
			{
			case 'D': Array.setDouble(a, i, b.getDouble()); break;
			case 'F': Array.setFloat(a, i, b.getFloat()); break;
			case 'J': Array.setLong(a, i, b.getLong()); break;
			case 'I': Array.setInt(a, i, b.getInt()); break;
			case 'S': Array.setShort(a, i, b.getShort()); break;
			case 'C': Array.setChar(a, i, b.getChar()); break;
			case 'Z': Array.setBoolean(a, i, b.get() != 0); break;
			default: Array.setByte(a, i, b.get());
			}
		}
		return a;
	}

	@Override
	public void nullSafeSet(OutputStream out, Object value) throws IOException
	{
		// Writing nothing keeps the round trip: an empty stream reads back as null.
		if (value == null)
		{
			return;
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		if (_type.startsWith("[["))
		{
			bytes.write(buffer(4).putInt(Array.getLength(value)).array());
			for (int i = 0; i < Array.getLength(value); i++)
			{
				write(bytes, Array.get(value, i));
			}
		}
		else
		{
			write(bytes, value);
		}
		out.write(bytes.toByteArray());
	}

	private ByteBuffer buffer(int size)
	{
		return ByteBuffer.allocate(size).order(_order);
	}

	/** writes a row as the element type of PrimitiveType, widening its values where they differ */
	private void write(ByteArrayOutputStream out, Object row) throws IOException
	{
		char e = element();
		int n = Array.getLength(row);
		// Sized exactly: three ints take 4 + 3 * 4 = 16 bytes. Array.getDouble and the like widen,
		// so an int row stores as doubles under "[D", but a row that can't widen throws
		// IllegalArgumentException.
		ByteBuffer b = buffer(4 + n * size(e)).putInt(n);
		for (int i = 0; i < n; i++)
		{
			switch (e)
			{
			case 'D': b.putDouble(Array.getDouble(row, i)); break;
			case 'F': b.putFloat(Array.getFloat(row, i)); break;
			case 'J': b.putLong(Array.getLong(row, i)); break;
			case 'I': b.putInt(Array.getInt(row, i)); break;
			case 'S': b.putShort(Array.getShort(row, i)); break;
			case 'C': b.putChar(Array.getChar(row, i)); break;
			case 'Z': b.put((byte) (Array.getBoolean(row, i) ? 1 : 0)); break;
			default: b.put(Array.getByte(row, i));
			}
		}
		out.write(b.array());
	}

	private static Class primitive(char e)
	{
		switch (e)
		{
		case 'D': return double.class;
		case 'F': return float.class;
		case 'J': return long.class;
		case 'I': return int.class;
		case 'S': return short.class;
		case 'C': return char.class;
		case 'Z': return boolean.class;
		default: return byte.class;
		}
	}
}
