/*
 * Reads the data a controller describes and names the controller class it handles.
 */
package hec.util.dss.engine.io;

import hec.util.dss.engine.Controller;
import hec.util.dss.engine.ReadData;

public interface Reader<T extends Controller> {
	Class<T> getControllerClass();
	ReadData read(T controller) throws ReaderException;
}
