package hec.gfx2d;

/**
 * The label of an axis, named as the axis; a label of a vertical (Y) axis reads upward.
 */
public class AxisLabel extends G2dLabel
{
	final Viewport _viewport;

	public AxisLabel( Viewport viewport, G2dPanel panel, String axisName, String text )
	{
		super( panel, 1, axisName != null && axisName.toUpperCase().startsWith( "Y" ) ? 270 : 0 );
		_viewport = viewport;
		setName( axisName );
		_labelProp = new PlotProp();
		setText( text );
	}

	/** keeps the text in the properties too, where the axis dialog's Label tab reads it */
	@Override
	public void setText( String text, String separator )
	{
		super.setText( text, separator );
		_labelProp.text = getText();
	}

	public void setPlotProp( PlotProp props )
	{
		setProperties( props );
	}
}
