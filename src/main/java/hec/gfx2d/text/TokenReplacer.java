package hec.gfx2d.text;

/**
 * Supplies the value of a token such as "BPART" for some data objects. Implementations are
 * registered in META-INF/services and found by TextSubstitutionManager.
 */
public interface TokenReplacer
{
	/**
	 * @return the value, or null when this replacer does not know the token
	 */
	String resolveToken( String token, Object... args );
}
