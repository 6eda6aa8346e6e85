/*
 * Reads and writes paired data through a remote DSSManager, naming the record by the DSS file name
 * and pathname held by the base class. read(HecDoubleArray, Vector) caches the x container and the
 * y vector in fields that Xarray, numberOfCurves and Yarray later hand out, so those return -1
 * until such a read succeeds. read(PairedDataContainer) and write both go through the shared
 * _pairedDataContainer. Remote failures print a message and return -1.
 */
package hec.heclib.dss;

import hec.csinterface.DSSManager;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.doubleArrayContainer;
import hec.io.DSSIdentifier;
import hec.io.PairedDataContainer;

import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Vector;

public class HecPairedDataRemote extends HecDataManagerRemote {
	
	doubleArrayContainer _xArray = null;
	Vector _yVector = null;
	/**
	 * Transient, so it is left out of serialization; it starts non-null because write passes it to
	 * clone before any read has set it.
	 */
	transient PairedDataContainer _pairedDataContainer = new PairedDataContainer();

 
	public HecPairedDataRemote(DSSManager dssmanager) {
		super(dssmanager);
	}

	
	public int saveDataToDisk(){
		int status = -1; // Not implemented for remote access
		return status;
	}

	public int read(HecDoubleArray xArray, Vector v){
		int status = -1;
		if(_dssmanager == null) {
			return status;
		}
		if (xArray == null || v == null) {
			return status;
		}
		try{

			DSSIdentifier dssId = new DSSIdentifier(_dssFileName, _pathname.getPathname());
			Vector avec = _dssmanager.readPD(dssId);
			// Element 0 must be the x container and element 1 the vector of y containers, so a
			// shorter result cannot be unpacked.
			if (avec.size() < 2) return -1;
			_xArray = (doubleArrayContainer) avec.elementAt(0);
			xArray.setSize(_xArray.array.length);
			for (int j=0; j<_xArray.array.length; ++j) {
				xArray.set(j, _xArray.array[j]);
			}
			_yVector = (Vector) avec.elementAt(1);
			v.removeAllElements();	
			Enumeration e = _yVector.elements();
			while (e.hasMoreElements()) {
				v.addElement(e.nextElement());
			}
			// On success this returns the x container's length rather than 0.
			status = _xArray.length;
		}
		catch (Exception e){
			System.out.println("remote dssfilemanager call readPD failed");
		}
		return status;
	}

	
	public int read(PairedDataContainer pairedDataContainer) {
		int status = -1;
		if(_dssmanager == null) {
			return status;
		}
		try{

			DSSIdentifier dssId = new DSSIdentifier(_dssFileName, _pathname.getPathname());
			_pairedDataContainer = _dssmanager.readPairedDataContainer(dssId);
		}
		catch (Exception e){
			System.out.println("remote dssfilemanager call readPD failed");
			return status;
		}
		// A record with null x ordinates counts as empty and is reported as -1.
		if (_pairedDataContainer.xOrdinates == null)  {
			System.out.println("Error in Paired Record. Empty record.");
			return -1;
		}
		_pairedDataContainer.clone(pairedDataContainer);
		return 0;
	}

	
	public int Xarray(doubleArrayContainer xArrayContainer) {
		if (_xArray == null) {
			return -1;
		}
		// The caller gets the cached array itself, not a copy, so changes to it alter the cache.
		xArrayContainer.array = _xArray.array; 
		return _xArray.length;
	}


	public int numberOfCurves(){
		if (_yVector == null) {
			return -1;
		}
		return _yVector.size();
	}


	public int Yarray(doubleArrayContainer[] yArraysContainer){
		// The caller must size the array to numberOfCurves() and fill each slot with a container,
		// or the loop below throws NullPointerException.
		if(_yVector == null || _yVector.size() != yArraysContainer.length){
			return -1;
		}
		int i = 0;
		Enumeration e = _yVector.elements();
		while (e.hasMoreElements()) {
			doubleArrayContainer ac = (doubleArrayContainer) e.nextElement();
			yArraysContainer[i].array = ac.array;
			i++;
		}
		return i;
	}

	public Vector labels(){
		if(_dssmanager == null) {
			return new Vector();
		}
		try{

			// Labels are fetched from the server on each call rather than cached; any failure
			// yields an empty Vector.
			DSSIdentifier dssId = new DSSIdentifier(_dssFileName, _pathname.getPathname());
			return _dssmanager.readPDLabels(dssId);
		}
		catch (Exception e){
			System.out.println("remote dssfilemanager call readPD failed");
		}
		return new Vector();
	}

	public String unitsY(){
		return "unitsy";
	}

	public String unitsX(){
		return "unitsy";
	}

	public void setYUnits(String units){
	}

	public void setXUnits(String units){
	}

	public void setLabels(Vector labels){
	}


	public int write(PairedDataContainer pairedDataContainer){
		if(_dssmanager == null) {
			return -1;
		}
		int status = 0;
		pairedDataContainer.clone(_pairedDataContainer);
		try{
			status = _dssmanager.write(_pairedDataContainer);
		}
		catch (RemoteException re){
			System.out.println("Error in hec.heclib.dss.HecPairedDataRemote with DSSManager  " + re);
			return -1;
		}
		return status;
	}
}
