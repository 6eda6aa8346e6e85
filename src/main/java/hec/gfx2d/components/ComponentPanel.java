package hec.gfx2d.components;

/**
 * A panel whose controls a check box elsewhere turns on and off.
 */
public interface ComponentPanel
{
	void setComponentsEnabled( boolean enabled );
}
