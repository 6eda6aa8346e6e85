package hec.gfx2d;

import hec.geometry.Scale;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * Chooses the glyph class that draws a kind of data, by class names. A data class without a
 * mapping of its own takes that of its nearest superclass; G2dData is drawn by G2dGlyph. Glyph
 * classes have a constructor (Viewport, data, Scale).
 */
public class G2dGlyphFactory
{
	private static final Map<String, String> MAPPINGS = new HashMap<>();

	static
	{
		addMapping( "hec.gfx2d.G2dData", "hec.gfx2d.G2dGlyph" );
		addMapping( "hec.gfx2d.swing.charts.bar.BarGroupData", "hec.gfx2d.swing.charts.bar.BarGroupGlyph" );
	}

	public static synchronized void addMapping( String objectClass, String glyphClass )
	{
		MAPPINGS.put( objectClass, glyphClass );
	}

	public static synchronized G2dGlyph createGlyph( Viewport viewport, G2dData data, Scale scale )
	{
		for( Class<?> c = data.getClass(); c != null; c = c.getSuperclass() )
		{
			String glyphClass = MAPPINGS.get( c.getName() );
			if( glyphClass == null )
				continue;
			try
			{
				for( Constructor<?> ctor : Class.forName( glyphClass ).getConstructors() )
				{
					Class<?>[] p = ctor.getParameterTypes();
					if( p.length == 3 && p[1].isInstance( data ) )
						return (G2dGlyph) ctor.newInstance( viewport, data, scale );
				}
			}
			catch( ReflectiveOperationException e )
			{
				throw new IllegalStateException( "cannot make a " + glyphClass + " for " + data.getClass().getName(), e );
			}
		}
		return new G2dGlyph( viewport, data, scale );
	}
}
