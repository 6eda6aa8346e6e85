/*
 * Shows a forecast's programs in a single-selection table, lets the user reorder them, and reports
 * the result as a vector. fillForm rebuilds the rows and numbers each by its position. move reads
 * the current order back through getProgramOrder, shifts one item, refills the table and reselects
 * that item. The caller reads isCanceled and getProgramOrder once the dialog is hidden.
 */
package hec.supplemental.client;

import hec.supplemental.model.ProgramOrderItem;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTable;

/**
 * The order in which a forecast runs its programs: a row per program (its place and the
 * program), moved up and down. With View, Debug ticked, a program's tooltip shows all its fields.
 */
public class ProgramOrderJDialog extends RmaJDialog implements ButtonCmdPanelListener
{
	JCheckBoxMenuItem debugMenuItem = new JCheckBoxMenuItem("Debug");
	RmaJTable modelOrder;
	/**
	 * Starts true; only an OK press sets it false.
	 */
	private boolean _canceled = true;

	public ProgramOrderJDialog(Frame owner, boolean modal)
	{
		super(owner, "Program Order", modal);
		JMenuBar menuBar = new JMenuBar();
		JMenu view = new JMenu("View");
		view.add(debugMenuItem);
		menuBar.add(view);
		setJMenuBar(menuBar);
		modelOrder = new ProgramOrderJDialog$1(this, this, new String[] {"Order", "Program", "Description"});
		modelOrder.setEditable(false);
		modelOrder.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JButton up = new JButton("Move Up");
		JButton down = new JButton("Move Down");
		up.addActionListener(e -> move(-1));
		down.addActionListener(e -> move(1));
		JPanel moves = new JPanel();
		moves.add(up);
		moves.add(down);
		ButtonCmdPanel cmdPanel = new ButtonCmdPanel(12);
		cmdPanel.addCmdPanelListener(this);
		JPanel south = new JPanel(new BorderLayout());
		south.add(moves, BorderLayout.NORTH);
		south.add(cmdPanel, BorderLayout.SOUTH);
		getContentPane().add(modelOrder.getScrollPane(), BorderLayout.CENTER);
		getContentPane().add(south, BorderLayout.SOUTH);
		pack();
		setLocation();
	}

	/** shows the programs in their order */
	public void fillForm(Vector programs)
	{
		modelOrder.deleteCells();
		for (Object program : programs)
			appendRow((ProgramOrderItem) program);
	}

	private void appendRow(ProgramOrderItem item)
	{
		Vector row = new Vector();
		// The order number is the row count before this row is added, plus one, so after
		// deleteCells the rows read 1, 2, 3.
		row.add(modelOrder.getRowCount() + 1);
		// The item itself, not its name, goes in the Program column; getProgramOrder reads it back
		// from column 1.
		row.add(item);
		row.add(item.getDescription());
		modelOrder.appendRow(row);
	}

	/** moves the selected program up (-1) or down (1) */
	void move(int step)
	{
		int row = modelOrder.getSelectedRow();
		int to = row + step;
		// Nothing moves when no row is selected or the step would pass either end: with 3 rows,
		// row 2 and step 1 give 3, which is rejected.
		if (row < 0 || to < 0 || to >= modelOrder.getRowCount())
			return;
		Vector order = getProgramOrder();
		// Example: moving row 1 up removes that item and inserts it at 0. Refilling renumbers the
		// Order column, and reselecting keeps the moved program selected.
		order.add(to, order.remove(row));
		fillForm(order);
		modelOrder.setRowSelectionInterval(to, to);
	}

	/** @return the programs in the order shown */
	public Vector getProgramOrder()
	{
		Vector order = new Vector();
		for (int i = 0; i < modelOrder.getRowCount(); i++)
			order.add(modelOrder.getValueAt(i, 1));
		return order;
	}

	public boolean isCanceled()
	{
		return _canceled;
	}

	@Override
	public void buttonCmdActionPerformed(ActionEvent e)
	{
		_canceled = e.getID() != ButtonCmdPanel.OK_BUTTON_PRESSED;
		setVisible(false);
	}
}
