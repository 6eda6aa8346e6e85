package hec.gfx2d.profilePlot;

import java.awt.BorderLayout;
import java.awt.Dialog;

import javax.swing.JDialog;

import rma.swing.RmaVcrControls;
import rma.util.VCRPlayer;

/**
 * The VCR controls of a profile animation: the slider and buttons move the player through the
 * time steps, and the time shown is written under the slider.
 */
public class ProfileAnimationDlg extends JDialog
{
	private final RmaVcrControls _controls = new RmaVcrControls();

	public ProfileAnimationDlg(Dialog owner, String title, boolean modal, VCRPlayer player)
	{
		super(owner, title, modal);
		new ProfileAnimationDlg$1(this, _controls, player);
		getContentPane().add(_controls, BorderLayout.CENTER);
		pack();
	}

	/** sets the last position of the slider */
	public void setMaxValue(int max)
	{
		_controls.setMaxValue(max);
	}

	public void setCurrentPosition(int position)
	{
		_controls.setCurrentPosition(position);
	}

	public void setCurrentLocation(String location)
	{
		_controls.setCurrentLocation(location);
	}
}
