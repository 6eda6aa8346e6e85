/*
 * Holds six primitive-array fields, each tied to a column with fieldType 'M' and to the class
 * named in its @Type annotation, whose PrimitiveType parameter is the JVM descriptor of the
 * field's array type. The constructor fills every field with fixed sample values, including
 * zero-length arrays. copyInto, equals and hashCode all treat the fields by content through
 * java.util.Arrays, using the deep variants for the 2-D fields. getFieldObject and setFieldObject
 * reach fields by reflection and pass the request to the superclass when reflection rejects it.
 */
package hec.io;

import hec.io.dbf.annotation.Column;
import hec.io.dbf.annotation.Parameter;
import hec.io.dbf.annotation.Type;
import hec.model.AbstractDBFObject;
import hec.model.DataStruct;

import java.lang.reflect.Field;
import java.util.Arrays;

public class SimpleCustomUserTypeObject extends hec.model.AbstractDBFObject {
    
    /**
     * "[[D" is the descriptor of double[][]. Each field's PrimitiveType value matches its declared
     * type in the same way.
     */
    @Column(name = "COL1", fieldType = 'M')
    @Type(type = "hec.io.dbf.b.PrimitiveArrayToBinary", parameters = {@Parameter(name = "PrimitiveType", value = "[[D")})
    public double[][] doubleDoubleArrayValues;
    /**
     * This is the only field that also passes a ByteOrder parameter. The others pass PrimitiveType
     * alone.
     */
    @Column(name = "COL2", fieldType = 'M')
    @Type(type = "hec.io.dbf.b.PrimitiveArrayToBinary", parameters = {@Parameter(name = "PrimitiveType", value = "[F"),
                @Parameter(name = "ByteOrder", value = "LITTLE_ENDIAN")})
    public float[] singleFloatArrayValues;
    @Column(name = "COL3", fieldType = 'M')
    @Type(type = "hec.io.dbf.b.PrimitiveArrayToBinary", parameters = {@Parameter(name = "PrimitiveType", value = "[[Z")})
    public boolean[][] doubleBooleanArrayValues;
    @Column(name = "COL4", fieldType = 'M')
    @Type(type = "hec.io.dbf.b.PrimitiveArrayToBinary", parameters = {@Parameter(name = "PrimitiveType", value = "[I")})
    public int[] singleIntArrayValues;
    /**
     * Starts as a zero-length array, so a round trip must keep an empty array rather than turn it
     * into null.
     */
    @Column(name = "COL5", fieldType = 'M')
    @Type(type = "hec.io.dbf.b.PrimitiveArrayToBinary", parameters = {@Parameter(name = "PrimitiveType", value = "[I")})
    public int[] singleEmptyIntArrayValues;
    @Column(name = "COL6", fieldType = 'M')
    @Type(type = "hec.io.dbf.b.PrimitiveArrayToBinary", parameters = {@Parameter(name = "PrimitiveType", value = "[[I")})
    public int[][] doubleEmptyIntArrayValues;

    public SimpleCustomUserTypeObject() {
        // Every instance starts with id 1.
        setId(1L);
        doubleDoubleArrayValues = new double[][]{{1D, 2D, 3D, 4D, 5D}, {1D, 2D, 3D, 4D, 5D}};
        singleFloatArrayValues = new float[]{1F, 2F, 3F, 4F, 5F};

        doubleBooleanArrayValues = new boolean[][]{{true, false}, {false, true}};
        singleIntArrayValues = new int[]{1, 2, 3, 4, 5};
        singleEmptyIntArrayValues = new int[0];
        // The outer length is 2 and each row has length 0. deepEquals compares row by row, so two
        // fresh objects still compare equal.
        doubleEmptyIntArrayValues = new int[][]{new int[0], new int[0]};
    }

    @Override
    public void copyInto(DataStruct dataStruct) {
        // Arrays.copyOf with the same length gives each target field a new outer array of equal
        // content. For the 2-D fields the rows are still shared. A null field throws
        // NullPointerException here.
        if (!(dataStruct instanceof SimpleCustomUserTypeObject)) {
            // A target of another type is left unchanged, and the caller gets no signal.
            return;
        }
        final SimpleCustomUserTypeObject other = (SimpleCustomUserTypeObject) dataStruct;
        other.doubleDoubleArrayValues = Arrays.copyOf(doubleDoubleArrayValues, doubleDoubleArrayValues.length);
        other.singleFloatArrayValues = Arrays.copyOf(singleFloatArrayValues, singleFloatArrayValues.length);
        other.doubleBooleanArrayValues = Arrays.copyOf(doubleBooleanArrayValues, doubleBooleanArrayValues.length);
        other.singleIntArrayValues = Arrays.copyOf(singleIntArrayValues, singleIntArrayValues.length);
        other.singleEmptyIntArrayValues = Arrays.copyOf(singleEmptyIntArrayValues, singleEmptyIntArrayValues.length);
        other.doubleEmptyIntArrayValues = Arrays.copyOf(doubleEmptyIntArrayValues, doubleEmptyIntArrayValues.length);
    }

