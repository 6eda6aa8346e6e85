/*
 * STAND-IN for the CodeBase DBF engine (see README, "Stand-ins"): the files of a table. A dBase IV
 * table (.dbf) is read with javadbf and written whole by this class, memos in a .dbt of 512-byte
 * blocks. The tags are kept in an .mdx of this stand-in's own: tag count at byte 28, 32-byte entries
 * from byte 544 (name at +4, unique at +20, descending at +21), then each tag's expression and
 * filter, ended by a zero byte.
 */
package codebase;

import com.linuxense.javadbf.DBFField;
import com.linuxense.javadbf.DBFReader;
import com.linuxense.javadbf.DBFRow;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

class Table4
{
	static final Charset CHARSET = StandardCharsets.ISO_8859_1;
	static final int BLOCK = 512;

	/** a record: its values (String, Double, Date, Boolean or byte[], by column type) and deletion flag */
	static class Rec
	{
		Object[] values;
		boolean deleted;

		Rec(Object[] values, boolean deleted)
		{
			this.values = values;
			this.deleted = deleted;
		}
	}

	static File sibling(String dbfPath, String extension)
	{
		int dot = dbfPath.lastIndexOf('.');
		int slash = Math.max(dbfPath.lastIndexOf('/'), dbfPath.lastIndexOf('\\'));
		return new File((dot > slash ? dbfPath.substring(0, dot) : dbfPath) + extension);
	}

	/** reads the columns and records of a table */
	static void read(String path, List<Column4> columns, List<Rec> recs) throws IOException
	{
		try (InputStream in = new FileInputStream(path))
		{
			DBFReader reader = new DBFReader(in, CHARSET, true);
			reader.setTrimRightSpaces(false);
			File memo = sibling(path, ".dbt");
			// with deleted rows shown, field 0 is the reader's own "deleted" flag
			for (int i = 1; i < reader.getFieldCount(); i++)
			{
				DBFField f = reader.getField(i);
				columns.add(new Column4(f.getName().toUpperCase(), f.getType().getCharCode(), f.getLength(), f.getDecimalCount()));
			}
			if (columns.stream().anyMatch(Column4::isMemo) && memo.exists())
				reader.setMemoFile(memo);
			DBFRow row;
			while ((row = reader.nextRow()) != null)
			{
				Object[] values = new Object[columns.size()];
				for (int i = 0; i < values.length; i++)
					values[i] = fromReader(columns.get(i), row.getObject(i + 1));
				recs.add(new Rec(values, row.isDeleted()));
			}
		}
		catch (RuntimeException e)
		{
			throw new IOException("can't read " + path + ": " + e.getMessage(), e);
		}
	}

	private static Object fromReader(Column4 c, Object o)
	{
		if (o == null)
			return c.type == 'C' ? "" : null;
		switch (c.type)
		{
		case 'C':
			return Expr4.rtrim((String) o);
		case 'N': case 'F':
			return ((Number) o).doubleValue();
		case 'D': case 'L':
			return o;
		default:
			return o instanceof byte[] ? (byte[]) o : ((String) o).getBytes(CHARSET);
		}
	}

	/** writes the whole table, and its memo file when it has memo columns */
	static void write(String path, List<Column4> columns, List<Rec> recs, boolean hasIndex) throws IOException
	{
		boolean memo = columns.stream().anyMatch(Column4::isMemo);
		ByteArrayOutputStream dbt = new ByteArrayOutputStream();
		dbt.write(new byte[BLOCK]);
		int recLen = 1;
		for (Column4 c : columns)
			recLen += c.size;
		int headLen = 32 + 32 * columns.size() + 1;
		ByteBuffer b = ByteBuffer.allocate(headLen + recLen * recs.size() + 1).order(ByteOrder.LITTLE_ENDIAN);
		Calendar now = Calendar.getInstance();
		b.put((byte) (memo ? 0x8B : 0x03)).put((byte) (now.get(Calendar.YEAR) - 1900))
				.put((byte) (now.get(Calendar.MONTH) + 1)).put((byte) now.get(Calendar.DAY_OF_MONTH));
		b.putInt(recs.size()).putShort((short) headLen).putShort((short) recLen);
		b.position(28);
		b.put((byte) (hasIndex ? 1 : 0));
		b.position(32);
		for (Column4 c : columns)
		{
			int at = b.position();
			b.put(c.name.getBytes(CHARSET));
			b.position(at + 11);
			b.put((byte) c.type);
			b.position(at + 16);
			b.put((byte) c.size).put((byte) c.dec);
			b.position(at + 32);
		}
		b.put((byte) 0x0D);
		for (Rec r : recs)
		{
			b.put((byte) (r.deleted ? '*' : ' '));
			for (int i = 0; i < columns.size(); i++)
				b.put(format(columns.get(i), r.values[i], dbt));
		}
		b.put((byte) 0x1A);
		Files.write(new File(path).toPath(), b.array());
		if (memo)
		{
			byte[] m = dbt.toByteArray();
			ByteBuffer h = ByteBuffer.wrap(m).order(ByteOrder.LITTLE_ENDIAN);
			h.putInt(0, m.length / BLOCK);
			h.putShort(20, (short) BLOCK);
			Files.write(sibling(path, ".dbt").toPath(), m);
		}
	}

