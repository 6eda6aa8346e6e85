package hec.client;

/**
 * Sizes shared by the client's lists.
 */
public class LoginParms
{
	/** widths in pixels of the columns of the client's object tables */
	public static final int[] COLUMN_WIDTHS = {120, 200, 80, 80};

	private LoginParms()
	{
	}
}
