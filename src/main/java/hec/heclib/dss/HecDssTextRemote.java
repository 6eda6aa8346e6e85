package hec.heclib.dss;

import hec.csinterface.DSSManager;
import hec.heclib.util.stringContainer;
import hec.io.DSSIdentifier;
import hec.io.TextContainer;

import java.rmi.RemoteException;

/**
 * Text access goes through a remote DSSManager. Saving to local disk is not supported and always
 * returns -1.
 */
public class HecDssTextRemote extends HecDataManagerRemote {
	transient stringContainer _stringContainer = null;
	
	public HecDssTextRemote(DSSManager dssmanager) {
		super(dssmanager);
	}
	
	
	public int saveDataToDisk(){
		int status = -1; // Not implemented for remote access
		return status;
	}

	
	/**
	* Reads text from the DSS file.
	* 
	* @param textContainer The text container instance
	* @return The status of the call or the length of text read.
	*/	
	
	public int read(TextContainer textContainer) {
		// Returns -1 with no manager, on a remote failure, or for an empty record. Otherwise
		// returns the text length.
		if (_dssmanager == null) {
			return -1;
		}
		TextContainer tc = null;
		try {
			DSSIdentifier dssId = new DSSIdentifier(_dssFileName, _pathname.getPathname());
			tc = _dssmanager.readTextData(dssId);
		}
		catch (RemoteException re) {
			System.out.println("Error in hec.heclib.dss.HecDssTextRemote with DSSManager  " + re);
            return -1;
		}
        if (tc == null) {
			System.out.println("Error in Text Record. Empty record.");
			return -1;
		}
        // The received container is copied into the caller's one.
        tc.clone(textContainer);
        return textContainer.text.length();
	}	

	
	/**
	* Writes text to the DSS file through the remote DSS manager.
	* 
	* @param textContainer The text container instance
	* @return The status of the call.
	*/	
	
	public int write(TextContainer textContainer) {
		// Returns -1 with no manager and -2 on a RemoteException. Otherwise returns the manager's
		// status.
		if (_dssmanager == null) {
			return -1;
		}
		try {
			DSSIdentifier dssId = new DSSIdentifier(_dssFileName, _pathname.getPathname());
			return _dssmanager.writeTextData(dssId, textContainer);
		}
		catch (RemoteException re) {
			System.out.println("Error in hec.heclib.dss.HecDssTextRemote with DSSManager  " + re);
            return -2;
		}
	}	

	
	/**
	* Writes text to the DSS file through the remote DSS manager.
	* 
	* @param text The text.
	* @return The status of the call.
	*/	
	
	public int write(String text) {
		if (_dssmanager == null) {
			return -1;
		}
		try {
			DSSIdentifier dssId = new DSSIdentifier(_dssFileName, _pathname.getPathname());
			return _dssmanager.writeTextData(dssId, text);
		}
		catch (RemoteException re) {
			System.out.println("Error in hec.heclib.dss.HecDssTextRemote with DSSManager  " + re);
            return -2;
		}
	}	

	
}
