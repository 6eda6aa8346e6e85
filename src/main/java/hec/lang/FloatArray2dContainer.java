/*
 * Holds a float table that is read and written as table[dimension][index], checking each index
 * against the parent's row count and each dimension against its column count. Out-of-range
 * requests return false or a sentinel value instead of throwing. Reflective field access first
 * tries the field directly, and only if that fails does it hand the field to the parent class.
 */
package hec.lang;

import hec.io.FieldAccessor;

import java.io.Serializable;
import java.lang.reflect.Field;

public class FloatArray2dContainer extends Array2dContainer implements Serializable, FieldAccessor {

    public FloatArray2dContainer(int rows, int cols) {
        super(rows, cols);
        table = new float[rows][cols];
    }

    public void copyInto(FloatArray2dContainer ac) {
        super.copyInto(ac);
        // The target gets a newly allocated table, and each inner array is copied into it, so the
        // two containers never share float storage.
        ac.table = new float[cols][rows];
        for (int i = 0; i < cols; i++) {
            System.arraycopy(table[i], 0, ac.table[i], 0, rows);
        }
    }

    public boolean getCoordinate(int index, float coord[]) {
        if (index < 0 || index >= getRowCount()) {
            return false;
        }
        // A coord array longer than the table stops early: with two dimensions and coord length
        // three, coord[2] is left unchanged.
        for (int i = 0; i < coord.length; i++) {
            if (i >= table.length) {//get through here if the array for the x,y,or z dimension doesn't exist.
                return true;
            }
            coord[i] = table[i][index];
        }
        return true;
    }

    public float getCoordinate(int index, int dimension) {
        // This is the negative of Float.MAX_VALUE, returned as the sentinel when the index or
        // dimension is out of range.
        float f = -3.4028235E+38F;
        if (index < 0 || index >= getRowCount()) {
            return f;
        }
        if (dimension < 0 || dimension >= getColumnCount()) {
            return f;
        }
        return table[dimension][index];
    }

    protected float table[][];

    public boolean setCoordinate(int index, int dimension, float value) {
        if (index < 0 || index >= getRowCount()) {
            return false;
        }
        if (dimension < 0 || dimension >= getColumnCount()) {
            return false;
        }
        table[dimension][index] = value;
        return true;
    }

    @Override
    public Object getFieldObject(Field f) {
        try {
            return f.get(this);
        } catch (IllegalAccessException iae) {
            return super.getFieldObject(f);
        }
    }

    @Override
    public boolean setFieldObject(Field f, Object value) {
        try {
            f.set(this, value);
        } catch (IllegalAccessException iae) {
            // An access failure or a value of the wrong type lets the parent class try the
            // assignment.
            return super.setFieldObject(f, value);
        } catch (IllegalArgumentException iae) {
            return super.setFieldObject(f, value);
        }
        return true;
    }
}
