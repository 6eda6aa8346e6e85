package rma.swing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;

/**
 * Video-recorder style controls for stepping through a sequence: a position slider, a label for
 * the current location and buttons to go to the start, step back, stop, pause, play, fast
 * forward, step forward and go to the end. The controls only report to their
 * {@link VCRControlsListener}s; a player does the moving.
 */
public class RmaVcrControls extends JPanel
{
	public static final int TO_START = 0;
	public static final int STEP_BACKWARD = 1;
	public static final int STOP = 2;
	public static final int PAUSE = 3;
	public static final int PLAY = 4;
	public static final int FAST_FORWARD = 5;
	public static final int STEP_FORWARD = 6;
	public static final int TO_END = 7;

	private static final String[] LABELS = {"|<<", "<|", "\u25a0", "||", ">", ">>", "|>", ">>|"};
	private static final String[] TIPS = {"Go to Start", "Step Backward", "Stop", "Pause",
		"Play", "Fast Forward", "Step Forward", "Go to End"};

	private final List<VCRControlsListener> _listeners = new ArrayList<>();
	private final JSlider _slider = new JSlider(0, 0, 0);
	private final JLabel _locationLabel = new JLabel(" ");
	/** true while the program moves the slider, which is not reported as a user's move */
	private boolean _settingPosition;

	public RmaVcrControls()
	{
		super(new BorderLayout());
		JPanel top = new JPanel(new BorderLayout());
		top.add(_slider, BorderLayout.CENTER);
		_locationLabel.setHorizontalAlignment(JLabel.CENTER);
		top.add(_locationLabel, BorderLayout.SOUTH);
		add(top, BorderLayout.NORTH);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER, 2, 2));
		for (int i = 0; i < LABELS.length; i++)
		{
			final int action = i;
			JButton button = new JButton(LABELS[i]);
			button.setToolTipText(TIPS[i]);
			button.addActionListener(e -> fireControlSelected(action));
			buttons.add(button);
		}
		add(buttons, BorderLayout.CENTER);
		_slider.addChangeListener(e -> {
			if (!_settingPosition) fireSliderMoved(_slider.getValue());
		});
	}

	public void addVCRControlsListener(VCRControlsListener listener)
	{
		_listeners.add(listener);
	}

	/**
	 * Sets the last position of the slider (the first is 0).
	 */
	public void setMaxValue(int max)
	{
		_slider.setMaximum(max);
	}

	/**
	 * Moves the slider without reporting it to the listeners.
	 */
	public void setCurrentPosition(int position)
	{
		_settingPosition = true;
		try
		{
			_slider.setValue(position);
		}
		finally
		{
			_settingPosition = false;
		}
	}

	/**
	 * Shows the text of the current location (a time, a station) under the slider.
	 */
	public void setCurrentLocation(String location)
	{
		_locationLabel.setText(location == null || location.isEmpty() ? " " : location);
	}

	/**
	 * With true, the location is shown in red: there is no data at it.
	 */
	public void setNoData(boolean noData)
	{
		_locationLabel.setForeground(noData ? Color.red : getForeground());
	}

	protected void fireControlSelected(int action)
	{
		for (VCRControlsListener l : new ArrayList<>(_listeners)) l.controlSelected(action);
	}

	protected void fireSliderMoved(int location)
	{
		for (VCRControlsListener l : new ArrayList<>(_listeners)) l.sliderMoved(location);
	}
}
