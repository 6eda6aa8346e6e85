/*
 * A chooser that shows a list of objects in a one-column table and returns the one the user picks;
 * selected rows may be greyed and blocked from acceptance. Callers pass the list and optional
 * unselectable row indexes to setSelectableObjects, show the dialog, and then read isCanceled and
 * getSelectedObjects. The selection listener installed with each model enables OK only when the
 * selected row is not flagged. The flag array is rebuilt from the model's row count on every
 * setSelectableObjects call. The inner model displays each object's toString in a "Name" column.
 */
package hec.client;

import hec.lang.NamedType;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import rma.swing.ButtonCmdPanel;
import rma.swing.CmdPanelEvent;
import rma.swing.CmdPanelListener;
import rma.swing.RmaGridBagConstraints;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTable;
import rma.swing.table.AbstractRmaTableModel;

public class SelectObjectDialog extends RmaJDialog {
	
	ButtonCmdPanel m_cmdPanel = new ButtonCmdPanel(12); 
	RmaJTable m_selectObjectTable;
	/**
	 * One flag per model row, true meaning the row cannot be accepted. It stays null until
	 * setUnSelectableRows runs.
	 */
	boolean[] m_unselectableRows; 
	private boolean m_isCanceled;

	private DefaultSelectableObjectModel m_tableModel;

	public SelectObjectDialog(Dialog owner, String title, boolean modal) {
		super(owner, title, modal);
		buildControls();
	}
	
	public SelectObjectDialog(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
		buildControls();
	}

	protected void buildControls() {
		Container c = this.getContentPane();
		RmaGridBagConstraints gbc = new RmaGridBagConstraints();
		c.setLayout(new GridBagLayout());
		
		m_selectObjectTable = new RmaJTable(this){
			public Dimension getPreferredScrollableViewportSize() {
				Dimension d = super.getPreferredScrollableViewportSize();
				// A fixed 200-pixel viewport height keeps the dialog's packed size independent of
				// the list length.
				d.height = 200;
                return d;
			}
			@Override
			public String getToolTipText(MouseEvent event) {
				// Only with Alt, Ctrl and Shift all held does the tooltip show the row object's
				// class name and identity hash, plus the index for a NamedType. Otherwise the
				// table's normal tooltip is used.
				if (event.isAltDown() && event.isControlDown() && event.isShiftDown()) {
					int i = this.rowAtPoint(event.getPoint());
					if (i > -1) {
						Object o = m_tableModel.getSelectableObject(i);
						if (o != null) {
							String s = new StringBuilder("<html><b>Object:</b>").append(o.getClass().getName()).append(" @")
									.append(System.identityHashCode(o)).toString();
							if (o instanceof NamedType) {
								s += new StringBuilder().append("<br>Index:").append(((NamedType) o).getIndex()).toString();
							}
							return s;
						}
					}
				}
				return super.getToolTipText(event);
			}
		};
		m_tableModel = new DefaultSelectableObjectModel();
		// Installing the default model also attaches the selection listener that toggles OK.
		setSelectorObjectTableModel(m_tableModel);
		gbc.set(0,  0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, RmaInsets.INSETS5505, 0, 0);
		c.add( new JScrollPane(m_selectObjectTable), gbc);
		gbc.set(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL, RmaInsets.INSETS5555, 0, 0);
		c.add(m_cmdPanel, gbc);
		m_cmdPanel.setButtonEnable(8, false);
		m_cmdPanel.addCmdPanelListener(new CmdPanelListener(){
			public void cmdPanelEventOccurred(CmdPanelEvent event) {
				int id = event.getID();
				// Both buttons only hide the dialog; the caller learns the outcome from
				// isCanceled.
				if (id == ButtonCmdPanel.CANCEL_BUTTON_PRESSED){
					m_isCanceled = true;
					setVisible(false);
				} else if (id == ButtonCmdPanel.OK_BUTTON_PRESSED){
					m_isCanceled = false;
					setVisible(false);
				} 
			}
		
		});
		
		
		pack();
}

public boolean isCanceled() {
	return m_isCanceled;
}

