package hec.io.dbf.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * A named setting of a Type.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Parameter
{
	String name();

	String value();
}
