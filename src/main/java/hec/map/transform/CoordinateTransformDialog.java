package hec.map.transform;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaJDialog;

/**
 * Asks for the coordinate system that map data is transformed to. OK accepts the chosen one,
 * Cancel (or closing the window) leaves the dialog canceled.
 */
public class CoordinateTransformDialog extends RmaJDialog
{
	/** set by the buttons: false after OK, true after Cancel */
	boolean _canceled = true;
	private final JComboBox<CoordinateInfo> _coordinateInfoCombo;

	public CoordinateTransformDialog(Frame owner, CoordinateInfo[] coordinateInfos)
	{
		super(owner, "Coordinate Transform", true);
		_coordinateInfoCombo = new JComboBox<>(coordinateInfos);
		JPanel fieldPanel = new JPanel(new BorderLayout(5, 5));
		fieldPanel.add(new JLabel("Coordinate System:"), BorderLayout.WEST);
		fieldPanel.add(_coordinateInfoCombo, BorderLayout.CENTER);
		ButtonCmdPanel buttons = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON_PRESSED
				| ButtonCmdPanel.CANCEL_BUTTON_PRESSED);
		buttons.addCmdPanelListener(new CoordinateTransformDialog$1(this));
		getContentPane().add(fieldPanel, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
	}

	@Override
	public void setVisible(boolean visible)
	{
		if (visible)
			_canceled = true;
		super.setVisible(visible);
	}

	/** @return true unless the dialog was closed with OK */
	public boolean isCanceled()
	{
		return _canceled;
	}

	/** @return the coordinate system chosen */
	public CoordinateInfo getSelectedCoordinateInfo()
	{
		return (CoordinateInfo) _coordinateInfoCombo.getSelectedItem();
	}
}
