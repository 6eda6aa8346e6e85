package hec.data.cwmsRating;

import java.util.ArrayList;
import java.util.List;

/**
 * Container for a single rating table: its other independent values
 * and its rating points.
 *
 */
class RatingTable {

	final private RatingContext owner;
	
	private int otherIndCount;
	private int pointCount;
	
	private double[] otherIndValues;
	private List<RatingPoint> points;
	
	/**
	 * Creates a new empty rating table.
	 */
	public RatingTable(RatingContext parent) {
		owner = parent;
		
		otherIndCount = 0;
		pointCount = 0;

		otherIndValues = null;
		points = null;
	}
	
	/**
	 * Appends the value to the table's list of other independents.
	 * 
	 * @param value		double - independent parameter value
	 */
	public void addOtherInd( double value ) {
		
		if( otherIndValues == null ) {
			// Capacity is fixed at 10 and never grows, so an eleventh call throws
			// ArrayIndexOutOfBoundsException.
			otherIndValues = new double[10];
		}
		otherIndValues[otherIndCount++] = value;
	}
	
	/**
	 * Appends a new point to the end of this table's points.  
	 * 
	 * @param indValue	double - independent parameter value
	 */
	public void addIndValue( double indValue ) {
		
		if( points == null ) {
			points = new ArrayList<RatingPoint>();
		}
		points.add(new RatingPoint(owner));
		
		
		// pointCount always equals points.size(), so the pre-increment index is the point just
		// added.
		points.get(pointCount++).indValue = indValue;
	}
	
	/**
	 * Sets the dependent value of the last rating point.
	 * 
	 * @param depValue	double - dependent paramater value
	 */
	public void addDepValue( double depValue ) {
		// Requires a prior addIndValue; on a fresh table points is null and this throws
		// NullPointerException.
		points.get(this.pointCount-1).depValue = depValue;
	}
	
	/**
	 * Sets the note of this table's last rating point.
	 * 
	 * @param note	String - note text
	 */
	public void addNote( String note )
	{
		points.get(pointCount-1).note = note;
	}
	
	/**
	 * Returns the number of other independents in this table.
	 * 
	 * @return int count
	 */
	public int getOtherIndCount() {
		return otherIndCount;
	}
	
	/**
	 * Returns the other independent value at the given index.
	 * 
	 * @param index	int other independent index  
	 * @return double independent value
	 */
	public double getOtherInd( int index ) {
		// Throws NullPointerException before any addOtherInd; indexes from the count up to 9
		// return 0.0 instead of failing.
		return otherIndValues[ index ];
	}
	
	/**
	 * Returns the number of points in this table.
	 * 
	 * @return int count
	 */
	public int getPointCount() {
		return pointCount;
	}
	
	/**
	 * Returns the independent value of the rating point at the 
	 * given index.
	 * 
	 * @param index		int rating point index
	 * @return double independent value
	 */
	public double getIndValue( int index ) {
		// Throws NullPointerException before any addIndValue even though getPointCount returns 0.
		return points.get( index ).indValue;
	}
	
	/**
	 * Returns the dependent value of the rating point at the 
	 * given index.
	 * 
	 * @param index		int rating point index
	 * @return double dependent value
	 */
	public double getDepValue( int index ) {
		return points.get(index).depValue;
	}
	
	/**
	 * Returns the note associated with the rating point at the 
	 * given index.  May be null.
	 * 
	 * @param index		int rating point index
	 * @return String note, or null if no note present for the point.
	 */
	public String getNote( int index ) {
		return points.get(index).note;
	}
}
