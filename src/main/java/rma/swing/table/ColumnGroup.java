package rma.swing.table;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableColumn;

/**
 * A titled group of neighbouring table columns (or of smaller groups), shown by a
 * GroupableTableHeader as one header cell above the headers of its columns.
 */
public class ColumnGroup
{
	private final String _text;
	private final List<Object> _members = new ArrayList<>();

	public ColumnGroup(String text)
	{
		_text = text;
	}

	public String getText()
	{
		return _text;
	}

	/**
	 * @param member a TableColumn or a ColumnGroup
	 */
	public void add(Object member)
	{
		_members.add(member);
	}

	/**
	 * @return whether the column is in this group or in one of its groups
	 */
	public boolean contains(TableColumn column)
	{
		for( Object member : _members )
		{
			if( member == column || (member instanceof ColumnGroup && ((ColumnGroup)member).contains(column)) )
				return true;
		}
		return false;
	}

	/**
	 * Adds to path this group and the groups inside it that hold the column, outermost first.
	 * @return whether the column is in this group
	 */
	boolean collectPath(TableColumn column, List<ColumnGroup> path)
	{
		if( !contains(column) )
			return false;
		path.add(this);
		for( Object member : _members )
		{
			if( member instanceof ColumnGroup && ((ColumnGroup)member).collectPath(column, path) )
				break;
		}
		return true;
	}
}
