/*
 * Tests the editor screens of the gui package: a tabbed panel editor with OK and Apply, a card
 * selector driven by a list, a name dialog, two mover panels, a mover dialog, and the help dialog
 * and frame. NamePanel is a one-field editor tab that copies the edited object's name in and
 * writes it back, refusing a blank name. Every test needs a display and is skipped when none is
 * available.
 */
package hec.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import hec.lang.NamedType;

class HecGuiScreensTest
{
	/**
	 * fillPanel loads the field from the object. savePanel returns false for an empty or
	 * whitespace-only field and leaves the name unchanged, which the editor treats as a failed
	 * save.
	 */
	static class NamePanel extends AbstractEditorPanel
	{
		final JTextField field = new JTextField(10);
		final String tab;

		NamePanel(String tab)
		{
			this.tab = tab;
			add(field);
		}

		@Override
		public String getTabname()
		{
			return tab;
		}

		@Override
		public void fillPanel(NamedType ntd)
		{
			field.setText(ntd.getName());
		}

		@Override
		public boolean savePanel(NamedType ntd)
		{
			if (field.getText().isBlank()) return false;
			ntd.setName(field.getText());
			return true;
		}
	}

	@BeforeEach
	void needsDisplay()
	{
		assumeFalse(GraphicsEnvironment.isHeadless());
	}

	@Test
	void panelEditorSavesItsTabsAndSelectorShowsCards()
	{
		NamedType river = new NamedType("river") {};
		PanelEditor editor = new PanelEditor(null, "Edit", river);
		NamePanel name = new NamePanel("Name");
		NamePanel other = new NamePanel("Other");
		editor.addPanel(name);
		editor.addPanel(other);
		PanelEditor.getTabbedPane(editor).setSelectedIndex(1);
		assertSame(other, editor.getCurrentPanel());

		name.field.setText(" ");
		// Sends the OK command through the editor's button listener, as a press of the OK button
		// would.
		new PanelEditorButtonListener(editor).buttonCmdActionPerformed(new ActionEvent(editor, 8, "OK"));
		assertSame(name, editor.getCurrentPanel(), "a panel that cannot save is shown");
		name.field.setText("lake");
		other.field.setText("lake"); // both tabs edit the name
		new PanelEditorButtonListener(editor).buttonCmdActionPerformed(new ActionEvent(editor, 8, "OK"));
		assertEquals("lake", river.getName());
		assertFalse(editor.isCanceled());

		PanelSelector selector = new PanelSelector();
		selector.addCard(name);
		selector.addCard(other);
		assertTrue(name.isVisible());
		// The list is reached through the selector's layout: its first child is a split pane whose
		// left side is a scroll pane viewing the list.
		javax.swing.JList<?> list = (javax.swing.JList<?>) ((javax.swing.JScrollPane) ((javax.swing.JSplitPane) selector
			.getComponent(0)).getLeftComponent()).getViewport().getView();
		// Selecting row 1 shows the second card and hides the first.
		list.setSelectedIndex(1);
		assertTrue(other.isVisible());
		assertFalse(name.isVisible());
	}

	@Test
	void panelEditorEnablesApplyOnceAPanelIsModified()
	{
		NamedType river = new NamedType("river") {};
		PanelEditor editor = new PanelEditor(null, "Edit", river);
		NamePanel name = new NamePanel("Name");
		NamePanel other = new NamePanel("Other");
		editor.addPanel(name);
		editor.addPanel(other);
		javax.swing.JButton apply = (javax.swing.JButton) findButton(editor.getContentPane(), "Apply");
		assertFalse(apply.isEnabled());
		name.field.setText("lake");
		other.field.setText("lake");
		// Apply stays disabled until a panel reports itself modified. Clicking it saves the
		// panels, as the changed name shows, and disables it again.
		name.setModified(true);
		assertTrue(apply.isEnabled());
		apply.doClick();
		assertEquals("lake", river.getName());
		assertFalse(apply.isEnabled());
	}

