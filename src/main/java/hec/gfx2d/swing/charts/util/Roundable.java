package hec.gfx2d.swing.charts.util;

/**
 * Rounds the values it shows by its own rounding settings.
 */
public interface Roundable
{
	double round(double value);
}
