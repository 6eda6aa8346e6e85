package hec.gfx2d;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows a line width (a Float) in a list as a sample line with the width beside it.
 */
public class G2dLineWidthRenderer extends DefaultListCellRenderer
{
	private final Color _color;

	public G2dLineWidthRenderer( Color color )
	{
		_color = color;
	}

	@Override
	public Component getListCellRendererComponent( JList list, Object value, int index, boolean selected, boolean focus )
	{
		super.getListCellRendererComponent( list, String.valueOf( value ), index, selected, focus );
		setIcon( new G2dLinePatternRenderer.SampleIcon( _color, value == null ? 1f : (Float) value, null ) );
		return this;
	}
}
