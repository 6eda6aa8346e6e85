package rma.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.TimeZone;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

/**
 * Dialog base of the RMA screens: places itself over its owner, presses its OK button on Enter
 * and its Cancel button on Escape (found by their text), and clears its form.
 */
public class RmaJDialog extends JDialog
{
	private String _okButtonSearchString = "OK";
	private String _cancelButtonSearchString = "Cancel";

	public RmaJDialog()
	{
		super();
	}

	public RmaJDialog(Frame owner)
	{
		super(owner);
	}

	public RmaJDialog(Dialog owner)
	{
		super(owner);
	}

	public RmaJDialog(Window owner)
	{
		super(owner);
	}

	public RmaJDialog(Frame owner, boolean modal)
	{
		super(owner, modal);
	}

	public RmaJDialog(Dialog owner, boolean modal)
	{
		super(owner, modal);
	}

	public RmaJDialog(Frame owner, String title)
	{
		super(owner, title);
	}

	public RmaJDialog(Dialog owner, String title)
	{
		super(owner, title);
	}

	public RmaJDialog(Frame owner, String title, boolean modal)
	{
		super(owner, title, modal);
	}

	public RmaJDialog(Dialog owner, String title, boolean modal)
	{
		super(owner, title, modal);
	}

	/**
	 * The time zone that the RMA dialogs show their times in: the default one of this machine.
	 */
	public static TimeZone getTimeZone()
	{
		return TimeZone.getDefault();
	}

	/**
	 * Centres the dialog over its owner, or on the screen when the owner is not showing.
	 */
	public void setLocation()
	{
		Window owner = getOwner();
		setLocationRelativeTo(owner != null && owner.isShowing() ? owner : null);
	}

	/**
	 * Sets the dialog's size (used by the dialogs as the size they open with).
	 */
	public void setDefaultSize(int width, int height)
	{
		setSize(width, height);
	}

	/** Text of the button that Enter presses (default "OK"). */
	public void setOKButtonSearchString(String text)
	{
		_okButtonSearchString = text;
	}

	/** Text of the button that Escape presses (default "Cancel"). */
	public void setCancelButtonSearchString(String text)
	{
		_cancelButtonSearchString = text;
	}

	/**
	 * With true, Enter presses the enabled button whose text is the OK search string; false
	 * removes the key.
	 */
	public void registerEnterKey(boolean register)
	{
		registerKey(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "rmaEnter", register, false);
	}

	/**
	 * With true, Escape presses the button whose text is the cancel search string, or closes the
	 * window as its close box would when there is no such button; false removes the key.
	 */
	public void registerEscapeKey(boolean register)
	{
		registerKey(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "rmaEscape", register, true);
	}

	private void registerKey(KeyStroke key, String name, boolean register, boolean cancel)
	{
		JComponent root = getRootPane();
		if (!register)
		{
			root.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).remove(key);
			root.getActionMap().remove(name);
			return;
		}
		root.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(key, name);
		root.getActionMap().put(name, new AbstractAction()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				AbstractButton button = findButton(getContentPane(),
						cancel ? _cancelButtonSearchString : _okButtonSearchString);
				if (button != null)
				{
					if (button.isEnabled()) button.doClick();
				}
				else if (cancel)
				{
					dispatchEvent(new WindowEvent(RmaJDialog.this, WindowEvent.WINDOW_CLOSING));
				}
			}
		});
	}

	private static AbstractButton findButton(Container container, String text)
	{
		for (Component c : container.getComponents())
		{
			if (c instanceof AbstractButton)
			{
				if (text != null && text.equals(((AbstractButton)c).getText()) && c.isShowing())
					return (AbstractButton)c;
			}
			else if (c instanceof Container)
			{
				AbstractButton b = findButton((Container)c, text);
				if (b != null) return b;
			}
		}
		return null;
	}

	/**
	 * Clears every field of the form that can clear itself ({@link FormManagementListener}).
	 * Subclasses clear their other fields after calling this.
	 */
	public void clearForm()
	{
		clearForm(getContentPane());
	}

	private static void clearForm(Container container)
	{
		for (Component c : container.getComponents())
		{
			if (c instanceof FormManagementListener)
			{
				((FormManagementListener)c).clearPerformed();
			}
			else if (c instanceof Container)
			{
				clearForm((Container)c);
			}
		}
	}
}
