package hec.client;

import hec.io.Identifier;
import hec.io.RmiFileDialog;

import java.awt.Dialog;
import java.awt.FileDialog;

/**
 * Chooses a file of the server for a workspace, to open (FileDialog.LOAD) or to create
 * (FileDialog.SAVE); the chosen file comes back opened, with its file attached.
 */
public class RemoteFileChooser extends RmiFileDialog
{
	private ClientWorkspace _workspace;
	private int _mode = FileDialog.LOAD;

	public RemoteFileChooser(Dialog owner)
	{
		super(owner, true);
	}

	/** the workspace that opens or creates the chosen file */
	public void setWorkspace(ClientWorkspace workspace)
	{
		_workspace = workspace;
	}

	/** @param mode FileDialog.LOAD or FileDialog.SAVE */
	public void setMode(int mode)
	{
		_mode = mode;
		if (mode == FileDialog.SAVE)
			setSaveTitle();
		else
			setOpenTitle();
	}

	/** a file name, or a mask such as "*.py" for the files listed */
	public void setFile(String file)
	{
		if (file != null && (file.indexOf('*') >= 0 || file.indexOf('?') >= 0))
			setFileMask(file);
		else
			setDefaultFilename(file);
	}

	/** the folder listed */
	public void setPath(String path)
	{
		setStartDir(path);
	}

	/** @return true when a file was chosen; to open (LOAD), one that opens */
	public boolean ok()
	{
		return !isCanceled() && (_mode == FileDialog.SAVE || getIdentifier() != null);
	}

	/** @return the chosen file, opened (or created, to save) through the workspace; null when none */
	@Override
	public Identifier getIdentifier()
	{
		Identifier id = super.getIdentifier();
		if (id == null || _workspace == null)
			return id;
		return _mode == FileDialog.SAVE ? _workspace.newRemoteFileID(id) : _workspace.openRemoteFileID(id);
	}
}
