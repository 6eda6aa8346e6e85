package rma.swing;

import java.text.ParseException;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

/**
 * Number editor of an {@link RmaJSpinner}. An empty text clears the value; a typed number must
 * lie within the model's bounds (compared as doubles) and becomes an Integer when the model
 * steps by a whole-number class, a Double otherwise ("-0" stays -0.0).
 */
public class RmaSpinnerNumberEditor extends JSpinner.NumberEditor
{
	public RmaSpinnerNumberEditor(RmaJSpinner spinner)
	{
		super(spinner);
		final SpinnerNumberModel model = (SpinnerNumberModel)spinner.getModel();
		NumberFormatter formatter = new NumberFormatter(getFormat())
		{
			@Override
			public Object stringToValue(String text) throws ParseException
			{
				if (text == null || text.trim().isEmpty()) return null;
				Number n = (Number)getFormat().parseObject(text.trim());
				double d = n.doubleValue();
				if ((model.getMinimum() instanceof Number
						&& d < ((Number)model.getMinimum()).doubleValue())
						|| (model.getMaximum() instanceof Number
						&& d > ((Number)model.getMaximum()).doubleValue()))
				{
					throw new ParseException("Value out of range: " + text, 0);
				}
				Number step = model.getStepSize();
				if (step instanceof Double || step instanceof Float) return Double.valueOf(d);
				return Integer.valueOf(n.intValue());
			}
		};
		formatter.setValueClass(null);
		getTextField().setFormatterFactory(new DefaultFormatterFactory(formatter));
		getTextField().setValue(model.getValue());
	}
}
