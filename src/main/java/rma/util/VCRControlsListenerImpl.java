package rma.util;

import javax.swing.Timer;

import rma.swing.RmaVcrControls;
import rma.swing.VCRControlsListener;

/**
 * Drives a VCRPlayer from VCR controls: the step and jump buttons and the slider move the
 * player's position, Play and Fast Forward step it forward on a timer (at the player's delay,
 * four times faster for Fast Forward) until its last position, and Stop and Pause halt the
 * timer. Each move shows the player's current location on the controls.
 */
public class VCRControlsListenerImpl implements VCRControlsListener
{
	protected RmaVcrControls _controls;
	protected VCRPlayer _player;
	/** when set, each move shows the player's current location on the controls */
	protected boolean _displayCurrentLoc = true;

	private final Timer _timer = new Timer(0, e -> step());

	/**
	 * Listens to the controls and drives the player.
	 */
	public VCRControlsListenerImpl(RmaVcrControls controls, VCRPlayer player)
	{
		_controls = controls;
		_player = player;
		_controls.addVCRControlsListener(this);
	}

	@Override
	public void controlSelected(int controlAction)
	{
		if (_player == null)
		{
			return;
		}
		int position = _player.getCurrentPosition();
		switch (controlAction)
		{
			case RmaVcrControls.TO_START:
				moveTo(0);
				break;
			case RmaVcrControls.STEP_BACKWARD:
				moveTo(Math.max(0, position - 1));
				break;
			case RmaVcrControls.STOP:
				_timer.stop();
				_player.stop();
				break;
			case RmaVcrControls.PAUSE:
				_timer.stop();
				_player.setPaused(true);
				break;
			case RmaVcrControls.PLAY:
			case RmaVcrControls.FAST_FORWARD:
				_player.setPaused(false);
				int delay = _player.getDelay();
				if (controlAction == RmaVcrControls.PLAY)
				{
					_player.play(delay);
				}
				else
				{
					delay /= 4;
					_player.fastForward(delay);
				}
				_timer.setDelay(delay);
				_timer.start();
				break;
			case RmaVcrControls.STEP_FORWARD:
				moveTo(Math.min(_player.getPlaySize(), position + 1));
				break;
			case RmaVcrControls.TO_END:
				moveTo(_player.getPlaySize());
				break;
		}
	}

	@Override
	public void sliderMoved(int location)
	{
		if (_player == null)
		{
			return;
		}
		_player.setCurrentPosition(location);
		showLocation();
	}

	/** moves one position forward while playing, and stops after the last one */
	private void step()
	{
		int position = _player.getCurrentPosition();
		if (position >= _player.getPlaySize())
		{
			_timer.stop();
			_player.stop();
			return;
		}
		moveTo(position + 1);
	}

	private void moveTo(int position)
	{
		_player.setCurrentPosition(position);
		_controls.setCurrentPosition(position);
		showLocation();
	}

	private void showLocation()
	{
		if (_displayCurrentLoc)
		{
			_controls.setCurrentLocation(_player.getCurrentLocation());
			_controls.setNoData(!_player.hasData());
		}
	}
}
