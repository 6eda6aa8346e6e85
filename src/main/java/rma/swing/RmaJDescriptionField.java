package rma.swing;

/**
 * Field for a description: a text field whose tool tip shows the whole text, which is often
 * longer than the field.
 */
public class RmaJDescriptionField extends RmaJTextField
{
	public RmaJDescriptionField()
	{
		super();
	}

	@Override
	public void setText(String text)
	{
		super.setText(text);
		setToolTipText(text == null || text.isEmpty() ? null : text);
	}
}
