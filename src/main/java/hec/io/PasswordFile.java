package hec.io;

import hec.lang.PasswordFileEntry;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;
import java.util.Random;
import java.util.Vector;
import java.util.logging.Logger;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import rma.util.RMAIO;

import java.util.Base64;

/**
 * Description: PasswordFile class handles reading and writing a file of passwords encrypted in base64 using des.
 *
 */

public class PasswordFile
{
	private final static int SALT_LENGTH = 8;
	final static String VERSION10 = "v1.0";
	final static String VERSION20 = "v2.0";
	private final static String DELIMITER = "|";
	private static String CURRENT_VERSION = VERSION20;

	private static final String COMMENT = "#";

	private String _fileName;
	private Vector<String> _fileContents;
	private File	_lckFile;

	private static final Logger logger = Logger.getLogger(PasswordFile.class.getName());

	/**
	* Creates a new PasswordFile.
	* A zero length or missing file will be considered to be the current version.
	* Otherwise the first non comment line of the file is taken as the version stamp.
	* @param fileName
	* @param lock boolean, if true then create a lock file using the given file name.  Throws an IOException if the lock can
	* 	not be created.
 	* @throws IOException
	*/
	public PasswordFile(String fileName, boolean lock)
		throws IOException
	{
		_fileName		= null;
		_fileContents	= new Vector<String>();
		_lckFile		= null;

		_fileName = RMAIO.parsePathName(fileName);

		String filename = RMAIO.getPathNoExtension(_fileName);
		if (lock)
		{
			_lckFile = new File(filename+".lck");
			try {
				if (_lckFile.createNewFile() == false)
				{
					if (_lckFile.exists())
					{
						throw new IOException("File "+_fileName+" is currently locked");
					}
					throw new IOException("Failed to create lock file "+_lckFile.getPath());
				}
			} catch(IOException ioe)
			{
				System.out.println("Error creating lock file "+_lckFile.getPath()+" Error:"+ioe);
				throw ioe;
			}
		}

		if (readFile() == false)
		{
			close();
			throw new IOException("Failed to read "+_fileName);
		}
	}

	//-------------------------------------------------------------
	//  object maintenance
	//-------------------------------------------------------------
	/**
	* Closes the PasswordFile.  If a lock file had been created then it is deleted
	*/
	public void close()
	{
		if (_lckFile == null)
		{
			return;
		}

		if (_lckFile.delete() == false)
		{
			if (_lckFile.exists())
			{
				System.out.println("close: failed to delete lock file "+_lckFile.getPath());
			}
		}
	}

	/**
	* Reads the PasswordFile contents into a vector.
	* Each entry in the vector can be a comment line, version line or a password line.  Call isComment()
	* to determine if it is a comment line.  The first non comment line should contain the version stamp.
	* Any lines after the version stamp are expected to be password lines.
	 */
	protected boolean readFile()
	{
		_fileContents.clear();

		if (_fileName == null)
		{
			return false;
		}

		File file = new File(_fileName);
		if (file.exists() == false)
		{
			//default to the current version
			_fileContents.add(CURRENT_VERSION);
			System.out.println("readFile: "+file.getPath()+" doesn't exist");
			return true;
		}

		if (file.canRead() == false)
		{
			System.out.println("readFile: can not read "+file.getPath());
			return false;
		}

		BufferedReader reader = null;
		try
		{
			reader = new BufferedReader(new FileReader(file));
			System.out.println("readFile: reading "+file.getPath());
			String line;

			while ((line = reader.readLine()) != null)
			{
				_fileContents.add(line.trim());
			}

			reader.close();

			if (_fileContents.size() == 0)
			{
				_fileContents.add(CURRENT_VERSION);
			}

			String version = getVersion();
			if (version != null)
			{
				if (version.equals(CURRENT_VERSION) == false)
				{
					updateToCurrentVersion(version);
				}
			}
		} catch (IOException ioe) {
			System.out.println("readFile: error reading "+file.getPath()+" Exception:"+ioe);
			return false;
		} finally {
			if (reader != null)
			{
				try
				{
					reader.close();
				} catch (IOException e)
				{
				}
			}
		}
		return true;
	}


