package hec.map.tms.datasource;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The tiles of a tile map: the files under a root folder that the factory accepts.
 */
public class FileSystem
{
	private final File _rootDirectory;
	private final FileSystemFactory _factory;

	public FileSystem(File rootDirectory, FileSystemFactory factory)
	{
		_rootDirectory = rootDirectory;
		_factory = factory;
	}

	/** @return the tile files under the root folder and its subfolders, sorted by path */
	public List<File> getTileFiles()
	{
		List<File> tiles = new ArrayList<>();
		addTileFiles(_rootDirectory, tiles);
		return tiles;
	}

	private void addTileFiles(File dir, List<File> tiles)
	{
		File[] files = dir.listFiles();
		if (files == null)
			return;
		Arrays.sort(files);
		for (File file : files)
		{
			if (file.isDirectory())
				addTileFiles(file, tiles);
			else if (_factory.accept(file))
				tiles.add(file);
		}
	}
}
