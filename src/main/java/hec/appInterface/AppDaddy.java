package hec.appInterface;

import java.awt.Frame;

/**
 * Registry of the running application, its main frame and its workspace.
 * Nothing is registered until a client application starts and registers
 * itself; until then each getter returns null.
 */
public class AppDaddy
{
	private static App _app;
	private static Frame _frame;
	private static AppWorkspace _workspace;

	private AppDaddy()
	{
	}

	public static App getApp()
	{
		return _app;
	}

	public static void setApp(App app)
	{
		_app = app;
	}

	public static Frame getFrame()
	{
		return _frame;
	}

	public static void setFrame(Frame frame)
	{
		_frame = frame;
	}

	public static AppWorkspace getWorkspace()
	{
		return _workspace;
	}

	public static void setWorkspace(AppWorkspace workspace)
	{
		_workspace = workspace;
	}
}
