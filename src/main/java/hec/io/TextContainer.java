package hec.io;

/**
 * A text record.
 */
public class TextContainer extends DataContainer
{
	public String text;

	public TextContainer()
	{
	}

	/** Copies this record into target. */
	public void clone(TextContainer target)
	{
		cloneInto(target);
		target.text = text;
	}
}
