package hec.model;

import java.io.Serializable;

/**
 * Holds a single value for x and list of y values
 * PublicVar Fields
 *
 *    xval, double, Double.NEGATIVE_INFINITY, The x value
 *    yval, double[], null, Array of y values
 *
 */

public class ValueSet implements Serializable, Cloneable
{
/**
 * The x value
 */
public double xval = Double.NEGATIVE_INFINITY;
/**
 * Array of y values
 */
public double[] yval = null;

public ValueSet()
{
}

public ValueSet(double lclXval, double lclYval)
	{
	xval = lclXval;
	yval = new double[1];
	yval[0] = lclYval;
	}

/**
 * Copies the caller's array, so later changes to it do not reach this set. A null array leaves
 * yval null.
 */
public ValueSet(double lclXval, double[] lclYval)
	{
	xval = lclXval;
	if(lclYval != null)
		{
		yval = new double[lclYval.length];
		for(int i=0; i<lclYval.length; ++i)
			yval[i] = lclYval[i];
		}
		else yval = null;
	}

/**
 * Leaves xval unset and fills every y with NEGATIVE_INFINITY. A negative lclN throws
 * NegativeArraySizeException.
 */
public ValueSet(int lclN)
	{
	yval = new double[lclN];
	for(int i=0; i<lclN; ++i)
		yval[i] = Double.NEGATIVE_INFINITY;
	}

/**
 * Insert a value into this value set at the given
 * index. Uses Double.NEGATIVE_INFINITY for the value.
 * If index less than zero or greater than the length of the array,
 * this method performs no operations.
 * @param index The index where the value will be inserted.
 * @see #insertValue(int, double)
 */
public void insertValue(int index)
	{
	insertValue(index, Double.NEGATIVE_INFINITY);
	}

/**
 * Insert a value into this value set at the given
 * index.
 * If index less than zero or greater than the length of the array,
 * this method performs no operations.
 * @param index The index where the value will be inserted.
 * @param val The value to be inserted.
 */
public void insertValue(int index, double val)
	{
	// N is the length after insertion, so index may equal the old length to append. For example,
	// length 3 accepts index 0 to 3.
	int N = yval != null ? yval.length : 0;
	++N;
	if(index < 0) return;
	if(index >= N) return;
	
	// Grows to exactly N, so the shift below has room for N-1-index values. For example, length 3
	// and index 1 moves 2 values.
	ensureCapacity(N);

	// Shift the array over.
	System.arraycopy(yval, index, yval, index+1, N-1-index);

	yval[index] = val;
	}

/**
 * Remove a value from this value set at the given
 * index.
 * If index less than zero, or greater than length of the array,
 * this method performs no operations.
 * @param index The index where the value will be removed.
 */
public void removeValue(int index)
	{
	if(yval==null) return;
	int i;
	int N = yval.length;
	if(index >= N) return;
	if(index < 0) return;

	// i counts the values after index; removing the last value shifts nothing.
	i = N-index-1;
	if(i > 0)
		System.arraycopy(yval, index+1, yval, index, i);

	--N;
	i = 0;
	double[] lclValues = yval;
	// The array is reallocated one shorter, so yval.length always equals the value count. Removing
	// the only value leaves an empty array, not null.
	yval = new double[N];
	System.arraycopy(lclValues, i, yval, i, N);
	}

/**
 * Ensure the capacity of the y value array to hold N values. Will
 * add extra space. Will zero out added space. Will throw an exception
 * if N is negative.
 * @param N The capacity needed.
 */
public void ensureCapacity(int N)
	{
	if(yval == null)
		{
		yval = new double[N];
		return;
		}
	int lclOldN = yval.length;
	if(N <= lclOldN) return; // Nothing to do here.

	// Create new array, argh!
	int i;
	i = 0;
	int lclNewN = N;
	double[] lclValues = yval;
	// The new array has exactly N slots; the slots past the old length stay zero.
	yval = new double[lclNewN];

	// Copy over old values and zero out new.
	System.arraycopy(lclValues, i, yval, i, lclOldN);
	}

public synchronized Object clone() throws CloneNotSupportedException
	{
	ValueSet v = null;
	// Object.clone is shallow, so the copy shares the yval array with this set.
	try { v = (ValueSet)super.clone(); }
	catch (CloneNotSupportedException e) { return null; }
	return v;
	}

}
