/*
 * Slider listener for the profile animation controls. It moves the player to the new position and,
 * when location display is on, shows the player's location text and no-data state in the controls.
 */
package hec.gfx2d.profilePlot;

import rma.swing.RmaVcrControls;
import rma.util.VCRControlsListenerImpl;
import rma.util.VCRPlayer;

class ProfileAnimationDlg$1 extends VCRControlsListenerImpl {
	final ProfileAnimationDlg dialog;
	ProfileAnimationDlg$1(ProfileAnimationDlg animationDlg, RmaVcrControls controlPanel, VCRPlayer vcrPlayer) {
		super(controlPanel, vcrPlayer);
		dialog = animationDlg;
	}
	
	public void sliderMoved(int code) {
		if(_player == null){
			return;
		}
		// With the dialog's VCR player, setting the position updates the current time, so this
		// call has to come before getCurrentLocation.
		_player.setCurrentPosition(code);
		if(_displayCurrentLoc){
			String currentLoc = _player.getCurrentLocation();
			_controls.setCurrentLocation(currentLoc);
			_controls.setNoData(!_player.hasData());
		}		
	} 

}
