/*
 * Feeds two comparisons in turn to JarCompareDialog and checks that the table shows only the
 * second. Its rows come in name order, and the selection button panel stays hidden. All work runs
 * on the event thread.
 */
package rma.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.Map;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import rma.util.JarCompare;

class JarCompareDialogTest
{
	@Test
	void tableShowsOnlyTheLatestComparisonsMismatches() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			JarCompareDialog dialog = new JarCompareDialog(null, false);
			dialog.setJarCompare(new JarCompare(Map.of("b.jar", "2.0", "a.jar", "1.0", "c.jar", "3")));
			// The second comparison replaces the first, so none of a.jar, b.jar or c.jar remain.
			dialog.setJarCompare(new JarCompare(Map.of("z.jar", "9.1", "y.jar", "1.0")));
			dialog.setVisible(true);
			assertFalse(dialog.rbbuttonPanel.isVisible());
			// y.jar comes first even though z.jar is listed first. Map.of has no order anyway, so
			// the rows are sorted by name.
			assertEquals(2, dialog.jarTable.getRowCount());
			assertEquals("y.jar", dialog.jarTable.getValueAt(0, 0));
			// In row 1, for z.jar, column 2 holds its version 9.1 and column 3 is empty.
			assertEquals("9.1", dialog.jarTable.getValueAt(1, 2));
			assertEquals("", dialog.jarTable.getValueAt(1, 3));
			dialog.dispose();
		});
	}
}
