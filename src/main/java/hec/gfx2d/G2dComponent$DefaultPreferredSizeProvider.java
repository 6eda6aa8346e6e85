package hec.gfx2d;

import java.awt.Dimension;

/**
 * Gives a part the size it computes for itself (getPreferredSizeLocal).
 */
public class G2dComponent$DefaultPreferredSizeProvider implements PreferredSizeProvider
{
	final G2dComponent component;

	public G2dComponent$DefaultPreferredSizeProvider( G2dComponent component )
	{
		this.component = component;
	}

	public Dimension getPreferredSize()
	{
		return component.getPreferredSizeLocal();
	}
}
