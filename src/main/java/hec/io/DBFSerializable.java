package hec.io;

import java.lang.reflect.Field;

/**
 * An object that DBFDataStorage keeps as one record of a DBF file: its mapping names the columns and
 * tags, its id is the key of the id tag. Implementations need a no-argument constructor.
 */
public interface DBFSerializable
{
	/** @return the columns and indexes of the object's fields */
	DBFMappingClass getMappingInformation();

	/** @return the name of the tag on the id column */
	String getIDTag();

	/** @return the name of the tag on the name column */
	String getNameTag();

	long getId();

	void setId(long id);

	/** @return the value of the field in this object */
	Object getFieldObject(Field field);
}
