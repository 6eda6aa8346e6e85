package rma.swing;

import java.awt.Frame;
import java.util.Vector;

import rma.util.JarCompare;

/**
 * A dialog which indicates the version numbers of jars which do not align
 * with information specified by the user.
 * 
 */
public class JarCompareDialog extends JarVersionDialog {

	private static final long serialVersionUID = 6520363688425275567L;

	/**
	 * Constructs a JDialog that is initially not visible.
	 * 
	 * @param frame Frame in which this dialog is to be positioned
	 */
	public JarCompareDialog(Frame frame, boolean modal) {
		super(frame, modal, "Jar Version Mismatch");
		rbbuttonPanel.setVisible(false);
	}

	/**
	 * Populate table with jars for final GUI.
	 * 
	 * @param jarCompare
	 */
	public void setJarCompare(JarCompare jarCompare) {
		// Both calls run before filling, so the table shows only this comparison's mismatches. No
		// mismatches leaves it empty.
		jarTable.clearCells();
		jarTable.deleteCells();
		for (String jarName : jarCompare.getMismatchedJars()) {
			// Column order: jar name, jar path, specified version, implementation version.
			Vector row = new Vector<>();
			row.add(jarName);
			row.add(jarCompare.getJarPath(jarName));
			row.add(jarCompare.getSpecifiedJarVersion(jarName));
			row.add(jarCompare.getImplementationJarVersion(jarName));
			jarTable.appendRow(row);
		}
	}

}
