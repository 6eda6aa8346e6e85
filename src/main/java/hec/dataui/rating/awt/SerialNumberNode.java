package hec.dataui.rating.awt;

import hec.data.usgsRating.StreamRatingProxy;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import rma.swing.RmaJIntegerField;
import rma.swing.tree.RmaTreeModel;
import rma.util.RMAIO;

/**
 * Class <code>SerialNumberNode</code> is a node of the rating tree hierarchy that represents
 * the serial number of the stream rating.
 */
public class SerialNumberNode extends AbstractRatingNode
{

	private AbstractRatingNode _serialNumberNode;
	/**
	 * Integer.MIN_VALUE marks "no serial number"; a blank editor field sets it back to this value.
	 */
	private int _serialNumber = Integer.MIN_VALUE;

	/**
	 * Sets the user object to "Serial Number", allows children and adds the editable child node
	 * that holds the serial number.
	 */
	public SerialNumberNode(RmaTreeModel model, StreamRatingProxy proxy)
	{
		super(model, proxy);
		setUserObject("Serial Number");
		setAllowsChildren(true);
		// The child node must exist before setSerialNumber, which writes its label.
		_serialNumberNode = new SerialNumberEditorNode(model, proxy);
		_serialNumberNode.setIsEditable(true);
		try
		{
			// If the proxy throws, the number stays Integer.MIN_VALUE and the child keeps no
			// label.
			setSerialNumber(proxy.getSerialNumber());
		}
		catch (Exception e)
		{
		}
		add(_serialNumberNode);
	}

	/**
	 * Adds no popup menu items.
	 */
	@Override
	protected void buildPopupMenu(JPopupMenu popup, IRatingEditorNodeActions actions)
	{

	}

	public int getSerialNumber()
	{
		return _serialNumber;
	}

	public void setSerialNumber(int value)
	{
		_serialNumber = value;
		String lable = RMAIO.toTable(_serialNumber);
		_serialNumberNode.setUserObject(lable);
	}

	/**
	 * Static, so one editor and panel serve every serial number node.
	 */
	private static RmaJIntegerField _editor;
	private static JPanel _editorPanel;

	private class SerialNumberEditorNode extends AbstractRatingNode
	{
		public SerialNumberEditorNode(RmaTreeModel model, StreamRatingProxy proxy)
		{
			super(model, proxy);
		}

		@Override
		public Component getEditorComponent()
		{
			// the editor and its panel are shared by all serial number nodes
			if (_editor == null)
			{
				_editor = new RmaJIntegerField();
				_editorPanel = new JPanel(new GridBagLayout());
				GridBagConstraints c = new GridBagConstraints();
				c.gridx = 0;
				c.gridy = 0;
				c.fill = GridBagConstraints.HORIZONTAL;
				c.weightx = 1.0;
				c.weighty = 1.0;
				c.anchor = GridBagConstraints.NORTHWEST;
				_editorPanel.add(_editor, c);
			}
			// Reloads this node's value into the shared editor, which may hold another node's
			// number.
			_editor.setValue(_serialNumber);
			return _editorPanel;
		}

		@Override
		public Object getEditorValue()
		{
			if (_editor == null)
			{
				return null;
			}
			String contents = _editor.getText();
			if (contents == null || contents.trim().length() == 0)
			{
				_serialNumber = Integer.MIN_VALUE;
			}
			else
			{
				_serialNumber = _editor.getValue();
			}
			// A failure from the proxy is ignored; the edited value is still returned.
			try
			{
				((StreamRatingProxy) _ratingProxy).setSerialNumber(_serialNumber);
			}
			catch (Exception e)
			{
			}
			return new Integer(_serialNumber);
		}

		/**
		 * Called when the edit ends: getEditorValue has stored the serial number, which the label
		 * shows.
		 */
		@Override
		public void valueForPathChanged(String newValue)
		{
			setSerialNumber(_serialNumber);
		}

		@Override
		protected void buildPopupMenu(JPopupMenu popup, IRatingEditorNodeActions actions)
		{
			// Delegates so the editor child shows the same popup as its parent.
			SerialNumberNode.this.buildPopupMenu(popup, actions);
		}
	}
}
