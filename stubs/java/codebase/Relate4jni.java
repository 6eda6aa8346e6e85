/*
 * STAND-IN for the CodeBase DBF engine (see README, "Stand-ins"): a query over one table. top() and
 * skip() put the table on the records, in its current order, for which the query's expression is true.
 */
package codebase;

public class Relate4jni
{
	private final Data4jni _data;
	private Expr4.Node _query;

	public Relate4jni(Data4jni data)
	{
		_data = data;
	}

	public void querySet(String expression) throws Error4usage
	{
		_query = expression == null || expression.isEmpty() ? null : Expr4.compile(expression, _data._columns);
	}

	private boolean matches()
	{
		return _query == null || Expr4.truth(_query.eval(_data._buffer, _data._bufferDeleted));
	}

	private int next(int rc) throws Error4usage
	{
		while (rc == 0 && !matches())
			rc = _data.skip(1);
		return rc;
	}

	public int top() throws Error4relateMatch, Error4usage
	{
		return next(_data.top());
	}

	public int skip(int n) throws Error4relateMatch, Error4usage
	{
		int rc = 0;
		for (int i = 0; i < n && rc == 0; i++)
			rc = next(_data.skip(1));
		return rc;
	}

	public void free()
	{
		_query = null;
	}
}
