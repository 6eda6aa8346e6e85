/*
 * Runs a controller through a read step and then a write step: the reader found for it produces
 * ReadData, which is passed with the same controller to the matching writer. Failing to find
 * either handler raises EngineException, and any RuntimeException from the steps is wrapped in
 * one.
 */
package hec.util.dss.engine;

import hec.util.dss.engine.io.Reader;
import hec.util.dss.engine.io.Writer;

public class ControllerRunner {
	private ControllerRunner()
	{}
	
	public static <T extends Controller> boolean run(final T controller) throws EngineException {
		boolean written = false;

		try {
			final ReadData readData = readData(controller);

			// A reader that returns null skips the write step, and run then reports false.
			if (readData != null)
			{
				written = writeData(readData, controller);
			}
			
			// The result is the writer's own return value; DssWriter returns true once every
			// output file is written.
			return written;
		} catch (RuntimeException e) {
			throw new EngineException(e);
		}
	}
	
	private static <T extends Controller> ReadData readData(final T controller) throws EngineException {
		final Reader<T> reader = ControllerRegistry.findReader(controller);
		try {
			if(reader == null) {
				throw new EngineException("Unable to get reader for Controller: "
						+ controller.getClass().getSimpleName()+ "\r\n"
						+ "This may be due to several issues.\r\n"
						+ "Invalid use of annotations on the Reader implementation.\r\n"
						+ "Service file is missing from the necessary jar.");
			}
		} catch (EngineException e) {
			throw asException(e);
		}

		return reader.read(controller);
	}
	

	@SuppressWarnings({"unchecked", "rawtypes"})
	private static <T extends Controller> boolean writeData(final ReadData readData, final T controller) throws EngineException {
		final Writer writer = ControllerRegistry.findWriter(controller);
		try {
			if(writer == null) {
				throw new EngineException("Unable to get writer for Controller: "
						+ controller.getClass().getSimpleName() + "\r\n"
						+ "This may be due to several issues.\r\n"
						+ "Invalid use of annotations on the Writer implementation.\r\n"
						+ "Service file is missing from the necessary jar.");
			}
		} catch (EngineException e) {
			throw asException(e);
		}

		// Raw types let the ReadData reach a writer whose declared data type is narrower; if the
		// data is not of that type, a ClassCastException results, which run wraps.
		return writer.write(readData, controller);
	}
	
    private static EngineException asException(EngineException ex) {
        return ex;
    }
}
