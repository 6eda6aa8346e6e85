package hec.geometry;

/**
 * Maps world coordinates (easting, northing) to pixels (x, y) and back.
 */
public interface IScale
{
	int e2x( double e );

	int n2y( double n );

	double x2e( int x );

	double y2n( int y );

	/**
	 * World value at a fractional pixel row, interpolated between the two whole rows around it.
	 */
	default double y2n( double y )
	{
		int low = (int) Math.floor( y );
		double n = y2n( low );
		return n + ( y - low ) * ( y2n( low + 1 ) - n );
	}
}
