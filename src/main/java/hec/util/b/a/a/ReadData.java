package hec.util.b.a.a;

/**
 * Data produced by a reader and handed to a writer.
 * 
 */
public interface ReadData {

}
