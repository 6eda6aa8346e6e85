package hec.util;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import rma.swing.ButtonCmdPanel;

/**
 * A window that shows a list of image files one at a time: Next (button 8) goes to the following
 * image, after the last back to the first, and Close (button 4) closes the window.
 */
public class PhotoViewerJFrame extends JFrame
{
	protected final String[] _imageFiles;
	protected int _index = -1;
	protected final JLabel _imageLabel = new JLabel("", SwingConstants.CENTER);
	protected final ButtonCmdPanel _cmdPanel = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON_PRESSED
		| ButtonCmdPanel.CANCEL_BUTTON_PRESSED);

	public PhotoViewerJFrame(String title, String[] imageFiles)
	{
		super(title);
		_imageFiles = imageFiles;
		getContentPane().add(new JScrollPane(_imageLabel), BorderLayout.CENTER);
		_cmdPanel.getButton(ButtonCmdPanel.OK_BUTTON_PRESSED).setText("Next");
		_cmdPanel.getButton(ButtonCmdPanel.OK_BUTTON_PRESSED).setEnabled(imageFiles.length > 1);
		_cmdPanel.getButton(ButtonCmdPanel.CANCEL_BUTTON_PRESSED).setText("Close");
		_cmdPanel.addCmdPanelListener(new PhotoViewerJFrame$1(this));
		getContentPane().add(_cmdPanel, BorderLayout.SOUTH);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		nextImage();
		setSize(640, 520);
	}

	/** shows the next image, or the first after the last */
	public void nextImage()
	{
		if (_imageFiles.length == 0)
		{
			return;
		}
		_index = (_index + 1) % _imageFiles.length;
		String file = _imageFiles[_index];
		_imageLabel.setIcon(new ImageIcon(file));
		_imageLabel.setToolTipText(file);
		setTitle(new File(file).getName() + " (" + (_index + 1) + " of " + _imageFiles.length + ")");
	}

	/** the index of the image shown */
	public int getImageIndex()
	{
		return _index;
	}

	public void done()
	{
		dispose();
	}
}
