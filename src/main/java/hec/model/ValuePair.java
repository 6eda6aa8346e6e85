package hec.model;

import java.io.Serializable;

/**
 * Holds a single value for x and y.
 * PublicVar Fields
 *
 *    xval, double, Double.NEGATIVE_INFINITY, The x value
 *    yval, double, Double.NEGATIVE_INFINITY, The y value
 *
 */

public class ValuePair implements Serializable, Cloneable
{
/**
 * The x value
 */
public double xval = Double.NEGATIVE_INFINITY;
/**
 * The y value
 */
public double yval = Double.NEGATIVE_INFINITY;

public ValuePair()
{
}

public ValuePair(double lclXval, double lclYval)
	{
	xval = lclXval;
	yval = lclYval;
	}

/**
 * Both fields are primitives, so the copy from Object.clone is already complete.
 */
public ValuePair clone()
	{
	try {
		return (ValuePair)super.clone();
	} catch(CloneNotSupportedException e) {
		e.printStackTrace();
		return null;
	}
	}

}
