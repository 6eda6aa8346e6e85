/*
 * A modal dialog that fills the selected cells of an RmaJTable from a starting value and an
 * optional increment. The constructor builds the check boxes, their text fields and the OK/Cancel
 * panel, and hands the listeners a reference to the dialog. The static helpers let classes in the
 * package set the cancel flag and reach the two text fields, which are private. fillTable does the
 * filling, one selected column at a time.
 */
package rma.swing.table;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTable;
import rma.swing.RmaJTextField;

/**
 * Fills the selected cells of an RmaJTable, column by column, going down the selected rows.
 * With "Starting value" checked the first cell gets that value, otherwise it keeps its own;
 * with "Increment" checked each next cell is the one above plus the increment, otherwise it
 * gets the first cell's value. Cells that cannot be edited are skipped.
 */
public class RmaJTableFillDialog extends RmaJDialog
{
	private final RmaJTable _table;
	private final JCheckBox _firstCheck = new JCheckBox("Starting value", true);
	private final JCheckBox _secondCheck = new JCheckBox("Increment", false);
	private final RmaJTextField _firstField = new RmaJTextField(10);
	private final RmaJTextField _secondField = new RmaJTextField(10);
	/**
	 * The flag starts true, and only setCanceled changes it.
	 */
	private boolean _canceled = true;

	public RmaJTableFillDialog(RmaJTable table)
	{
		super(SwingUtilities.getWindowAncestor(table));
		_table = table;
		setTitle("Fill");
		setModal(true);
		buildControls();
		pack();
		setLocationRelativeTo(table);
	}

	private void buildControls()
	{
		getContentPane().setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = RmaInsets.INSETS5505;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridy = 0;
		getContentPane().add(_firstCheck, gbc);
		getContentPane().add(_firstField, gbc);
		gbc.gridy = 1;
		getContentPane().add(_secondCheck, gbc);
		getContentPane().add(_secondField, gbc);
		// The increment field starts disabled, matching the unchecked Increment box.
		_secondField.setEnabled(false);
		_firstCheck.addItemListener(new RmaJTableFillDialogFirstItemListener(this));
		_secondCheck.addItemListener(new RmaJTableFillDialogSecondItemListener(this));

		ButtonCmdPanel cmdPanel = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON_PRESSED | ButtonCmdPanel.CANCEL_BUTTON_PRESSED);
		cmdPanel.addCmdPanelListener(new RmaJTableFillDialogButtonListener(this));
		gbc.gridy = 2;
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.fill = GridBagConstraints.NONE;
		getContentPane().add(cmdPanel, gbc);
	}

	static void setCanceled(RmaJTableFillDialog dialog, boolean canceled)
	{
		dialog._canceled = canceled;
	}

	public boolean isCanceled()
	{
		return _canceled;
	}

	static Component getFirstFillField(RmaJTableFillDialog dialog)
	{
		return dialog._firstField;
	}

	static Component getSecondFillField(RmaJTableFillDialog dialog)
	{
		return dialog._secondField;
	}

	/**
	 * Fills the selected cells of the table.
	 */
	void fillTable()
	{
		_table.commitEdit(true);
		int[] rows = _table.getSelectedRows();
		int[] cols = _table.getSelectedColumns();
		Double increment = _secondCheck.isSelected() ? parse(_secondField.getText()) : null;
		// Nothing is filled when no rows are selected, or when Increment is checked but its text
		// is not a number.
		if( rows.length == 0 || (_secondCheck.isSelected() && increment == null) )
			return;
		for( int col : cols )
		{
			Object first = _firstCheck.isSelected() ? _firstField.getText() : _table.getValueAt(rows[0], col);
			String text = first == null ? "" : first.toString();
			// start is null when the first value is not a number. With an increment, that column's
			// cells are then left unchanged.
			Double start = parse(text);
			for( int i = 0; i < rows.length; i++ )
			{
				// A skipped cell still advances i, so later cells keep their place in the
				// sequence. With start 10, increment 5 and the second row not editable, the third
				// row gets 20.
				if( !_table.isCellEditable(rows[i], col) )
					continue;
				if( increment == null )
					_table.setValueAt(text, rows[i], col);
				else if( start != null )
					_table.setValueAt(format(start + i * increment), rows[i], col);
			}
		}
	}

	private static Double parse(String text)
	{
		try
		{
			// The text is trimmed before parsing. Anything Double.valueOf rejects, such as an
			// empty string, yields null.
			return Double.valueOf(text.trim());
		}
		catch( NumberFormatException ex )
		{
			return null;
		}
	}

	private static String format(double value)
	{
		// Whole values below 1e15 in magnitude are written without a fraction, so 12.0 gives "12".
		// Values such as 2.5 or 1e15 use Double.toString.
		if( value == Math.rint(value) && Math.abs(value) < 1e15 )
			return Long.toString((long)value);
		return Double.toString(value);
	}
}
