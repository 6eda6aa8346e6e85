package rma.swing.table;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTextField;

/**
 * Asks how a table is to be printed: a title printed at the top of each page, page numbers at
 * the bottom, and whether the columns are shrunk to the page width. Closing the window cancels.
 */
public class PrintPropertiesDlg extends RmaJDialog
{
	private final RmaJTextField _titleField = new RmaJTextField(20);
	private final JCheckBox _pageNumbersCheck = new JCheckBox("Page numbers", true);
	private final JCheckBox _fitWidthCheck = new JCheckBox("Fit to page width", true);
	private boolean _canceled = true;

	public PrintPropertiesDlg(JTable table)
	{
		super(SwingUtilities.getWindowAncestor(table));
		setTitle("Print Properties");
		setModal(true);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new PrintPropertiesDlgWindowListener(this));

		getContentPane().setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = RmaInsets.INSETS5505;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridy = 0;
		getContentPane().add(new JLabel("Title:"), gbc);
		getContentPane().add(_titleField, gbc);
		gbc.gridy = 1;
		gbc.gridwidth = 2;
		getContentPane().add(_pageNumbersCheck, gbc);
		gbc.gridy = 2;
		getContentPane().add(_fitWidthCheck, gbc);

		ButtonCmdPanel cmdPanel = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON_PRESSED | ButtonCmdPanel.CANCEL_BUTTON_PRESSED);
		cmdPanel.addCmdPanelListener((ButtonCmdPanelListener)e -> {
			_canceled = e.getID() != ButtonCmdPanel.OK_BUTTON_PRESSED;
			setVisible(false);
		});
		gbc.gridy = 3;
		gbc.anchor = GridBagConstraints.EAST;
		getContentPane().add(cmdPanel, gbc);
		pack();
		setLocationRelativeTo(table);
	}

	/**
	 * Closing the window is a cancel.
	 */
	void handleWindowClosing(WindowEvent e)
	{
		_canceled = true;
		setVisible(false);
	}

	public boolean isCanceled()
	{
		return _canceled;
	}

	public JTable.PrintMode getPrintMode()
	{
		return _fitWidthCheck.isSelected() ? JTable.PrintMode.FIT_WIDTH : JTable.PrintMode.NORMAL;
	}

	/**
	 * @return the title to print at the top of each page, or null for none
	 */
	public MessageFormat getHeaderFormat()
	{
		String title = _titleField.getText().trim();
		return title.isEmpty() ? null : new MessageFormat(title.replace("'", "''").replace("{", "'{'").replace("}", "'}'"));
	}

	/**
	 * @return "Page n" at the bottom of each page, or null for none
	 */
	public MessageFormat getFooterFormat()
	{
		return _pageNumbersCheck.isSelected() ? new MessageFormat("Page {0}") : null;
	}
}
