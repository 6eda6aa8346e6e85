package rma.swing;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import rma.util.RMAConst;

/**
 * Text field that takes a decimal number, kept within an optional minimum and maximum.
 * An empty field holds the undefined value {@link RMAConst#UNDEF_DOUBLE}.
 */
public class RmaJDecimalField extends RmaJTextField
{
	private double _minValue = -Double.MAX_VALUE;
	private double _maxValue = Double.MAX_VALUE;

	public RmaJDecimalField()
	{
		super();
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
		double value = getValue();
		if (!RMAConst.isUndefinedValue(value)) setValue(value);
	}

	@Override
	protected boolean acceptText(String text)
	{
		return text.matches("-?\\d*\\.?\\d*([eE][-+]?\\d*)?");
	}

	/**
	 * Shows the value, brought into range; the undefined value empties the field.
	 */
	public void setValue(double value)
	{
		if (RMAConst.isUndefinedValue(value) || Double.isNaN(value))
		{
			setText("");
			return;
		}
		setText(Double.toString(Math.max(_minValue, Math.min(_maxValue, value))));
	}

	/**
	 * @return the number shown (a new range applies when the value is next set, or the field
	 * loses the focus), or {@link RMAConst#UNDEF_DOUBLE} when the field holds no number
	 */
	public double getValue()
	{
		try
		{
			return Double.parseDouble(getText().trim());
		}
		catch (NumberFormatException e)
		{
			return RMAConst.UNDEF_DOUBLE;
		}
	}

	public void setMinValue(double minValue)
	{
		_minValue = minValue;
	}

	public void setMaxValue(double maxValue)
	{
		_maxValue = maxValue;
	}
}
