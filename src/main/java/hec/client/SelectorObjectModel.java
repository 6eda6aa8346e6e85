package hec.client;

import java.util.List;

import javax.swing.table.TableModel;

/**
 * A table model over objects to be picked from, a row each.
 */
public interface SelectorObjectModel extends TableModel
{
	void setSelectableObjects(List selectableObjects);

	/** @return the object of the row, or null for a row outside the list */
	Object getSelectableObject(int row);
}
