package rma.util;

import java.util.NoSuchElementException;

/**
 * Splits a string at any of the delimiter characters. Unlike StringTokenizer, an empty field
 * between two neighbouring delimiters is returned as an empty token, so fields keep their
 * positions.
 */
public class rmaTokenizer
{
	private final String _str;
	private final String _delim;
	/** start of the next token; past the end when no token is left */
	private int _pos = 0;

	public rmaTokenizer(String str, String delim)
	{
		_str = str;
		_delim = delim;
	}

	/**
	 * @return the next field, trimmed of nothing
	 * @throws NoSuchElementException when no field is left
	 */
	public String nextToken()
	{
		if (_str == null || _pos > _str.length())
		{
			throw new NoSuchElementException();
		}
		int end = _pos;
		while (end < _str.length() && _delim.indexOf(_str.charAt(end)) < 0)
		{
			end++;
		}
		String token = _str.substring(_pos, end);
		_pos = end + 1;
		return token;
	}
}
