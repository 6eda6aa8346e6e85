/*
 * Refers to a data object by id and class name and, on demand, resolves it through the owner's
 * data list, wiring the found object to that owner.
 */
package hec.lang;

import hec.model.DataObject;

import java.io.Serializable;

public class DataObjectReference extends ObjectReference implements Serializable
{
	transient boolean loadable = true;

	public DataObjectReference()
	{
	}

	public DataObjectReference(long id, String className)
	{
		// The id is narrowed to int, so values outside int range lose their high bits.
		this.id = (int) id;
		_myObjClass = className;
	}
	public boolean loadObjectRef(DataObject owner)
	{
		if (getObject() != null)
			return true; // already loaded
		DataObject dObj = owner.getDataList().findObjectById(id, _myObjClass);

		if (dObj != null) {
			// On a match the object gets owner as parent, a raised reference count, its data
			// loaded and owner as observer; no match returns false and leaves the reference empty.
			setObject(dObj);
			dObj.setParent(owner);
			dObj.incrementRefCnt();
			((DataObject) (getObject())).loadData();
			((DataObject) getObject()).addObserver(owner);
			return true;
		}
		return false;
	}
	public boolean isLoadable(){return loadable;}
	public void setLoadable(boolean val) { loadable = val; }
	public String toString(){
		// Text form is "id;className".
		return new String(id+";"+_myObjClass);
	}

    public String _myObjClass;
}
