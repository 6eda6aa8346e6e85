package hec.model;

/**
 * The list that a data object belongs to, where the objects it refers to are
 * looked up.
 */
public interface DataList
{
	/** @return the object with the id and class name, or null */
	DataObject findObjectById(int id, String className);
}
