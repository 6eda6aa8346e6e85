package rma.util;

/**
 * Something that plays a sequence of positions under VCR controls, such as an animation.
 */
public interface VCRPlayer
{
	/** plays forward, one position every delay milliseconds */
	void play(int delay);

	/** plays forward fast, one position every delay milliseconds */
	void fastForward(int delay);

	void stop();

	void setPaused(boolean paused);

	/** @return true when the current position has data */
	boolean hasData();

	void setCurrentPosition(int position);

	int getCurrentPosition();

	void setDelay(int delay);

	int getDelay();

	/** @return the last position that can be played */
	int getPlaySize();

	/** @return text naming the current position, such as its time */
	String getCurrentLocation();
}
