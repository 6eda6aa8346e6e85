/*
 * Lets a user pick a file or folder from the workspace's file list in a Swing dialog. setStartDir
 * fills the list with "..", then each folder and, outside folder mode, each file whose name the
 * mask's filter accepts. Double clicks walk up or into folders, or call ok on a file. ok builds
 * the Identifier and clears _canceled, which showing the dialog sets again. The mode setters don't
 * relist, so call setStartDir or setFileMask after changing mode.
 */
package hec.io;

import hec.appInterface.AppDaddy;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Chooses a file, or a folder, of the open workspace's file system: the folders and the files
 * that match the mask are listed through the workspace's FileOpener. A double click enters a
 * folder ("..", the one above) or chooses a file.
 */
public class RmiFileDialog extends JDialog
{
	/**
	 * Kept in the model as a plain String, so open and the renderer tell it from Identifier
	 * entries by type.
	 */
	private static final String UP = "..";

	final JTextField _dirField = new JTextField(30);
	final JTextField _nameField = new JTextField(30);
	final DefaultListModel<Object> _listModel = new DefaultListModel<>();
	final JList<Object> _list = new JList<>(_listModel);
	final JButton _okButton = new JButton("Open");
	private String _dir = System.getProperty("user.dir");
	private String _mask = "*";
	private boolean _directories;
	/**
	 * Starts true and is set again by setVisible(true); only ok clears it.
	 */
	private boolean _canceled = true;
	private Identifier _identifier;

	public RmiFileDialog(Frame owner, boolean modal)
	{
		super(owner, modal);
		buildControls();
	}

	public RmiFileDialog(Dialog owner, boolean modal)
	{
		super(owner, modal);
		buildControls();
	}

	private void buildControls()
	{
		setTitle("Open");
		JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
		top.add(new JLabel("Folder:"));
		top.add(_dirField);
		// Enter in the folder field relists that folder; setStartDir ignores blank text.
		_dirField.addActionListener(e -> setStartDir(_dirField.getText()));
		JPanel bottom = new JPanel(new BorderLayout());
		JPanel name = new JPanel(new FlowLayout(FlowLayout.LEFT));
		name.add(new JLabel("File name:"));
		name.add(_nameField);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton cancel = new JButton("Cancel");
		_okButton.addActionListener(e -> ok());
		_nameField.addActionListener(e -> ok());
		cancel.addActionListener(e -> setVisible(false));
		buttons.add(_okButton);
		buttons.add(cancel);
		bottom.add(name, BorderLayout.NORTH);
		bottom.add(buttons, BorderLayout.SOUTH);
		_list.addListSelectionListener(e ->
		{
			Object o = _list.getSelectedValue();
			// Only files copy their name into the name field; picking a folder or ".." leaves the
			// field unchanged.
			if (o instanceof Identifier && !((Identifier) o)._directory)
				_nameField.setText(((Identifier) o).getName());
		});
		_list.setCellRenderer(new DefaultListCellRenderer()
		{
			@Override
			public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected, boolean focus)
			{
				if (value instanceof Identifier)
					value = ((Identifier) value).getName() + (((Identifier) value)._directory ? File.separator : "");
				return super.getListCellRendererComponent(list, value, index, selected, focus);
			}
		});
		_list.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				// The selection may be null when nothing is chosen; open ignores null.
				if (e.getClickCount() == 2)
					open(_list.getSelectedValue());
			}
		});
		getContentPane().add(top, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(_list), BorderLayout.CENTER);
		getContentPane().add(bottom, BorderLayout.SOUTH);
		setSize(450, 400);
	}

	public void setOpenTitle()
	{
		setTitle("Open");
		_okButton.setText("Open");
		_directories = false;
	}

	public void setOpenDirectory()
	{
		setTitle("Choose Folder");
		_okButton.setText("Choose");
		_directories = true;
	}

	public void setSaveTitle()
	{
		setTitle("Save");
		_okButton.setText("Save");
		_directories = false;
	}

	/** lists the folder */
	public void setStartDir(String dir)
	{
		if (dir == null || dir.length() == 0)
			return;
		_dir = dir;
		_dirField.setText(dir);
		_listModel.clear();
		_listModel.addElement(UP);
		List files = AppDaddy.getWorkspace().getFileList(dir, "*");
		for (Object o : files)
		{
			Identifier id = (Identifier) o;
			// && binds tighter than ||, so folders are always listed, and files only when
			// _directories is off and the filter accepts the name.
			if (id._directory || !_directories && new rma.util.WildCardFileFilter(_mask).accept(null, id.getName()))
				_listModel.addElement(id);
		}
	}

	public void setDefaultFilename(String name)
	{
		_nameField.setText(name);
	}

	/** shows only the files that match the mask, such as "*.py" */
	public void setFileMask(String mask)
	{
		_mask = mask == null || mask.length() == 0 ? "*" : mask;
		// Relists the current folder so the new mask applies at once; null or empty becomes "*".
		setStartDir(_dir);
	}

	private void open(Object o)
	{
		if (UP.equals(o))
		{
			String parent = new File(_dir).getParent();
			// At a root folder getParent is null, so ".." does nothing.
			if (parent != null)
				setStartDir(parent);
		}
		else if (o instanceof Identifier && ((Identifier) o)._directory)
			setStartDir(((Identifier) o).getPath());
		else if (o != null)
			ok();
	}

	private void ok()
	{
		// In file modes a blank name keeps the dialog open; a relative name joins the current
		// folder, so "run.py" in "/work" gives "/work/run.py".
		String name = _nameField.getText().trim();
		if (_directories)
		{
			Object o = _list.getSelectedValue();
			// Folder mode ignores the name field: it takes the selected entry's path, else the
			// current folder, also when ".." (a String) is selected.
			_identifier = new Identifier(o instanceof Identifier ? ((Identifier) o).getPath() : _dir);
		}
		else if (name.length() == 0)
			return;
		else
			_identifier = new Identifier(new File(name).isAbsolute() ? name : _dir + File.separator + name);
		_canceled = false;
		setVisible(false);
	}

	@Override
	public void setVisible(boolean visible)
	{
		// Resetting on show keeps a choice from an earlier showing from being returned after
		// Cancel or closing.
		if (visible)
			_canceled = true;
		super.setVisible(visible);
	}

	public boolean isCanceled()
	{
		return _canceled;
	}

	/** @return the file or folder chosen, or null when none was */
	public Identifier getIdentifier()
	{
		return _canceled ? null : _identifier;
	}
}
