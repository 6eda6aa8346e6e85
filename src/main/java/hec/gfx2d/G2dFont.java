package hec.gfx2d;

import java.awt.Font;
import java.util.HashMap;
import java.util.Map;

/**
 * Makes and keeps the fonts of plots. A name may be given as "family-STYLE-size"; only the
 * family is taken from it.
 */
public class G2dFont
{
	private static final Map<String, Font> FONTS = new HashMap<>();

	/**
	 * @return the font, or null when there is no name or the size is not positive
	 */
	public static synchronized Font newFont( String name, int style, int size )
	{
		if( name == null || size <= 0 )
			return null;
		int dash = name.indexOf( '-' );
		String family = dash > 0 ? name.substring( 0, dash ) : name;
		String key = family + "|" + style + "|" + size;
		return FONTS.computeIfAbsent( key, k -> new Font( family, style, size ) );
	}
}
