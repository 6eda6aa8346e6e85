package hec.login.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.AbstractListModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * A list model that shows only the entries holding the text typed in the document it listens to,
 * ignoring case. Entries of the form "name=value" may be matched on their name alone.
 */
@SuppressWarnings("serial")
public class ServerPropertiesDlg$ServerPropertiesPanel$FilteringModel extends AbstractListModel<Object> implements DocumentListener
{
	final ServerPropertiesDlg$ServerPropertiesPanel _panel;
	private final boolean _namesOnly;
	private final List<Object> _all = new ArrayList<Object>();
	private final List<Object> _shown = new ArrayList<Object>();
	private String _filter = "";

	/** A model of "name=value" entries, matched on the name. */
	public ServerPropertiesDlg$ServerPropertiesPanel$FilteringModel(ServerPropertiesDlg$ServerPropertiesPanel panel)
	{
		this(panel, true);
	}

	/**
	 * @param namesOnly true to match only the part before the first "="
	 */
	public ServerPropertiesDlg$ServerPropertiesPanel$FilteringModel(ServerPropertiesDlg$ServerPropertiesPanel panel, boolean namesOnly)
	{
		_panel = panel;
		_namesOnly = namesOnly;
	}

	public void clear()
	{
		_all.clear();
		refilter();
	}

	public void addElement(Object element)
	{
		_all.add(element);
		if (matches(element))
		{
			_shown.add(element);
			fireIntervalAdded(this, _shown.size() - 1, _shown.size() - 1);
		}
	}

	@Override
	public int getSize()
	{
		return _shown.size();
	}

	@Override
	public Object getElementAt(int index)
	{
		return _shown.get(index);
	}

	private boolean matches(Object element)
	{
		String text = String.valueOf(element);
		int eq = text.indexOf('=');
		if (_namesOnly && eq >= 0)
		{
			text = text.substring(0, eq);
		}
		return text.toLowerCase(Locale.ROOT).contains(_filter);
	}

	private void refilter()
	{
		int old = _shown.size();
		_shown.clear();
		if (old > 0)
		{
			fireIntervalRemoved(this, 0, old - 1);
		}
		for (Object element : _all)
		{
			if (matches(element))
			{
				_shown.add(element);
			}
		}
		if (!_shown.isEmpty())
		{
			fireIntervalAdded(this, 0, _shown.size() - 1);
		}
	}

	private void filterOn(Document document)
	{
		try
		{
			_filter = document.getText(0, document.getLength()).trim().toLowerCase(Locale.ROOT);
		}
		catch (BadLocationException e)
		{
			throw new IllegalStateException(e);
		}
		refilter();
	}

	@Override
	public void insertUpdate(DocumentEvent e)
	{
		filterOn(e.getDocument());
	}

	@Override
	public void removeUpdate(DocumentEvent e)
	{
		filterOn(e.getDocument());
	}

	@Override
	public void changedUpdate(DocumentEvent e)
	{
		filterOn(e.getDocument());
	}
}
