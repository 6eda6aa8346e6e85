package hec.io.dbf;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What a write or delete did, one line a record.
 */
public class DbfResultSet implements Serializable
{
	private final List<String> _results = new ArrayList<String>();

	public void add(String result)
	{
		_results.add(result);
	}

	public List<String> getResults()
	{
		return _results;
	}

	public void printData()
	{
		for (String r : _results)
		{
			System.out.println(r);
		}
	}
}
