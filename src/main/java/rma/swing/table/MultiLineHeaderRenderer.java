package rma.swing.table;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * Table header renderer that shows a header text on several centred lines. The text is split at
 * each separator token, by default a new line ("First\nName" shows "First" over "Name").
 */
public class MultiLineHeaderRenderer extends JLabel implements TableCellRenderer
{
	private String _separatorToken = "\n";

	public MultiLineHeaderRenderer()
	{
		setHorizontalAlignment(CENTER);
		setOpaque(true);
	}

	/**
	 * @param token the text at which header text is split into lines
	 * @return this renderer
	 */
	public MultiLineHeaderRenderer setSeparatorToken(String token)
	{
		_separatorToken = token;
		return this;
	}

	/**
	 * @return the lines of a header text
	 */
	public String[] getLines(Object value)
	{
		String text = value == null ? "" : value.toString();
		return text.split(java.util.regex.Pattern.quote(_separatorToken), -1);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
		boolean hasFocus, int row, int column)
	{
		StringBuilder html = new StringBuilder("<html><center>");
		String[] lines = getLines(value);
		for( int i = 0; i < lines.length; i++ )
		{
			if( i > 0 )
				html.append("<br>");
			String line = lines[i].replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
			html.append(line.trim().isEmpty() ? "&nbsp;" : line);
		}
		setText(html.append("</center></html>").toString());
		JTableHeader header = table == null ? null : table.getTableHeader();
		if( header != null )
		{
			setFont(header.getFont());
			setForeground(header.getForeground());
			setBackground(header.getBackground());
		}
		setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		return this;
	}
}
