/*
 * STAND-IN for the CodeBase DBF engine (see README, "Stand-ins"): the dBase expressions of tag keys,
 * tag filters and queries: columns, 'text', numbers, .T. .F., + -, = == <> # != < <= > >=, .AND.,
 * .OR., .NOT., ( ), UPPER(x), TRIM(x) and DELETED().
 */
package codebase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

class Expr4
{
	/** a compiled expression, evaluated on a record's values and deletion flag */
	interface Node
	{
		Object eval(Object[] values, boolean deleted);
	}

	private final String _text;
	private final List<Column4> _columns;
	private int _pos;

	private Expr4(String text, List<Column4> columns)
	{
		_text = text;
		_columns = columns;
	}

	static Node compile(String text, List<Column4> columns) throws Error4usage
	{
		Expr4 p = new Expr4(text, columns);
		Node n = p.or();
		p.space();
		if (p._pos != text.length())
			throw new Error4usage("bad expression " + text + " at " + p._pos);
		return n;
	}

	static boolean truth(Object o)
	{
		return Boolean.TRUE.equals(o);
	}

	/** orders numbers by value, and text with its trailing blanks left out */
	static int compare(Object a, Object b)
	{
		if (a instanceof Double && b instanceof Double)
			return Double.compare((Double) a, (Double) b);
		return rtrim(String.valueOf(a)).compareTo(rtrim(String.valueOf(b)));
	}

	static String rtrim(String s)
	{
		int n = s.length();
		while (n > 0 && s.charAt(n - 1) == ' ')
			n--;
		return s.substring(0, n);
	}

	private void space()
	{
		while (_pos < _text.length() && Character.isWhitespace(_text.charAt(_pos)))
			_pos++;
	}

	private boolean eat(String token)
	{
		space();
		if (_text.regionMatches(true, _pos, token, 0, token.length()))
		{
			_pos += token.length();
			return true;
		}
		return false;
	}

	private Node or() throws Error4usage
	{
		Node left = and();
		while (eat(".OR."))
		{
			Node a = left, b = and();
			left = (v, d) -> truth(a.eval(v, d)) || truth(b.eval(v, d));
		}
		return left;
	}

	private Node and() throws Error4usage
	{
		Node left = not();
		while (eat(".AND."))
		{
			Node a = left, b = not();
			left = (v, d) -> truth(a.eval(v, d)) && truth(b.eval(v, d));
		}
		return left;
	}

	private Node not() throws Error4usage
	{
		if (eat(".NOT."))
		{
			Node a = not();
			return (v, d) -> !truth(a.eval(v, d));
		}
		return comparison();
	}

	private Node comparison() throws Error4usage
	{
		Node a = sum();
		for (String op : new String[] {"<=", ">=", "<>", "!=", "==", "=", "#", "<", ">"})
		{
			if (eat(op))
			{
				Node b = sum();
				return (v, d) -> {
					int c = compare(a.eval(v, d), b.eval(v, d));
					switch (op)
					{
					case "<=": return c <= 0;
					case ">=": return c >= 0;
					case "<": return c < 0;
					case ">": return c > 0;
					case "=": case "==": return c == 0;
					default: return c != 0;
					}
				};
			}
		}
		return a;
	}

	private Node sum() throws Error4usage
	{
		Node left = primary();
		while (true)
		{
			Node a = left;
			if (eat("+"))
			{
				Node b = primary();
				left = (v, d) -> {
					Object x = a.eval(v, d), y = b.eval(v, d);
					if (x instanceof Double && y instanceof Double)
						return (Double) x + (Double) y;
					return String.valueOf(x) + y;
				};
			}
			else if (eat("-"))
			{
				Node b = primary();
				left = (v, d) -> (Double) a.eval(v, d) - (Double) b.eval(v, d);
			}
			else
			{
				return left;
			}
		}
	}

	private Node primary() throws Error4usage
	{
		space();
		if (eat("("))
		{
			Node n = or();
			if (!eat(")"))
				throw new Error4usage("missing ) in " + _text);
			return n;
		}
		if (eat(".T."))
			return (v, d) -> Boolean.TRUE;
		if (eat(".F."))
			return (v, d) -> Boolean.FALSE;
		if (_pos >= _text.length())
			throw new Error4usage("expression ends early: " + _text);
		char c = _text.charAt(_pos);
		if (c == '\'' || c == '"')
		{
			int end = _text.indexOf(c, _pos + 1);
			if (end < 0)
				throw new Error4usage("open quote in " + _text);
			String s = _text.substring(_pos + 1, end);
			_pos = end + 1;
			return (v, d) -> s;
		}
		int start = _pos;
		if (Character.isDigit(c) || c == '.' || c == '-')
		{
			_pos++;
			while (_pos < _text.length() && (Character.isDigit(_text.charAt(_pos)) || _text.charAt(_pos) == '.'))
				_pos++;
			Double num = Double.valueOf(_text.substring(start, _pos));
			return (v, d) -> num;
		}
		while (_pos < _text.length() && (Character.isLetterOrDigit(_text.charAt(_pos)) || _text.charAt(_pos) == '_'))
			_pos++;
		String name = _text.substring(start, _pos);
		if (name.isEmpty())
			throw new Error4usage("bad expression " + _text + " at " + start);
		if (eat("("))
		{
			if (name.equalsIgnoreCase("DELETED") && eat(")"))
				return (v, d) -> d;
			Node arg = or();
			if (!eat(")"))
				throw new Error4usage("missing ) in " + _text);
			if (name.equalsIgnoreCase("UPPER"))
				return (v, d) -> String.valueOf(arg.eval(v, d)).toUpperCase();
			if (name.equalsIgnoreCase("TRIM"))
				return (v, d) -> rtrim(String.valueOf(arg.eval(v, d)));
			// Only UPPER, TRIM and DELETED are recognised here, so any other function name throws;
			// CodeBase expressions also accept other dBase functions, such as DTOS, STR, SUBSTR
			// and IIF.
			throw new Error4usage("unknown function " + name);
		}
		for (int i = 0; i < _columns.size(); i++)
		{
			if (_columns.get(i).name.equalsIgnoreCase(name))
			{
				int col = i;
				Column4 column = _columns.get(i);
				return (v, d) -> keyValue(column, v[col]);
			}
		}
		throw new Error4usage("unknown column " + name + " in " + _text);
	}

	/** a value as an expression sees it: numbers as Double, text padded to the column's width */
	static Object keyValue(Column4 column, Object value)
	{
		switch (column.type)
		{
		case 'N': case 'F':
			return value == null ? 0.0 : (Double) value;
		case 'L':
			return Boolean.TRUE.equals(value);
		case 'D':
			return value == null ? "        " : new SimpleDateFormat("yyyyMMdd").format((Date) value);
		case 'C':
			StringBuilder s = new StringBuilder(value == null ? "" : (String) value);
			while (s.length() < column.size)
				s.append(' ');
			return s.toString();
		default:
			return value == null ? "" : new String((byte[]) value, Table4.CHARSET);
		}
	}
}
