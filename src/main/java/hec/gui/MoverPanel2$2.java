/*
 * A table whose preferred scrollable viewport keeps the height the superclass computes but fixes
 * the width at 350 pixels; it also holds its owning panel.
 */
package hec.gui;

import java.awt.Component;
import java.awt.Dimension;

import rma.swing.RmaJTable;

class MoverPanel2$2 extends RmaJTable {
	final MoverPanel2 panel;

	MoverPanel2$2(MoverPanel2 panel, Component model, Object[] column) {
		super(model, column);
		this.panel = panel;
	}

	public Dimension getPreferredScrollableViewportSize() {
		Dimension dim = super.getPreferredScrollableViewportSize();
		dim.width = 350;
		return dim;
	}
}
