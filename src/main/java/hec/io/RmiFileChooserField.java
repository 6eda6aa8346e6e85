/*
 * Lets a text field open an RmiFileDialog. The field's current text is split into a start
 * directory and a default file name for the dialog. When the user confirms a choice, the chosen
 * Identifier is resolved through the workspace: it is opened, or created if opening fails. Its
 * path is then written back into the field. getSelectedFile resolves the field's text in the same
 * way to return an HecFile. The dialog is built on first display and disposed at the end of each
 * successful display, so the next call builds a new one.
 */
package hec.io;

import hec.appInterface.AppDaddy;
import hec.gui.AbstractFileChooserField;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.SwingUtilities;

import rma.util.RMAIO;

/**
 * This class provides a JText field with 'open' button to
 * launch an RmiFileDialog.
 *
 * @see hec.gui.AbstractFileChooserField
 */
public class RmiFileChooserField extends AbstractFileChooserField
{
	/**
	 * Set only while displayFileChooserDialog runs and reset to null after a confirmed dialog.
	 */
	RmiFileDialog _fileChooserDialog=null;

	public RmiFileChooserField()
	{
	}

	public RmiFileChooserField(String fullpath)
	{
		super(fullpath);
	}

	public RmiFileChooserField(String fullpath, int cols)
	{
		super(fullpath, cols);
	}

	@Override
	public boolean displayFileChooserDialog()
	{
		if (!isEditable() || !isEnabled())
			return false;

		String path = getPath();
		String filename = null;

		// The workspace path is used only when no default path has been set.
		if (getDefaultPath() == null && AppDaddy.getWorkspace() != null)
		{
			setDefaultPath(AppDaddy.getWorkspace().getWorkspacePath());
		}
		//find path
		if (path == null || path.trim().length() < 1) // if the text field is empty, then use the default open path
		{
			path = getDefaultPath();
		}
		else
		{
			filename = RMAIO.getFileFromPath(path);
			String newPath = RMAIO.getDirectoryFromPath(path);
			// If the directory part equals the whole text, there is no separate directory to start
			// in, so the default path is used.
			if (path.equals(newPath))
				path = getDefaultPath();
			else
				path = newPath;
		}
		if (_fileChooserDialog == null)
		{
			Component c = SwingUtilities.windowForComponent(this);
			// A non-Frame owner window is cast to Dialog.
			if (c instanceof Frame)
				_fileChooserDialog = new RmiFileDialog((Frame)c, true);
			else
				_fileChooserDialog = new RmiFileDialog((Dialog)c, true);
		}
		if (isOpening())
		{
			// open type 0 opens a file, anything else a directory
			if (getOpenType() == 0)
			{
				_fileChooserDialog.setOpenTitle();
			}
			else
			{
				_fileChooserDialog.setOpenDirectory();
			}
		}
		else
		{
			_fileChooserDialog.setSaveTitle();
		}
		if (getChooserTitle() != null)
		{
			_fileChooserDialog.setTitle(getChooserTitle());
		}

		_fileChooserDialog.setStartDir(path);

		if (filename != null)
			_fileChooserDialog.setDefaultFilename(filename);

		if (getFilters() != null)
			_fileChooserDialog.setFileMask(getFilters());

		_fileChooserDialog.setVisible(true);

		if (_fileChooserDialog.isCanceled())
			return false;

		if (_fileChooserDialog.getIdentifier()!= null)
		{
			Identifier openedId = null;
			Identifier chosenId = _fileChooserDialog.getIdentifier();
			if (AppDaddy.getWorkspace() != null)
			{
				// The workspace open is tried first and a new file is created only if it returns
				// null. With no workspace, the chosen identifier is used as it is.
				openedId = AppDaddy.getWorkspace().openFile(chosenId, false);
				if(openedId == null)
					openedId = AppDaddy.getWorkspace().createFile(chosenId);
			}
			if (openedId == null)
				openedId = chosenId;
			setText(openedId.getPath());
			setModified(true);
			fireFileChosen();
		}
		else
		{
			// A confirmed dialog with no identifier clears the field yet still returns true.
			setText("");
		}

		if (_fileChooserDialog != null)
		{
			_fileChooserDialog.dispose();
			_fileChooserDialog = null;
			System.gc();
		}
		return true;
	}

	
	/**
	 * Returns null for an empty field or when there is no workspace. Otherwise it opens, or else
	 * creates, the file for the field's path.
	 */
	public HecFile getSelectedFile()
	{
		String path = getPath();
		if(path==null || path.length() == 0) return null;
		Identifier id = new Identifier(path);
		if (AppDaddy.getWorkspace() == null) return null;
		Identifier openId  = AppDaddy.getWorkspace().openFile(id, false);

		if(openId == null)
		{
			openId = AppDaddy.getWorkspace().createFile(id);
		}

		if(openId != null)
			return openId.getFile();
		else return null;

	}
}
