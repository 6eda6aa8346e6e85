/*
 * Lets the user remove supplemental programs from a table and collects the removed items for the
 * caller. fillForm loads the programs that are not standard models and resets the removed list.
 * Each confirmed Delete rebuilds the table model without the selected row and appends that item to
 * the list that getDeletedPrograms returns. Delete is enabled only while a row is selected.
 */
package hec.supplemental.client;

import hec.supplemental.model.ProgramOrderItem;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTable;

/**
 * Deletes supplemental programs: the programs that are not standard models are listed; Delete
 * removes the selected one, once confirmed, Close ends.
 */
public class DeleteSupplementProgramDialog extends RmaJDialog implements ButtonCmdPanelListener
{
	/**
	 * These bit flags are ORed together to choose the panel's buttons, and the event id is
	 * compared with DELETE_BUTTON to tell Delete from any other press.
	 */
	public static final int DELETE_BUTTON = 64;
	public static final int CLOSE_BUTTON = 256;

	final RmaJTable _table;
	final DeleteSupplementProgramDialog$ProgramModel _model;
	/**
	 * Grows with each confirmed deletion until the next fillForm clears it.
	 */
	private final Vector _deleted = new Vector();
	private final ButtonCmdPanel _cmdPanel = new ButtonCmdPanel(DELETE_BUTTON | CLOSE_BUTTON);

	public DeleteSupplementProgramDialog(Frame owner, boolean modal)
	{
		super(owner, "Delete Supplemental Program", modal);
		_table = new DeleteSupplementProgramDialog$1(this, this);
		_model = new DeleteSupplementProgramDialog$ProgramModel(this);
		_table.setModel(_model);
		_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		_table.getSelectionModel().addListSelectionListener(
			e -> _cmdPanel.setButtonEnable(DELETE_BUTTON, _table.getSelectedRow() >= 0));
		_cmdPanel.setButtonEnable(DELETE_BUTTON, false);
		_cmdPanel.addCmdPanelListener(this);
		getContentPane().add(_table.getScrollPane(), BorderLayout.CENTER);
		getContentPane().add(_cmdPanel, BorderLayout.SOUTH);
		pack();
		setLocation();
	}

	/** lists the supplemental programs of the order */
	public void fillForm(Vector programs)
	{
		_model.clearAll();
		_deleted.clear();
		for (Object o : programs)
		{
			ProgramOrderItem item = (ProgramOrderItem) o;
			if (!item.isStandardModel())
				_model.add(item);
		}
		_model.update();
	}

	/** @return the programs deleted */
	public Vector getDeletedPrograms()
	{
		return _deleted;
	}

	@Override
	public void buttonCmdActionPerformed(ActionEvent e)
	{
		int row = _table.getSelectedRow();
		// Any press other than Delete just hides the dialog; Delete with no row selected, or a No
		// answer, changes nothing.
		if (e.getID() != DELETE_BUTTON)
			setVisible(false);
		else if (row >= 0 && JOptionPane.showConfirmDialog(this, "Delete " + _model.get(row).getName() + "?",
			"Delete Supplemental Program", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
		{
			Vector rest = new Vector();
			for (int i = 0; i < _model.getRowCount(); i++)
				if (i != row)
					rest.add(_model.get(i));
			// Read before clearAll, which empties the model. Example: rows A, B, C with B selected
			// leave rest as A, C and add B to the deleted list.
			_deleted.add(_model.get(row));
			_model.clearAll();
			rest.forEach(item -> _model.add((ProgramOrderItem) item));
			_model.update();
		}
	}
}
