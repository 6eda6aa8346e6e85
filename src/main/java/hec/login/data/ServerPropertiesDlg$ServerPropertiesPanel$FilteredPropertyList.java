package hec.login.data;

import java.awt.event.MouseEvent;

import rma.swing.RmaJList;

/**
 * The list of a server's properties, over a filtering model; an entry's tooltip is its whole text,
 * which a long value hides in the list.
 */
@SuppressWarnings("serial")
public class ServerPropertiesDlg$ServerPropertiesPanel$FilteredPropertyList extends RmaJList<Object>
{
	final ServerPropertiesDlg$ServerPropertiesPanel _panel;
	final ServerPropertiesDlg _dialog;

	public ServerPropertiesDlg$ServerPropertiesPanel$FilteredPropertyList(ServerPropertiesDlg$ServerPropertiesPanel panel,
		ServerPropertiesDlg$ServerPropertiesPanel$FilteringModel model, ServerPropertiesDlg dialog)
	{
		super(model);
		_panel = panel;
		_dialog = dialog;
		setToolTipText("");
	}

	@Override
	public String getToolTipText(MouseEvent event)
	{
		int index = locationToIndex(event.getPoint());
		return index < 0 ? null : String.valueOf(getModel().getElementAt(index));
	}
}