    /**
     * Only the six array fields take part. The id set in the constructor is not compared.
     */
    @Override
    public boolean equals(Object obj) {
        try {
            if (obj == null) {
                return false;
            }
        } catch (IllegalArgumentException ex) {
            // rethrowArgumentError returns its argument, so this throws the same exception object
            // unchanged.
            throw rethrowArgumentError(ex);
        }
        try {
            // Exact class match, so a subclass instance never equals this class.
            if (getClass() != obj.getClass()) {
                return false;
            }
        } catch (IllegalArgumentException ex) {
            throw rethrowArgumentError(ex);
        }
        final SimpleCustomUserTypeObject other = (SimpleCustomUserTypeObject) obj;
        try {
            // Rows are compared by content, not identity. For example, {{1,2}} and a separately
            // built {{1,2}} are equal.
            if (!Arrays.deepEquals(doubleDoubleArrayValues, other.doubleDoubleArrayValues)) {
                return false;
            }
        } catch (IllegalArgumentException ex) {
            throw rethrowArgumentError(ex);
        }
        try {
            // Float elements are compared through Float.floatToIntBits, so NaN equals NaN while
            // 0.0f and -0.0f differ.
            if (!Arrays.equals(singleFloatArrayValues, other.singleFloatArrayValues)) {
                return false;
            }
        } catch (IllegalArgumentException ex) {
            throw rethrowArgumentError(ex);
        }
        try {
            if (!Arrays.deepEquals(doubleBooleanArrayValues, other.doubleBooleanArrayValues)) {
                return false;
            }
        } catch (IllegalArgumentException ex) {
            throw rethrowArgumentError(ex);
        }
        try {
            if (!Arrays.equals(singleIntArrayValues, other.singleIntArrayValues)) {
                return false;
            }
        } catch (IllegalArgumentException ex) {
            throw rethrowArgumentError(ex);
        }
        try {
            if (!Arrays.equals(singleEmptyIntArrayValues, other.singleEmptyIntArrayValues)) {
                return false;
            }
        } catch (IllegalArgumentException ex) {
            throw rethrowArgumentError(ex);
        }
        try {
            if (!Arrays.deepEquals(doubleEmptyIntArrayValues, other.doubleEmptyIntArrayValues)) {
                return false;
            }
        } catch (IllegalArgumentException ex) {
            throw rethrowArgumentError(ex);
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Seed 7 with multiplier 23, folding in fields in the same order as equals. The same deep
        // or flat choice per field keeps equal objects at equal hashes.
        int hash = 7;
        hash = 23 * hash + Arrays.deepHashCode(doubleDoubleArrayValues);
        hash = 23 * hash + Arrays.hashCode(singleFloatArrayValues);
        hash = 23 * hash + Arrays.deepHashCode(doubleBooleanArrayValues);
        hash = 23 * hash + Arrays.hashCode(singleIntArrayValues);
        hash = 23 * hash + Arrays.hashCode(singleEmptyIntArrayValues);
        hash = 23 * hash + Arrays.deepHashCode(doubleEmptyIntArrayValues);
        return hash;
    }

    @Override
    public Object getFieldObject(Field field) {
        try {
            return field.get(this);
        } catch (final IllegalAccessException ex) {
            // Reached when the field is not accessible through reflection. The superclass then
            // decides the value.
            return super.getFieldObject(field);
        }
    }

    @Override
    public boolean setFieldObject(Field field, Object value) {
        try {
            // Field.set throws IllegalArgumentException when the value's type does not fit the
            // field, for example an int[] given for a double[][] field. The catch below then hands
            // the value to the superclass.
            field.set(this, value);
            return true;
        } catch (final IllegalAccessException ex) {
            return super.setFieldObject(field, value);
        } catch (final IllegalArgumentException ex) {
            return super.setFieldObject(field, value);
        }
    }

    /**
     * Returns rather than throws, so each call site can write throw and the compiler sees the
     * branch end.
     */
    private static IllegalArgumentException rethrowArgumentError(IllegalArgumentException e) {
        return e;
    }
    
}
