package rma.swing;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

/**
 * Frame base of the RMA screens.
 */
public class RmaJFrame extends JFrame
{
	public RmaJFrame()
	{
		super();
	}

	public RmaJFrame(String title)
	{
		super(title);
	}

	/**
	 * Centres the frame on the screen.
	 */
	public void setLocation()
	{
		setLocationRelativeTo(null);
	}

	/**
	 * With false, the window's close box does nothing; with true it hides the frame.
	 */
	public void setSystemClosable(boolean closable)
	{
		setDefaultCloseOperation(closable ? WindowConstants.HIDE_ON_CLOSE
				: WindowConstants.DO_NOTHING_ON_CLOSE);
	}
}
