/*
 * A table whose preferred scrollable viewport keeps the height the superclass computes but fixes
 * the width at 350 pixels; it also holds its owning dialog.
 */
package hec.gui;

import java.awt.Component;
import java.awt.Dimension;

import rma.swing.RmaJTable;

class MoverDialog2$2 extends RmaJTable {
	final MoverDialog2 dialog;

	MoverDialog2$2(MoverDialog2 dialog, Component model, Object[] column) {
		super(model, column);
		this.dialog = dialog;
	}

	public Dimension getPreferredScrollableViewportSize() {
		Dimension dim = super.getPreferredScrollableViewportSize();
		dim.width = 350;
		return dim;
	}
}
