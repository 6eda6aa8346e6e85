package hec.gfx2d;

/**
 * Resolutions of plots. Sizes of tics and fonts are given for PRINTER_SCALE dots an inch and
 * multiplied by the device resolution over it.
 */
public interface G2dResolutionConst
{
	int PRINTER_SCALE = 72;
}
