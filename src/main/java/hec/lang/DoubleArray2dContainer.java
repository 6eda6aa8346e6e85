/*
 * Stores a table of doubles indexed as table[column][row], sized by the column and row counts held
 * in the base class. Row lookups read one value per column at a given row index. Out-of-range
 * requests give false or Const.UNDEFINED_DOUBLE instead of throwing.
 */
package hec.lang;

import hec.io.FieldAccessor;

import java.io.Serializable;
import java.lang.reflect.Field;

public class DoubleArray2dContainer extends Array2dContainer 
implements Serializable, FieldAccessor
{
	protected double[][] table;
	
	public DoubleArray2dContainer(int columns, int rows)
	{
		super(columns, rows);
		table = new double[columns][rows];
	}

	/**
	 * Copies from this object into the argument. Each column array is copied, not shared.
	 */
	public void copyInto(DoubleArray2dContainer copyInto) {
		super.copyInto(copyInto);	
		//copy the table
		copyInto.table = new double[cols][rows];
		for(int i=0; i<cols; i++) {
			System.arraycopy(table[i], 0, copyInto.table[i], 0, rows);
		} 
	}
	
    public boolean getCoordinate(int i, double[] coord) 
    {
    	if (i < 0 || i >= getRowCount())
    		return false; 
        // Fills at most as many entries as there are columns. With three columns and a five-slot
        // coord, only coord[0] to coord[2] change.
        int cnt = coord.length>table.length ? table.length : coord.length;
        for ( int img=0; img<cnt; img++)
            coord[img] = table[img][i];
        
        return true;
    }
    
    public double getCoordinate(int i, int img) 
    {
        if( i<0 || i>=getRowCount() || img<0 || img>=getColumnCount() )
        	return Const.UNDEFINED_DOUBLE; 
        
        return table[img][i];
    }
    
	/**
	 * required for reflection
	 */
	public Object getFieldObject(Field f) 
	{
		// Tries the field directly first. On an access failure the superclass makes the same
		// attempt and returns null or false.
		try {
			return f.get(this);
		} catch (IllegalAccessException ex) {
		}
		return super.getFieldObject(f);
	}
	/**
	 * required for reflection
	 */
	public boolean setFieldObject(Field f, Object o) 
	{
		try {
			f.set(this,o);
			return true;
		} catch (IllegalAccessException ex) {
		} catch (IllegalArgumentException ex){
		}
		return super.setFieldObject(f,o);
	}	
}
