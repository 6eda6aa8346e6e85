package hec.data.usgsRating;

/**
 * Thrown when a rating cannot be changed, read or stored as asked.
 */
public class RatingException extends Exception
{
	private static final long serialVersionUID = 1L;

	public RatingException(String message)
	{
		super(message);
	}
}
