/*
 * Checked error from reading; being an EngineException, ControllerRunner lets it pass without
 * wrapping.
 */
package hec.util.dss.engine.io;

import hec.util.dss.engine.EngineException;

public class ReaderException extends EngineException {
	public ReaderException(String message) {
		super(message);
	}

	public ReaderException(String message, Throwable cause) {
		super(message, cause);
	}

	public ReaderException(Throwable t) {
		super(t);
	}

}
