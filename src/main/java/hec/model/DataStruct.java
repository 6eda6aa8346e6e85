package hec.model;

/**
 * The data of a model object, which can be copied into another of its kind.
 */
public interface DataStruct
{
	long getId();

	/** copies this object's data into the given one */
	void copyInto(DataStruct target);
}
