package hec.lang;

/**
 * One decrypted entry of a password file: its id, user name and password.
 */
public class PasswordFileEntry
{
	private String _id;
	private String _userName;
	private String _password;

	public PasswordFileEntry(String userName, String password)
	{
		_userName = userName;
		_password = password;
	}

	public String getUserName()
	{
		return _userName;
	}

	public String getPassword()
	{
		return _password;
	}

	public void setId(String id)
	{
		_id = id;
	}

	@Override
	public String toString()
	{
		return (_id == null ? "" : "Id=" + _id + " ") + "User=" + _userName + " Password=" + _password;
	}
}
