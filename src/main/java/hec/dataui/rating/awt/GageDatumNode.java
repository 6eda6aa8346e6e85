package hec.dataui.rating.awt;

import hec.data.usgsRating.StreamRatingProxy;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.LayoutManager;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import rma.swing.RmaJDecimalField;
import rma.swing.tree.RmaTreeModel;
import rma.util.RMAIO;

/**
 * Class <code>GageDatumNode</code> is a node of the rating tree hierarchy that represents the
 * gage datum-elevation.
 */
public class GageDatumNode extends AbstractRatingNode
{

	private AbstractRatingNode _datumNode;
	/**
	 * -Float.MAX_VALUE marks "no datum"; a blank editor field sets it back to this value.
	 */
	private double _datum = -Float.MAX_VALUE;

	/**
	 * Sets the user object to "Gage Datum", allows children and adds the editable child node
	 * that holds the datum value.
	 */
	public GageDatumNode(RmaTreeModel model, StreamRatingProxy proxy)
	{
		super(model, proxy);
		setUserObject("Gage Datum");
		setAllowsChildren(true);
		// The child node must exist before setDatum, which writes its label.
		_datumNode = new DatumEditorNode(model, proxy);
		_datumNode.setIsEditable(true);
		setDatum(proxy.getDatumElevation());
		add(_datumNode);
	}

	/**
	 * Adds no popup menu items.
	 */
	@Override
	protected void buildPopupMenu(JPopupMenu popup, IRatingEditorNodeActions actions)
	{

	}

	/**
	 * Returns the datum, or -Float.MAX_VALUE when none is set.
	 */
	public double getDatum()
	{
		return _datum;
	}

	public void setDatum(double value)
	{
		_datum = value;
		// The child's label shows the datum at precision 2.
		String lable = RMAIO.setPrecision2(_datum, 2);
		_datumNode.setUserObject(lable);
	}

	/**
	 * Static, so one editor and panel serve every datum node.
	 */
	private static RmaJDecimalField _editor;
	private static JPanel _editorPanel;

	private class DatumEditorPanel extends JPanel
	{
		public DatumEditorPanel(LayoutManager manager)
		{
			super(manager);

		}
	}

	private class DatumEditorNode extends AbstractRatingNode
	{
		public DatumEditorNode(RmaTreeModel model, StreamRatingProxy proxy)
		{
			super(model, proxy);
		}

		@Override
		public Component getEditorComponent()
		{
			// the editor and its panel are shared by all datum nodes
			if (_editor == null)
			{
				_editor = new RmaJDecimalField();
				_editorPanel = new DatumEditorPanel(new GridBagLayout());
				GridBagConstraints c = new GridBagConstraints();
				c.gridx = 0;
				c.gridy = 0;
				c.fill = GridBagConstraints.HORIZONTAL;
				c.weightx = 1.0;
				c.weighty = 1.0;
				c.anchor = GridBagConstraints.NORTHWEST;
				_editorPanel.add(_editor, c);
			}
			// The shared editor may still hold another node's datum, so it is reloaded on every
			// request.
			_editor.setValue(_datum);
			return _editorPanel;
		}

		@Override
		public Object getEditorValue()
		{
			// Null until getEditorComponent has built the shared editor.
			if (_editor == null)
			{
				return null;
			}
			String contents = _editor.getText();
			if (contents == null || contents.trim().length() == 0)
			{
				_datum = -Float.MAX_VALUE;
			}
			else
			{
				_datum = _editor.getValue();
			}

			((StreamRatingProxy) _ratingProxy).setDatumElevation(_datum);
			return new Double(_datum);
		}

		/**
		 * Called when the edit ends: getEditorValue has stored the datum, which the label shows.
		 */
		@Override
		public void valueForPathChanged(String newValue)
		{
			setDatum(_datum);
		}

		@Override
		protected void buildPopupMenu(JPopupMenu popup, IRatingEditorNodeActions actions)
		{
			// Delegates so the editor child shows the same popup as its parent.
			GageDatumNode.this.buildPopupMenu(popup, actions);
		}
	}
}
