/*
 * Keeps objects in a sorted map keyed by their toString() text, so entries iterate in string
 * order, and two objects with the same text replace one another.
 */
package hec.lang;

import java.io.Serializable;
import java.util.Collection;
import java.util.SortedMap;
import java.util.TreeMap;

public abstract class DbCatalog
	implements Serializable
{
	protected SortedMap _dataMap;

	public DbCatalog() {
		_dataMap = new TreeMap();
	}
	
	/**
	 * Copies this catalog's entries into the argument, overwriting any entries there that share a
	 * key.
	 */
	public void copyInto(DbCatalog copy) {
		copy._dataMap.putAll(_dataMap);
	}
	
	public void add(Object[] objs) {
		for (int i=0; i<objs.length; i++)
			_dataMap.put(objs[i].toString(),objs[i]);
	}
	
	public Object add(Object o) {
		return _dataMap.put(o.toString(),o);
	}
	
	public Object update(Object oldObj, Object newObj) {
		// The old key is removed before the new one is put, so a renamed object moves to its new
		// key; returns the removed entry or null.
		Object obj = _dataMap.remove(oldObj.toString());
		_dataMap.put(newObj.toString(),newObj);
		return obj;
	}
	
	public Object delete(Object o) {
		return _dataMap.remove(o.toString());
	}
	
	public Object get(String key) {
		return _dataMap.get(key);
	}
	
	public Collection values() {
		// Returns a live view of the map, so it reflects later adds and deletes.
		return _dataMap.values();
	}

	public Collection keys() {
		return _dataMap.keySet();
	}	
}
