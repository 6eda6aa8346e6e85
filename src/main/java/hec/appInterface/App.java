package hec.appInterface;

/**
 * The running application, as library code sees it.
 */
public interface App
{
	/** shows an error message to the user */
	void postError(String message, String title);
}
