package rma.swing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

/**
 * A text box displaying a font sample, which can be set to display
 * arbitrary text, using a specified font and/or font color. That is,
 * the text string, font, and color for this box can be modified after
 * initialization, thus providing to users immediate feedback when setting
 * font definitions.
 * 
 */
public class FontSampleBox extends RmaJPanel {
	
	private RmaJLabel _label;
	/**
	 *	Create a new <code>FontSampleBox<code> object.
	 */
	public FontSampleBox() {
		super();
		setLayout(new BorderLayout());
		setBorder(new BevelBorder(BevelBorder.LOWERED));
		_label = new RmaJLabel("AaBbCc123",SwingConstants.CENTER);
		add(_label,BorderLayout.CENTER);
	}
	/**
	 * One shared instance is returned. Changing it changes this panel's preferred size, which is
	 * fixed at 200x100 whatever the font.
	 */
	private final Dimension preferredSize = new Dimension(200,100);
	
	/**
	 * Returns the fixed preferred size for this panel.
	 *
	 */
	@Override
	public java.awt.Dimension getPreferredSize() {
	    return preferredSize;
	}

	/**
	 * Set the text string, <code>Font</code>, and text color of
	 * this sample box.
	 * @param sample contains the text string to display in this box.
	 * @param font is the <code>Font</code> to apply to gien sample text.
	 * @param color determines the <code>Color</code> to apply to sample text.
	 */
	public void setSample(String sample,Font font,Color color) {
		// Sets text, font and color in one call with a single repaint. Each of the setters below
		// changes one of these and leaves the other two as they are.
		_label.setText(sample);
		_label.setFont(font);
		_label.setForeground(color);
		repaint();
	}

	public void setSampleText(String sample) {
		_label.setText(sample);
		repaint();
	}

	public void setSampleFont(Font font) {
		_label.setFont(font);
		repaint();
	}

	public void setSampleColor(Color color) {
		_label.setForeground(color);
		repaint();
	}
}
