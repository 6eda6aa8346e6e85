package rma.util;

import java.io.File;
import java.io.FilenameFilter;
import java.util.regex.Pattern;

/**
 * Accepts file names that match a wildcard pattern: * for any run of
 * characters, ? for one character; case is ignored.
 */
public class WildCardFileFilter implements FilenameFilter
{
	private final Pattern _pattern;

	public WildCardFileFilter(String wildcard)
	{
		StringBuilder re = new StringBuilder();
		for (char c : wildcard.toCharArray())
		{
			if (c == '*')
				re.append(".*");
			else if (c == '?')
				re.append('.');
			else
				re.append(Pattern.quote(Character.toString(c)));
		}
		_pattern = Pattern.compile(re.toString(), Pattern.CASE_INSENSITIVE);
	}

	@Override
	public boolean accept(File dir, String name)
	{
		return _pattern.matcher(name).matches();
	}
}
