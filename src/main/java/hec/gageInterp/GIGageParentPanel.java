/*
 * Lays out the Gages tab as a GIGagesPanel in the centre with a right-aligned row of Add and
 * Remove buttons below it. Tab name, fill and save are all passed straight to that inner panel.
 */
package hec.gageInterp;

import hec.lang.NamedType;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * The Gages tab: the gages panel with Add and Remove buttons. Remove is enabled while gages are
 * selected.
 */
public class GIGageParentPanel extends GIPanel
{
	protected final GIGagesPanel _gagesPanel;
	protected final JButton _addGageButton = new JButton("Add...");
	protected final JButton _removeGageButton = new JButton("Remove");

	public GIGageParentPanel(AbstractGIFrame frame)
	{
		super(new BorderLayout());
		_gagesPanel = new GIGagesPanel(frame, this);
		add(_gagesPanel, BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(_addGageButton);
		buttons.add(_removeGageButton);
		add(buttons, BorderLayout.SOUTH);
		// Remove starts disabled because nothing is selected yet; setRemoveGageButtonEnabled is
		// the only method here that turns it back on.
		_removeGageButton.setEnabled(false);
		_addGageButton.addActionListener(e -> addGage());
		// The selection is read when the button is clicked, not when the listener is made.
		_removeGageButton.addActionListener(e -> _gagesPanel.removeGages(_gagesPanel.getSelectedGages()));
	}

	/** asks for the new gage's name and adds it to the table */
	protected void addGage()
	{
		String name = JOptionPane.showInputDialog(this, "Gage name:", "Add Gage", JOptionPane.QUESTION_MESSAGE);
		// A null name means the dialog was cancelled, and a name of only spaces is ignored; a
		// reply of "  A " adds a gage named "A".
		if (name != null && !name.trim().isEmpty())
		{
			_gagesPanel.addGage(new GIGage(name.trim()));
		}
	}

	/**
	 * Lets code outside this class switch the Remove button on or off.
	 */
	public void setRemoveGageButtonEnabled(boolean enabled)
	{
		_removeGageButton.setEnabled(enabled);
	}

	@Override
	public String getTabname()
	{
		return _gagesPanel.getTabname();
	}

	@Override
	public void fillPanel(NamedType namedType)
	{
		_gagesPanel.fillPanel(namedType);
	}

	@Override
	public boolean savePanel(NamedType namedType)
	{
		// Passes on the inner panel's result, so false still means some values were not valid.
		return _gagesPanel.savePanel(namedType);
	}
}
