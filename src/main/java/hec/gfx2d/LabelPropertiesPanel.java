package hec.gfx2d;

import hec.gfx2d.components.ComponentPanel;
import hec.gfx2d.components.FontPanel;
import hec.gfx2d.components.TextPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import rma.swing.DefaultJPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJCheckBox;

/**
 * This is the properties panel that is displayed during plot label data editing.
 * It contains controls for all of the editable data properties for a plot label.
 */
public class LabelPropertiesPanel extends DefaultJPanel implements ComponentPanel
{

	private TextPanel _textPanel;
	private FontPanel _fontPanel;
	private SamplePanel _samplePanel;
	private SimpleLinePropertiesPanel _borderPanel;
	private G2dBackgroundPropertiesPanel _backgroundPanel;
	private RmaJCheckBox _allLegendsSameFontCheck;
	protected G2dLabelDrawProp _properties;
	private JSeparator _bottomSep;

	/**
	 * Creates a new instance of LabelPropertiesPanel
	 */
	public LabelPropertiesPanel()
	{
		// Calls the overridable buildControls and addListeners. Subclass overrides run before the
		// subclass's field initializers.
		super( new GridBagLayout() );
		buildControls();
		addListeners();
	}
	/**
	 * Builds all of the controls for this panel
	 */
	protected void buildControls()
	{
		//--- create the display text text editing panel
		_textPanel = new TextPanel();
		//--- add _textPanel to this panel
		GridBagConstraints c = new GridBagConstraints();
		// Column 0 holds text at row 2, font at row 3 and sample at row 5. Column 1 holds border
		// and background spanning rows 3–5. Rows 0, 1 and 4 are left for subclasses.
		c.gridx = 0;//colm
		c.gridy = 2;//row
		c.weightx = 1.0;
		c.weighty = 0.0;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = RmaInsets.INSETS5505;
		add( _textPanel, c );

		//--- create the font panel
		_fontPanel = new FontPanel( null );
		//--- add the _fontPanel
		c = new GridBagConstraints();
		c.gridx = 0;//colm
		c.gridy = 3;//row
		c.weightx = 1.0;
		c.weighty = 0.0;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = RmaInsets.INSETS5505;
		add( _fontPanel, c );

		//--- create the sample text panel
		_samplePanel = new SamplePanel();
		//--- add the _samplePanel
		c = new GridBagConstraints();
		c.gridx = 0;//colm
		c.gridy = 5;//row
		c.weightx = 1.0 / 2.0;
		c.weighty = 0.5;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.BOTH;
		c.insets = RmaInsets.INSETS5505;
		add( _samplePanel, c );

		//--- create a panel for background check and background color panels
		JPanel borderBackgroundPanel = new JPanel( new GridBagLayout() );
		//--- add the background check panel to this panel
		c = new GridBagConstraints();
		c.gridx = 1;//colm
		c.gridy = 3;//row
		c.weightx = 1.0;
		c.weighty = 0.0;
		// Spans rows 3 to 5 so the border and background stack beside the font and sample.
		c.gridheight = 3;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		// Zero insets here because each nested panel carries its own insets.
		c.insets = RmaInsets.INSETS0000;
		add( borderBackgroundPanel, c );

		//--- create border panel
		_borderPanel = new SimpleLinePropertiesPanel( "Draw Border" );
		_borderPanel.setBorder( BorderFactory.createTitledBorder( "Border" ) );
		//--- add the line panel to this panel
		c = new GridBagConstraints();
		// Row within borderBackgroundPanel, not this panel.
		c.gridx = 1;//colm
		c.gridy = 1;//row
		c.weightx = 1.0;
		c.weighty = 0.0;
		c.gridheight = 1;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = RmaInsets.INSETS5505;
		borderBackgroundPanel.add( _borderPanel, c );

		//--- create background panel
		_backgroundPanel = new G2dBackgroundPropertiesPanel();
		_backgroundPanel.setBorder( BorderFactory.createTitledBorder( "Background" ) );
		//--- add the background panel to this panel
		c = new GridBagConstraints();
		c.gridx = 1;//colm
		c.gridy = 2;//row
		c.weightx = 1.0;
		c.weighty = 0.0;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = RmaInsets.INSETS5505;
		borderBackgroundPanel.add( _backgroundPanel, c );

		//--- create a separator
		_bottomSep = new JSeparator();
		//--- add a separator
		c = new GridBagConstraints();
		c.gridx = 0;//colm
		c.gridy = 5;//row
		c.weightx = 1.0;
		c.weighty = 0.0;
		c.gridwidth = 2;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = RmaInsets.INSETS5505;
		add( _bottomSep, c );

		//--- create the check
		_allLegendsSameFontCheck = new RmaJCheckBox( "All Legend Items use the same font" );
		//--- add _allLegendsSameFontCheck
		c = new GridBagConstraints();
		c.gridx = 0;//colm
		c.gridy = 6;//row
		c.weightx = 1.0;
		c.weighty = 0.010;
		c.gridwidth = 2;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = RmaInsets.INSETS5505;
		add( _allLegendsSameFontCheck, c );

		//	--- add the listeners
		_textPanel.setSamplePanel( _samplePanel );
		_fontPanel.setSamplePanel( _samplePanel );
		_backgroundPanel.setSamplePanel( _samplePanel );
		_borderPanel.setSamplePanel( _samplePanel );
		_samplePanel.setBackgroundPropPanel( _backgroundPanel );
		_samplePanel.setBorderPropPanel( _borderPanel );

	}

