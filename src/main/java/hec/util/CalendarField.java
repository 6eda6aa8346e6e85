package hec.util;

import hec.heclib.util.HecTime;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.FocusListener;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * A date text field with a button that opens a month calendar; a day picked there is written to
 * the field as "20 Apr 2008", or "20 Apr" for a field without a year.
 */
public class CalendarField extends JPanel
{
	protected final JTextField _textField = new JTextField(10);
	protected final JButton _calendarButton = new JButton("...");
	protected final boolean _showYear;
	/** the date the calendar opens at while the field holds no date */
	protected HecTime _defaultDate = new HecTime();
	/** the first day of the month the calendar shows */
	protected LocalDate _month;
	protected JPopupMenu _popup;

	public CalendarField()
	{
		this(true);
	}

	/** @param showYear false for a day of the year only, such as the start of a water year */
	public CalendarField(boolean showYear)
	{
		super(new BorderLayout(2, 0));
		_showYear = showYear;
		add(_textField, BorderLayout.CENTER);
		_calendarButton.setMargin(new java.awt.Insets(0, 2, 0, 2));
		_calendarButton.setToolTipText("Select a date");
		_calendarButton.addActionListener(e -> showCalendar());
		add(_calendarButton, BorderLayout.EAST);
	}

	public void setDefaultDate(HecTime date)
	{
		setDefaultDate(date, false);
	}

	/** @param setText true to write the date into the field as well */
	public void setDefaultDate(HecTime date, boolean setText)
	{
		_defaultDate = new HecTime(date);
		if (setText)
		{
			setText(format(date));
		}
	}

	public String getText()
	{
		return _textField.getText();
	}

	public void setText(String text)
	{
		_textField.setText(text);
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		_textField.setEnabled(enabled);
		_calendarButton.setEnabled(enabled);
	}

	/** focus listeners follow the text field, where the typing happens */
	@Override
	public synchronized void addFocusListener(FocusListener listener)
	{
		if (_textField == null)
		{
			super.addFocusListener(listener);
			return;
		}
		_textField.addFocusListener(listener);
	}

	/** the date as the field shows it: "20 Apr 2008", or "20 Apr" without a year */
	protected String format(HecTime date)
	{
		String text = date.date(7);
		return _showYear || text.length() < 6 ? text : text.substring(0, 6);
	}

	/** the date in the field, else the default date, else today */
	protected LocalDate currentDate()
	{
		HecTime date = new HecTime();
		String text = getText().trim();
		if (!_showYear && text.length() > 0)
		{
			text = text + (_defaultDate.isDateDefined() ? _defaultDate.year() : LocalDate.now().getYear());
		}
		date.setDate(text);
		if (!date.isDateDefined())
		{
			date.set(_defaultDate);
		}
		if (!date.isDateDefined())
		{
			return LocalDate.now();
		}
		return LocalDate.parse(date.date(8));
	}

	protected void showCalendar()
	{
		_month = currentDate().withDayOfMonth(1);
		_popup = new JPopupMenu();
		_popup.add(buildMonthPanel());
		_popup.show(_calendarButton, 0, _calendarButton.getHeight());
	}

	protected JPanel buildMonthPanel()
	{
		JPanel panel = new JPanel(new BorderLayout());
		JPanel header = new JPanel(new BorderLayout());
		JButton previous = new JButton("<");
		JButton next = new JButton(">");
		String title = _month.getMonth().getDisplayName(TextStyle.FULL, Locale.US);
		if (_showYear)
		{
			title += " " + _month.getYear();
		}
		header.add(previous, BorderLayout.WEST);
		header.add(new JLabel(title, SwingConstants.CENTER), BorderLayout.CENTER);
		header.add(next, BorderLayout.EAST);
		previous.addActionListener(e -> changeMonth(-1));
		next.addActionListener(e -> changeMonth(1));
		panel.add(header, BorderLayout.NORTH);

		JPanel days = new JPanel(new GridLayout(0, 7));
		for (String day : new String[] {"Su", "Mo", "Tu", "We", "Th", "Fr", "Sa"})
		{
			days.add(new JLabel(day, SwingConstants.CENTER));
		}
		for (int i = 0; i < _month.getDayOfWeek().getValue() % 7; i++)
		{
			days.add(new JLabel());
		}
		for (int d = 1; d <= _month.lengthOfMonth(); d++)
		{
			final LocalDate date = _month.withDayOfMonth(d);
			JButton button = new JButton(Integer.toString(d));
			button.setMargin(new java.awt.Insets(1, 1, 1, 1));
			button.addActionListener(e -> dateSelected(date));
			days.add(button);
		}
		panel.add(days, BorderLayout.CENTER);
		return panel;
	}

	protected void changeMonth(int months)
	{
		_month = _month.plusMonths(months);
		_popup.removeAll();
		_popup.add(buildMonthPanel());
		_popup.pack();
	}

	protected void dateSelected(LocalDate date)
	{
		HecTime time = new HecTime();
		time.setYearMonthDay(date.getYear(), date.getMonthValue(), date.getDayOfMonth(), 0);
		setText(format(time));
		_popup.setVisible(false);
		_textField.requestFocusInWindow();
	}
}
