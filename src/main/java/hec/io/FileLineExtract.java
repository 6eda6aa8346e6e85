/*
 * Scans a text file reached through the workspace's remote file manager and sends matching lines
 * to the manager's message output. The constructor does all the work. It gets the file manager and
 * opens the file, creating it when open returns null. It then reads the file line by line. For
 * each search message whose word starts a line, it prints that line as an error, warning or plain
 * message, according to the message's type. RMI and read failures are logged to standard output
 * and end the scan early.
 */
package hec.io;

import hec.csinterface.RmiFileManager;
import hec.csinterface.RmiWorkspace;
import hec.lang.UserId;
import hec.model.Manager;

import java.io.BufferedReader;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.List;

public class FileLineExtract {
	private Identifier _idIN;
	private Identifier _openId;
	private String _word;
	private String _line;
	private RmiFileManager _fm = null;

	private List _words;
	private SearchMessage _searchMessage;
	private int _type;
	/**
	 * Type codes compared with SearchMessage.getType; any other value prints nothing.
	 */
	private static int ERROR = 0;
	private static int WARNING = 1;
	private static int NORMAL = 2;

	/**
	 * Constructor
	 */
	public FileLineExtract(String sourceFileName, Manager manager, List searchMessages) {

		try {
			_fm = ( (RmiWorkspace) (manager.getWorkspace()).getRemote() ).getFileManager();
		}
		catch (RemoteException re) {
			System.out.println("RMI Error getting file manager " + sourceFileName + " Error:" + re);
			return;
		}


		_idIN = new Identifier(sourceFileName);
		try {
			_openId = _fm.openFile(UserId.getUserId(),_idIN);
			if(_openId == null) {
				_openId = _fm.newFile(UserId.getUserId(),_idIN);
			}
		}
		catch (RemoteException re) {
			System.out.println("RMI Error opening file " + _idIN.getPath() + " Error:" + re);
			return;
		}
		
		BufferedReader reader = null;
		try {
			
			final HecFile file = _openId.getFile();
			if(file == null) {
				System.out.println(file);
				System.out.println("Failed to get file for "+_idIN.getPath());
				return;
			}
			
			reader = file.getBufferedReader();
			String line;
			// Reading stops at end of file, and the reader is closed in finally even after an I/O
			// error.
			while ( (line = reader.readLine())!= null) {
				// iterate through the list of notification messages

				for (int i=0; i<searchMessages.size(); i++) {

					_word = ((SearchMessage) searchMessages.get(i)).getWord();
					_type = ((SearchMessage) searchMessages.get(i)).getType();

					// Every message is checked against every line, so a line that starts with
					// several search words is printed once per match.
					if (line.startsWith(_word)) {
						if (_type == ERROR) {
							manager.printErrorMessage(line);
						}
						else if (_type == WARNING) {
							manager.printWarningMessage(line);
						}
						else if (_type == NORMAL) {
							manager.printMessage(line);
						}
					} 
				}
			}
		} catch (IOException ioe){
			System.out.println("IOError reading file " + _idIN.getPath() + " Error:" + ioe);
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException ioe) {
				}
			}

		}

	}

}
