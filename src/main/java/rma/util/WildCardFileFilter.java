package rma.util;

import java.io.File;
import java.io.FilenameFilter;
import java.util.regex.Pattern;

/**
 * Accepts the file names that match a wild card pattern, ignoring case: '*' stands for any run
 * of characters and '?' for any one character.
 */
public class WildCardFileFilter implements FilenameFilter
{
	private final Pattern _pattern;

	public WildCardFileFilter(String wildCard)
	{
		StringBuilder regex = new StringBuilder();
		for (char c : wildCard.toCharArray())
		{
			if (c == '*')
			{
				regex.append(".*");
			}
			else if (c == '?')
			{
				regex.append('.');
			}
			else
			{
				regex.append(Pattern.quote(String.valueOf(c)));
			}
		}
		_pattern = Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE);
	}

	@Override
	public boolean accept(File dir, String name)
	{
		return _pattern.matcher(name).matches();
	}
}
