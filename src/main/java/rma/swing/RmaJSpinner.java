package rma.swing;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JSpinner;

/**
 * Spinner of the RMA screens. It can be cleared (its {@link RmaSpinnerNumberModel} then holds
 * no value) and its text can be given a colour.
 */
public class RmaJSpinner extends JSpinner implements FormManagementListener
{
	private Color _changeColor;

	public RmaJSpinner()
	{
		super();
	}

	/**
	 * Clears the value of an {@link RmaSpinnerNumberModel}; other models keep theirs.
	 */
	@Override
	public void clearPerformed()
	{
		if (getModel() instanceof RmaSpinnerNumberModel) getModel().setValue(null);
	}

	/**
	 * Shows the value's text in the given colour (kept when the editor is replaced).
	 */
	public void setChangeColor(Color color)
	{
		_changeColor = color;
		applyChangeColor();
	}

	@Override
	public void setEditor(JComponent editor)
	{
		super.setEditor(editor);
		applyChangeColor();
	}

	private void applyChangeColor()
	{
		if (_changeColor != null && getEditor() instanceof DefaultEditor)
		{
			((DefaultEditor)getEditor()).getTextField().setForeground(_changeColor);
		}
	}
}
