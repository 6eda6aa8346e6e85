package hec.io;

import hec.io.dbf.DBFFieldDescriptor;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * Maps one Java field (a name, or a dotted path through member objects) to a DBF column, with the
 * tag that the column may carry.
 */
public class DBFMapObject implements Serializable
{
	public String jFieldName;
	public String relationalObjClass;
	public DBFFieldDescriptor cbFieldDescriptor;
	public boolean allowNull;
	public String cbTagName;
	public String cbExpression;
	public String cbFilter;
	public byte cbUnique;
	public boolean cbDescending;
	public boolean isCompound;
	public boolean readOnly;

	public DBFMapObject()
	{
	}

	/**
	 * @return the field that the name (or the last part of a dotted path) names, searched in the class
	 * and its superclasses; null when there is none
	 */
	public static Field getJField(Class cls, String path)
	{
		Field field = null;
		for (String name : path.split("\\."))
		{
			field = null;
			for (Class c = cls; c != null && field == null; c = c.getSuperclass())
			{
				try
				{
					field = c.getDeclaredField(name);
				}
				catch (NoSuchFieldException e)
				{
				}
			}
			if (field == null)
			{
				return null;
			}
			field.setAccessible(true);
			cls = field.getType();
		}
		return field;
	}

	/** @return the object that holds the last field of the path, or null when a member on the way is null */
	private static Object owner(Object obj, String path)
	{
		String[] names = path.split("\\.");
		for (int i = 0; i < names.length - 1 && obj != null; i++)
		{
			try
			{
				obj = getJField(obj.getClass(), names[i]).get(obj);
			}
			catch (IllegalAccessException e)
			{
				return null;
			}
		}
		return obj;
	}

	/** @return the value of the field at the path in the object, or null */
	public static Object getFieldObject(DBFSerializable obj, String path, Field field)
	{
		Object owner = owner(obj, path);
		if (owner == null)
		{
			return null;
		}
		if (owner instanceof AsciiSerializable)
		{
			return ((AsciiSerializable) owner).getFieldObject(field);
		}
		try
		{
			return field.get(owner);
		}
		catch (IllegalAccessException e)
		{
			return null;
		}
	}

	/** sets the field at the path in the object; @return true when it was set */
	public static boolean setFieldObject(DBFSerializable obj, String path, Field field, Object value)
	{
		Object owner = owner(obj, path);
		if (owner == null)
		{
			return false;
		}
		if (owner instanceof AsciiSerializable)
		{
			return ((AsciiSerializable) owner).setFieldObject(field, value);
		}
		try
		{
			field.set(owner, value);
			return true;
		}
		catch (IllegalAccessException | IllegalArgumentException e)
		{
			return false;
		}
	}
}
