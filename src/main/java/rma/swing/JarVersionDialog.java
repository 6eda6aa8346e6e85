package rma.swing;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * Dialog listing jars with their paths and versions in a read-only table (columns jar name,
 * jar path, specified version, implementation version), sorted by the name or the path as the
 * radio buttons choose, and a Close button.
 */
public class JarVersionDialog extends RmaJDialog
{
	private static final String[] COLUMNS = {"Jar Name", "Jar Path", "Specified Version",
		"Implementation Version"};

	/** the panel of the sort radio buttons */
	protected JPanel rbbuttonPanel;
	/** the table of jars, one row each */
	protected RmaJTable jarTable;

	public JarVersionDialog(Frame frame, boolean modal, String title)
	{
		super(frame, title, modal);
		jarTable = new RmaJTable(this, COLUMNS);
		jarTable.setEditable(false);
		TableRowSorter<TableModel> sorter = new TableRowSorter<>(jarTable.getModel());
		jarTable.setRowSorter(sorter);

		rbbuttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		rbbuttonPanel.add(new JLabel("Sort by:"));
		ButtonGroup group = new ButtonGroup();
		for (int col = 0; col < 2; col++)
		{
			final int sortColumn = col;
			JRadioButton rb = new JRadioButton(COLUMNS[col], col == 0);
			rb.addActionListener(e -> sortBy(sorter, sortColumn));
			group.add(rb);
			rbbuttonPanel.add(rb);
		}
		sortBy(sorter, 0);

		ButtonCmdPanel buttons = new ButtonCmdPanel(256);
		buttons.addCmdPanelListener((ButtonCmdPanelListener)e -> setVisible(false));
		jarTable.getScrollPane().setPreferredSize(new Dimension(600, 200));
		getContentPane().add(rbbuttonPanel, BorderLayout.NORTH);
		getContentPane().add(jarTable.getScrollPane(), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setCancelButtonSearchString("Close");
		registerEscapeKey(true);
		pack();
		setLocation();
	}

	private static void sortBy(TableRowSorter<TableModel> sorter, int column)
	{
		sorter.setSortKeys(List.of(new RowSorter.SortKey(column, SortOrder.ASCENDING)));
	}
}
