package hec.io;

import java.lang.reflect.Field;

/**
 * An object whose non-public fields can be read and set from outside its
 * package, by reflection through the object itself.
 */
public interface FieldAccessor
{
	/** @return the value of the field in this object */
	Object getFieldObject(Field field);

	/** @return true when the value was set */
	boolean setFieldObject(Field field, Object value);
}
