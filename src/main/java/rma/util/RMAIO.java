package rma.util;

import java.awt.Component;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URL;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

import javax.swing.JOptionPane;

/**
 * Static helpers for the rma and hec packages: line-oriented text I/O in the
 * "Key:value" style, lenient number parsing, number formatting and path handling.
 */
public final class RMAIO
{
	/** operating-system types returned by getOSType() */
	public static final int OS_WINDOWS = 0;
	public static final int OS_WINDOWS_9X = 1;
	public static final int OS_UNIX = 2;

	private RMAIO()
	{
	}

	/**
	 * Writes one line to the writer. An I/O failure is reported on stderr.
	 */
	public static void fout(BufferedWriter out, String line)
	{
		try
		{
			out.write(line);
			out.newLine();
		}
		catch (IOException e)
		{
			System.err.println("RMAIO.fout: " + e);
		}
	}

	/**
	 * @return the text before the first delimiter, or the whole line when it has none, without
	 *         the leading blanks of an indented line
	 */
	public static String getType(String line, String delim)
	{
		if (line == null)
		{
			return null;
		}
		int i = line.indexOf(delim);
		return (i < 0 ? line : line.substring(0, i)).stripLeading();
	}

	/**
	 * @return the text after the first delimiter, or "" when it has none
	 */
	public static String getParam(String line, String delim)
	{
		if (line == null)
		{
			return null;
		}
		int i = line.indexOf(delim);
		return i < 0 ? "" : line.substring(i + delim.length());
	}

	public static int parseInt(String s)
	{
		return parseInt(s, 0);
	}

	/** @return the integer in s, or def when s holds none */
	public static int parseInt(String s, int def)
	{
		if (s == null)
		{
			return def;
		}
		try
		{
			return Integer.parseInt(s.trim());
		}
		catch (NumberFormatException e)
		{
			double d = parseDouble(s, Double.NaN);
			return Double.isNaN(d) ? def : (int) d;
		}
	}

	public static long parseLong(String s)
	{
		return parseLong(s, 0L);
	}

	/** @return the long in s, or def when s holds none */
	public static long parseLong(String s, long def)
	{
		if (s == null)
		{
			return def;
		}
		try
		{
			return Long.parseLong(s.trim());
		}
		catch (NumberFormatException e)
		{
			double d = parseDouble(s, Double.NaN);
			return Double.isNaN(d) ? def : (long) d;
		}
	}

	/** @return the number in s, or RMAConst.UNDEF_DOUBLE when s holds none */
	public static double parseDouble(String s)
	{
		return parseDouble(s, RMAConst.UNDEF_DOUBLE);
	}

	/** @return the number in s, or def when s holds none */
	public static double parseDouble(String s, double def)
	{
		if (s == null)
		{
			return def;
		}
		try
		{
			return Double.parseDouble(s.trim());
		}
		catch (NumberFormatException e)
		{
			return def;
		}
	}

	/**
	 * @return the number that the object shows (its toString), or Double.NEGATIVE_INFINITY
	 * (undefined) for null or an object that shows none
	 */
	public static double parseDouble(Object o)
	{
		return o == null ? Double.NEGATIVE_INFINITY : parseDouble(o.toString(), Double.NEGATIVE_INFINITY);
	}

	public static float parseFloat(String s)
	{
		return parseFloat(s, 0f);
	}

	/** @return the number in s, or def when s holds none */
	public static float parseFloat(String s, float def)
	{
		return (float) parseDouble(s, def);
	}

	/**
	 * @return value rounded to the given number of decimals, half up
	 */
	public static double round(double value, int decimals)
	{
		if (Double.isNaN(value) || Double.isInfinite(value))
		{
			return value;
		}
		return new BigDecimal(Double.toString(value)).setScale(decimals, RoundingMode.HALF_UP).doubleValue();
	}

	/**
	 * @return value with exactly the given number of decimals, "" for the undefined value
	 */
	public static String setPrecision2(double value, int decimals)
	{
		if (RMAConst.isUndefinedValue(value))
		{
			return "";
		}
		if (Double.isNaN(value) || Double.isInfinite(value))
		{
			return Double.toString(value);
		}
		return new BigDecimal(Double.toString(value)).setScale(Math.max(decimals, 0), RoundingMode.HALF_UP).toPlainString();
	}

	/**
	 * @return value with at most the given number of decimals, trailing zeros removed; "" for the
	 * undefined value
	 */
	public static String setPrecision(double value, int decimals)
	{
		String s = setPrecision2(value, decimals);
		if (s.indexOf('.') >= 0)
		{
			s = s.replaceAll("0+$", "");
			if (s.endsWith("."))
			{
				s = s.substring(0, s.length() - 1);
			}
		}
		return s;
	}

	/** @return the integer as table text; Integer.MIN_VALUE, no value, as "" */
	public static String toTable(int value)
	{
		return value == Integer.MIN_VALUE ? "" : Integer.toString(value);
	}

	/**
	 * @return the text as HTML, line breaks as &lt;br&gt;; null stays null
	 */
	public static String toHtmlString(String text)
	{
		if (text == null)
		{
			return null;
		}
		if (text.regionMatches(true, 0, "<html>", 0, 6))
		{
			return text;
		}
		String s = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		return "<html>" + s.replace("\n", "<br>") + "</html>";
	}

	/** @return how often c occurs in s */
	public static int countCharacters(String s, char c)
	{
		int n = 0;
		if (s != null)
		{
			for (int i = 0; i < s.length(); i++)
			{
				if (s.charAt(i) == c)
				{
					n++;
				}
			}
		}
		return n;
	}

