/*
 * A wizard step that lists the managers of one class, taken from a named child workspace, in a
 * read-only single-selection table and reports the row chosen. The constructor stores the class
 * name, child workspace name and type label; buildControls and setWorkspace then read them.
 * setWorkspace fills the watershed name and the table. isValidPanel is true only while a row is
 * selected.
 */
package hec.client;

import hec.gui.WizardPanel;
import hec.io.Identifier;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.ListSelectionModel;

import rma.swing.RmaInsets;
import rma.swing.RmaJTable;
import rma.swing.RmaJTextField;

public class SelectManagerWizardPanel extends WizardPanel {
	public static final String PANEL_NAME = "SelectManager";

	private String _mgrClassname;
	
	private String _mgrType;
	
	private String _mgrChildWksp;
	
	private JLabel _panelTitle;

	private RmaJTextField _watershedNameTxt;
	
	private RmaJTable _managerTable;
	
	/**
	 * The arguments arrive as class name, child workspace, type. They must be stored before
	 * buildControls, because the "Available" label reads _mgrType.
	 */
	public SelectManagerWizardPanel(String classname, String childWksp, String type) {
		super(new GridBagLayout());
		_mgrClassname = classname;
		_mgrType = type;
		_mgrChildWksp = childWksp;
		buildControls();
	}

	protected void buildControls() {
		_panelTitle = new JLabel("Select Manager");
		Font f = _panelTitle.getFont();
		_panelTitle.setFont(new Font(f.getName(), Font.BOLD, f.getSize()));
		GridBagConstraints gbc = new GridBagConstraints();
		// The title spans the full row.
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.insets(4, 4, 4, 4);
		add(_panelTitle, gbc);
		
		JLabel label = new JLabel("Watershed:");
		gbc = new GridBagConstraints();
		// RELATIVE places the label in the next-to-last cell, and the text field's REMAINDER then
		// ends the row.
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.insets(5, 5, 0, 5);
		add(label, gbc);
		
		_watershedNameTxt = new RmaJTextField();
		_watershedNameTxt.setEditable(false);
		gbc = new GridBagConstraints();
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.insets(5, 5, 0, 5);
		add(_watershedNameTxt, gbc);

		// The label text includes the type; mnemonic A focuses the table through setLabelFor
		// below.
		label = new JLabel("Available " + _mgrType);
		label.setDisplayedMnemonic('A');
		gbc = new GridBagConstraints();
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.insets(5, 5, 0, 5);
		add(label, gbc);
		_managerTable = new RmaJTable(this,
				new String[] { "Name", "Description" }) {
			public Dimension getPreferredScrollableViewportSize() {
				Dimension d = super.getPreferredScrollableViewportSize();
				// A fixed 100-pixel height stops the table's preferred height from growing with
				// its row count.
				d.height = 100;
				return d;
			}
		};
        label.setLabelFor(_managerTable);

		_managerTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		_managerTable.setEditable(false);
		_managerTable.setCellSelectionEnabled(false);
		_managerTable.setRowSelectionAllowed(true);

		gbc = new GridBagConstraints();
		// weighty 1.0 gives the table's scroll pane all the extra vertical space.
		gbc.weighty = 1.0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.insets(5, 5, 0, 5);
		add(_managerTable.getScrollPane(), gbc);
	}
	
	public void setWorkspace(ClientWorkspace wksp) {
		// The table is cleared first, so a null workspace leaves an empty table while the
		// watershed text keeps its previous value.
		_managerTable.deleteCells();
		if (wksp != null) {
			_watershedNameTxt.setText(wksp.getTitleName());
			Vector mgrIds = wksp.getManagerIDList(_mgrChildWksp, _mgrClassname);
			Identifier mgrId;
			for (int i = 0; i < mgrIds.size(); i++) {
				mgrId = (Identifier) mgrIds.get(i);
				Vector row = new Vector(2);
				// Column 0 holds the Identifier object itself, which getSelectedIdentifier casts
				// back; column 1 holds its description.
				row.add(mgrId);
				row.add(mgrId.getDescription());
				_managerTable.appendRow(row);
			}
		}
	}
	
	public Identifier getSelectedIdentifier() {
		// getSelectedRow gives -1 when no row is selected, which maps to null here and makes
		// isValidPanel false.
		int i = _managerTable.getSelectedRow();
		if (i != -1) {
			return (Identifier) _managerTable.getValueAt(i, 0);
		}
		return null;
	}
	
	public String getPanelName() {
		return PANEL_NAME;
	}
	
	public boolean isValidPanel() {
		return getSelectedIdentifier() != null;
	}
	
	public void setPanelTitle(String title) {
		_panelTitle.setText(title);
	}
}
