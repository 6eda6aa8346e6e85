package rma.swing;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JFrame;

public class WindowUtilities
{
	/**
	 * Brings a window to the front, even if it is already visible. If the
	 * window is <i>not</i> currently visible, it is brought to the front
	 * once it is opened.
	 *
	 * @param window  the window to bring to the front
	 */
	public static void toFront(Window window)
	{
		// A visible window is raised at once, on the event thread. A hidden one gets the shared
		// listener, which raises it when it is first opened.
		if(window.isVisible())
			EventQueue.invokeLater(new Runnable() {
				@Override
				public void run() {
					window.setVisible(true);
					try {
						// A window that is not a Frame makes this cast throw. The empty catch
						// swallows that, and finally still brings the window to the front.
						if ((((Frame)window).getExtendedState() & Frame.ICONIFIED)
								== Frame.ICONIFIED)
							((Frame)window).setExtendedState(
									Frame.NORMAL);

					} catch(Exception exception) {
					} finally {
						window.toFront();
					}
				}
			});
		else
			window.addWindowListener(getFrontListener());
	}


	/**
	 * Listener used by {@link #toFront(Window)}.
	 */
    private static WindowListener frontListener = new WindowAdapter() {
		// This is a single shared instance, handed out by getFrontListener() for every hidden
		// window passed to toFront.
		@Override
		public void windowOpened(final WindowEvent evt) {
			EventQueue.invokeLater(new Runnable() {
				@Override
				public void run() {
					evt.getWindow().setVisible(true);
					try {
						if ((((JFrame)evt.getWindow()
							).getExtendedState() & JFrame.ICONIFIED)
							== JFrame.ICONIFIED)
							((JFrame)evt.getWindow()
								).setExtendedState(
									JFrame.NORMAL);
					} catch(Exception exception) {
					} finally {
						evt.getWindow().toFront();
					}
				}
			});
		}
    };


	/**
	 * Sets the window location to (x, y) if that point lies on one of the
	 * available screen devices.
	 *
	 * @param who the component to set the location for
	 * @param x the x position
	 * @param y the y position
	 * @return <code>true</code> if successfully moved the component to (x, y),
	 *         <code>false</code> otherwise
	 */
	public static boolean setLocation(Window who, int x, int y)
	{
		GraphicsDevice [] gd = GraphicsEnvironment
				.getLocalGraphicsEnvironment().getScreenDevices();

		// Only the top-left point is tested. A window placed at (x, y) can still run past the
		// right or bottom edge of that screen.
		for(int i = 0; i < gd.length; ++i)
			if((gd[i].getDefaultConfiguration()).getBounds().contains(x, y))
			{
				who.setLocation(x, y);
				return true;
			}

		// If (x, y) is on no screen, the window is left where it was.
		return false;
	}


	/**
	 * Return the listener {@link #frontListener}
	 * @return the listener used in {@link #toFront} method
	 */
	static WindowListener getFrontListener() {
		return frontListener;
	}
}
