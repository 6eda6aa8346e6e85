package rma.util;

import java.io.File;
import java.io.IOException;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

/**
 * Reads the versions that a jar's manifest gives.
 */
public class JarVersion
{
	/**
	 * @return a copy of info with the manifest's Implementation-Version and Specification-Version
	 * ("" for a missing one), or null when the file is no jar or has no manifest
	 */
	public static JarInfo parseManifestInZipFile(File file, JarInfo info)
	{
		if (!file.isFile())
		{
			return null;
		}
		try (JarFile jar = new JarFile(file))
		{
			Manifest manifest = jar.getManifest();
			if (manifest == null)
			{
				return null;
			}
			Attributes main = manifest.getMainAttributes();
			String impl = main.getValue(Attributes.Name.IMPLEMENTATION_VERSION);
			String spec = main.getValue(Attributes.Name.SPECIFICATION_VERSION);
			return new JarInfo(info.jarName, info.jarPath, impl == null ? "" : impl, spec == null ? "" : spec);
		}
		catch (IOException e)
		{
			return null;
		}
	}
}
