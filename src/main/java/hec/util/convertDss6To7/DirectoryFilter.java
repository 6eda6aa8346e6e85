package hec.util.convertDss6To7;

import java.io.File;
import java.io.FileFilter;

// A simple FileFilter that is only interested in objects
// that pass the isDirectory() method.
class DirectoryFilter implements FileFilter
{
	@Override
	public boolean accept( File pathname )
	{
		// Selects only subdirectories for recursion; DssFileFilter matches the files.
		return pathname.isDirectory();
	}
}
