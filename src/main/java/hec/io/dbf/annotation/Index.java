package hec.io.dbf.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * An index tag of a DBF file: name, key expression, filter, unique (0 = not, 20 = unique) and order.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Index
{
	String name();

	String expression();

	String filter() default "";

	byte unique() default 0;

	boolean descending() default false;
}
