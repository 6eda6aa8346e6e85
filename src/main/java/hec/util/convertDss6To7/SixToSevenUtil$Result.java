package hec.util.convertDss6To7;

/**
 * Interface representing the results of a compute run
 */
public interface SixToSevenUtil$Result<T> {
	/**
	 * Did the run complete successfully
	 */
	public boolean wasSuccessful();

	/**
	 * What error did it encounter
	 */
	public int getError();

	/**
	 * Get result value
	 */
	public T getResult();
}