	/**
	 * sets the RmaJTable model for the SelectObjectDialog
	 * 
	 * @param model
	 *            a SelectorObjectModel
	 */
	public void setSelectorObjectTableModel(SelectorObjectModel model) {
		m_selectObjectTable.setModel(model);
		m_selectObjectTable.setCellRenderer();
		m_selectObjectTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		m_selectObjectTable.setColumnSelectionAllowed(false);
		m_selectObjectTable.setCellSelectionEnabled(false);
		m_selectObjectTable.setRowSelectionAllowed(true);
		m_selectObjectTable.setEditable(false);
		m_selectObjectTable.setAddRemoveEnabled(false);
		m_selectObjectTable.setMlHeaderRenderer();
		m_selectObjectTable.setProcessKeyEvents(false);
		// Each call adds another listener to the current selection model. For example, with rows 5
		// to 9 flagged, selecting row 6 disables OK, selecting row 2 enables it, and clearing the
		// selection disables it.
		m_selectObjectTable.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent evnt) {
						// Returns early only for an event that is still adjusting and whose source
						// is not exactly DefaultListSelectionModel. Final events, and all events
						// from a plain DefaultListSelectionModel, go on to update OK.
						if (!evnt.getValueIsAdjusting()
								&& !evnt.getSource().getClass().equals(
										DefaultListSelectionModel.class))
							return;
						int selectedRow = m_selectObjectTable.getSelectedRow();
						if (selectedRow != -1) {
							// Requires m_unselectableRows to cover the current rows, so
							// setSelectableObjects or setUnSelectableRows must run before the user
							// can select.
							if (m_unselectableRows[selectedRow]) {
								m_cmdPanel.setButtonEnable(ButtonCmdPanel.OK_BUTTON_PRESSED, false);
							} else {
								m_cmdPanel.setButtonEnable(ButtonCmdPanel.OK_BUTTON_PRESSED, true);
				
							}
						} else {
							m_cmdPanel.setButtonEnable(ButtonCmdPanel.OK_BUTTON_PRESSED, false);
						}
					}
				});
	}
	
	/**
	 * The model's list is replaced first, so setUnSelectableRows sizes its flags from the new row
	 * count.
	 */
	public void setSelectableObjects(List selectableObjects, int[] unselectableRows){
		((SelectorObjectModel)m_selectObjectTable.getModel()).setSelectableObjects(selectableObjects);
		setUnSelectableRows(unselectableRows);
	}

	public void setUnSelectableRows(int[] rows) {
		// For example, with ten objects and rows {5,6,7,8,9}, flags 5 to 9 become true and the
		// rest stay false. An index such as -1 or 12 is skipped, a repeated index just sets the
		// same flag again, and null rows leaves every row selectable.
		int nRows = m_selectObjectTable.getModel().getRowCount();
		m_unselectableRows = new boolean[nRows];
		Arrays.fill(m_unselectableRows, false);
		if (rows == null)return;
		for (int i = 0; i < rows.length; i++) {
			if (rows[i] < 0 || rows[i] >= nRows) continue;
			m_unselectableRows[rows[i]] = true;
			// Flagged rows take the look-and-feel's disabled text-field background so that they
			// appear greyed.
			m_selectObjectTable.setRowBackground(rows[i], javax.swing.UIManager.getColor("TextField.disabledBackground"));
		}
	}
	
	public void setSelectableObjects(List selectableObjects){
		setSelectableObjects(selectableObjects, null);
	}

	/**
	 * Single selection gives at most one index. When nothing is selected the index is -1, which
	 * getSelectableObject maps to null, so the list comes back empty.
	 */
	public List getSelectedObjects() {
		List selectedObjects = new Vector();
		int[] selectedRows = new int[]{m_selectObjectTable.getSelectedRow()};
		for(int i=0; i<selectedRows.length; i++){
			Object obj = ((SelectorObjectModel)m_selectObjectTable.getModel()).getSelectableObject(selectedRows[i]);
			if(obj != null)
				selectedObjects.add(obj);
		}
		return selectedObjects;
	}
	
	/**
	 * Demo with ten Integers whose last five are unselectable; after OK it shows the chosen
	 * value's text in a message box.
	 */
	public static void main(String[] args){
		List list = new Vector();
		for(int i=0; i<10; i++){
			list.add(new Integer(i));
		}
		SelectObjectDialog dialog = new SelectObjectDialog(new javax.swing.JFrame(),"",true);
		dialog.setLocation(250,250);
		dialog.setSelectableObjects(list, new int[]{5,6,7,8,9});
		dialog.setVisible(true);
		if(dialog.isCanceled())
			return;
		List l = dialog.getSelectedObjects();
		javax.swing.JOptionPane.showMessageDialog(new javax.swing.JFrame(), l.get(0).toString());
	}

	/**
	 * Table model showing the toString() of each selectable object in a single "Name" column.
	 */
	class DefaultSelectableObjectModel extends AbstractRmaTableModel
			implements SelectorObjectModel {
		/**
		 * While this is null, the model reports zero rows and null values.
		 */
		List m_selectableObjects = null;

		/**
		 * @param selectableObjects  the list of selectable objects
		 */
		DefaultSelectableObjectModel(List selectableObjects) {
			// this() runs first so that the column name is set before the list is stored.
			this();
			m_selectableObjects = selectableObjects;
		}

		/**
		 * no arg constructor
		 */
		DefaultSelectableObjectModel() {
			super();
			m_columnNames = new String[] {"Name"};
		}

		/**
		 * @param selectableObjects the list of selectable objects
		 * 
		 * @see hec.client.SelectorObjectModel#setSelectableObjects(List)
		 */
		public void setSelectableObjects(List selectableObjects) {
			m_selectableObjects = selectableObjects;
		}
		
		/**
		 * @param i the row index number
		 * @return the object being represented by that row of this table
		 * @see hec.client.SelectorObjectModel#getSelectableObject(int)
		 */
		public Object getSelectableObject(int i){
			if(m_selectableObjects == null)
				return null;
			// An out-of-range index, including -1 for no selection, returns null instead of
			// throwing.
			if( i >=0 && i < m_selectableObjects.size())
				return m_selectableObjects.get(i);
			return null;
		}
		
		/**
		 * @param row row index number selected
		 * @param column column index number selected
		 * @return if the object is editable
		 * 
		 * @see rma.swing.table.AbstractRmaTableModel#isCellEditable(int,int)
		 */
		public boolean isCellEditable(int row, int column) {
			return false;
		}

		/**
		 * @return the number of rows in the table
		 * 
		 * @see rma.swing.table.AbstractRmaTableModel#getRowCount()
		 */
		public int getRowCount() {
			// With no list the table is empty rather than failing.
			if (m_selectableObjects != null){
				return m_selectableObjects.size();
			}
			else
				return 0;
		}

		/**
		 * @param row row index number
		 * @param column column index number
		 * @return the object's toString(); null otherwise
		 */
		public Object getValueAt(int row, int column) {
			// Every column shows the same toString text; a row outside the list gives null.
			if (m_selectableObjects != null) {
				if(row >= 0 && row < m_selectableObjects.size())
					return m_selectableObjects.get(row).toString();
			}
			return null;
		}
	}

}
