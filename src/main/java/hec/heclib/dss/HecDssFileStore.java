package hec.heclib.dss;

import hec.heclib.util.Heclib;
import hec.heclib.util.stringContainer;
import hec.io.DssFileContainer;
import hec.util.Util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import rma.util.RMAFilenameFilter;

/**
* HecDssFileStore is used to store and retrieve arbitrary files to DSS.
* Files are stored as raw binary data in DSS, and a series of metadata fields are stored in the record
* header.
*
*/
public class HecDssFileStore extends HecDataManager {
	

	public int write(File file, DSSPathname pn) throws Exception {
		this.setPathname(pn.pathname());
		return write(file);
	}
	
	/**
	 * The C part is taken from the file name only when it is empty, so a C part set beforehand is
	 * kept. The D part is always "FILE" and the E part is the extension.
	 */
	public int write(File file) throws Exception {
		String extension = RMAFilenameFilter.getExtension(file);
		if(this.cPart().length() == 0) {
			this.setCPart(file.getName());
		}
		this.setDPart("FILE");
		this.setEPart(extension);
		byte[] fileArray = readDiskFile(file);
		// Data type 600 marks a stored file. The four dimensions are -1 because no image size is
		// known.
		int status = write(fileArray, 600, extension, file.lastModified(), file.getName(), file.getName(), -1, -1, -1, -1);
		return status;
	}
	
	public DssFileContainer getFileContainer(File file) throws Exception {
		DssFileContainer fc = new DssFileContainer();
		fc.extension = RMAFilenameFilter.getExtension(file);
		if(this.cPart().length() == 0) {
			this.setCPart(file.getName());
		}
		this.setDPart("FILE");
		this.setEPart(fc.extension);
		fc.fileArray = readDiskFile(file);
		fc.lastModTime = file.lastModified();
		fc.dataType = 600;
		fc.displayName = file.getName();
		fc.imageFileName = file.getName();
		fc.fullName = pathname();
		fc.fileName = DSSFileName();
		return fc;
	}
	
	public int exportToDirectory(String directory) throws Exception {
		return export(null, directory);
    }
	
	public int exportToFile(File file) throws Exception {
		return export(file, "");
    }
	
	/**
	 * Returns the negative read status unchanged and writes nothing in that case. Returns 0 once
	 * the file is written.
	 */
	public int export(File exportFile, String directory) throws Exception {
		DssFileContainer fc = new DssFileContainer();
		int status = read(fc);
		if (status < 0) {
			return status;
		}
		export(fc, exportFile, directory);
		return 0;
    }
	
    public static void export(DssFileContainer fc, File exportFile, String directory) throws Exception {
		
		// With no explicit file, the stored name is joined to the directory. The result must still
		// resolve inside that directory, so a stored name whose canonical path leaves it is
		// refused.
		if(exportFile == null) {
			String name = directory+File.separator+fc.imageFileName;
			exportFile = new File(name);
			if(!isInsideDirectory(new File(directory+File.separator), exportFile)) {
				throw new Exception("Cannot write to file " + exportFile.getAbsolutePath());
			}
		}
		if(!exportFile.exists()) {
			exportFile.createNewFile();
		}
		if(!exportFile.canWrite()) {
			throw new Exception("Cannot write to file " + exportFile.getAbsolutePath());
		}
        FileOutputStream file = new FileOutputStream(exportFile);
        DataOutputStream out = new DataOutputStream(file);
        try {
        out.write(fc.fileArray, 0, fc.fileArray.length);
        // A time of zero or less leaves the file's own modification time alone.
        if(fc.lastModTime > 0) {
			exportFile.setLastModified(fc.lastModTime);
        }
        } finally {
        out.close();
        }

	}
	
	/**
	 * The separator is appended so that a sibling sharing a prefix does not match. For example,
	 * base "/data/out" becomes "/data/out/", and "/data/output/x" is then rejected.
	 */
	private static boolean isInsideDirectory(File base, File target) throws IOException {
		String basePath = base.getCanonicalPath();
		if(!basePath.endsWith(File.separator)) {
			basePath += File.separator;
		}
		return target.getCanonicalPath().startsWith(basePath);
	}
	
	/**
	 * The C part must contain a dot, or substring throws. The temporary file is removed when the
	 * JVM exits.
	 */
	public void runProcess() throws Exception {
		String cpart = cPart();
		String name = cpart.substring(0, cpart.lastIndexOf("."));
		File file = File.createTempFile(name, "."+ePart());
		file.deleteOnExit();
    	int status = exportToFile(file);
    	if(status != 0) {
    		throw new Exception("Error in retrieving  " + pathname() + ",  " + status);
    	}
    	else {
    		Util.runProcess(file.getAbsolutePath());
    	}
	}
	

	public static void runProcess(DssFileContainer fc) throws Exception {
		String name = fc.displayName.replaceAll(" ", "_");
		File file = File.createTempFile(name, "."+fc.extension);
		file.deleteOnExit();
    	export(fc, file, "");
		Util.runProcess(file.getAbsolutePath());
		return;
	}
	
