/*
 * Lets one field carry several Index tags, kept at run time, since Index itself is not marked
 * repeatable.
 */
package hec.io.dbf.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Several index tags on one field.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Indexes
{
	Index[] indexes();
}
