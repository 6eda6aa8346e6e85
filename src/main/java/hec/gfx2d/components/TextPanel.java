/*
 * A text field for a label's text. Every change to the field's document (insert, remove or
 * attribute change) sends the current text to the sample panel, once one has been set.
 */
package hec.gfx2d.components;

import hec.gfx2d.SamplePanel;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import rma.swing.RmaJTextField;

/**
 * The text of a label; a sample panel shows what is typed.
 */
public class TextPanel extends JPanel
{
	private final RmaJTextField _field = new RmaJTextField();
	private SamplePanel _sample;

	public TextPanel()
	{
		super( new BorderLayout( 5, 0 ) );
		JLabel caption = new JLabel( "Text:" );
		caption.setLabelFor( _field );
		add( caption, BorderLayout.WEST );
		add( _field, BorderLayout.CENTER );
		_field.getDocument().addDocumentListener( new DocumentListener()
		{
			public void insertUpdate( DocumentEvent e )
			{
				showSample();
			}

			public void removeUpdate( DocumentEvent e )
			{
				showSample();
			}

			public void changedUpdate( DocumentEvent e )
			{
				showSample();
			}
		} );
	}

	private void showSample()
	{
		// No sample is shown until setSamplePanel is called, so text typed before that shows up
		// only when the panel is set.
		if( _sample != null )
			_sample.setSampleText( _field.getText() );
	}

	public void setSamplePanel( SamplePanel sample )
	{
		_sample = sample;
		// Shows the current text at once rather than waiting for the next edit.
		showSample();
	}

	public String getText()
	{
		return _field.getText();
	}

	public void setText( String text )
	{
		// A null text is shown as an empty field.
		_field.setText( text == null ? "" : text );
	}

	@Override
	public void setEnabled( boolean enabled )
	{
		// The field is switched as well, because enabling the panel does not enable its children.
		super.setEnabled( enabled );
		_field.setEnabled( enabled );
	}
}
