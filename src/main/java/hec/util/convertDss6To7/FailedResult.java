/*
 * A step result that always reports failure: it returns the stored status code, and null in place
 * of a result value.
 */
package hec.util.convertDss6To7;

import hec.util.convertDss6To7.SixToSevenUtil$Result;

class FailedResult<T> implements SixToSevenUtil$Result<T> {
	int errorCode;

	private FailedResult(int errorCode){
		this.errorCode = errorCode;
	}

	@Override
	public boolean wasSuccessful() {
		return false;
	}

	@Override
	public int getError() {
		return errorCode;
	}

	@Override
	public T getResult() {
		return null;
	}

	public static <T> SixToSevenUtil$Result<T> of(int errorCode){
		return new FailedResult<>(errorCode);
	}
}
