package hec.gfx2d;

/**
 * Edits the label of an axis; getData gives its properties as a PlotProp.
 */
public class G2dAxisLabelPropertiesPanel extends LabelPropertiesPanel
{
	public G2dAxisLabelPropertiesPanel()
	{
		super();
		setName( "Label" );
		setAllLabelsCheckVisible( false );
	}

	public void setLabelText( String text )
	{
		setText( text );
	}

	public String getLabelText()
	{
		return getText();
	}

	@Override
	public G2dLabelDrawProp getData()
	{
		PlotProp prop = new PlotProp( _properties != null ? _properties : new G2dLabelDrawProp() );
		prop.text = getText();
		return prop;
	}
}
