/*
 * STAND-IN for the card sign-in service of the suite (see README, "Stand-ins"); it is not a real
 * identity service. It answers the plain-socket key exchange that hec.login.CacSessionKeyClient
 * starts: it reads the card's certificate, takes the ten-digit id at the end of its subject name,
 * finds the entry of that id in the password file of setting hec.server.users, and returns
 * "user:password" encrypted with the certificate's public key. An unknown id gets no answer.
 * On the same port it answers the HTTPS form that ServerLoginFacade.getCACUserProfile uses: TLS
 * with the server's key store of setting hec.server.keyStore (password hec.server.keyStorePassword),
 * which also holds the certificates (or their authority's) that the client's certificate must be
 * trusted by; the answer carries "user:password" in the cookie UserCredential.
 */
package hec.server;

import hec.lang.PasswordFileEntry;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.SequenceInputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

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

	/** a TLS handshake (first byte 22) gets the HTTPS form, anything else the plain one */
	private void answer(Socket client) throws Exception
	{
		InputStream raw = client.getInputStream();
		byte[] first = {(byte) raw.read()};
		if (first[0] == 22)
		{
			answerHttps(client, new ByteArrayInputStream(first));
			return;
		}
		ObjectInputStream in = new ObjectInputStream(new SequenceInputStream(new ByteArrayInputStream(first), raw));
		X509Certificate cert = (X509Certificate) in.readObject();
		PasswordFileEntry entry = user(cert);
		if (entry == null)
			return;
		Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		rsa.init(Cipher.ENCRYPT_MODE, cert.getPublicKey());
		byte[] key = rsa.doFinal((entry.getUserName() + ":" + entry.getPassword()).getBytes(StandardCharsets.UTF_8));
		ObjectOutputStream out = new ObjectOutputStream(client.getOutputStream());
		out.writeObject(key);
		out.flush();
	}

	/** @return the password file's entry of the card id in the certificate's subject, or null */
	private static PasswordFileEntry user(X509Certificate cert) throws IOException
	{
		Matcher m = EDIPI.matcher(cert.getSubjectX500Principal().getName());
		PasswordFileEntry entry = m.find() ? RmiLoginImpl.findUser(null, m.group(1)) : null;
		if (entry == null)
			logger.info("No user for card " + cert.getSubjectX500Principal().getName());
		return entry;
	}

	/** answers the request with the card's user in the cookie UserCredential, or 403 for an unknown card */
	private static void answerHttps(Socket client, InputStream consumed) throws Exception
	{
		String path = System.getProperty("hec.server.keyStore");
		if (path == null)
			throw new IOException("no key store for the HTTPS card login (setting hec.server.keyStore)");
		KeyStore keys = KeyStore.getInstance(new File(path), System.getProperty("hec.server.keyStorePassword", "").toCharArray());
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, System.getProperty("hec.server.keyStorePassword", "").toCharArray());
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(keys);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
		try (SSLSocket ssl = (SSLSocket) tls.getSocketFactory().createSocket(client, consumed, true))
		{
			ssl.setUseClientMode(false);
			ssl.setNeedClientAuth(true);
			BufferedReader request = new BufferedReader(new InputStreamReader(ssl.getInputStream(), StandardCharsets.ISO_8859_1));
			String line;
			do
				line = request.readLine(); // the request and its headers; the card is known from the handshake
			while (line != null && !line.isEmpty());
			PasswordFileEntry entry = user((X509Certificate) ssl.getSession().getPeerCertificates()[0]);
			String answer = entry == null ? "HTTP/1.1 403 Forbidden\r\n"
				: "HTTP/1.1 200 OK\r\nSet-Cookie: UserCredential=" + entry.getUserName() + ":" + entry.getPassword() + "\r\n";
			ssl.getOutputStream().write((answer + "Content-Length: 0\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
			ssl.getOutputStream().flush();
		}
	}
}
