package rma.swing;

/**
 * Longitude entry in degrees, minutes and seconds, from -180 to 180 degrees; it starts
 * undefined.
 */
public class RmaJLongitudeComponent extends RmaJLocationComponent
{
	public RmaJLongitudeComponent()
	{
		super(UNDEFINED, -180, 180);
	}
}
