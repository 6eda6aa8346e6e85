/*
 * STAND-IN for the card sign-in service of the suite (see README, "Stand-ins"); it is not a real
 * identity service. It answers the plain-socket key exchange that hec.login.CacSessionKeyClient
 * starts: it reads the card's certificate, takes the ten-digit id at the end of its subject name,
 * finds the entry of that id in the password file of setting hec.server.users, and returns
 * "user:password" encrypted with the certificate's public key. An unknown id gets no answer.
 */
package hec.server;

import hec.lang.PasswordFileEntry;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.cert.X509Certificate;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

public class CacKeyExchange extends Thread
{
	private static final Logger logger = Logger.getLogger(CacKeyExchange.class.getName());
	private static final Pattern EDIPI = Pattern.compile("\\.(\\d{10})\\b");
	private final ServerSocket _socket;

	public CacKeyExchange(ServerSocket socket)
	{
		super("CacKeyExchange");
		setDaemon(true);
		_socket = socket;
	}

	@Override
	public void run()
	{
		while (!_socket.isClosed())
		{
			try (Socket client = _socket.accept())
			{
				answer(client);
			}
			catch (Exception e)
			{
				if (!_socket.isClosed())
					logger.log(Level.WARNING, "Card key exchange failed", e);
			}
		}
	}

	private void answer(Socket client) throws Exception
	{
		ObjectInputStream in = new ObjectInputStream(client.getInputStream());
		X509Certificate cert = (X509Certificate) in.readObject();
		Matcher m = EDIPI.matcher(cert.getSubjectX500Principal().getName());
		PasswordFileEntry entry = m.find() ? RmiLoginImpl.findUser(null, m.group(1)) : null;
		if (entry == null)
		{
			logger.info("No user for card " + cert.getSubjectX500Principal().getName());
			return;
		}
		Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		rsa.init(Cipher.ENCRYPT_MODE, cert.getPublicKey());
		byte[] key = rsa.doFinal((entry.getUserName() + ":" + entry.getPassword()).getBytes(StandardCharsets.UTF_8));
		ObjectOutputStream out = new ObjectOutputStream(client.getOutputStream());
		out.writeObject(key);
		out.flush();
	}
}
