package hec.event;

import rma.lang.Modifiable;

/**
 * Told when an object's modified state changes.
 */
public interface ModifiableListener extends java.util.EventListener
{
	/**
	 * @param source   the object whose state changed
	 * @param modified its modified state now
	 */
	void modifiedStateChanged(Modifiable source, boolean modified);
}
