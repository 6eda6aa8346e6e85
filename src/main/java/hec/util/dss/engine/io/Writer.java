/*
 * Writes ReadData as a controller directs, reporting success, and names the controller class it
 * serves.
 */
package hec.util.dss.engine.io;

import hec.util.dss.engine.Controller;
import hec.util.dss.engine.ReadData;

public interface Writer<T extends Controller, R extends ReadData> {
	boolean write(R readData, T controller) throws WriterException;
	Class<T> getControllerClass();
}
