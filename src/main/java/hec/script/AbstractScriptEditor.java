package hec.script;

import hec.client.ClientApp;
import hec.client.ClientMode;
import hec.client.RemoteFileChooser;
import hec.csinterface.RmiFileManager;
import hec.io.Identifier;
import hec.model.ManagerProxy;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.WindowConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import rma.swing.FontChooser;
import rma.util.RMAIO;

/**
 * Editor of the client's scripts: a tree of folders ("Current Watershed" and "All Watersheds"
 * with their modules) holding the scripts, the fields of the selected script and its text. A
 * script is edited under a lock of its file and saved as a .py file. Subclasses keep the editor's
 * settings and reach the script store.
 */
public abstract class AbstractScriptEditor extends JDialog
{
	public static final String CURRENT_WATERSHED = "Current Watershed";
	public static final String ALL_WATERSHEDS = "All Watersheds";

	/** the script's text; a TabFixTextAreaUI set on it stays when its UI is updated */
	protected JTextArea _scriptText = new JTextArea(20, 60)
	{
		@Override
		public void updateUI()
		{
			if (getUI() instanceof TabFixTextAreaUI)
				setUI(new TabFixTextAreaUI());
			else
				super.updateUI();
		}
	};
	protected JTextArea _descriptionText = new JTextArea(3, 30);
	protected JTree tree;
	/** set when the script's file was chosen rather than derived from its name */
	protected boolean _overrodeScriptFile;
	protected JTextField _fileNameText = new JTextField(30);
	protected JTextField _scriptNameText = new JTextField(20);
	protected JTextField _labelDisplayText = new JTextField(20);
	protected JTextField _lockedField = new JTextField(8);
	/** the script file this editor holds locked, or null */
	protected String _lockedPath;
	protected RemoteFileChooser _browseDialog;

	final JButton _newButton = new JButton("New");
	final JButton _editButton = new JButton("Edit");
	final JButton _saveButton = new JButton("Save");
	final JButton _deleteButton = new JButton("Delete");
	final JButton _importButton = new JButton("Import...");
	final JButton _browseButton = new JButton("Browse...");
	final JButton _closeButton = new JButton("Close");
	/** the script node being edited; null when none, or for a new script */
	private DefaultMutableTreeNode _editNode;
	/** the folder that a new script goes into, while one is being written */
	private DefaultMutableTreeNode _newParent;

