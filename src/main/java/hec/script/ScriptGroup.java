/*
 * Names a group of scripts with just a name and a description, both held by NamedType.
 */
package hec.script;

import hec.lang.NamedType;

public class ScriptGroup extends NamedType
{

	public ScriptGroup(String name,String description)
	{
		super(name,description);
	}

}
