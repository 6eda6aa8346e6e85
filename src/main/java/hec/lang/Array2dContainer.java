/*
 * Holds the row and column counts shared by two-dimensional table containers, and lets
 * reflection-based code read or write any field through a Field object. Subclasses allocate the
 * storage, and copyInto here passes only the counts along.
 */
package hec.lang;

import hec.io.FieldAccessor;

import java.io.Serializable;
import java.lang.reflect.Field;

public abstract class Array2dContainer implements Serializable, FieldAccessor
{
	protected int rows = -1;
	protected int cols = -1;
	
	/**
	 * Columns come first in the argument list and rows second, the reverse of the field order.
	 */
	public Array2dContainer(int columns, int rows)
	{
		super();
		this.rows = rows;
		cols = columns;
	}
	/**
	 * Copies the counts from this object into the argument.
	 */
	public void copyInto(Array2dContainer copyInto)
	{
		copyInto.rows = rows;
		copyInto.cols = cols;
	}	
    public int getRowCount() 
    { 
        return rows;
    }
    public int getColumnCount() 
    { 
        return cols; 
    }

	/**
	 * required for reflection
	 */
	@Override
	public Object getFieldObject(Field field) 
	{
		try {
			return field.get(this);
		} catch (IllegalAccessException ex) {
			return null;
		}
	}
	/**
	 * required for reflection
	 */
	@Override
	public boolean setFieldObject(Field field, Object o) 
	{
		// Access errors and type mismatches both become a false result instead of an exception.
		try {
			field.set(this,o);
			return true;
		} catch (IllegalAccessException ex) {
			return false;
		} catch (IllegalArgumentException ex){
			return false;
		}
	}

}
