package hec.security;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the name and password that a client sends to a login server of encryption type
 * VERSION_KEY: AES with the first 16 bytes of the SHA-256 of the key strings joined by "|".
 */
public class PasswordEncryptor
{
	/**
	 * @param text the text to encrypt
	 * @param key the server's version stamp, as ClientLoginDialog.getServerVersion gives it
	 * @return the encrypted UTF-8 bytes of the text
	 */
	public static byte[] getEncryptedPassword(String text, String[] key)
	{
		try
		{
			byte[] hash = MessageDigest.getInstance("SHA-256").digest(String.join("|", key).getBytes(StandardCharsets.UTF_8));
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(hash, 16), "AES"));
			return cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
		}
		catch (GeneralSecurityException e)
		{
			throw new IllegalStateException("AES is not available", e);
		}
	}
}
