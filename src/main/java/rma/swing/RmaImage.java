package rma.swing;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

/**
 * Loads image icons by name, once each.
 */
public final class RmaImage
{
	private static final Map<String, ImageIcon> _icons = new HashMap<>();

	private RmaImage()
	{
	}

	/**
	 * Finds the image as a class path resource (such as "Images/red-ball.gif"), then as a URL,
	 * then as a file.
	 * @return the icon, or null when there is no such image
	 */
	public static synchronized ImageIcon getImageIcon(String path)
	{
		if (path == null) return null;
		ImageIcon icon = _icons.get(path);
		if (icon != null) return icon;
		URL url = RmaImage.class.getClassLoader().getResource(
				path.startsWith("/") ? path.substring(1) : path);
		if (url == null && path.contains(":/"))
		{
			try
			{
				url = new URL(path);
			}
			catch (MalformedURLException e)
			{
				url = null;
			}
		}
		if (url != null) icon = new ImageIcon(url);
		else if (new File(path).isFile()) icon = new ImageIcon(path);
		if (icon != null) _icons.put(path, icon);
		return icon;
	}
}
