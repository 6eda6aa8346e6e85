/*
 * Checks how the listener turns control presses and slider moves into position changes on a
 * player. It uses a fake player with three as its play size that records its position and whether
 * it was stopped.
 */
package rma.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import rma.swing.RmaVcrControls;

class VCRControlsListenerImplTest
{
	/**
	 * Only position and stop are recorded; the other calls do nothing or return fixed values: data
	 * present, delay 1, play size 3.
	 */
	static class Player implements VCRPlayer
	{
		int position;
		boolean stopped;

		public void play(int delay) {}
		public void fastForward(int delay) {}
		public void stop() { stopped = true; }
		public void setPaused(boolean paused) {}
		public boolean hasData() { return true; }
		public void setCurrentPosition(int p) { position = p; }
		public int getCurrentPosition() { return position; }
		public void setDelay(int delay) {}
		public int getDelay() { return 1; }
		public int getPlaySize() { return 3; }
		public String getCurrentLocation() { return "t" + position; }
	}

	@Test
	void controlsMoveThePlayerWithinItsPositions() throws Exception
	{
		RmaVcrControls controls = new RmaVcrControls();
		controls.setMaxValue(3);
		Player player = new Player();
		VCRControlsListenerImpl listener = new VCRControlsListenerImpl(controls, player);
		// Stepping back from 0 leaves the position at 0.
		listener.controlSelected(RmaVcrControls.STEP_BACKWARD);
		assertEquals(0, player.position);
		listener.controlSelected(RmaVcrControls.TO_END);
		listener.controlSelected(RmaVcrControls.STEP_FORWARD);
		// After TO_END and STEP_FORWARD the player sits at 3, the controls' maximum.
		assertEquals(3, player.position);
		listener.sliderMoved(1);
		assertEquals(1, player.position);
		// Play goes on after controlSelected returns, so the test waits 500 ms, plenty at a delay
		// of 1, before checking.
		listener.controlSelected(RmaVcrControls.PLAY);
		Thread.sleep(500);
		assertEquals(3, player.position, "play steps to the last position and stops");
		assertEquals(true, player.stopped);
	}
}
