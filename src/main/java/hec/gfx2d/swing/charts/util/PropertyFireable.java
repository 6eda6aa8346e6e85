package hec.gfx2d.swing.charts.util;

/**
 * Settings that tell their listeners of a change.
 */
public interface PropertyFireable
{
	/** tells the listeners that one property changed */
	void fireUpdate(String propertyName, Object oldValue, Object newValue);

	/** tells the listeners that the settings changed as a whole */
	void fireUpdate();
}
