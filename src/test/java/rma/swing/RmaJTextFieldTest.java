/*
 * Checks the text field's length limit, whitespace trimming and modified tracking. It also checks
 * how the integer and decimal fields clamp to their bounds and report an undefined value when
 * empty.
 */
package rma.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.text.BadLocationException;

import org.junit.jupiter.api.Test;

class RmaJTextFieldTest
{
	@Test
	void maxLengthTrimAndUserEditsMarkTheParent() throws BadLocationException
	{
		RmaJPanel parent = new RmaJPanel();
		RmaJTextField field = new RmaJTextField();
		parent.add(field);
		field.setMaxLength(5);
		field.setTrimWhiteSpace(true);
		field.setModifiable(true);
		// Text set by code leaves the parent unmodified; only the document edits below mark it.
		field.setText(" ab ");
		assertFalse(parent.isModified());
		// " ab " plus "cdef" would be 8 characters, over the limit of 5, so the whole insert is
		// refused rather than cut.
		field.getDocument().insertString(4, "cdef", null);
		assertEquals(" ab ", field.getDocument().getText(0, 4));
		// The text is now 5 characters; getText returns it trimmed, while the document keeps the
		// spaces.
		field.getDocument().insertString(4, "c", null);
		assertEquals("ab c", field.getText());
		assertTrue(field.isModified() && parent.isModified());
	}

	@Test
	void integerFieldClampsAndReportsUndefinedWhenEmpty()
	{
		RmaJIntegerField field = new RmaJIntegerField(20, 5);
		field.setMinValue(0);
		field.setMaxValue(16);
		// The text keeps 20 as given, but getValue clamps it to the maximum of 16 set afterwards.
		assertEquals("20", field.getText());
		assertEquals(16, field.getValue());
		field.setValue(-3);
		assertEquals(0, field.getValue());
		field.setText("");
		assertEquals(RmaJIntegerField.UNDEFINED, field.getValueUndefined());
		// Text that is not a number is not taken, so the field stays empty.
		field.setText("1x");
		assertEquals("", field.getText());
	}

	@Test
	void decimalFieldHoldsUndefinedWhenEmpty()
	{
		RmaJDecimalField field = new RmaJDecimalField();
		field.setMaxValue(360);
		field.setValue(400.5);
		assertEquals(360.0, field.getValue());
		field.setValue(rma.util.RMAConst.UNDEF_DOUBLE);
		assertEquals("", field.getText());
		assertTrue(rma.util.RMAConst.isUndefinedValue(field.getValue()));
	}
}
