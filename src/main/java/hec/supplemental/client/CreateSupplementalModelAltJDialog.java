/*
 * Dialog for creating a supplemental program alternative: the user picks a non-standard program
 * from the combo, enters a name and description, and saves it through the client workspace under
 * the "supplemental" manager. fillForm must run first to fill the combo and load the identifiers
 * of existing alternatives, which applyAction checks new names against. setSelectedAlt and
 * setSelectedModel preselect an existing alternative and program, and deleteAlt removes the
 * displayed one. The menu items and the button panel are wired to action and listener objects
 * given this dialog, and after the dialog hides, isCanceled and addedAlt report what happened.
 */
package hec.supplemental.client;

import hec.client.ClientApp;
import hec.supplemental.model.ProgramOrderItem;
import hec.supplemental.model.SupplementalProgramAlt;

import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTextArea;
import rma.swing.RmaJTextField;
import rma.swing.list.RmaListModel;

public class CreateSupplementalModelAltJDialog extends RmaJDialog
{
	/**
	 * Lists the ProgramOrderItem entries that fillForm keeps; applyAction reads the selected
	 * item's index.
	 */
	private RmaJComboBox modelsCombo;
	private RmaJTextField altName;
	private RmaJTextArea altDescription;
	private ButtonCmdPanel cmdPanel;

	/**
	 * True after cancelAction and false after a successful okAction; false until either runs.
	 */
	private boolean _isCanceled;
	/**
	 * Set by a successful applyAction or a confirmed deleteAlt and reset by fillForm, so it tells
	 * the caller whether the saved alternatives changed.
	 */
	private boolean _addAlt = false;

	/**
	 * Holds the hec.io.Identifier of every known alternative, used to reject duplicate names.
	 * fillForm reloads it, applyAction appends to it, and deleteAlt removes from it.
	 */
	Vector _supProgramAlts = new Vector();
	/**
	 * The alternative currently loaded in the workspace; unloadCurrentAlt releases it before
	 * another is opened or created.
	 */
	SupplementalProgramAlt _currentAlt;

	/**
	 * Builds the menus and a four-row grid: program combo, name field, description area, then the
	 * button panel spanning three columns.
	 */
	public CreateSupplementalModelAltJDialog(javax.swing.JDialog f,
		boolean modal)
	{
		super(f, modal);

		java.awt.GridBagConstraints gridBagConstraints;

		getContentPane().setLayout(new java.awt.GridBagLayout());

		setSize(400, 200);
		setLocation();
		setTitle("Define Supplemental Program Alternative");

		// Set up the menus
		JMenuItem mItem;

		JMenuBar theJMenuBar = new JMenuBar();

		// Alt Menu
		JMenu altMenu = new JMenu("Alt");
		altMenu.setMnemonic('a');

		mItem = new JMenuItem("Save", KeyEvent.VK_S);
		mItem.addActionListener(new SaveAltAction(this));
		altMenu.add(mItem);

		altMenu.addSeparator();

		mItem = new JMenuItem("Close", KeyEvent.VK_C);

		mItem.addActionListener(new CloseDialogAction(this));
		altMenu.add(mItem);
		theJMenuBar.add(altMenu);

		// Edit Menu
		JMenu editMenu = new JMenu("Edit");
		editMenu.setMnemonic('e');

		mItem = new JMenuItem("Delete", KeyEvent.VK_D);
		mItem.addActionListener(new DeleteAltAction(this));
		editMenu.add(mItem);
		theJMenuBar.add(editMenu);

		setJMenuBar(theJMenuBar);

		// end set up menus

		JLabel pLabel = new JLabel("Program:");
		pLabel.setDisplayedMnemonic('p');
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.NONE;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = RmaInsets.insets(5, 5, 0, 0);
		getContentPane().add(pLabel, gridBagConstraints);

		modelsCombo = new RmaJComboBox(new RmaListModel(true));
		pLabel.setLabelFor(modelsCombo);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.NONE;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = RmaInsets.insets(5, 5, 0, 0);
		gridBagConstraints.weightx = 1.0;
		getContentPane().add(modelsCombo, gridBagConstraints);

		JLabel altNameLabel = new JLabel("Alt Name:");
		altNameLabel.setDisplayedMnemonic('a');
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.NONE;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = RmaInsets.insets(5, 5, 0, 0);
		getContentPane().add(altNameLabel, gridBagConstraints);

		altName = new RmaJTextField();
		altNameLabel.setLabelFor(altName);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = RmaInsets.insets(5, 5, 0, 0);
		gridBagConstraints.weightx = 1.0;
		getContentPane().add(altName, gridBagConstraints);

		JLabel descLabel = new JLabel("Alt Description:");
		descLabel.setDisplayedMnemonic('d');
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.NONE;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = RmaInsets.insets(5, 5, 0, 0);
		getContentPane().add(descLabel, gridBagConstraints);

		altDescription = new RmaJTextArea();
		descLabel.setLabelFor(altDescription);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = RmaInsets.insets(5, 5, 0, 0);
		gridBagConstraints.weightx = 1.0;
		// Rows with no weighty get no extra height, so with 3.0 here and 1.0 on the button row the
		// description takes three quarters of any added height and the buttons one quarter.
		gridBagConstraints.weighty = 3.0;
		JScrollPane sPane = new JScrollPane(altDescription);
		getContentPane().add(sPane, gridBagConstraints);

		cmdPanel = new ButtonCmdPanel(14);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = RmaInsets.insets(5, 5, 0, 0);
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		getContentPane().add(cmdPanel, gridBagConstraints);

		// Button presses are dispatched by AltCmdPanelListener, which is given this dialog.
		cmdPanel
			.addCmdPanelListener(new hec.supplemental.client.AltCmdPanelListener(
				this));
	}

