package rma.swing;

/**
 * Does the searches of a find dialog over some text.
 */
public interface FindListener
{
	/**
	 * Selects the next occurrence after the caret, wrapping to the beginning when
	 * <code>startFromBeginning</code> is set.
	 * @return true if an occurrence was selected
	 */
	boolean selectFirstRecord(String text, boolean startFromBeginning, boolean wholeWord,
			boolean matchCase);

	/**
	 * Selects the previous occurrence before the caret.
	 * @return true if an occurrence was selected
	 */
	boolean selectLastRecord(String text, boolean wholeWord, boolean matchCase);
}
