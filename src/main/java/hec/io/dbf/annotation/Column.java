/*
 * Read at run time from fields to describe one DBF column; unset elements give a 64-wide character
 * column with no decimals that allows null.
 */
package hec.io.dbf.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Maps a field to a DBF column (see hec.io.DBFMappingClass.createMappingClass).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column
{
	String name();

	char fieldType() default 'C';

	int fieldSize() default 64;

	int numDecimal() default 0;

	boolean allowNull() default true;
}
