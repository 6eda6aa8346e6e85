package hec.data.cwmsRating;

/**
 * Container class for data that pertains to a rating as a 
 * whole, rather than its individual data points.
 *
 */
class RatingMetadata {

	final private RatingContext owner;
	
	public long effectiveTime;
	public long createTime;
	public long activeTime;
	public boolean active;
	
	/**
	 * Default RatingMetadata constructor.  
	 * Sets all times to Long.MIN_VALUE and active to false.
	 */
	RatingMetadata(RatingContext parent) {
		owner = parent;
		
		// Long.MIN_VALUE keeps an unset time distinct from a time of zero.
		effectiveTime = Long.MIN_VALUE;
		createTime = Long.MIN_VALUE;
		activeTime = Long.MIN_VALUE;
		active = false;
	}

}
