package hec.util.dss.engine;

/**
 * Data produced by a reader and handed to a writer.
 * 
 */
public interface ReadData {

}
