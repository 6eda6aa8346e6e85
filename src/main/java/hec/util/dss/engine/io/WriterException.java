/*
 * Checked error from writing; being an EngineException, ControllerRunner lets it pass without
 * wrapping.
 */
package hec.util.dss.engine.io;

import hec.util.dss.engine.EngineException;

public class WriterException extends EngineException {
	public WriterException(String message) {
		super(message);
	}

	public WriterException(String message, Throwable cause) {
		super(message, cause);
	}

	public WriterException(Throwable t) {
		super(t);
	}

}
