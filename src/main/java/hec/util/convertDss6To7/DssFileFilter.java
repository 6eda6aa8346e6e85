/*
 * Accepts only regular files whose path ends in .dss, in any letter case.
 */
package hec.util.convertDss6To7;

import java.io.File;
import java.io.FileFilter;

class DssFileFilter implements FileFilter
{
	@Override
	public boolean accept( File pathname )
	{
		return pathname.isFile() && pathname.toString().toUpperCase().endsWith( ".DSS" );
	}
}