	/**
	 * Changes the current version.
	 * @param version
	 */
	static final void setCurrentVersion(String version)
	{
		CURRENT_VERSION = version;
	}

	/**
	 * If the version read from the file does not match the software version then
	 * this will rewrite the file in the current format.
	 * @param oldVersion
	 */
	private boolean updateToCurrentVersion(String oldVersion)
	{
		Vector<String> newContents = new Vector<String>();
		String version = CURRENT_VERSION;
		boolean firstNonCommentLine = true;

		for (String line : _fileContents)
		{
			if (isComment(line))
			{
				newContents.add(line);
				continue;
			}
			if (firstNonCommentLine)
			{
				// the version line
				version = line;
				newContents.add(CURRENT_VERSION);
				firstNonCommentLine = false;
				continue;
			}

			String tag = RMAIO.getType(line, DELIMITER);
			String param = RMAIO.getParam(line, DELIMITER);
			PasswordFileEntry entry = decryptEntry(version, param);
			if (entry == null)
			{
				System.out.println("Error reading password entry: "+tag);
				return false;
			}
			String newLine;
			try
			{
				newLine = createEntry(tag, entry.getUserName(), entry.getPassword());
			}
			catch(GeneralSecurityException e)
			{
				System.out.println("Error creating password entry: "+e.getMessage());
				return false;
			}
			newContents.add(newLine);
		}

		if (_fileContents.size() == newContents.size())
		{
			_fileContents = newContents;
		}
		return writeFile();
	}
	/**
	* Rewrites the contents of the password file with the data in memory.
	* The first non comment line is written as the current version stamp.
	 */
	public boolean writeFile()
	{
		if (_fileName == null)
		{
			return false;
		}
		BufferedWriter writer = null;
		try
		{
			File file = new File(_fileName);
			file.exists();
			boolean firstNonCommentLine = true;

			writer = new BufferedWriter(new FileWriter(_fileName));
			for (int i=0; i<_fileContents.size(); i++)
			{
				String line = _fileContents.get(i);
				if (isComment(line))
				{
					//add any comments to the top of the file
					RMAIO.fout(writer, line);
					continue;
				}
				if (firstNonCommentLine)
				{
					//place the version stamp before any other data but after any comments at the beginning of the file
					RMAIO.fout(writer, CURRENT_VERSION);
					firstNonCommentLine = false;
					continue;
				}

				//after the version stamp at the top of the file is written we can process the data at will
				RMAIO.fout(writer, line);
			}

			writer.flush();
			writer.close();

		} catch(IOException ioe)
		{
			System.out.println("writeFile: error writing "+_fileName+" Exception:"+ioe);
			return false;
		} finally
		{
			if (writer != null)
			{
				try
				{
					writer.close();
				} catch (IOException e)
				{
				}
			}
		}

		return true;
	}

	//-------------------------------------------------------------
	//  io
	//-------------------------------------------------------------
	/**
	 * Is the given line a comment line.  The task is trivial here but this give subclasses the chance to override
	 * the behavior.
	 * @param line
	 * @return True if the line starts with the COMMENT character.
	 */
	protected boolean isComment(String line)
	{
		if (line.startsWith(COMMENT))
		{
			return true;
		}
		return false;
	}

