package hec.model;

import hec.event.DataChangeEvent;
import hec.event.LockEvent;
import hec.lang.NamedType;

/**
 * Base of the model's data objects: a NamedType with an id, the data list it
 * belongs to, the object that refers to it and a count of references.
 */
public abstract class AbstractDataObject extends NamedType implements DataObject
{
	protected long _id;
	protected transient DataList _dataList;
	protected transient DataObject _parent;
	protected transient int _refCnt;

	public AbstractDataObject()
	{
		super();
	}

	@Override
	public long getId()
	{
		return _id;
	}

	@Override
	public void setId(long id)
	{
		_id = id;
	}

	/** an object that is in memory is its own data */
	@Override
	public DataStruct getData()
	{
		return this;
	}

	@Override
	public DataList getDataList()
	{
		return _dataList;
	}

	public void setDataList(DataList dataList)
	{
		_dataList = dataList;
	}

	@Override
	public void setParent(DataObject parent)
	{
		_parent = parent;
	}

	public DataObject getParent()
	{
		return _parent;
	}

	@Override
	public void incrementRefCnt()
	{
		_refCnt++;
	}

	/** the data is read together with the object, so it is always loaded */
	@Override
	public boolean loadData()
	{
		return true;
	}

	/** copies id, name and description */
	public void copyInto(DataObject obj)
	{
		obj.setId(getId());
		obj.setName(getName());
		obj.setDescription(getDescription());
	}

	@Override
	public void copyInto(DataStruct target)
	{
		if (target instanceof DataObject)
			copyInto((DataObject) target);
	}

	/** called when another DataStruct that this object refers to changes; none by default */
	public void DataChanged(DataChangeEvent e)
	{
	}

	/** called when another DataStruct that this object refers to is locked; none by default */
	public void locked(LockEvent e)
	{
	}

	/** reads the id information of this object; it is kept with the object, so it is there */
	public boolean loadId()
	{
		return true;
	}
}