	/** a value as the column's bytes; a memo is added to the memo file and its block number written */
	private static byte[] format(Column4 c, Object v, ByteArrayOutputStream dbt) throws IOException
	{
		String s = "";
		boolean right = false;
		switch (c.type)
		{
		case 'C':
			s = v == null ? "" : (String) v;
			break;
		case 'N': case 'F':
			right = true;
			if (v != null && !((Double) v).isNaN() && !((Double) v).isInfinite())
			{
				s = BigDecimal.valueOf((Double) v).setScale(c.dec, RoundingMode.HALF_UP).toPlainString();
				if (s.length() > c.size)
					s = "*".repeat(c.size);
			}
			break;
		case 'D':
			s = v == null ? "" : new SimpleDateFormat("yyyyMMdd").format((Date) v);
			break;
		case 'L':
			s = v == null ? "?" : ((Boolean) v) ? "T" : "F";
			break;
		default:
			right = true;
			byte[] data = (byte[]) v;
			if (data != null && data.length > 0)
			{
				s = Integer.toString(dbt.size() / BLOCK);
				ByteBuffer h = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN);
				h.put((byte) 0xFF).put((byte) 0xFF).put((byte) 0x08).put((byte) 0x00).putInt(data.length + 8);
				dbt.write(h.array());
				dbt.write(data);
				dbt.write(new byte[(BLOCK - (data.length + 8) % BLOCK) % BLOCK]);
			}
		}
		byte[] text = s.getBytes(CHARSET);
		byte[] out = new byte[c.size];
		java.util.Arrays.fill(out, (byte) ' ');
		int n = Math.min(text.length, c.size);
		System.arraycopy(text, 0, out, right ? c.size - n : 0, n);
		return out;
	}

	/** writes the tags to an index file */
	static void writeIndex(File mdx, List<Tag4> tags) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] head = new byte[544 + 32 * tags.size()];
		head[0] = 2;
		head[28] = (byte) tags.size();
		for (int i = 0; i < tags.size(); i++)
		{
			Tag4 t = tags.get(i);
			byte[] name = t.name.getBytes(CHARSET);
			System.arraycopy(name, 0, head, 544 + 32 * i + 4, Math.min(10, name.length));
			head[544 + 32 * i + 20] = t.unique;
			head[544 + 32 * i + 21] = (byte) (t.descending ? 1 : 0);
		}
		out.write(head);
		for (Tag4 t : tags)
			out.write((t.expression + "\0" + t.filter + "\0").getBytes(CHARSET));
		Files.write(mdx.toPath(), out.toByteArray());
	}

	/** reads the tags of an index file written by writeIndex */
	static List<Tag4> readIndex(File mdx) throws IOException
	{
		byte[] b = Files.readAllBytes(mdx.toPath());
		int n = b[28];
		List<Tag4> tags = new ArrayList<>();
		String[] text = new String(b, 544 + 32 * n, b.length - 544 - 32 * n, CHARSET).split("\0", -1);
		for (int i = 0; i < n; i++)
		{
			int at = 544 + 32 * i;
			int len = 0;
			while (len < 10 && b[at + 4 + len] != 0)
				len++;
			tags.add(new Tag4(new String(b, at + 4, len, CHARSET), text[2 * i], text[2 * i + 1], b[at + 20], b[at + 21] != 0));
		}
		return tags;
	}
}