	//-------------------------------------------------------------
	//  maintenance
	//-------------------------------------------------------------
	/**
	 * Returns a vector containing the version stamp followed by the decrypted file entries, each a PasswordFileEntry.
	 * Comment lines will be printed to stdout using 'System.out.println(line)'.  The line number is not available from here.
	 * @return Vector
	 */
	public Vector getEntries()
	{
		String tag;
		String param;
		Vector v = new Vector(_fileContents.size());
		String version = CURRENT_VERSION;
		boolean firstNonCommentLine = true;
		for (int i=0; i<_fileContents.size(); i++)
		{
			String line = _fileContents.get(i);
			if (isComment(line))
			{
				System.out.println(line);
				continue;
			}

			if (firstNonCommentLine)
			{
				v.add(line);
				version = line;
				firstNonCommentLine = false;
				continue;
			}

			tag = RMAIO.getType(line, DELIMITER);
			param = RMAIO.getParam(line, DELIMITER);
			PasswordFileEntry pfe = decryptEntry(version, param);
			if (pfe != null)
			{
				pfe.setId(tag);
				v.add(pfe);
			}
		}
		return v;
	}
	/**
	 * Print contents of the password file to stdout.  The contents are decrypted for printing
	 *
	 */
	public void print()
	{
		String tag;
		String param;
		String version = CURRENT_VERSION;
		boolean firstNonCommentLine = true;

		for (int i=0; i<_fileContents.size(); i++)
		{
			String line = _fileContents.get(i);
			if (isComment(line))
			{
				System.out.println(line);
				continue;
			}
			if (firstNonCommentLine)
			{
				System.out.println("Version="+line);
				version = line;
				firstNonCommentLine = false;
				continue;
			}

			tag = RMAIO.getType(line, DELIMITER);
			param = RMAIO.getParam(line, DELIMITER);

			PasswordFileEntry pfe = decryptEntry(version, param);
			if (pfe != null)
			{
				pfe.setId(tag);
				System.out.println("Id="+tag+" User="+pfe.getUserName());
			} else
			{
				System.out.println("Id="+tag+" User="+"<unreadable>");
			}
		}

	}

	/**
	* Adds a new password entry to the password file.
	* @param id A tag used to identify the password.
	* @param user The user name
	* @param password The clear text password
	* @return false if unable to add the password
	 */
	public boolean add(String id, String user, String password)
	{
		if (id == null || user == null || password == null)
		{
			return false;
		}

		//first check to make sure that the id tag does not already exist
		PasswordFileEntry pfe = getEntry(id);
		if (pfe != null)
		{
			System.out.println("add: id "+id+" already exists.");
			return false;
		}

		String entry;
		try
		{
			entry = createEntry(id, user, password);
		} catch(GeneralSecurityException e)
		{
			System.out.println("Error creating password entry: "+e.getMessage());
			return false;
		}

		if (getVersion() == null)
		{
			_fileContents.add(CURRENT_VERSION);
		}
		_fileContents.add(entry);

		return writeFile();
	}

	/**
	* Replaces a password entry.
	* The old entry is found and replaced with the new parameters.
	* @param id A tag used to identify the password.
	* @param user The user name
	* @param password The clear text password
	* @return false if unable to replace the password entry
	 */
	public boolean replace(String id, String user, String password)
	{
		if (id == null || user == null || password == null)
		{
			return false;
		}

		//first check to make sure that the id tag exists
		int idx = findEntry(id);
		if (idx == -1)
		{
			//not found
			System.out.println("replace: id "+id+" doesn't exist.");
			return false;
		}

		String entry;
		try
		{
			entry = createEntry(id, user, password);
		} catch(GeneralSecurityException e)
		{
			System.out.println("Error creating password entry: "+e.getMessage());
			return false;
		}
		_fileContents.set(idx, entry);

		return writeFile();
	}

	/**
	* Deletes the password entry matching the given id tag.
	* @param id The password tag identifier
	* @return false if unable to delete the entry
	 */
	public boolean delete(String id)
	{
		if (id == null)
		{
			return false;
		}

		int idx = findEntry(id);
		if (idx == -1)
		{
			System.out.println("delete: id "+id+" doesn't exist.");
			return false;
		}

		_fileContents.remove(idx);

		return writeFile();
	}


	/**
	 * Creates a password entry using current version encryption.  The entry is returned as a String.
	 * @param id
	 * @param user
	 * @param password
	 * @return String
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeyException
	 * @throws NoSuchPaddingException
	 * @throws InvalidKeySpecException
	 * @throws IllegalBlockSizeException
	 * @throws BadPaddingException
	 */
	private String createEntry(String id, String user, String password)
		throws
			NoSuchAlgorithmException,
			InvalidKeyException,
			NoSuchPaddingException,
			InvalidKeySpecException,
			IllegalBlockSizeException,
			BadPaddingException
	{
		System.out.println("createEntry: for "+id+" user="+user);

		StringBuffer buf = new StringBuffer(id);

		buf.append(DELIMITER);
		String userPass = user+DELIMITER+password;

		byte[] salted = cipherEncrypt(userPass);

		String encoded = Base64.getEncoder().encodeToString(salted);
		String rot13Encoded = rot13(encoded);

		buf.append(rot13Encoded);

		String entry = buf.toString();
		return entry;
	}