	/**
	 * @return OS_WINDOWS (0), OS_WINDOWS_9X (1) or OS_UNIX (2) for the running system
	 */
	public static int getOSType()
	{
		String os = System.getProperty("os.name", "").toLowerCase();
		if (!os.startsWith("windows"))
		{
			return OS_UNIX;
		}
		if (os.contains("95") || os.contains("98") || os.contains("me"))
		{
			return OS_WINDOWS_9X;
		}
		return OS_WINDOWS;
	}

	private static int lastSeparator(String path)
	{
		return Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
	}

	/** @return the file name part of a path */
	public static String getFileFromPath(String path)
	{
		if (path == null)
		{
			return null;
		}
		return path.substring(lastSeparator(path) + 1);
	}

	/** @return the folder part of a path, without its last separator; "" when it has none */
	public static String getDirectoryFromPath(String path)
	{
		if (path == null)
		{
			return null;
		}
		int i = lastSeparator(path);
		return i < 0 ? "" : path.substring(0, i);
	}

	/** @return the extension of a path's file name, with its dot; "" when it has none */
	public static String getFileExtension(String path)
	{
		if (path == null)
		{
			return null;
		}
		String name = getFileFromPath(path);
		int i = name.lastIndexOf('.');
		return i < 0 ? "" : name.substring(i);
	}

	/** @return the file name of a path without folder and extension */
	public static String getFileNameNoExtension(String path)
	{
		if (path == null)
		{
			return null;
		}
		String name = getFileFromPath(path);
		int i = name.lastIndexOf('.');
		return i < 0 ? name : name.substring(0, i);
	}

	/** @return the path without the extension of its file name */
	public static String getPathNoExtension(String path)
	{
		if (path == null)
		{
			return null;
		}
		int i = path.lastIndexOf('.');
		return i <= lastSeparator(path) ? path : path.substring(0, i);
	}

	/** @return dir and name joined by one separator */
	public static String concatPath(String dir, String name)
	{
		if (dir == null || dir.isEmpty())
		{
			return name;
		}
		if (name == null || name.isEmpty())
		{
			return dir;
		}
		boolean dirEnds = dir.endsWith("/") || dir.endsWith("\\");
		boolean nameStarts = name.startsWith("/") || name.startsWith("\\");
		if (dirEnds && nameStarts)
		{
			return dir + name.substring(1);
		}
		if (dirEnds || nameStarts)
		{
			return dir + name;
		}
		return dir + File.separator + name;
	}

	/** @return the path with '/' separators and no doubled or trailing separator */
	public static String parsePathName(String path)
	{
		if (path == null)
		{
			return null;
		}
		String p = path.trim().replace('\\', '/');
		boolean unc = p.startsWith("//");
		while (p.contains("//"))
		{
			p = p.replace("//", "/");
		}
		if (unc)
		{
			p = "/" + p;
		}
		if (p.length() > 1 && p.endsWith("/"))
		{
			p = p.substring(0, p.length() - 1);
		}
		return p;
	}

	/** @return true when both paths name the same file */
	public static boolean pathsEqual(String path1, String path2)
	{
		if (path1 == null || path2 == null)
		{
			return path1 == path2;
		}
		String p1 = parsePathName(path1);
		String p2 = parsePathName(path2);
		return getOSType() == OS_UNIX ? p1.equals(p2) : p1.equalsIgnoreCase(p2);
	}

	/** @return true for an absolute path (with a drive letter or a leading separator) */
	public static boolean isFullPath(String path)
	{
		if (path == null || path.isEmpty())
		{
			return false;
		}
		char c = path.charAt(0);
		return c == '/' || c == '\\' || (path.length() > 1 && path.charAt(1) == ':');
	}

	/**
	 * @return the name with the characters that a file name can't hold replaced by '_'
	 */
	public static String userNameToFileName(String name)
	{
		if (name == null)
		{
			return null;
		}
		StringBuilder sb = new StringBuilder(name.length());
		for (int i = 0; i < name.length(); i++)
		{
			char c = name.charAt(i);
			if (Character.isLetterOrDigit(c) || c == '.' || c == '-' || c == '_')
			{
				sb.append(c);
			}
			else
			{
				sb.append('_');
			}
		}
		return sb.toString();
	}

	/**
	 * @return the version stamp of the running code: { implementation version, build date },
	 *  read from the manifest; null when the code carries none
	 */
	public static String[] getVersionStamp()
	{
		try (InputStream in = openOwnManifest())
		{
			if (in == null)
			{
				return null;
			}
			Attributes a = new Manifest(in).getMainAttributes();
			String version = a.getValue(Attributes.Name.IMPLEMENTATION_VERSION);
			if (version == null)
			{
				return null;
			}
			String date = a.getValue("Build-Date");
			return new String[] { version, date == null ? "" : date };
		}
		catch (IOException e)
		{
			return null;
		}
	}

	/** @return the manifest of the jar or folder that holds this class; null when it can't be found */
	private static InputStream openOwnManifest() throws IOException
	{
		String res = RMAIO.class.getName().replace('.', '/') + ".class";
		URL url = RMAIO.class.getResource("/" + res);
		if (url == null || !url.toString().endsWith(res))
		{
			return null;
		}
		String s = url.toString();
		return new URL(s.substring(0, s.length() - res.length()) + "META-INF/MANIFEST.MF").openStream();
	}

	/**
	 * Asks a yes/no/cancel question.
	 * @return JOptionPane.YES_OPTION, NO_OPTION or CANCEL_OPTION
	 */
	public static int postYesNoCancelWarning(Component parent, String message)
	{
		return JOptionPane.showConfirmDialog(parent, message, "Warning", JOptionPane.YES_NO_CANCEL_OPTION,
				JOptionPane.WARNING_MESSAGE);
	}
}