	public AbstractScriptEditor(Frame parent, boolean modal)
	{
		super(parent, "Script Editor", modal);
		FolderNode root = new FolderNode("Scripts");
		root.add(new FolderNode(CURRENT_WATERSHED));
		root.add(new FolderNode(ALL_WATERSHEDS));
		tree = new JTree(new ScriptTreeModel(root));
		tree.setRootVisible(false);
		tree.setShowsRootHandles(true);
		buildControls();
		fillFolderNodes();
		addScriptNodes(root);
		((ScriptTreeModel) tree.getModel()).reload();
		for (int row = 0; row < tree.getRowCount(); row++)
		{
			tree.expandRow(row);
		}
		setEditPanelEnabled(false);
		pack();
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent e)
			{
				close();
			}
		});
	}

	private void buildControls()
	{
		JMenuBar menuBar = new JMenuBar();
		JMenu format = new JMenu("Format");
		format.add(menuItem("Foreground...", () -> chooseColor(true)));
		format.add(menuItem("Background...", () -> chooseColor(false)));
		format.add(menuItem("Font...", this::chooseFont));
		format.add(menuItem("Tab Size...", this::chooseTabSize));
		menuBar.add(format);
		setJMenuBar(menuBar);

		tree.addTreeSelectionListener(e -> showSelectedScript());
		_fileNameText.setEditable(false);
		_lockedField.setEditable(false);
		JPanel fields = new JPanel(new GridBagLayout());
		addField(fields, 0, "Name:", _scriptNameText);
		addField(fields, 1, "Label:", _labelDisplayText);
		JPanel file = new JPanel(new BorderLayout());
		file.add(_fileNameText, BorderLayout.CENTER);
		file.add(_browseButton, BorderLayout.EAST);
		addField(fields, 2, "File:", file);
		addField(fields, 3, "Description:", new JScrollPane(_descriptionText));
		addField(fields, 4, "Lock:", _lockedField);
		JPanel edit = new JPanel(new BorderLayout());
		edit.add(fields, BorderLayout.NORTH);
		edit.add(new JScrollPane(_scriptText), BorderLayout.CENTER);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		for (JButton b : new JButton[] {_newButton, _editButton, _saveButton, _deleteButton,
			_importButton, _closeButton})
		{
			buttons.add(b);
		}
		_newButton.addActionListener(e -> newScript());
		_editButton.addActionListener(e -> setEditScript(true));
		_saveButton.addActionListener(e -> saveScript());
		_deleteButton.addActionListener(e -> deleteScript());
		_importButton.addActionListener(e -> importScript());
		_browseButton.addActionListener(e -> selectScript(tree.getSelectionPath()));
		_closeButton.addActionListener(e -> close());

		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(tree), edit);
		split.setDividerLocation(260);
		getContentPane().add(split, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
	}

	private static JMenuItem menuItem(String text, Runnable action)
	{
		JMenuItem item = new JMenuItem(text);
		item.addActionListener(e -> action.run());
		return item;
	}

	private static void addField(JPanel panel, int row, String label, Component field)
	{
		GridBagConstraints c = new GridBagConstraints();
		c.gridy = row;
		c.insets = new Insets(2, 5, 2, 5);
		c.anchor = GridBagConstraints.WEST;
		panel.add(new JLabel(label), c);
		c.gridx = 1;
		c.weightx = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		panel.add(field, c);
	}

	/** adds the folders of the open watershed and its modules under the top folders */
	protected abstract void fillFolderNodes();

	/** @return the path of the script file of that name in the selected folder */
	protected abstract String getFileName(String name);

	protected abstract ScriptManager getScriptManager();

	/**
	 * Locks or unlocks a script file.
	 * @return false when the file may not be edited
	 */
	protected abstract boolean lockScriptFile(boolean lock, String lockedFilePath);

	/** makes a new script from a file chosen on the server */
	public abstract void importScript();

	/** takes the script's text from a file chosen on the server */
	protected abstract void selectScript(TreePath selPath);

	protected abstract void saveForegroundColor(String value);

	protected abstract void saveBackgroundColor(String value);

	protected abstract void saveFont(String value);

	protected abstract void saveTabSize(int value);

	protected abstract void saveSizeAndLocation();

	/**
	 * Adds a folder for each manager of the mode, with the manager's class.
	 */
	protected void addScriptableObjects(FolderNode node, ClientMode mode)
	{
		for (Object o : mode.getManagers())
		{
			ManagerProxy proxy = (ManagerProxy) o;
			FolderNode managerNode = new FolderNode(proxy.getName());
			managerNode.setClassname(proxy.getClassName());
			managerNode.setToolTipText(proxy.getDescription());
			node.add(managerNode);
		}
	}

	/** adds the .py files of each folder's script directory to the folder */
	private void addScriptNodes(DefaultMutableTreeNode root)
	{
		Enumeration e = root.breadthFirstEnumeration();
		List<FolderNode> folders = new ArrayList<FolderNode>();
		while (e.hasMoreElements())
		{
			Object node = e.nextElement();
			if (node instanceof FolderNode && node != root)
			{
				folders.add((FolderNode) node);
			}
		}
		for (FolderNode folder : folders)
		{
			String modulePath = getModulePath(new TreePath(folder.getPath()));
			String dir = getScriptManager().getPathFromTreePath(modulePath);
			List files = ClientApp.Workspace().getFileList(dir, "*.py");
			if (files == null)
			{
				continue;
			}
			for (Object f : files)
			{
				Identifier id = (Identifier) f;
				if (id._directory)
				{
					continue;
				}
				String name = RMAIO.getFileNameNoExtension(id.getPath());
				folder.add(new DefaultMutableTreeNode(new ScriptIdentifier(name, name, "",
					id.getPath(), modulePath, null, true, false), false));
			}
		}
	}

	/** @return the module path of the selected folder */
	protected String getModulePath()
	{
		return getModulePath(tree.getSelectionPath());
	}

	/**
	 * @return the names of the folders from the top down to the path's folder (a script's own
	 * folder), joined by "/", such as "Current Watershed/ohio/Modules/supplemental"; "" for none
	 */
	protected String getModulePath(TreePath path)
	{
		if (path == null)
		{
			return "";
		}
		StringBuilder modulePath = new StringBuilder();
		Object[] nodes = path.getPath();
		for (int i = 1; i < nodes.length; i++)
		{
			if (!(nodes[i] instanceof FolderNode))
			{
				break;
			}
			if (modulePath.length() > 0)
			{
				modulePath.append('/');
			}
			modulePath.append(nodes[i]);
		}
		return modulePath.toString();
	}

	protected void msgOut(String message)
	{
		System.out.println(message);
	}

	/**
	 * Starts editing the selected script, under a lock of its file, or stops editing and
	 * releases the lock.
	 * @return false when no script is selected or its file may not be edited
	 */
	protected boolean setEditScript(boolean edit)
	{
		if (!edit)
		{
			if (_lockedPath != null)
			{
				lockScriptFile(false, _lockedPath);
			}
			_editNode = null;
			_newParent = null;
			_overrodeScriptFile = false;
			setEditPanelEnabled(false);
			return true;
		}
		DefaultMutableTreeNode node = selectedScriptNode();
		if (node == null)
		{
			JOptionPane.showMessageDialog(this, "Please select a script", "No Script",
				JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
		if (!lockScriptFile(true, ((ScriptIdentifier) node.getUserObject()).getFileName()))
		{
			return false;
		}
		_editNode = node;
		_newParent = null;
		_overrodeScriptFile = ((ScriptIdentifier) node.getUserObject()).getFileNameOverridden();
		setEditPanelEnabled(true);
		return true;
	}

	/** enables the fields, the text and Save while a script is edited */
	protected void setEditPanelEnabled(boolean enabled)
	{
		_scriptNameText.setEditable(enabled);
		_labelDisplayText.setEditable(enabled);
		_descriptionText.setEditable(enabled);
		_scriptText.setEditable(enabled);
		_saveButton.setEnabled(enabled);
		_browseButton.setEnabled(enabled);
		_newButton.setEnabled(!enabled);
		_editButton.setEnabled(!enabled);
		_deleteButton.setEnabled(!enabled);
		_importButton.setEnabled(!enabled);
	}

	private DefaultMutableTreeNode selectedScriptNode()
	{
		TreePath path = tree.getSelectionPath();
		if (path == null)
		{
			return null;
		}
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
		return node.getUserObject() instanceof ScriptIdentifier ? node : null;
	}

	/** shows the selected script, unless one is being edited */
	private void showSelectedScript()
	{
		if (_saveButton.isEnabled())
		{
			return;
		}
		DefaultMutableTreeNode node = selectedScriptNode();
		if (node == null)
		{
			return;
		}
		ScriptIdentifier id = (ScriptIdentifier) node.getUserObject();
		_scriptNameText.setText(id.getName());
		_labelDisplayText.setText(id.getUserDisplayedName());
		_descriptionText.setText(id.getDescription());
		_fileNameText.setText(id.getFileName());
		_lockedField.setText("");
		_scriptText.setText("");
		Identifier fid = ClientApp.Workspace().openRemoteFileID(new Identifier(id.getFileName()));
		if (fid == null || fid.getFile() == null)
		{
			return;
		}
		try (BufferedReader reader = fid.getFile().getBufferedReader())
		{
			_scriptText.read(reader, null);
		}
		catch (IOException e)
		{
			msgOut("se: can't read " + id.getFileName() + " " + e);
		}
	}

	/** starts a new script in the selected folder */
	private void newScript()
	{
		TreePath path = tree.getSelectionPath();
		if (path == null)
		{
			JOptionPane.showMessageDialog(this, "Please select a location for the new script",
				"No Location", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
		if (node.getUserObject() instanceof ScriptIdentifier)
		{
			node = (DefaultMutableTreeNode) node.getParent();
			tree.setSelectionPath(new TreePath(node.getPath()));
		}
		_newParent = node;
		_editNode = null;
		_overrodeScriptFile = false;
		for (JTextField f : new JTextField[] {_scriptNameText, _labelDisplayText, _fileNameText,
			_lockedField})
		{
			f.setText("");
		}
		_descriptionText.setText("");
		_scriptText.setText("");
		setEditPanelEnabled(true);
		_scriptNameText.requestFocus();
	}

	/** writes the script's .py file and puts the script in the tree */
	private void saveScript()
	{
		String name = _scriptNameText.getText().trim();
		if (name.isEmpty())
		{
			JOptionPane.showMessageDialog(this, "Please give the script a name", "No Name",
				JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		ScriptIdentifier id = _editNode == null ? null : (ScriptIdentifier) _editNode.getUserObject();
		String path = id != null && !_overrodeScriptFile ? id.getFileName() : getFileName(name);
		Identifier fid = ClientApp.Workspace().openRemoteFileID(new Identifier(path));
		if (fid == null)
		{
			fid = ClientApp.Workspace().newRemoteFileID(new Identifier(path));
		}
		if (fid == null || fid.getFile() == null
			|| !fid.getFile().setByteArray(_scriptText.getText().getBytes(StandardCharsets.UTF_8)))
		{
			JOptionPane.showMessageDialog(this, "Failed to write " + path, "Save Failed",
				JOptionPane.ERROR_MESSAGE);
			return;
		}
		fid.getFile().save();
		String label = _labelDisplayText.getText().trim();
		if (label.isEmpty())
		{
			label = name;
		}
		ScriptTreeModel model = (ScriptTreeModel) tree.getModel();
		DefaultMutableTreeNode node = _editNode;
		if (node == null)
		{
			DefaultMutableTreeNode parent = _newParent;
			id = new ScriptIdentifier(label, name, _descriptionText.getText(), path,
				getModulePath(new TreePath(parent.getPath())), null, true, _overrodeScriptFile);
			node = new DefaultMutableTreeNode(id, false);
			model.insertNodeInto(node, parent, parent.getChildCount());
		}
		else
		{
			id.setName(name);
			id.setUserDisplayedName(label);
			id.setDescription(_descriptionText.getText());
			id.setFileName(path);
			model.nodeChanged(node);
		}
		_fileNameText.setText(path);
		setEditScript(false);
		tree.setSelectionPath(new TreePath(node.getPath()));
	}

	/** deletes the selected script and its file, under a lock of the file */
	private void deleteScript()
	{
		DefaultMutableTreeNode node = selectedScriptNode();
		if (node == null)
		{
			return;
		}
		ScriptIdentifier id = (ScriptIdentifier) node.getUserObject();
		if (JOptionPane.showConfirmDialog(this, "Delete the script " + id + "?", "Delete Script",
			JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
		{
			return;
		}
		if (!lockScriptFile(true, id.getFileName()))
		{
			return;
		}
		try
		{
			((RmiFileManager) ClientApp.app().getFileManager().getRemote()).deleteFile(id.getFileName());
		}
		catch (RemoteException e)
		{
			msgOut("se: can't delete " + id.getFileName() + " " + e);
			lockScriptFile(false, id.getFileName());
			return;
		}
		lockScriptFile(false, id.getFileName());
		((ScriptTreeModel) tree.getModel()).removeNodeFromParent(node);
		_scriptText.setText("");
	}

	private void chooseColor(boolean foreground)
	{
		Color color = JColorChooser.showDialog(this, foreground ? "Foreground" : "Background",
			foreground ? _scriptText.getForeground() : _scriptText.getBackground());
		if (color == null)
		{
			return;
		}
		String value = Integer.toString(color.getRGB() & 0xFFFFFF);
		if (foreground)
		{
			_scriptText.setForeground(color);
			_descriptionText.setForeground(color);
			saveForegroundColor(value);
		}
		else
		{
			_scriptText.setBackground(color);
			_descriptionText.setBackground(color);
			saveBackgroundColor(value);
		}
	}

	private void chooseFont()
	{
		// the chooser shows itself, modal, as it is made
		FontChooser chooser = new FontChooser(this, "Script Font", true, _scriptText.getFont());
		Font font = chooser.getSelectedFont();
		if (font == null)
		{
			return;
		}
		_scriptText.setFont(font);
		_descriptionText.setFont(font);
		String style = font.isBold() ? (font.isItalic() ? "BOLDITALIC" : "BOLD")
			: (font.isItalic() ? "ITALIC" : "PLAIN");
		saveFont(font.getName() + "-" + style + "-" + font.getSize());
	}

	private void chooseTabSize()
	{
		String answer = JOptionPane.showInputDialog(this, "Tab size:", _scriptText.getTabSize());
		int size = answer == null ? -1 : RMAIO.parseInt(answer.trim(), -1);
		if (size < 1)
		{
			return;
		}
		_scriptText.setTabSize(size);
		saveTabSize(size);
	}

	/** stops any edit, keeps the size and location, and closes */
	private void close()
	{
		setEditScript(false);
		saveSizeAndLocation();
		setVisible(false);
		dispose();
	}
}
