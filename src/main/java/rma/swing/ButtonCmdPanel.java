package rma.swing;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * A row of command buttons chosen by a bit mask: 2 Apply, 4 Cancel, 8 OK, 16 Save, 32 Open,
 * 64 Delete, 256 Close, 512 New, 1024 Rename (14 = Apply, Cancel and OK). A pressed button sends
 * an event whose id is its bit to every listener.
 * Apply starts disabled and is enabled with <code>setButtonEnable(2, true)</code>, or kept on with
 * <code>setApplyAlwaysOn(true)</code>.
 */
public class ButtonCmdPanel extends JPanel
{
	public static final int APPLY_BUTTON_PRESSED = 2;
	public static final int CANCEL_BUTTON_PRESSED = 4;
	public static final int OK_BUTTON_PRESSED = 8;

	/** the buttons in the order they are laid out, with their labels */
	private static final int[] IDS = {8, 16, 32, 64, 512, 1024, 4, 2, 256};
	private static final String[] LABELS = {"OK", "Save", "Open", "Delete", "New", "Rename",
		"Cancel", "Apply", "Close"};

	private final Map<Integer, JButton> _buttons = new LinkedHashMap<>();
	private final List<ButtonCmdPanelListener> _listeners = new ArrayList<>();
	private final List<CmdPanelListener> _cmdListeners = new ArrayList<>();
	private boolean _applyAlwaysOn;

	public ButtonCmdPanel(int buttonMask)
	{
		super(new FlowLayout(FlowLayout.RIGHT, 5, 0));
		for (int i = 0; i < IDS.length; i++)
		{
			if ((buttonMask & IDS[i]) == 0) continue;
			final int id = IDS[i];
			JButton button = new JButton(LABELS[i]);
			// Cancel and Close must work even while a field refuses to give up the focus.
			button.setVerifyInputWhenFocusTarget(id != CANCEL_BUTTON_PRESSED && id != 256);
			button.addActionListener(e -> fireButtonCmd(id, e.getActionCommand()));
			_buttons.put(id, button);
			add(button);
		}
		JButton apply = _buttons.get(APPLY_BUTTON_PRESSED);
		if (apply != null) apply.setEnabled(false);
	}

	/**
	 * @return the button of the given bit, or null if the mask did not include it
	 */
	public JButton getButton(int id)
	{
		return _buttons.get(id);
	}

	public void setButtonEnable(int id, boolean enable)
	{
		JButton button = _buttons.get(id);
		if (button == null) return;
		if (id == APPLY_BUTTON_PRESSED && _applyAlwaysOn) enable = true;
		button.setEnabled(enable);
	}

	public void setApplyAlwaysOn(boolean alwaysOn)
	{
		_applyAlwaysOn = alwaysOn;
		setButtonEnable(APPLY_BUTTON_PRESSED, alwaysOn);
	}

	public void addCmdPanelListener(ButtonCmdPanelListener listener)
	{
		_listeners.add(listener);
	}

	public void addCmdPanelListener(CmdPanelListener listener)
	{
		_cmdListeners.add(listener);
	}

	public void removeCmdPanelListener(ButtonCmdPanelListener listener)
	{
		_listeners.remove(listener);
	}

	/**
	 * Sends the event of button <code>id</code> to the listeners, in the order they were added.
	 */
	protected void fireButtonCmd(int id, String command)
	{
		ActionEvent event = new ActionEvent(this, id, command);
		for (ButtonCmdPanelListener l : new ArrayList<>(_listeners))
		{
			l.buttonCmdActionPerformed(event);
		}
		CmdPanelEvent cmdEvent = new CmdPanelEvent(this, id, command);
		for (CmdPanelListener l : new ArrayList<>(_cmdListeners))
		{
			l.cmdPanelEventOccurred(cmdEvent);
		}
	}
}
