package rma.util;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;

/**
 * Compares the versions that the user specified for jars (jar file name to version) with the
 * Implementation-Version of the jars of the same name on the class path.
 */
public class JarCompare
{
	private final Map<String, String> _specified;
	private final Map<String, JarInfo> _found = new HashMap<>();
	private final List<String> _mismatched = new ArrayList<>();

	public JarCompare(Map<String, String> specifiedVersions)
	{
		_specified = new TreeMap<>(specifiedVersions);
		StringTokenizer tok = new StringTokenizer(System.getProperty("java.class.path"), File.pathSeparator);
		while (tok.hasMoreTokens())
		{
			String path = tok.nextToken();
			String name = new File(path).getName();
			if (_specified.containsKey(name))
			{
				JarInfo info = JarVersion.parseManifestInZipFile(new File(path), new JarInfo(name, path, "", ""));
				_found.put(name, info != null ? info : new JarInfo(name, path, "", ""));
			}
		}
		for (Map.Entry<String, String> e : _specified.entrySet())
		{
			if (!e.getValue().equals(getImplementationJarVersion(e.getKey())))
			{
				_mismatched.add(e.getKey());
			}
		}
	}

	/** @return names of the jars whose version differs from the specified one, or that are missing */
	public Iterable<String> getMismatchedJars()
	{
		return _mismatched;
	}

	/** @return the jar's class path entry, or "" when it is not on the class path */
	public String getJarPath(String jarName)
	{
		JarInfo info = _found.get(jarName);
		return info == null ? "" : info.jarPath;
	}

	public String getSpecifiedJarVersion(String jarName)
	{
		return _specified.get(jarName);
	}

	/** @return the version in the jar's manifest, or "" when it gives none or the jar is missing */
	public String getImplementationJarVersion(String jarName)
	{
		JarInfo info = _found.get(jarName);
		return info == null ? "" : info.jarVersion;
	}
}