	@Test
	void nameDialogAcceptsOnlyANameThatIsNotBlank()
	{
		NameDialog dialog = new NameDialog(null, "New Name", "Name:");
		dialog.setText("  ");
		// postActionEvent fires the field's action listeners as Enter would. A blank name leaves
		// the dialog canceled, while " reach " is accepted and trimmed to "reach".
		dialog._labelTxt.postActionEvent();
		assertTrue(dialog.isCanceled());
		dialog.setText(" reach ");
		dialog._labelTxt.postActionEvent();
		assertFalse(dialog.isCanceled());
		assertEquals("reach", dialog.getText());
	}

	@Test
	void moverPanel2FiltersAndMovesRows()
	{
		MoverPanel2 panel = new MoverPanel2();
		panel.setAvailableItems(List.of("oak", "Pine", "elm"));
		// Rows sort ignoring case as elm, oak, Pine, whereas plain String order would put "Pine"
		// first. The filter "p" keeps only Pine, so filtering ignores case too.
		assertEquals("elm", panel._availableTable.getValueAt(0, 0));
		panel._filterAvailableTxt.setText("p");
		assertEquals(1, panel._availableTable.getRowCount());
		panel._availableTable.setRowSelectionInterval(0, 0);
		assertTrue(MoverPanel2.getAddButton(panel).isEnabled());
		MoverPanel2.getAddButton(panel).doClick();
		assertEquals(List.of("Pine"), panel.getSelectedItems());
		// With Pine moved to the selected side, the cleared filter shows two rows. Removing Pine
		// sends it back to row 2, after elm and oak.
		panel._filterAvailableTxt.setText("");
		assertEquals(2, panel._availableTable.getRowCount());
		panel._selectedTable.setRowSelectionInterval(0, 0);
		MoverPanel2.getSelectionEnabledComponent(panel).doClick();
		assertEquals(List.of(), panel.getSelectedItems());
		assertEquals("Pine", panel._availableTable.getValueAt(2, 0));
	}

	@Test
	void moverDialogAndPanelMoveItems()
	{
		MoverDialog2 dialog = new MoverDialog2((Frame) null, "Choose");
		// The available items are a and b, and the selected item is c. Row 1 is b, which Add >>
		// appends after c.
		dialog.setItems(List.of("a", "b"), List.of("c"));
		dialog._availableTable.setRowSelectionInterval(1, 1);
		((javax.swing.JButton) findButton(dialog.getContentPane(), "Add >>")).doClick();
		assertEquals(List.of("c", "b"), dialog.getSelectedItems());

		MoverPanel panel = new MoverPanel();
		panel.setAvailableItems(List.of("x", "y"));
		// The add button is disabled until a list row is selected.
		assertFalse(panel._addButton.isEnabled());
		panel._availableList.setSelectedIndex(1);
		assertTrue(panel._addButton.isEnabled());
		panel._addButton.doClick();
		assertEquals(List.of("y"), panel.getSelectedItems());
	}

	/**
	 * Depth-first search for a button with exactly this text, returning null when no button
	 * matches.
	 */
	private static java.awt.Component findButton(java.awt.Container c, String text)
	{
		for (java.awt.Component child : c.getComponents())
		{
			if (child instanceof javax.swing.AbstractButton && text.equals(((javax.swing.AbstractButton) child).getText())) return child;
			if (child instanceof java.awt.Container)
			{
				java.awt.Component found = findButton((java.awt.Container) child, text);
				if (found != null) return found;
			}
		}
		return null;
	}

	@Test
	void helpDialogAndFrameOpenTheHelpSet()
	{
		HelpDialog dialog = new HelpDialog((Frame) null, "Help", false);
		// The help set name is set before buildHelpSet is called on each window; both windows then
		// show Help Overview as the first item of their first menu.
		dialog.setHelpSetName("hec/gui/help/Help");
		dialog.buildHelpSet("ListSelection.HelpOverviewMenu", "timeWindowDialogHelp");
		assertNotNull(dialog.getMainHelp());
		assertEquals("Help Overview", dialog.getJMenuBar().getMenu(0).getItem(0).getText());

		HelpFrame frame = new HelpFrame("Help");
		frame.setHelpSetName("hec/gui/help/Help");
		frame.buildHelpSet("ListSelection.HelpOverviewMenu", "consoleOutputHelp");
		assertEquals("Help Overview", frame.getJMenuBar().getMenu(0).getItem(0).getText());
	}
}
