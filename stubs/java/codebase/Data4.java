/*
 * STAND-IN for the CodeBase DBF engine (see README, "Stand-ins"): an open table. The records are held
 * in memory and the whole table is written back on each append, update and pack. Navigation and seek
 * follow the selected tag (or record order without one) and pass over deleted records; go() reaches
 * any record. A duplicate key of a unique tag throws Error4unique.
 */
package codebase;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class Data4
{
	static final int EOF = 3;
	static final int AFTER = 2;
	static final int BOF = 4;

	final Code4jni _code;
	String _path;
	final List<Column4> _columns = new ArrayList<>();
	final List<Table4.Rec> _recs = new ArrayList<>();
	final List<Tag4> _tags = new ArrayList<>();
	private Tag4 _selected;
	private List<Integer> _order;
	int _current = -1;
	Object[] _buffer = new Object[0];
	boolean _bufferDeleted;

	Data4(Code4jni code)
	{
		_code = code;
	}

	void open(String path) throws IOException
	{
		try
		{
			Table4.read(path, _columns, _recs);
			File mdx = Table4.sibling(path, ".mdx");
			if (mdx.exists())
				_tags.addAll(Table4.readIndex(mdx));
		}
		catch (IOException e)
		{
			_code.error(new Error4file(e.getMessage()), CodebaseErrors.OPEN);
			throw e;
		}
		_path = path;
		blank();
	}

	private void checkOpen() throws Error4usage
	{
		if (_path == null)
			throw _code.error(new Error4usage("no table open"), CodebaseErrors.USAGE);
	}

	public void create(String path, Field4info fields) throws Error4file, Error4usage, Error4unexpected, Error4message
	{
		create(path, fields, null);
	}

	/**
	 * creates a table, with a production index (path's .mdx) when tags are given, and opens it; without
	 * tags an index file of that name keeps only the tags that the new columns can carry, so a table
	 * rebuilt in a new layout keeps those
	 */
	public void create(String path, Field4info fields, Tag4info tags) throws Error4file, Error4usage, Error4unexpected, Error4message
	{
		if (fields == null || fields.columns.isEmpty())
			throw _code.error(new Error4usage("no columns for " + path), CodebaseErrors.USAGE);
		if (_code.safety() && new File(path).exists())
			throw _code.error(new Error4file("file exists: " + path), CodebaseErrors.CREATE);
		_path = path;
		_columns.clear();
		_columns.addAll(fields.columns);
		_recs.clear();
		_tags.clear();
		File mdx = Table4.sibling(path, ".mdx");
		if (tags != null)
		{
			_tags.addAll(tags.tags);
			checkTags();
			writeIndex(mdx);
		}
		else if (mdx.exists())
		{
			keepTagsOf(mdx);
			writeIndex(mdx);
		}
		write(CodebaseErrors.CREATE);
		blank();
	}

	/** takes the tags of an index file whose expressions and filters the columns can carry */
	private void keepTagsOf(File mdx) throws Error4file
	{
		try
		{
			for (Tag4 t : Table4.readIndex(mdx))
			{
				try
				{
					checkTag(t);
					_tags.add(t);
				}
				catch (Error4usage e)
				{
					// the tag reads a column that the new layout dropped
				}
			}
		}
		catch (IOException e)
		{
			throw _code.error(new Error4file(e.getMessage()), CodebaseErrors.CREATE);
		}
	}

	/** writes an index of the tags at the path, and uses them from now on */
	public void createIndex(String path, Tag4info tags) throws Error4file, Error4usage, Error4unexpected, Error4unique
	{
		checkOpen();
		if (_code.safety() && new File(path).exists())
			throw _code.error(new Error4file("file exists: " + path), CodebaseErrors.CREATE);
		_tags.clear();
		_tags.addAll(tags.tags);
		checkTags();
		_order = null;
		for (Tag4 t : _tags)
			for (int i = 0; i < _recs.size(); i++)
				checkUnique(t, _recs.get(i).values, i);
		writeIndex(new File(path));
	}

	private void checkTags() throws Error4usage
	{
		for (Tag4 t : _tags)
			checkTag(t);
	}

	private void checkTag(Tag4 t) throws Error4usage
	{
		Expr4.compile(t.expression, _columns);
		if (!t.filter.isEmpty())
			Expr4.compile(t.filter, _columns);
	}

	private void writeIndex(File mdx) throws Error4file
	{
		try
		{
			Table4.writeIndex(mdx, _tags);
		}
		catch (IOException e)
		{
			throw _code.error(new Error4file(e.getMessage()), CodebaseErrors.CREATE);
		}
	}

	private void write(short code) throws Error4file
	{
		try
		{
			Table4.write(_path, _columns, _recs, !_tags.isEmpty());
		}
		catch (IOException e)
		{
			throw _code.error(new Error4file(e.getMessage()), code);
		}
		_order = null;
	}

	/** selects the tag that orders navigation and seek; null selects record order */
	public void select(String tag) throws Error4usage, Error4unexpected, Error4tagName
	{
		checkOpen();
		_order = null;
		_selected = null;
		if (tag == null)
			return;
		for (Tag4 t : _tags)
			if (t.name.equalsIgnoreCase(tag))
				_selected = t;
		if (_selected == null)
			throw _code.error(new Error4tagName("no tag " + tag + " in " + _path), CodebaseErrors.TAG);
	}

	private Expr4.Node compile(String text)
	{
		try
		{
			return Expr4.compile(text, _columns);
		}
		catch (Error4usage e)
		{
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	/** the record indexes in the current order, deleted records and those the tag's filter drops left out */
	List<Integer> order()
	{
		if (_order != null)
			return _order;
		List<Integer> order = new ArrayList<>();
		Expr4.Node filter = _selected == null || _selected.filter.isEmpty() ? null : compile(_selected.filter);
		for (int i = 0; i < _recs.size(); i++)
		{
			Table4.Rec r = _recs.get(i);
			if (!r.deleted && (filter == null || Expr4.truth(filter.eval(r.values, false))))
				order.add(i);
		}
		if (_selected != null)
		{
			Expr4.Node key = compile(_selected.expression);
			Comparator<Integer> byKey = (a, b) -> Expr4.compare(key.eval(_recs.get(a).values, false), key.eval(_recs.get(b).values, false));
			order.sort(_selected.descending ? byKey.reversed() : byKey);
		}
		_order = order;
		return order;
	}

	private void load(int index)
	{
		_current = index;
		Table4.Rec r = _recs.get(index);
		_buffer = r.values.clone();
		_bufferDeleted = r.deleted;
	}

	private int blank()
	{
		_current = -1;
		_buffer = new Object[_columns.size()];
		for (int i = 0; i < _buffer.length; i++)
			_buffer[i] = _columns.get(i).type == 'C' ? "" : null;
		_bufferDeleted = false;
		return EOF;
	}

	public int top() throws Error4usage
	{
		checkOpen();
		List<Integer> order = order();
		if (order.isEmpty())
			return blank();
		load(order.get(0));
		return 0;
	}

	public int bottom() throws Error4usage
	{
		checkOpen();
		List<Integer> order = order();
		if (order.isEmpty())
			return blank();
		load(order.get(order.size() - 1));
		return 0;
	}

	/** moves n records in the current order; past the end it is at end of file (3) */
	public int skip(int n) throws Error4usage
	{
		checkOpen();
		if (_current < 0)
			return EOF;
		List<Integer> order = order();
		int at = order.indexOf(_current);
		if (at < 0)
		{
			at = 0;
			while (at < order.size() && order.get(at) < _current)
				at++;
			at--;
		}
		at += n;
		if (at >= order.size())
			return blank();
		if (at < 0)
		{
			load(order.get(0));
			return BOF;
		}
		load(order.get(at));
		return 0;
	}

	/** goes to record number n (from 1), deleted or not */
	public int go(int n) throws Error4usage
	{
		checkOpen();
		if (n < 1 || n > _recs.size())
			throw _code.error(new Error4usage("no record " + n + " in " + _path), CodebaseErrors.READ);
		load(n - 1);
		return 0;
	}

	/** finds the first record whose key in the selected tag equals the key: 0; else 2 on the next, 3 at end */
	public int seek(String key) throws Error4usage
	{
		checkOpen();
		if (_selected == null)
			throw _code.error(new Error4usage("seek without a tag in " + _path), CodebaseErrors.TAG);
		Expr4.Node expr = compile(_selected.expression);
		Object sought = key;
		for (Integer i : order())
		{
			Object k = expr.eval(_recs.get(i).values, false);
			if (k instanceof Double && sought instanceof String)
			{
				try
				{
					sought = Double.valueOf(key.trim());
				}
				catch (NumberFormatException e)
				{
					throw _code.error(new Error4usage("not a number: " + key), CodebaseErrors.EXPRESSION);
				}
			}
			int c = Expr4.compare(k, sought);
			if (c == 0)
			{
				load(i);
				return 0;
			}
			if (_selected.descending ? c < 0 : c > 0)
			{
				load(i);
				return AFTER;
			}
		}
		return blank();
	}

	/** the number of records, deleted ones too */
	public int recCount() throws Error4usage
	{
		checkOpen();
		return _recs.size();
	}

	/** the current record's number (from 1); at end of file the count plus one */
	public int recNo() throws Error4usage
	{
		checkOpen();
		return _current < 0 ? _recs.size() + 1 : _current + 1;
	}

	private void checkUnique(Tag4 tag, Object[] values, int self) throws Error4unique
	{
		if (tag.unique == 0)
			return;
		Expr4.Node expr = compile(tag.expression);
		Object key = expr.eval(values, false);
		for (int i = 0; i < _recs.size(); i++)
		{
			Table4.Rec r = _recs.get(i);
			if (i != self && !r.deleted && Expr4.compare(key, expr.eval(r.values, false)) == 0)
				throw _code.error(new Error4unique("duplicate key " + Expr4.rtrim(String.valueOf(key)) + " in tag " + tag.name), CodebaseErrors.UNIQUE);
		}
	}

	/** adds the record buffer as a new record, which becomes the current one */
	public void append() throws Error4usage, Error4unexpected, Error4unique, Error4file
	{
		checkOpen();
		for (Tag4 t : _tags)
			checkUnique(t, _buffer, -1);
		_recs.add(new Table4.Rec(_buffer.clone(), false));
		write(CodebaseErrors.WRITE);
		load(_recs.size() - 1);
	}

	/** writes the record buffer, and its deletion flag, to the current record */
	public void update() throws Error4usage, Error4unexpected, Error4unique, Error4file
	{
		checkOpen();
		if (_current < 0)
			throw _code.error(new Error4usage("no current record in " + _path), CodebaseErrors.USAGE);
		if (!_bufferDeleted)
			for (Tag4 t : _tags)
				checkUnique(t, _buffer, _current);
		Table4.Rec r = _recs.get(_current);
		r.values = _buffer.clone();
		r.deleted = _bufferDeleted;
		write(CodebaseErrors.WRITE);
	}

	/** removes the deleted records */
	public void pack() throws Error4usage, Error4unexpected, Error4locked, Error4unique
	{
		checkOpen();
		_recs.removeIf(r -> r.deleted);
		blank();
		try
		{
			write(CodebaseErrors.WRITE);
		}
		catch (Error4file e)
		{
			throw _code.error(new Error4unexpected(e.getMessage()), CodebaseErrors.WRITE);
		}
	}

	/** rewrites the memo file with only the memos in use */
	public void memoCompress() throws Error4usage, Error4unexpected, Error4locked
	{
		checkOpen();
		try
		{
			write(CodebaseErrors.WRITE);
		}
		catch (Error4file e)
		{
			throw _code.error(new Error4unexpected(e.getMessage()), CodebaseErrors.WRITE);
		}
	}

	/** sorts the tags again */
	public int reindex() throws Error4usage, Error4unexpected, Error4unique
	{
		checkOpen();
		_order = null;
		for (Tag4 t : _tags)
			for (int i = 0; i < _recs.size(); i++)
				if (!_recs.get(i).deleted)
					checkUnique(t, _recs.get(i).values, i);
		return 0;
	}

	public void lockAddAppend() throws Error4usage, Error4unexpected, Error4locked
	{
		checkOpen();
		_code.lock();
	}

	public void close() throws Error4usage, Error4unexpected
	{
		checkOpen();
		_path = null;
		_recs.clear();
		_order = null;
		_selected = null;
	}

	int column(String name) throws Error4usage
	{
		checkOpen();
		for (int i = 0; i < _columns.size(); i++)
			if (_columns.get(i).name.equalsIgnoreCase(name))
				return i;
		throw _code.error(new Error4usage("no column " + name + " in " + _path), CodebaseErrors.FIELD);
	}

	@Override
	public String toString()
	{
		return "Data4[" + _path + ", " + Arrays.toString(_columns.stream().map(c -> c.name).toArray()) + "]";
	}
}
