package hec.gfx2d.text;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rma.util.lookup.Lookup;

/**
 * Replaces the tokens written as &lt;%NAME%&gt; in a text with their values for some data
 * objects, asking each registered TokenReplacer in turn. A token that no replacer knows stays.
 */
public class TextSubstitutionManager
{
	private static final Pattern TOKEN = Pattern.compile( "<%(.+?)%>" );
	private static TextSubstitutionManager _instance;
	private final List<TokenReplacer> _replacers = new ArrayList<>();

	private TextSubstitutionManager()
	{
		_replacers.addAll( Lookup.getDefault().lookupAll( TokenReplacer.class ) );
	}

	public static synchronized TextSubstitutionManager getTextSubstitutionManager()
	{
		if( _instance == null )
			_instance = new TextSubstitutionManager();
		return _instance;
	}

	public String replaceTokens( String text, Object... dataObjects )
	{
		if( text == null )
			return null;
		Matcher m = TOKEN.matcher( text );
		StringBuffer sb = new StringBuffer();
		while( m.find() )
		{
			String value = null;
			for( TokenReplacer r : _replacers )
			{
				value = r.resolveToken( m.group( 1 ), dataObjects );
				if( value != null )
					break;
			}
			m.appendReplacement( sb, Matcher.quoteReplacement( value != null ? value : m.group() ) );
		}
		m.appendTail( sb );
		return sb.toString();
	}
}
