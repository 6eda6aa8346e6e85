/*
 * A JTableHeader that keeps a list of top-level ColumnGroups and installs a UI that stacks group
 * cells above the column headers. getColumnGroups turns a column into the chain of groups holding
 * it, outermost first. The UI uses the length of that chain as the column's depth, both to size
 * the header and to place cells while painting. Each group row is one text line tall. A column's
 * own header cell fills whatever height remains below its groups.
 */
package rma.swing.table;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * A table header that shows ColumnGroups: each group is a header cell spanning its columns,
 * above the columns' own header cells. Columns cannot be dragged to another place, since that
 * would split their groups.
 */
public class GroupableTableHeader extends JTableHeader
{
	private final List<ColumnGroup> _columnGroups = new ArrayList<>();

	public GroupableTableHeader(TableColumnModel model)
	{
		super(model);
		setReorderingAllowed(false);
	}

	@Override
	public void updateUI()
	{
		// This installs the group-aware UI in place of the look and feel's header UI. A
		// look-and-feel change therefore keeps the group painting.
		setUI(new GroupableTableHeaderUI());
	}

	public void addColumnGroup(ColumnGroup group)
	{
		_columnGroups.add(group);
		// Revalidating is needed because the header's preferred height grows with the depth of
		// group nesting.
		revalidate();
		repaint();
	}

	/**
	 * @return the groups that hold the column, outermost first; empty when it is in none
	 */
	public List<ColumnGroup> getColumnGroups(TableColumn column)
	{
		List<ColumnGroup> path = new ArrayList<>();
		for( ColumnGroup group : _columnGroups )
		{
			// collectPath adds nothing and returns false for a group without the column. The loop
			// stops at the first top-level group that holds the column, so the path follows only
			// that group.
			if( group.collectPath(column, path) )
				break;
		}
		return path;
	}

	/**
	 * Paints the groups in rows of one line each, and each column's own header below its groups
	 * down to the bottom of the header.
	 */
	static class GroupableTableHeaderUI extends BasicTableHeaderUI
	{
		private GroupableTableHeader header()
		{
			// The cast relies on this UI being installed on a GroupableTableHeader, as updateUI
			// does.
			return (GroupableTableHeader)header;
		}

		private Component rendererFor(TableCellRenderer renderer, Object value, int column)
		{
			// With no renderer of its own, a cell falls back to the header's default renderer. Row
			// -1 marks a header cell.
			if( renderer == null )
				renderer = header.getDefaultRenderer();
			return renderer.getTableCellRendererComponent(header.getTable(), value, false, false, -1, column);
		}

		private int groupRowHeight()
		{
			// The height is that of one line of text in the default renderer, so every group row
			// has the same height whatever its text.
			return rendererFor(null, "X", -1).getPreferredSize().height;
		}

		@Override
		public Dimension getPreferredSize(JComponent c)
		{
			TableColumnModel cm = header.getColumnModel();
			int width = 0, height = 0, groupHeight = groupRowHeight();
			for( int col = 0; col < cm.getColumnCount(); col++ )
			{
				TableColumn column = cm.getColumn(col);
				width += column.getWidth();
				int cellHeight = rendererFor(column.getHeaderRenderer(), column.getHeaderValue(), col).getPreferredSize().height;
				// Example: a column inside two nested groups, with a group row height of 18 and a
				// header cell of 20, needs 2 * 18 + 20 = 56. The tallest column sets the header
				// height.
				height = Math.max(height, header().getColumnGroups(column).size() * groupHeight + cellHeight);
			}
			return new Dimension(width, height);
		}

		@Override
		public void paint(Graphics g, JComponent c)
		{
			TableColumnModel cm = header.getColumnModel();
			int height = header.getHeight(), groupHeight = groupRowHeight();
			Set<ColumnGroup> painted = new HashSet<>();
			int x = 0;
			for( int col = 0; col < cm.getColumnCount(); col++ )
			{
				TableColumn column = cm.getColumn(col);
				List<ColumnGroup> groups = header().getColumnGroups(column);
				for( int level = 0; level < groups.size(); level++ )
				{
					ColumnGroup group = groups.get(level);
					// painted.add is false once a group has been drawn. A group spanning columns 2
					// to 4 is therefore drawn only at column 2, its leftmost column, because
					// columns are visited left to right.
					if( painted.add(group) )
					{
						Rectangle r = new Rectangle(x, level * groupHeight, groupWidth(group, col), groupHeight);
						paintCell(g, rendererFor(null, group.getText(), col), r);
					}
				}
				int top = groups.size() * groupHeight;
				// The column cell runs from below its groups to the bottom of the header. A column
				// in fewer groups gets a taller cell.
				Rectangle r = new Rectangle(x, top, column.getWidth(), height - top);
				paintCell(g, rendererFor(column.getHeaderRenderer(), column.getHeaderValue(), col), r);
				x += column.getWidth();
			}
		}

		private int groupWidth(ColumnGroup group, int firstColumn)
		{
			TableColumnModel cm = header.getColumnModel();
			int width = 0;
			// Widths of consecutive columns are summed from firstColumn until a column is outside
			// the group. With widths 50 and 60 and then a column not in the group, the width is
			// 110.
			for( int col = firstColumn; col < cm.getColumnCount() && group.contains(cm.getColumn(col)); col++ )
				width += cm.getColumn(col).getWidth();
			return width;
		}

		private void paintCell(Graphics g, Component component, Rectangle r)
		{
			rendererPane.paintComponent(g, component, header, r.x, r.y, r.width, r.height, true);
		}
	}
}
