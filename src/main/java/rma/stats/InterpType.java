package rma.stats;

/**
 * Interpolation between the points of an empirical distribution.
 */
public enum InterpType
{
	LINEAR, SMOOTH
}
