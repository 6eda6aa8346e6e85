package hec.io.dbf.types;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Turns a field's value into the bytes of its column and back.
 */
public interface UserType
{
	/** sets the type up with the Parameter values of the field's Type annotation */
	void setParameterValues(Properties parameters);

	/** @return the value read from the column's bytes, or null when there are none */
	Object nullSafeGet(InputStream in) throws IOException;

	/** writes the value (nothing for null) as the column's bytes */
	void nullSafeSet(OutputStream out, Object value) throws IOException;
}
