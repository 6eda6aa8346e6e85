package hec.model;

/**
 * What a computation reports to the person running it: progress, messages,
 * and whether the person has cancelled.
 */
public interface UserInterface
{
	/** advances the progress by the given amount */
	void setProgress(int incrementalValue);

	/** @return true once the person has asked to stop */
	boolean isCanceled();

	/** the computation has finished */
	void computeComplete();

	void printErrorMessage(String errorMessage);

	void printWarningMessage(String warningMessage);

	void printStatus(String msg);

	void printMessage(String msg);
}