	/**
	 * True once this session has added or deleted an alternative; see _addAlt.
	 */
	public boolean addedAlt()
	{
		return _addAlt;
	}

	public boolean isCanceled()
	{
		return _isCanceled;
	}

	/**
	 * Hides the dialog only when applyAction succeeds, so a validation error leaves it open.
	 */
	public void okAction()
	{
		if (applyAction() == true)
		{
			_isCanceled = false;
			setVisible(false);
		}
	}

	/**
	 * Rejects an empty name, then a name already in _supProgramAlts; otherwise creates and saves
	 * the alternative, appends its identifier, and saves it again with description and program
	 * index. Returns true only on that path.
	 */
	public boolean applyAction()
	{
		if (altName.getText().length() < 1)
		{
			JOptionPane.showMessageDialog(this,
				"Alternative Name cannot be empty", "Error",
				JOptionPane.ERROR_MESSAGE);
			return false;
		}

		// add the current alternative
		String newName = altName.getText();
		boolean isTaken = isAltNameTaken(newName);

		// The current alternative is unloaded on both branches, so even a rejected name leaves
		// none loaded.
		unloadCurrentAlt();

		if (!isTaken)
		{
			hec.io.Identifier id = ClientApp.Workspace().getManagerIdentifier(
				"supplemental",
				SupplementalProgramAlt.class.getName(), newName, "salt");

			id.setDescription("");

			_currentAlt = (SupplementalProgramAlt) ClientApp.Workspace()
				.newManager("supplemental",
					SupplementalProgramAlt.class.getName());

			// Saving under the identifier comes first; the description and program index set below
			// are stored by the second saveManager call.
			ClientApp.Workspace().saveManagerAs(
				"supplemental", _currentAlt,
				id);

			if (_currentAlt == null)
				return false;

			// Recording the identifier here makes a second save with the same name in this dialog
			// count as taken without reloading the list.
			_supProgramAlts.addElement(_currentAlt.getIdentifier());

			_currentAlt.setDescription(altDescription.getText());

			ProgramOrderItem poi = (ProgramOrderItem) modelsCombo
				.getSelectedItem();

			// The alternative stores the program's index from the order list, not its name.
			_currentAlt.setProgramIndex(poi.getIndex());

			ClientApp.Workspace().saveManager(
				"supplemental", _currentAlt);

			_addAlt = true;

			return true;
		}
		else
		{
			JOptionPane
				.showMessageDialog(
					this,
					"Alternative Already Exists.  You must enter a unique name.",
					"Supplemental Alternative Name",
					JOptionPane.INFORMATION_MESSAGE);
			System.out.println("Run Already Exists");

			return false;
		}
	}

	/**
	 * Case-sensitive exact match against the names of the loaded identifiers; null entries are
	 * skipped, and an empty list means no name is taken.
	 */
	private boolean isAltNameTaken(String theName)
	{
		if (_supProgramAlts == null)
			return false;
		if (_supProgramAlts.size() < 1)
			return false;

		hec.io.Identifier id;

		for (int i = 0; i < _supProgramAlts.size(); i++)
		{
			id = (hec.io.Identifier) _supProgramAlts.elementAt(i);
			if (id != null && id.getName().equals(theName))
				return true;
		}

		return false;
	}

	/**
	 * Only hides the dialog; nothing saved earlier is undone.
	 */
	public void cancelAction()
	{
		_isCanceled = true;
		setVisible(false);
	}

