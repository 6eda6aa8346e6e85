package hec.client;

import hec.csinterface.RmiWorkspace;
import hec.io.Identifier;
import hec.login.ServerLoginFacade;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.WindowConstants;

/**
 * The client's main window: a tab (a ClientMode) for each child workspace of the open watershed,
 * a folder &lt;child&gt; of the watershed with its own &lt;child&gt;.wksp.
 */
public class HecClientFrame extends JFrame
{
	private final ClientApp _app;
	final JTabbedPane _modes = new JTabbedPane();
	private final JLabel _status = new JLabel("No watershed open");

	public HecClientFrame(ClientApp app)
	{
		_app = app;
		setTitle(getAppTitle());
		setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent e)
			{
				if (_app.isNetworked())
					ServerLoginFacade.logoff("closed");
			}
		});
		getContentPane().add(_modes, BorderLayout.CENTER);
		getContentPane().add(_status, BorderLayout.SOUTH);
		setSize(700, 450);
	}

	/** @return the application's title, the setting client.title of the client's settings */
	public String getAppTitle()
	{
		return _app.getProperties().getProp("client.title", "Watershed Client")
			+ (_app.isNetworked() ? "" : " (Local)");
	}

	/** shows the watershed's modes, one per child workspace (none for no watershed) */
	void setWorkspace(ClientWorkspace workspace)
	{
		_modes.removeAll();
		setTitle(workspace == null ? getAppTitle() : getAppTitle() + " - " + workspace.getTitleName());
		_status.setText(workspace == null ? "No watershed open" : workspace.getWorkspacePath());
		if (workspace == null)
			return;
		for (Object o : workspace.getFileList(workspace.getWorkspacePath(), "*"))
		{
			Identifier dir = (Identifier) o;
			if (!dir._directory)
				continue;
			try
			{
				RmiWorkspace child = workspace.getData().getChildWorkspace(dir.getName());
				if (child != null && workspace.openRemoteFileID(new Identifier(dir.getPath() + "/" + dir.getName() + ".wksp")) != null)
					_modes.addTab(dir.getName(), new ClientMode(dir.getName(), child));
			}
			catch (RemoteException e)
			{
				System.out.println("HecClientFrame: can't open " + dir.getPath() + " " + e);
			}
		}
	}

	/** @return the names of the modes, in their order */
	public String[] getModeNames()
	{
		String[] names = new String[_modes.getTabCount()];
		for (int i = 0; i < names.length; i++)
			names[i] = _modes.getTitleAt(i);
		return names;
	}

	/** @return the mode of the name, or null */
	public ClientMode getModeByName(String name)
	{
		int i = _modes.indexOfTab(name);
		return i < 0 ? null : (ClientMode) _modes.getComponentAt(i);
	}

	/** @return the mode shown, or null */
	public ClientMode getCurrentMode()
	{
		return (ClientMode) _modes.getSelectedComponent();
	}

	/** @return true when there is a mode of the name, now shown */
	public boolean selectMode(String name)
	{
		int i = _modes.indexOfTab(name);
		if (i >= 0)
			_modes.setSelectedIndex(i);
		return i >= 0;
	}

	/** shows the n-th mode, when there is one */
	public void selectMode(int n)
	{
		if (n >= 0 && n < _modes.getTabCount())
			_modes.setSelectedIndex(n);
	}
}
