package hec.util.convertDss6To7;

/**
 * A successful result carries the value it produced and no error code.
 */
class SuccessfulResult<T> implements SixToSevenUtil$Result<T> {
	T result;

	private SuccessfulResult(T result){
		this.result = result;
	}

	@Override
	public boolean wasSuccessful() {
		return true;
	}

	@Override
	public int getError() {
		return 0;
	}

	@Override
	public T getResult() {
		return result;
	}

	public static <T> SixToSevenUtil$Result<T> of(T result){
		return new SuccessfulResult<>(result);
	}
}