	public static void runProcess(String dssFileAndPath) throws Exception {
		int indx = dssFileAndPath.indexOf(".dss:/");
		if(indx > 0) {
			HecDssFileStore dssFileStore = new HecDssFileStore();
			dssFileStore.setDSSFileName(dssFileAndPath.substring(0, indx+4));
			dssFileStore.setPathname(dssFileAndPath.substring(indx+5));
			dssFileStore.runProcess();
		}
	}
	
	
	protected byte[] readDiskFile(File file) throws Exception {
		FileInputStream fileInput = new FileInputStream(file);
		DataInputStream in = new DataInputStream(fileInput);
		try {
		// Array size is rounded up to a multiple of four bytes, padded with zeros
		int numberBytes = (int) (((file.length() - 1) / 4) + 1) * 4;
		// For a 10-byte file this is ((9 / 4) + 1) * 4 = 12. An empty file gives 4 zero bytes.
		byte[] bytes = new byte[numberBytes];		
		bytes[numberBytes - 3] = 0;
		bytes[numberBytes - 2] = 0;
		bytes[numberBytes - 1] = 0;
		
		in.read(bytes, 0, (int)file.length());
		return bytes;
		} finally {
		fileInput.close();
		}
	}	
	
	/**
	* Writes the metadata and data to DSS.
	* 
	* @param fc The file container instance
	* @return The status of the call.
	*/	
	
	public int write(DssFileContainer fc) {
		// The container's DSS file name and pathname are used only when non-empty; otherwise the
		// current ones stay.
		if(fc.fileName != null && fc.fileName.length() > 0) {
			this.setDSSFileName(fc.fileName);
		}
		if(fc.fullName != null && fc.fullName.length() > 0) {
			setPathname(fc.fullName);
		}
		return write(fc.fileArray, fc.dataType, fc.extension, fc.lastModTime, fc.imageFileName, fc.displayName, fc.actualWidth, fc.actualHeight, fc.preferredWidth, fc.preferredHeight);
	}
	
	/**
	* Writes the metadata and data to DSS.
	* 
	* @param fileArray The file array in bytes.
	* @param dataType Datatype of the file.
	* @param extension The file extension used to save the file as on the local disk.
	* @param lastModTime The last modification time used to restore on the local disk.
	* @param fileName The full file name used to restore the file on the local disk.
	* @param displayName The name to display (generally part F) a shortened name to the above to display the image name.
	* @param actualWidth Actual width of image.
	* @param actualHeight Actual height of image.
	* @param preferredWidth Preferred width of image to be used in conjunction with the preferred height to display image.
	* @param preferredHeight Preferred height of image.
	* @return The status of the call.
	*/		
	protected int write(byte[] fileArray, int dataType, String extension, long lastModTime, String fileName, String displayName, int actualWidth, int actualHeight, int preferredWidth, int preferredHeight) {
		int[] idum = new int[1];
		
		String path = this.pathname();
		int[] iCompHeader = new int[1];

		int[] iHeadSize = new int[1];
		int[] iFound = new int[1];
		
		byte[] dataArray;
		// ndata counts 4-byte words, and the data is zero-padded up to len. For 10 bytes, ndata is
		// 3 and len is 12. An empty array still gives one word.
		int ndata = (((fileArray.length - 1) / 4) + 1);
		int len = ndata * 4;
		if(len != fileArray.length) {
			dataArray = Arrays.copyOf(fileArray, len);
		}
		else {
			dataArray = fileArray;
		}
		
		// Name lengths are in words. "report.pdf" (10 chars) takes 3 words, and an empty name
		// still takes 1. A null name throws.
		int lenFileName = ((fileName.length() - 1) / 4) + 1;
		int lenDisplayName = ((displayName.length() - 1) / 4) + 1;
		int nintheader = 8 + lenFileName + lenDisplayName;
		
		int[] intheader = new int[nintheader];
			
		// Only the first 4 characters of the extension are kept. The appended spaces pad shorter
		// ones.
		Heclib.StringHol(extension+"   ", 4, intheader);
		intheader[1] = (int) (lastModTime / 1000);
		intheader[2] = actualWidth;
		intheader[3] = actualHeight;
		intheader[4] = preferredWidth;
		intheader[5] = preferredHeight;
		intheader[6] = lenFileName;
		intheader[7] = lenDisplayName;
		
        int[] tmp = new int[lenFileName];
        // The three spaces let the string fill lenFileName*4 characters, space-padded at the end.
        Heclib.StringHol(fileName+"   ", lenFileName*4, tmp);
		for (int i = 0; i < lenFileName; i++) {
			intheader[i + 8] = tmp[i];
		}

        tmp = new int[lenDisplayName];
        Heclib.StringHol(displayName+"   ", lenDisplayName*4, tmp);
		for (int i = 0; i < lenDisplayName; i++) {
			intheader[i + lenFileName + 8] = tmp[i];
		}

		// Without access nothing is written and -4 is returned. Access is released right after the
		// write.
		int[] dssTable = _fileData.requestAccess();
		if (dssTable == null) {
			return -4;
		}
		Heclib.zwritxBytes(dssTable, path, path.length(), intheader, nintheader, iCompHeader, 0, iHeadSize, 0, dataArray, 
				ndata, dataType, 0, idum, iFound);		
		_fileData.releaseAccess();
		return idum[0];
	}	
	