	private byte[] cipherEncrypt(String userPass)
		throws
			NoSuchAlgorithmException,
			NoSuchPaddingException,
			InvalidKeyException,
			InvalidKeySpecException,
			IllegalBlockSizeException,
			BadPaddingException
	{
		Random random = new Random();
		byte[] salt = new byte[SALT_LENGTH];
		random.nextBytes(salt);

		byte[] strBytes = userPass.getBytes();
		Cipher cipher = getCipher(salt,Cipher.ENCRYPT_MODE);
		byte[] encryptedStrBytes = cipher.doFinal(strBytes);
		byte[] saltyBytes = new byte[encryptedStrBytes.length + SALT_LENGTH];
		System.arraycopy(salt, 0, saltyBytes, 0, SALT_LENGTH);
		System.arraycopy(encryptedStrBytes, 0, saltyBytes, SALT_LENGTH, encryptedStrBytes.length);
		return saltyBytes;
	}

	private Cipher getCipher(byte[] keyBytes, int mode)
			throws
				NoSuchAlgorithmException,
				NoSuchPaddingException,
				InvalidKeyException,
				InvalidKeySpecException
	{
		DESKeySpec keySpec= new DESKeySpec(keyBytes);
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		SecretKey key = keyFactory.generateSecret(keySpec);

		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(mode, key);
		return cipher;
	}

	/**
	 * Returns the index of the password entry matching the finding identifier.
	 * @param identifier
	 * @return int, -1 if the identifer was not found
	 */
	public int findEntry(String identifier)
	{
		if (identifier == null)
		{
			return -1;
		}

		String tag;
		String param;
		String version = CURRENT_VERSION;
		boolean firstNonCommentLine = true;

		for (int i=0; i<_fileContents.size(); i++)
		{
			String line = _fileContents.get(i);
			if (isComment(line))
			{
				continue;
			}
			if (firstNonCommentLine)
			{
				version = line;
				firstNonCommentLine = false;
				continue;
			}

			tag = RMAIO.getType(line, DELIMITER);
			param = RMAIO.getParam(line, DELIMITER);
			if (tag.equals(identifier))
			{
				return i;
			}
		}
		return -1;
	}

	/**
	 * Returns the version stamp of the file.
	 * @return String.  The version stamp is the first non comment line in the file, null if there is none
	 */
	public String getVersion()
	{
		String version = CURRENT_VERSION;
		for (int i=0; i<_fileContents.size(); i++)
		{
			String line = _fileContents.get(i);
			if (isComment(line))
			{
				continue;
			}
			version = line;
			return version;
		}
		return null;
	}

	/**
	 * Returns the password entry matching the given identifier.  The entry is decrypted before it is returned.
	 * @param identifier
	 * @return The PasswordFileEntry.  Returns null if the identifier could not be found
	 */
	public PasswordFileEntry getEntry(String identifier)
	{
		if (identifier == null)
		{
			return null;
		}
		String tag;
		String param;
		String version = CURRENT_VERSION;
		boolean firstNonCommentLine = true;
		for (int i=0; i<_fileContents.size(); i++)
		{
			String line = _fileContents.get(i);
			if (isComment(line))
			{
				continue;
			}
			if (firstNonCommentLine)
			{
				version = line;
				firstNonCommentLine = false;
				continue;
			}

			tag = RMAIO.getType(line, DELIMITER);
			param = RMAIO.getParam(line, DELIMITER);
			if (tag.equals(identifier))
			{
				return decryptEntry(version, param);
			}
		}
		return null;
	}

	private PasswordFileEntry decryptEntry(String version, String userPass)
	{
		if (VERSION10.equals(version))
		{
			return decryptVersion10(userPass);
		}
		if (VERSION20.equals(version))
		{
			return decryptVersion20(userPass);
		}
		return null;
	}

