package rma.lang;

/**
 * An object that knows whether it has been changed since it was last saved.
 */
public interface Modifiable
{
	void setModified(boolean modified);

	boolean isModified();
}
