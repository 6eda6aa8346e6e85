package hec.io;

/**
 * A word that marks a line of a file as an error (type 0), a warning (1) or a
 * normal message (2).
 */
public class SearchMessage
{
	private String _word;
	private int _type;

	public SearchMessage(String word, int type)
	{
		_word = word;
		_type = type;
	}

	public String getWord()
	{
		return _word;
	}

	public int getType()
	{
		return _type;
	}
}
