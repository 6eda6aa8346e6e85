package rma.swing;

/**
 * A component whose editing can be switched on and off.
 */
public interface EditableComponent
{
	void setIsEditable(boolean editable);
}
