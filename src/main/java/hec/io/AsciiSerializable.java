package hec.io;

import java.lang.reflect.Field;

/**
 * An object that gives the ASCII serializer and deserializer access to its
 * non-public fields.
 */
public interface AsciiSerializable
{
	/** @return the value of the field in this object */
	Object getFieldObject(Field field);

	/**
	 * Sets the field of this object.
	 * @return true when the value was set
	 */
	boolean setFieldObject(Field field, Object value);
}
