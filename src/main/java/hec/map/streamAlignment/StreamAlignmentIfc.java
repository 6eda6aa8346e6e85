package hec.map.streamAlignment;

/**
 * The stream alignment (the network of streams on the map) that an editor panel works with.
 */
public interface StreamAlignmentIfc
{
	String getName();
}
