package rma.swing;

import java.awt.Color;

/**
 * Colours as text. A colour string is "r,g,b" or "r,g,b,a" (0 to 255, commas or blanks between),
 * "#rrggbb" or "0xrrggbb", or one of the names of the <code>Color</code> constants
 * ("red", "darkGray" or "dark_gray", ...).
 */
public final class RmaColor
{
	private static final String[] NAMES = {"black", "blue", "cyan", "darkgray", "gray", "green",
		"lightgray", "magenta", "orange", "pink", "red", "white", "yellow"};
	private static final Color[] COLORS = {Color.black, Color.blue, Color.cyan, Color.darkGray,
		Color.gray, Color.green, Color.lightGray, Color.magenta, Color.orange, Color.pink,
		Color.red, Color.white, Color.yellow};

	private RmaColor()
	{
	}

	/**
	 * @return the colour the string names, or null for null or a string that is no colour
	 */
	public static Color parseColorString(String text)
	{
		if (text == null) return null;
		String s = text.trim();
		String name = s.replace("_", "").toLowerCase();
		for (int i = 0; i < NAMES.length; i++)
		{
			if (NAMES[i].equals(name)) return COLORS[i];
		}
		try
		{
			if (s.startsWith("#")) return new Color(Integer.parseInt(s.substring(1), 16));
			if (s.startsWith("0x") || s.startsWith("0X"))
				return new Color(Integer.parseInt(s.substring(2), 16));
		}
		catch (NumberFormatException e)
		{
			return null;
		}
		return parseRGBString(s);
	}

	/**
	 * @return the colour of an "r,g,b" or "r,g,b,a" string, or null if it is not one
	 */
	public static Color parseRGBString(String text)
	{
		if (text == null) return null;
		String[] parts = text.trim().split("[,\\s]+");
		if (parts.length != 3 && parts.length != 4) return null;
		try
		{
			int[] v = new int[4];
			v[3] = 255;
			for (int i = 0; i < parts.length; i++)
			{
				v[i] = Integer.parseInt(parts[i]);
			}
			return new Color(v[0], v[1], v[2], v[3]);
		}
		catch (IllegalArgumentException e)
		{
			return null;
		}
	}

	/**
	 * @return "r,g,b", with ",a" added for a colour that is not opaque; null for null
	 */
	public static String color2String(Color color)
	{
		if (color == null) return null;
		String s = color.getRed() + "," + color.getGreen() + "," + color.getBlue();
		return color.getAlpha() == 255 ? s : s + "," + color.getAlpha();
	}

	/**
	 * @return the colour as {@link #color2String(Color)} writes it, which
	 * {@link #parseRGBString(String)} reads back
	 */
	public static String getRGBString(Color color)
	{
		return color2String(color);
	}
}
