/*
 * Maps controller classes to their reader and writer, filled once at class load from
 * Lookup.getDefault() and extended through register. ControllerRunner calls findReader and
 * findWriter with a controller; each tries the controller's exact class first, then any registered
 * class or interface it is assignable to.
 */
package hec.util.dss.engine;

import hec.util.dss.engine.io.Reader;
import hec.util.dss.engine.io.Writer;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import rma.util.lookup.Lookup;

public class ControllerRegistry {
	private static final Map<Class<? extends Controller>, Writer<?, ?>> writers;
	private static final Map<Class<? extends Controller>, Reader<?>> readers;
	static {
		writers = new HashMap<Class<? extends Controller>, Writer<?, ?>>();
		readers = new HashMap<Class<? extends Controller>, Reader<?>>();
		
		Collection<? extends Writer> writerList = Lookup.getDefault().lookupAll(Writer.class);
		Collection<? extends Reader> readerList = Lookup.getDefault().lookupAll(Reader.class);
		// Keyed by the class each handler reports, so of two handlers reporting the same class
		// only the one put last remains; register later overwrites in the same way.
		for (final Writer<?, ?> writer : writerList) {
			ControllerRegistry.writers.put(writer.getControllerClass(), writer);
		}
		for (final Reader<?> reader : readerList) {
			ControllerRegistry.readers.put(reader.getControllerClass(), reader);
		}
	}
	
	private ControllerRegistry()
	{}
	
	public static void register(
			final Class<? extends Controller> controllerClass,
			final Reader reader,
			final Writer writer) {
		ControllerRegistry.readers.put(controllerClass, reader);
		ControllerRegistry.writers.put(controllerClass, writer);
	}
	
	
	@SuppressWarnings("unchecked")
	static <T extends Controller> Reader<T> findReader(final T controller) {
		Reader<T> reader = (Reader<T>)readers.get(controller.getClass());
		if (reader == null)
		{
			// Fallback for implementations: a class implementing DssReaderController is not itself
			// a key but is assignable to DssReaderController, so DssReader is returned. When
			// several keys match, HashMap iteration order, which is unspecified, decides which one
			// is used.
			for (final Class<?> readerClass : readers.keySet())
			{
				if (readerClass.isAssignableFrom(controller.getClass()))
				{
					reader = (Reader<T>)readers.get(readerClass);
					break;
				}
			}
		}
		return reader;
	}
	
	@SuppressWarnings("unchecked")
	static <T extends Controller> Writer<T, ? extends ReadData> findWriter(final T controller) {
		Writer<T, ? extends ReadData> writer = (Writer<T, ? extends ReadData>)writers.get(controller.getClass());
		if (writer == null)
		{
			for (final Class<?> writerClass : writers.keySet())
			{
				if (writerClass.isAssignableFrom(controller.getClass()))
				{
					writer = (Writer<T, ? extends ReadData>)writers.get(writerClass);
					break;
				}
			}
		}
		return writer;
	}
}
