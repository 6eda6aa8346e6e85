/*
 * Edits one chart text item: a format string, a color and a font, shown inside a border titled by
 * setObjectTitle. The format label, text field and color button share the first row, and the font
 * chooser spans the row below it. The font chooser's preview color follows the chosen color in two
 * ways: setObjectColor pushes it directly, and the color button's sample listener passes on the
 * user's picks. The getters read straight from the widgets, so they return whatever is showing
 * when called.
 */
package hec.gfx2d.swing.charts.options;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.beans.PropertyChangeEvent;

import javax.swing.BorderFactory;

import rma.swing.FontChooserPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJColorChooserButton;
import rma.swing.RmaJLabel;
import rma.swing.RmaJPanel;
import rma.swing.RmaJTextField;

public class TextOptionsPanel extends RmaJPanel
{
	/**
	 * This holds only the border text; it is kept so getObjectTitle can return it.
	 */
	private String _title;
	private RmaJTextField _textField;
	private FontChooserPanel _fontChooserPanel;
	private RmaJColorChooserButton _colorButton;

	public TextOptionsPanel()
	{
		buildLayout();
		addListeners();
	}

	private void buildLayout()
	{
		setLayout(new GridBagLayout());

		RmaJLabel formatLabel = new RmaJLabel();
		formatLabel.setText("Format:");
		GridBagConstraints gbc1 = new GridBagConstraints();
		gbc1.gridx = GridBagConstraints.RELATIVE;
		gbc1.gridy = GridBagConstraints.RELATIVE;
		gbc1.weightx = 0.0;
		gbc1.weighty = 1.0;
		gbc1.insets = RmaInsets.INSETS5505;
		gbc1.anchor = GridBagConstraints.EAST;
		add(formatLabel, gbc1);

		_textField = new RmaJTextField();
		GridBagConstraints gbc2 = new GridBagConstraints();
		gbc2.gridx = GridBagConstraints.RELATIVE;
		gbc2.gridy = GridBagConstraints.RELATIVE;
		gbc2.fill = GridBagConstraints.HORIZONTAL;
		gbc2.weightx = 1.0;
		gbc2.weighty = 1.0;
		gbc2.insets = RmaInsets.INSETS5505;
		gbc2.anchor = GridBagConstraints.WEST;
		add(_textField, gbc2);


		_colorButton = new RmaJColorChooserButton();
		GridBagConstraints gbc3 = new GridBagConstraints();
		gbc3.gridx = GridBagConstraints.RELATIVE;
		gbc3.gridy = GridBagConstraints.RELATIVE;
		gbc3.gridwidth = GridBagConstraints.REMAINDER;
		gbc3.weightx = 0.0;
		gbc3.weighty = 1.0;
		gbc3.insets = RmaInsets.INSETS5505;
		gbc3.anchor = GridBagConstraints.WEST;
		add(_colorButton, gbc3);

		// The chooser starts with a plain 12-point Serif font until setObjectFont replaces it.
		_fontChooserPanel = new FontChooserPanel(new Font("Serif", Font.PLAIN, 12));
		GridBagConstraints gbc4 = new GridBagConstraints();
		gbc4.gridx = GridBagConstraints.RELATIVE;
		gbc4.gridy = GridBagConstraints.RELATIVE;
		gbc4.gridwidth = GridBagConstraints.REMAINDER;
		gbc4.fill = GridBagConstraints.BOTH;
		gbc4.weightx = 0.0;
		gbc4.weighty = 1.0;
		gbc4.insets = RmaInsets.INSETS5505;
		gbc4.anchor = GridBagConstraints.WEST;
		add(_fontChooserPanel, gbc4);

	}

	private void addListeners()
	{
		// User color picks reach the font preview only through this listener.
		_colorButton.addSampleListener(this::onColorPropertyChanged);
	}

	public void setObjectTitle(String title)
	{
		_title = title;
		// Each call replaces the whole border, so calling it again with a new title re-titles the
		// panel.
		setBorder(BorderFactory.createTitledBorder(_title));
	}

	public String getObjectTitle()
	{
		return _title;
	}

	public void setObjectText(String text)
	{
		_textField.setText(text);
	}

	public String getObjectText()
	{
		return _textField.getText();
	}

	public void setObjectFont(Font font)
	{
		_fontChooserPanel.setSelectedFont(font);
	}

	public Font getObjectFont()
	{
		return _fontChooserPanel.getSelectedFont();
	}

	public void setObjectColor(Color color)
	{
		_colorButton.setColor(color);
		// The preview color is set here directly, matching what onColorPropertyChanged does for
		// colors picked by the user.
		_fontChooserPanel.setFontColor(color);
	}

	public Color getObjectColor()
	{
		return _colorButton.getColor();
	}

	@Override
	public void setEnabled(boolean b)
	{
		// Disabling a Swing container does not disable its children, so each editable child is
		// switched explicitly. The format label is left as it is.
		super.setEnabled(b);
		_textField.setEnabled(b);
		_colorButton.setEnabled(b);
		_fontChooserPanel.setEnabled(b);
	}

	private void onColorPropertyChanged(PropertyChangeEvent e)
	{
		// Only the color property is acted on; other property changes from the button are ignored,
		// and the new value is cast to Color.
		if(e.getPropertyName().equals("RmaJColorChooserButton.Property.Color"))
		{
			_fontChooserPanel.setFontColor((Color) e.getNewValue());
		}
	}

}
