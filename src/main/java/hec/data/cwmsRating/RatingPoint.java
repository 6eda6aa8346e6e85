package hec.data.cwmsRating;

/**
 * Container for a single rating point.  Stores 
 * an independent value, a dependent value,
 * and an optional note.
 *
 */
class RatingPoint {

	final private RatingContext owner;
	
	public double indValue;
	public double depValue;
	public String note;
	
	
	RatingPoint(RatingContext parent) {
		owner = parent;
		
		// Starts at the negated float maximum, not -Double.MAX_VALUE, until the table overwrites
		// it.
		indValue = Float.MAX_VALUE * -1;
		depValue = Float.MAX_VALUE * -1;
		note = null;
	}
}