	private PasswordFileEntry decryptVersion20(String userPass)
	{
		// user and password contruct is
		// first 8 bytes is the salt
		// next are user|password
		byte[] saltyBytes = decryptVersion10String(userPass);
		if (saltyBytes == null)
		{
			return null;
		}

		byte[] salt = Arrays.copyOf(saltyBytes,SALT_LENGTH);
		byte[] encryptedStrBytes = Arrays.copyOfRange(saltyBytes, SALT_LENGTH, saltyBytes.length);

		try
		{
			Cipher cipher = getCipher(salt,Cipher.DECRYPT_MODE);
			byte[] strBytes = cipher.doFinal(encryptedStrBytes);
			userPass = new String(strBytes);
			return buildPasswordFileEntry(userPass);
		}
		catch (GeneralSecurityException e)
		{
			System.out.println("decryptVersion20: error decrypting "+e);
			return null;
		}
	}

	private PasswordFileEntry decryptVersion10(String userPass)
	{
		byte[] decoded = decryptVersion10String(userPass);
		if (decoded == null)
		{
			return null;
		}
		userPass = new String(decoded);
		return buildPasswordFileEntry(userPass);
	}

	private PasswordFileEntry buildPasswordFileEntry(String userPass)
	{
		PasswordFileEntry up = new PasswordFileEntry(RMAIO.getType(userPass, DELIMITER), RMAIO.getParam(userPass, DELIMITER));
		return up;
	}

	private byte[] decryptVersion10String(String userPass)
	{
		String decryptedUserPass = rot13(userPass);
		byte decoded[];
		try
		{
			decoded = Base64.getMimeDecoder().decode(decryptedUserPass);
		} catch(IllegalArgumentException ioe)
		{
			System.out.println("decryptVersion10: error decrypting "+ioe);
			return null;
		}
		return decoded;
	}

	/**
	* The characters are rot13 to give the password a little extra scrambling.
	 */
	private String rot13(String userPass)
	{
		byte inBytes[] = userPass.getBytes();
		byte outBytes[] = new byte[inBytes.length];
		int value=0;
		int caseBit=0;
		for (int i=0;i<inBytes.length;i++)
		{
			value = inBytes[i];
			caseBit = value & 0x20;
			value &= ~caseBit;

			if (value<'A' || value>'Z')
				//no rotation
				value |= caseBit;
			else
			{
				//back up lowercase conversion
				value -= 'A';
				value += 13;
				value %= 26;
				value += 'A';
				value |= caseBit;
			}
			outBytes[i] = (byte)value;
		}
		return new String(outBytes);
	}

	private static void printUsage()
	{
		System.out.println("USAGE: PasswordFile < file> print");
		System.out.println("\t PasswordFile < file> add <id> <user> <password>");
		System.out.println("\t PasswordFile < file> replace <id> <user> <password>");
		System.out.println("\t PasswordFile < file> delete <id>");
		System.exit(1);
	}

	public static void main(String[] args)
	{
		if (args.length < 2)
		{
			printUsage();
		}

		String file = args[0];

		PasswordFile pf=null;
		try
		{
			pf = new PasswordFile(file, true);
			pf._lckFile.deleteOnExit();
		} catch(IOException ioe)
		{
			System.exit(2);
		}

		if ("print".equalsIgnoreCase(args[1]))
		{
			pf.print();
			pf.close();
			System.exit(0);
		}
		else if ("add".equalsIgnoreCase(args[1]) && args.length == 5)
		{
			if (pf.add(args[2], args[3], args[4]))
			{
				pf.close();
				System.exit(0);
			}
		}
		else if ("replace".equalsIgnoreCase(args[1]) && args.length==5)
		{
			if (pf.replace(args[2], args[3], args[4]))
			{
				pf.close();
				System.exit(0);
			}
		}
		else if ("delete".equalsIgnoreCase(args[1]) && args.length==3)
		{
			if (pf.delete(args[2]))
			{
				pf.close();
				System.exit(0);
			}
		}
		else if ("get".equalsIgnoreCase(args[1]) && args.length==3)
		{
			PasswordFileEntry up = pf.getEntry(args[2]);

			pf.close();
			if (up != null)
			{
				System.out.println(up.toString());
				System.exit(0);
			}
		} else
		{
			printUsage();
		}
		System.exit(1);
	}

}
