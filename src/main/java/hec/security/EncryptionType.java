package hec.security;

/**
 * How a client sends the user name and password to the login server.
 */
public enum EncryptionType
{
	/** encrypted with a key made from the server's version stamp */
	VERSION_KEY,
	/** the bytes of the text as they are */
	CLEAR_TEXT
}
