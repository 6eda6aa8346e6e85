package hec.gfx2d;

/**
 * The tics of an axis with its direction and origin.
 */
public class AxisDrawProp extends AxisTicsDrawProp
{
	public boolean reversed = false;
	public double origin = 0;

	public AxisDrawProp()
	{
	}

	public AxisDrawProp( AxisTicsDrawProp other )
	{
		super( other );
		if( other instanceof AxisDrawProp )
		{
			reversed = ( (AxisDrawProp) other ).reversed;
			origin = ( (AxisDrawProp) other ).origin;
		}
	}
}
