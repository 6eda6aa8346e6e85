/*
 * Checked base exception for engine failures; reader and writer errors extend it.
 */
package hec.util.dss.engine;

public class EngineException extends Exception {
	public EngineException(String message) {
		super(message);
	}

	public EngineException(String message, Throwable cause) {
		super(message, cause);
	}

	public EngineException(Throwable t) {
		super(t);
	}

}
