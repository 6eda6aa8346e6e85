/*
 * Writes ReadData as a controller directs; getControllerClass is its registry key.
 */
package hec.util.dss.engine.io;

import hec.util.b.a.a.Controller;
import hec.util.b.a.a.ReadData;

public interface Writer<T extends Controller, R extends ReadData> {
	boolean write(R readData, T controller) throws WriterException;
	Class<T> getControllerClass();
}