	/**
	 * Returns the current label draw properties
	 */
	public G2dLabelDrawProp getProperties()
	{
		return _properties;
	}

	/**
	 * Adds any listeners - this is here for overide in derived classes
	 */
	protected void addListeners()
	{
	}

	/**
	 * Saves the data on this panel into the drawProp object.
	 * @return boolean.  Returns false if any errors.
	 */
	public boolean savePanel()
	{
		// With no data nothing is saved, and it still reports success.
		if( _properties == null )
			return true; //OK

		//--- get the font needed
		_properties.font = _fontPanel.getSelectedFont();
		if( _properties.font != null )
		{
			_properties.fontFamily = _properties.font.getFamily();
			_properties.fontSize = _properties.font.getSize();
			_properties.fontStyle = _properties.font.getStyle();
		}
		_properties.textColor = _fontPanel.getFontColor();
		_properties.useFontScaling = _fontPanel.useFontScaling();
		_properties.maxFontSize = _fontPanel.getMaxScalingSize();
		_properties.minFontSize = _fontPanel.getMinScalingSize();

		//--- get the background from _backgroundPanel
		_properties.setBackgroundFill( _backgroundPanel.getBackgroundFill() );
		_properties.setBackgroundColor( _backgroundPanel.getBackgroundColor() );
		_properties.setAlphaComposite( _backgroundPanel.getAlpha() );
		// Background and border drawing follow the panels' custom-enabled state.
		_properties.drawBackground = _backgroundPanel.isCustomEnabled();

		//-- get border info from _borderPanel
		_properties.drawBorder = _borderPanel.isCustomEnabled();
		_properties.setLineStyle( _borderPanel.getLineStyle() );
		_properties.setLineWeight( _borderPanel.getLineWidth() );
		_properties.setLineColor( _borderPanel.getLineColor() );
		//--- set the text from _textPanel
		_properties.text = _textPanel.getText();
		return true; //OK
	}

	/**
	 * Fills this form object with data to edit
	 */
	public void fillPanel()
	{
		if( _properties == null )
			return; //can't fill

		_fontPanel.setSelectedFont( _properties.getFont() );
		_fontPanel.setFontColor( _properties.getTextColor() );
		_fontPanel.setUseFontScaling( _properties.useFontScaling );
		_fontPanel.setMinScalingSize( _properties.minFontSize );
		_fontPanel.setMaxScalingSize( _properties.maxFontSize );
		//--- fill background editor
		_backgroundPanel.setBackgroundFill( _properties.getBackgroundFill() );
		_backgroundPanel.setBackgroundColor( _properties.getBackgroundColor() );
		_backgroundPanel.setCustomEnabled( _properties.drawBackground );
		_backgroundPanel.setAlpha( _properties.getAlphaComposite() );

		//--- fill line editor
		_borderPanel.setCustomEnabled( _properties.drawBorder );
		_borderPanel.setLineStyle( _properties.getLineStyle() );
		_borderPanel.setLineWidth( _properties.getLineWeight() );
		_borderPanel.setLineColor( _properties.getLineColor() );
		//--- fill the text field
		_textPanel.setText( _properties.text );
		// Empty text shows placeholder sample text so the preview isn't blank; the text field
		// itself stays empty.
		if( _properties.text == null || _properties.text.length() == 0 )
			setSampleText( "Sample Text" );
	}

	/**
	 * Set the G2dLabelDrawProp object to edit
	 * @param data G2dLabelDrawProp
	 */
	public void setData( G2dLabelDrawProp data )
	{
		// Keeps the reference, so savePanel writes into the caller's object.
		_properties = data;
	}

	/**
	 * Returns the G2dLabelDrawProp object.
	 */
	public G2dLabelDrawProp getData()
	{
		return _properties;
	}
	public void setComponentsEnabled( boolean b )
	{
		// The all-legends check is not affected by enabling or disabling.
		_textPanel.setEnabled( b );
		_fontPanel.setEnabled( b );
		_samplePanel.setEnabled( b );
		_borderPanel.setEnabled( b );
		_backgroundPanel.setEnabled( b );
	}

	public boolean isAllLabelsCheckSelected()
	{
		return _allLegendsSameFontCheck.isSelected();
	}
	public boolean isAllLabelsCheckVisible()
	{
		return _allLegendsSameFontCheck.isVisible();
	}
	protected void setAllLabelsCheckVisible( boolean b )
	{
		// The separator is hidden along with the check, so no stray line remains.
		_bottomSep.setVisible( b );
		_allLegendsSameFontCheck.setVisible( b );
	}

	/**
	 * set the text in the sample panel
	 * @param text String
	 */
	public void setSampleText( String text )
	{
		_samplePanel.setSampleText( text );
	}

	/**
	 * Sets the text in the text field
	 * @param text String
	 */
	public void setText( String text )
	{
		_textPanel.setText( text );
	}
	/**
	 * Returns the text in the text field
	 */
	public String getText()
	{
		return _textPanel.getText();
	}

}
