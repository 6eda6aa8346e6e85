package rma.swing;

import java.awt.Color;

/**
 * A cell value of an image, a text and the colour of the text, drawn by RmaImageRenderer.
 */
public class TextColorIcon
{
	private final String _imageUrl;
	private final String _text;
	private final Color _textColor;

	/**
	 * @param imageUrl name of the image, as RmaImage.getImageIcon finds it
	 */
	public TextColorIcon(String imageUrl, String text, Color textColor)
	{
		_imageUrl = imageUrl;
		_text = text;
		_textColor = textColor;
	}

	public String getImageUrl()
	{
		return _imageUrl;
	}

	public String getText()
	{
		return _text;
	}

	public Color getTextColor()
	{
		return _textColor;
	}
}
