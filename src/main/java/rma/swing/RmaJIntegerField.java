package rma.swing;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Text field that takes a whole number, kept within an optional minimum and maximum.
 */
public class RmaJIntegerField extends RmaJTextField
{
	/** what {@link #getValueUndefined()} returns for an empty field */
	public static final int UNDEFINED = Integer.MIN_VALUE;

	private int _minValue = Integer.MIN_VALUE + 1;
	private int _maxValue = Integer.MAX_VALUE;

	public RmaJIntegerField()
	{
		super();
		initialize();
	}

	public RmaJIntegerField(int value, int columns)
	{
		super(columns);
		initialize();
		setValue(value);
	}

	private void initialize()
	{
		setHorizontalAlignment(RIGHT);
		// A typed value is brought into range when the field loses the focus or Enter is pressed.
		addActionListener(e -> clampText());
		addFocusListener(new FocusAdapter()
		{
			@Override
			public void focusLost(FocusEvent e)
			{
				clampText();
			}
		});
	}

	private void clampText()
	{
		int value = getValueUndefined();
		if (value != UNDEFINED) setValue(value);
	}

	@Override
	protected boolean acceptText(String text)
	{
		return text.matches("-?\\d*");
	}

	/**
	 * Shows the value brought into range; {@link #UNDEFINED} empties the field.
	 */
	public void setValue(int value)
	{
		setText(value == UNDEFINED ? "" : Integer.toString(Math.max(_minValue, Math.min(_maxValue, value))));
	}

	/**
	 * @return the value in range, or 0 for an empty field
	 */
	public int getValue()
	{
		int value = getValueUndefined();
		return value == UNDEFINED ? 0 : value;
	}

	/**
	 * @return the value in range, or {@link #UNDEFINED} for an empty field
	 */
	public int getValueUndefined()
	{
		String text = getText().trim();
		if (text.isEmpty() || text.equals("-")) return UNDEFINED;
		long value;
		try
		{
			value = Long.parseLong(text);
		}
		catch (NumberFormatException e)
		{
			value = text.startsWith("-") ? Long.MIN_VALUE : Long.MAX_VALUE;
		}
		return (int)Math.max(_minValue, Math.min(_maxValue, value));
	}

	public void setMinValue(int minValue)
	{
		_minValue = minValue;
	}

	public void setMaxValue(int maxValue)
	{
		_maxValue = maxValue;
	}
}
