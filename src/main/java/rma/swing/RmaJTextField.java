package rma.swing;

import java.awt.event.KeyEvent;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

import rma.lang.Modifiable;
import rma.util.RMAUtil;

/**
 * Text field of the RMA screens. Optional maximum length, trimming of the returned text,
 * refusal of an empty value, and a modified flag that user edits set when the field is
 * modifiable.
 */
public class RmaJTextField extends JTextField
	implements Modifiable, FormManagementListener, EditableComponent
{
	private int _maxLength;
	private boolean _modifiable;
	private boolean _modified;
	private boolean _trimWhiteSpace;
	private boolean _emptyOk = true;
	/** true while the program, not the user, sets the text */
	private boolean _settingText;

	public RmaJTextField()
	{
		super();
		initialize();
	}

	public RmaJTextField(String text)
	{
		super(text);
		initialize();
	}

	public RmaJTextField(int columns)
	{
		super(columns);
		initialize();
	}

	private void initialize()
	{
		((AbstractDocument)getDocument()).setDocumentFilter(new DocumentFilter()
		{
			@Override
			public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr)
					throws BadLocationException
			{
				replace(fb, offset, 0, text, attr);
			}

			@Override
			public void replace(FilterBypass fb, int offset, int length, String text,
					AttributeSet attrs) throws BadLocationException
			{
				if (text == null) text = "";
				String current = fb.getDocument().getText(0, fb.getDocument().getLength());
				String result = current.substring(0, offset) + text
						+ current.substring(offset + length);
				if (_maxLength > 0 && result.length() > _maxLength && text.length() > 0)
				{
					return;
				}
				if (!acceptText(result)) return;
				fb.replace(offset, length, text, attrs);
			}
		});
		getDocument().addDocumentListener(new DocumentListener()
		{
			@Override
			public void insertUpdate(DocumentEvent e)
			{
				textEdited();
			}

			@Override
			public void removeUpdate(DocumentEvent e)
			{
				textEdited();
			}

			@Override
			public void changedUpdate(DocumentEvent e)
			{
			}
		});
		setInputVerifier(new InputVerifier()
		{
			@Override
			public boolean verify(JComponent input)
			{
				return _emptyOk || !getText().isEmpty();
			}
		});
	}

	/**
	 * Whether the whole text, after an edit, may stand in the field. Number fields narrow this.
	 */
	protected boolean acceptText(String text)
	{
		return true;
	}

	private void textEdited()
	{
		if (_modifiable && !_settingText) setModified(true);
	}

	@Override
	public void setText(String text)
	{
		_settingText = true;
		try
		{
			super.setText(text);
		}
		finally
		{
			_settingText = false;
		}
	}

	/**
	 * @return the text, without leading and trailing white space when trimming is on
	 */
	@Override
	public String getText()
	{
		String text = super.getText();
		return _trimWhiteSpace ? text.trim() : text;
	}

	/**
	 * Limits the number of characters the field takes; 0 or less means no limit.
	 */
	public void setMaxLength(int maxLength)
	{
		_maxLength = maxLength;
	}

	/**
	 * With true, edits by the user set the modified flag (and mark the parent).
	 */
	public void setModifiable(boolean modifiable)
	{
		_modifiable = modifiable;
	}

	public void setTrimWhiteSpace(boolean trim)
	{
		_trimWhiteSpace = trim;
	}

	/**
	 * With false, the field keeps the focus while it is empty.
	 */
	public void setEmptyOk(boolean emptyOk)
	{
		_emptyOk = emptyOk;
	}

	@Override
	public void setModified(boolean modified)
	{
		_modified = modified;
		if (modified) RMAUtil.setParentModified(this);
	}

	@Override
	public boolean isModified()
	{
		return _modified;
	}

	@Override
	public void clearPerformed()
	{
		setText("");
	}

	@Override
	public void setIsEditable(boolean editable)
	{
		setEditable(editable);
	}

	/**
	 * @return true for the keys that only move the caret (arrows, Home, End, Page Up/Down)
	 */
	public static boolean isCursorKey(int keyCode)
	{
		switch (keyCode)
		{
			case KeyEvent.VK_LEFT:
			case KeyEvent.VK_RIGHT:
			case KeyEvent.VK_UP:
			case KeyEvent.VK_DOWN:
			case KeyEvent.VK_KP_LEFT:
			case KeyEvent.VK_KP_RIGHT:
			case KeyEvent.VK_KP_UP:
			case KeyEvent.VK_KP_DOWN:
			case KeyEvent.VK_HOME:
			case KeyEvent.VK_END:
			case KeyEvent.VK_PAGE_UP:
			case KeyEvent.VK_PAGE_DOWN:
				return true;
			default:
				return false;
		}
	}
}
