package hec.appInterface;

/**
 * The running application's open workspace: where it lives and how its files
 * are opened.
 */
public interface AppWorkspace extends FileOpener
{
	String getWorkspacePath();
}
