package rma.util;

import java.io.Serializable;

/**
 * Name, path and versions of one jar file. Sent between client and server, so it is
 * Serializable.
 */
public class JarInfo implements Serializable
{
	private static final long serialVersionUID = 1L;

	public String jarName;
	public String jarPath;
	/** the manifest's Implementation-Version */
	public String jarVersion;
	/** the manifest's Specification-Version */
	public String specVersion;

	public JarInfo(String jarName, String jarPath, String jarVersion, String specVersion)
	{
		this.jarName = jarName;
		this.jarPath = jarPath;
		this.jarVersion = jarVersion;
		this.specVersion = specVersion;
	}
}
