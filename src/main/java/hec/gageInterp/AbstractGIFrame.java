package hec.gageInterp;

import javax.swing.JFrame;

/**
 * The window of a gage-interpolation editor, which holds its GIPanels.
 */
public abstract class AbstractGIFrame extends JFrame
{
}
