/*
 * Collects column descriptors in add order and turns them into the engine's Field4info when asked,
 * so a created table's columns follow the order of the add calls.
 */
package hec.io.dbf;

import codebase.Error4usage;
import codebase.Field4info;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The columns of a DBF header, from which the engine's Field4info is built.
 */
public class Field4infoContainer implements Serializable
{
	private final List<DBFFieldDescriptor> _fields = new ArrayList<DBFFieldDescriptor>();

	public void add(String name, char type, int size, int numDecimal)
	{
		// No title is kept, and the descriptor fixes the width of M, B, G, D and L columns itself.
		_fields.add(new DBFFieldDescriptor(name, null, type, size, numDecimal));
	}

	public Field4info getField4info() throws Error4usage
	{
		// A new Field4info is built on each call, so later adds appear in the next one.
		Field4info info = new Field4info();
		for (DBFFieldDescriptor fd : _fields)
		{
			info.add(fd.fieldName, fd.fieldType, fd.fieldSize, fd.numDecimal, true);
		}
		return info;
	}
}
