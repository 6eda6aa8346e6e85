package hec.gfx2d;

import hec.gfx2d.components.CheckBoxPanel;
import hec.gfx2d.components.ComponentPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import rma.swing.EnabledJPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;

/**
 * This is the Title properties panel
 */
public class G2dTitlePropertiesPanel extends LabelPropertiesPanel implements LabelLayoutConstants, ComponentPanel
{
	private CheckBoxPanel _showLabelPanel;//title visibility check
	private JSeparator _topSep;
	private TitleDrawProp _titleProperties;

	//--- align controls
	private JPanel _alignPanel;
	private RmaJComboBox _alignCombo;

	/** Creates a new instance of G2dTitlePropertiesPanel */
	public G2dTitlePropertiesPanel()
	{
		// The base constructor already calls the overridden buildControls and addListeners, so
		// addListeners runs twice here. Fields in this class must have no initializers, because
		// those would run after buildControls and overwrite the built controls.
		super();
		addListeners();
	}

	/**
	 * Builds all of the controls
	 */
	protected void buildControls()
	{
		super.buildControls();
		this.setName( "Title" );

		//Create top panel - contains label preference info
		_showLabelPanel = new CheckBoxPanel( "Show Plot Title" );
		//--- add the top panel
		GridBagConstraints c = new GridBagConstraints();
		// This panel uses rows 0, 1 and 4; the base panel uses rows 2, 3, 5 and 6.
		c.gridx = 0;//colm
		c.gridy = 0;//row
		c.weightx = 1.0;
		c.weighty = 0.0;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = RmaInsets.INSETS5505;
		add( _showLabelPanel, c );

		//--- create a separator
		_topSep = new JSeparator();
		//--- add a separator
		c = new GridBagConstraints();
		c.gridx = 0;//colm
		c.gridy = 1;//row
		c.weightx = 1.0;
		c.weighty = 0.0;
		c.gridwidth = 2;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = RmaInsets.INSETS5505;
		add( _topSep, c );

		//--- Alignment panel
		_alignPanel = new EnabledJPanel( new GridBagLayout() );
		c = new GridBagConstraints();
		c.gridx = 0;//colm
		c.gridy = 4;//row
		c.weightx = 1.0 / 2.0;
		c.weighty = 0.0;
		c.gridwidth = 1;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = RmaInsets.INSETS5505;
		add( _alignPanel, c );

		//--- Add controls to align panel
		//label
		JLabel alignCaption = new JLabel( "Alignment:" );
		c = new GridBagConstraints();
		c.gridx = 0;//colm
		c.gridy = 0;//row
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = RmaInsets.INSETS5505;
		_alignPanel.add( alignCaption, c );

		//edit combo
		_alignCombo = new RmaJComboBox( LABEL_ALIGN_NAMES );
		// The combo is editable. savePanel treats unrecognized text as center.
		_alignCombo.setModifiable( true );
		alignCaption.setLabelFor( _alignCombo );
		c = new GridBagConstraints();
		c.gridx = 1;//colm
		c.gridy = 0;//row
		c.weightx = 1.0;
		c.weighty = 0.0;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = RmaInsets.INSETS5505;
		_alignPanel.add( _alignCombo, c );

		//--- don't show the all fonts check - it is not needed here
		setAllLabelsCheckVisible( false );
	}

	/**
	 * Listener: Label check box
	 */
	protected void addListeners()
	{
		_showLabelPanel.addComponentPanel( this );
	}

	public void setComponentsEnabled( boolean b )
	{
		super.setComponentsEnabled( b );
		// The align panel is enabled and disabled together with the base controls.
		_alignPanel.setEnabled( b );
	}

	/**
	 * Sets the panels data.
	 */
	public void setData( TitleDrawProp data )
	{
		// The base panel and this one keep the same object, so saving writes into the caller's
		// properties.
		super.setData( data );
		_titleProperties = data;
	}

	/**
	 * Fills the panels data.
	 */
	public void fillPanel()
	{
		// Does nothing until setData has supplied non-null data.
		if( _titleProperties == null )
			return;
		super.fillPanel();

		_showLabelPanel.setSelected( _titleProperties.getDrawTitle() );

		//--- set alignment (0 = left, 1 = center, 2 = right)
		int alignment = _titleProperties.getLabelAlignment();
		// Values other than 0, 1 and 2 leave the combo selection unchanged.
		if( alignment == 1 )
			_alignCombo.setSelectedItem( "Center" );
		else if( alignment == 2 )
			_alignCombo.setSelectedItem( "Right" );
		else if( alignment == 0 )
			_alignCombo.setSelectedItem( "Left" );
	}

	/**
	 * Saves the data on this panel into the drawProp object.
	 * @return boolean.  Returns false if any errors.
	 */
	public boolean savePanel()
	{
		// The base result is ignored; this method always returns true.
		super.savePanel();

		// Requires setData with non-null data beforehand, unlike the base version, which tolerates
		// null.
		_titleProperties.setDrawTitle( _showLabelPanel.isSelected() );

		//--- get text alignment
		int alignment = 1;
		Object alignObj = _alignCombo.getSelectedItem();
		if( alignObj != null )
		{
			String align = alignObj.toString();
			if( "Center".equalsIgnoreCase( align ) )
				alignment = 1;
			else if( "Right".equalsIgnoreCase( align ) )
				alignment = 2;
			else if( "Left".equalsIgnoreCase( align ) )
				alignment = 0;
		}
		_titleProperties.setLabelAlignment( alignment );

		return true; //OK
	}

	/**
	 * Returns the properties data object.
	 */
	public TitleDrawProp getProperties()
	{
		return _titleProperties;
	}
}
