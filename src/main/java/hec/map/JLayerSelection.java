package hec.map;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * A panel for choosing how a layer of the map is shown; it changes the settings of one glyph.
 */
public class JLayerSelection extends JPanel
{
	protected JLayerSelectionParent _dialogCaller;
	protected JFrame _frmParent;
	protected MapPanel _mapPanel;
	protected MapGlyph _modifiedGlyph;

	public JLayerSelection(JLayerSelectionParent dialogCaller, JFrame frmParent, MapPanel mapPanel,
			MapGlyph modifiedGlyph)
	{
		_dialogCaller = dialogCaller;
		_frmParent = frmParent;
		_mapPanel = mapPanel;
		_modifiedGlyph = modifiedGlyph;
	}
}
