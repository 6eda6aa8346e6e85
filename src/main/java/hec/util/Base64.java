package hec.util;

import java.nio.charset.StandardCharsets;

/**
 * Base64 for strings that hold one byte per character (ISO-8859-1), as TextUtil.compress makes.
 */
public class Base64
{
	private Base64()
	{
	}

	public static String encode(String data)
	{
		return java.util.Base64.getEncoder().encodeToString(data.getBytes(StandardCharsets.ISO_8859_1));
	}

	/** Line breaks in data are skipped. */
	public static String decode(String data)
	{
		return new String(java.util.Base64.getMimeDecoder().decode(data), StandardCharsets.ISO_8859_1);
	}
}
