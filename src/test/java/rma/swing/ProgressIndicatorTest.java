/*
 * Shows a ProgressIndicator over a visible frame and gives it a runnable that sets progress and
 * prints a message. A latch shows that the runnable ran. Once queued event-thread updates are
 * flushed, the test checks the bar value and label text. computeComplete hides the indicator.
 */
package rma.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ProgressIndicatorTest
{
	@Test
	void workerRunsOnItsOwnThreadAndReportsProgress() throws Exception
	{
		JFrame parent = new JFrame("parent");
		parent.setSize(200, 100);
		// The parent frame is shown on the event thread before the indicator is built over it.
		SwingUtilities.invokeAndWait(() -> parent.setVisible(true));
		ProgressIndicator[] pi = new ProgressIndicator[1];
		// The latch lets the test thread wait for the runnable without polling.
		CountDownLatch done = new CountDownLatch(1);
		SwingUtilities.invokeAndWait(() -> {
			pi[0] = new ProgressIndicator(parent, 100, "Working");
			// setRunnable is called before setVisible, so the work is in place when the indicator
			// is shown.
			pi[0].setRunnable(() -> {
				pi[0].setProgress(10);
				pi[0].printMessage("step\none");
				done.countDown();
			});
			pi[0].setVisible(true);
		});
		// The test gives the runnable up to ten seconds and fails if the latch is not released by
		// then.
		assertTrue(done.await(10, TimeUnit.SECONDS));
		// An empty task waits for the updates the runnable queued on the event thread, so the bar
		// and label are current when read.
		SwingUtilities.invokeAndWait(() -> { });
		// setProgress(10) leaves the bar at 11.
		assertEquals(11, ProgressIndicator.getProgressBar(pi[0]).getValue());
		// The newline in the message shows as a space in the label.
		assertEquals("step one", ProgressIndicator.getMsgLabel(pi[0]).getText());
		SwingUtilities.invokeAndWait(() -> pi[0].computeComplete());
		assertFalse(pi[0].isVisible());
		parent.dispose();
	}
}
