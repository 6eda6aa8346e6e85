package rma.swing;

/**
 * Latitude entry in degrees, minutes and seconds, from -90 to 90 degrees; it starts undefined.
 */
public class RmaJLatitudeComponent extends RmaJLocationComponent
{
	public RmaJLatitudeComponent()
	{
		super(UNDEFINED, -90, 90);
	}
}
