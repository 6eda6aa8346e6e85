package hec.map.tms.datasource;

import java.io.File;

/**
 * The factory for tiles on local disk: .bil and .flt grids, each with its .hdr header beside it.
 */
public class FileSysteFactoryProxy extends FileSystemFactory
{
	@Override
	public FileSystem createFileSystem(File rootDirectory)
	{
		return new FileSystem(rootDirectory, this);
	}

	@Override
	public boolean accept(File file)
	{
		String name = file.getName().toLowerCase();
		if (!file.isFile() || !(name.endsWith(".bil") || name.endsWith(".flt")))
			return false;
		return headerFile(file).isFile();
	}

	/** @return the .hdr file of a tile */
	public static File headerFile(File tile)
	{
		String name = tile.getName();
		return new File(tile.getParentFile(), name.substring(0, name.lastIndexOf('.')) + ".hdr");
	}
}