	/**
	* Reads the metadata and data from DSS to memory.
	* 
	* @param fc The file container instance
	* @return The status of the call.
	*/	
	
	public int read(DssFileContainer fc) {
		stringContainer extension = new stringContainer();
		stringContainer fileName = new stringContainer();
		stringContainer displayName = new stringContainer();
		// Left at 0 on success, because read only sets it on failure.
		int[] status = new int[1];
		long[] lastModTime = new long[1];
		
		int[] actualWidth = new int[1];
		int[] actualHeight = new int[1];
		int[] preferredWidth = new int[1];
		int[] preferredHeight = new int[1];
		
		byte[] fileArray = read(extension, lastModTime, fileName, displayName, actualWidth, actualHeight, preferredWidth, preferredHeight, status);
		// These fields are filled even when the read failed. In that case fileArray is null, so
		// callers must check the returned status first.
		fc.fullName = this.pathname();
		fc.fileName = this.DSSFileName();
		fc.dataType = this.recordType();
		fc.fileArray = fileArray;
		fc.extension = extension.string;
		fc.lastModTime = lastModTime[0];
		fc.imageFileName = fileName.string;
		fc.displayName = displayName.string;
		fc.actualWidth = actualWidth[0];
		fc.actualHeight = actualHeight[0];
		fc.preferredWidth = preferredWidth[0];
		fc.preferredHeight = preferredHeight[0];	
		return status[0];
	}	
		
	/**
	* Reads a file from DSS.
	* 
	* @param extension The file extension used to save the file as on the local disk.
	* @param lastModTime The last modification time used to restore on the local disk.
	* @param fileName The full file name used to restore the file on the local disk.
	* @param displayName The name to display (generally part F) a shortened name to the above to display the image name.
	* @param actualWidth Actual width of image.
	* @param actualHeight Actual height of image.
	* @param preferredWidth Preferred width of image to be used in conjunction with the preferred height to display image.
	* @param preferredHeight Preferred height of image.
	* @param stat The status of the call.
	* @return The file in a byte array.
	*/	

	protected byte[] read(stringContainer extension, long[] lastModTime, stringContainer fileName, stringContainer displayName,
			int[] actualWidth, int[] actualHeight, int[] preferredWidth, int[] preferredHeight, int[] stat) {
		
		byte[] byteArray = null;
		
		String path = this.pathname();
		// The header buffer holds 200 words. Both names must therefore fit in the 192 words after
		// the fixed eight.
		int kintheader = 200;
		int[] intheader = new int[kintheader];
		int[] iCompHeader = new int[1];

		int[] idum = new int[1];
		int[] iHeadSize = new int[1];
		int[] iFound = new int[1];
		
		// _dataLengthInts is tested only after this call.
		recordExists(path);
		
		if (_dataLengthInts <= 0) {
			System.out.println("Record does not exist: " + path);
			stat[0] = -1;
			return null;
		}	
				
		// The array is sized in whole words, so its length is always a multiple of four.
		byteArray = new byte[_dataLengthInts * 4];
		
		int[] dssTable = _fileData.requestAccess();
		if (dssTable == null) {
			stat[0] = -4;
			return null;
		}
		
		Heclib.zreadxBytes(dssTable, path, intheader, kintheader, idum, iCompHeader, 0, idum, iHeadSize, 0, idum, byteArray, _dataLengthInts,
				idum, 1, iFound);	
		
		_fileData.releaseAccess();
		
		if (iFound[0] == 0) {
			stat[0] = -1;
			return null;
		}
		
		extension.string = Heclib.holString(intheader, 4);
		lastModTime[0] = intheader[1] * 1000L;
		actualWidth[0] = intheader[2];
		actualHeight[0] = intheader[3];
		preferredWidth[0] = intheader[4];
		preferredHeight[0] = intheader[5];
		int lenFileName = intheader[6];
		int[] tmp = new int[lenFileName];
		for (int i = 0; i < lenFileName; i++) {
			tmp[i] = intheader[i+8];
		}
		// trim removes the space padding added on write.
		fileName.string = Heclib.holString(tmp, lenFileName*4).trim();
		int lenDisplayName = intheader[7];
		tmp = new int[lenDisplayName];
		for (int i = 0; i < lenDisplayName; i++) {
			tmp[i] = intheader[i+lenFileName + 8];
		}
		displayName.string = Heclib.holString(tmp, lenDisplayName*4).trim();
		
		return byteArray;
	}	
	
}
