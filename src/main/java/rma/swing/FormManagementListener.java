package rma.swing;

/**
 * A form field that can be reset to its empty state.
 */
public interface FormManagementListener
{
	void clearPerformed();
}
