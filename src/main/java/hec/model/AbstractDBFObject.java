package hec.model;

import hec.io.DBFMappingClass;
import hec.io.DBFSerializable;

import java.lang.reflect.Field;

/**
 * A data object that DBFDataStorage keeps as a DBF record: the id in column ID (tag ID_TAG, unique),
 * the name in NAME (tag NAME_TAG on UPPER(NAME), so names are sought upper-cased), then the columns
 * of the class's annotated fields. Subclasses add columns by overriding createMappingInfo().
 */
public abstract class AbstractDBFObject extends AbstractDataObject implements DBFSerializable
{
	public static final String ID_TAG = "ID_TAG";
	public static final String NAME_TAG = "NAME_TAG";

	protected transient DBFMappingClass _dbfMap;

	public AbstractDBFObject()
	{
		super();
		createMappingInfo();
	}

	/** builds _dbfMap: id first (the storage takes the next id from column 0), name, then the annotations */
	protected void createMappingInfo()
	{
		_dbfMap = new DBFMappingClass();
		_dbfMap.addDbfMap("_id", "ID", 'N', 15, 0, false, ID_TAG, "ID", "", (byte) 20, false);
		_dbfMap.addDbfMap("_name", "NAME", 'C', 64, 0, true, NAME_TAG, "UPPER(NAME)", "", (byte) 0, false);
		_dbfMap.add(DBFMappingClass.createMappingClass(getClass()));
	}

	@Override
	public DBFMappingClass getMappingInformation()
	{
		return _dbfMap;
	}

	@Override
	public String getIDTag()
	{
		return ID_TAG;
	}

	@Override
	public String getNameTag()
	{
		return NAME_TAG;
	}

	@Override
	public Object getFieldObject(Field field)
	{
		try
		{
			field.setAccessible(true);
			return field.get(this);
		}
		catch (IllegalAccessException | RuntimeException e)
		{
			return null;
		}
	}

	@Override
	public boolean setFieldObject(Field field, Object value)
	{
		try
		{
			field.setAccessible(true);
			field.set(this, value);
			return true;
		}
		catch (IllegalAccessException | RuntimeException e)
		{
			return false;
		}
	}
}