	/**
	 * Rebuilds the combo from vOrder, keeping only ProgramOrderItem entries that are not standard
	 * models, then reloads the existing alternative identifiers. Returns false when vOrder is null
	 * or no such program exists, and in that case the identifier list keeps its earlier contents.
	 */
	public boolean fillForm(Vector vOrder)
	{
		clearForm();
		_addAlt = false;

		Vector allPrograms = new Vector();

		if (vOrder == null)
		{
			// this should never occur
			modelsCombo.setModel(new RmaListModel(true, allPrograms));
			return false;
		}

		// Important:  Manually create the all programs list. Do NOT just set
		// the model
		// with the order list

		for (int i = 0; i < vOrder.size(); i++)
		{
			Object o = vOrder.elementAt(i);

			if (o instanceof ProgramOrderItem)
			{
				ProgramOrderItem poi = (ProgramOrderItem) o;

				if (!poi.isStandardModel())
					allPrograms.addElement(poi);
			}
		}

		modelsCombo.setModel(new RmaListModel(true, allPrograms));

		if (allPrograms.size() < 1)
			return false;

		// Identifiers of the alternatives already saved; applyAction checks new names against
		// these.
		Vector v = ClientApp.Workspace().getManagerIDList(
			"supplemental",
			SupplementalProgramAlt.class.getName());

		_supProgramAlts.removeAllElements();
		_supProgramAlts.addAll(v);

		return true;
	}

	/**
	 * Unloads the previous alternative and opens the named one; the fields are filled only for a
	 * real name, not for "-NONE-", and stay unchanged when the alternative cannot be found.
	 */
	public void setSelectedAlt(String selectedAlt)
	{
		// get the currently displayed alternative
		unloadCurrentAlt();

		_currentAlt = (SupplementalProgramAlt) ClientApp.Workspace()
			.openManagerByName(
				"supplemental",
				SupplementalProgramAlt.class.getName(), selectedAlt);

		if (_currentAlt == null)
		{
			System.out.println("Can't find supplemental program alt "
				+ selectedAlt);
			return;
		}

		if (!(selectedAlt == null) && !selectedAlt.equals("-NONE-"))
		{
			altName.setText(_currentAlt.getName());
			altDescription.setText(_currentAlt.getDescription());
		}
	}

	/**
	 * Selects the first combo entry whose toString equals modelName; with a null name or no match
	 * the selection is unchanged.
	 */
	public void setSelectedModel(String modelName)
	{
		if (modelName == null)
			return;

		RmaListModel m = (RmaListModel) modelsCombo.getModel();

		Vector v = m.getVector();

		for (int i = 0; i < v.size(); i++)
		{
			if (v.elementAt(i).toString().equals(modelName))
			{
				modelsCombo.setSelectedIndex(i);
				break;
			}
		}
	}

	/**
	 * After confirmation, deletes the displayed alternative from the workspace, drops every
	 * identifier with its name from the duplicate check, and clears the fields so the name can be
	 * reused.
	 */
	public void deleteAlt()
	{
		if (_currentAlt == null)
			return;

		// warn the user -- but if ok remove the alternative from the current
		// frame
		if (JOptionPane
			.showConfirmDialog(
				this,
				"Removing an Supplemental Program Alternative"
					+ "\nthat is in use by a Forecast Alternative"
					+ "\nwill make the Forecast Alternative unusable."
					+ "\nRemove " + _currentAlt.getName() + "?",
				"Confirm Removal", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
		{
			// delete the alternative
			ClientApp.Workspace().deleteManager(
				"supplemental",
				_currentAlt.getIdentifier());

			String deletedName = _currentAlt.getIdentifier().getName();
			// Walking from the end keeps the indices of unvisited entries valid when an element is
			// removed.
			for (int i = _supProgramAlts.size() - 1; i >= 0; i--)
			{
				hec.io.Identifier id = (hec.io.Identifier) _supProgramAlts.elementAt(i);
				if (id != null && id.getName().equals(deletedName))
					_supProgramAlts.removeElementAt(i);
			}

			_addAlt = true; // a delete counts as an add
			_currentAlt = null;
			altName.setText("");
			altDescription.setText("");
		}

	}

	/**
	 * Releases the current alternative in the workspace if there is one, and always leaves
	 * _currentAlt null.
	 */
	private void unloadCurrentAlt()
	{
		// unload the current alternative
		if (_currentAlt != null)
		{
			ClientApp.Workspace().unloadManager(
				"supplemental",
				_currentAlt.getIdentifier());
		}

		_currentAlt = null;
	}

}
