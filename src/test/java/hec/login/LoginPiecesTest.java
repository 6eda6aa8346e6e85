/*
 * Checks small login pieces without any dialogs. ClientServerInfo parses the kept
 * "display//host:port/" and registry forms. Host names are compared, and UserLoginInfo makes a
 * round trip through the ASCII serializer. UserLoginStatus builds its URL. A ServerSuite signs in
 * to a host at a second port, and KeyPairFinder refuses an expired card certificate. Two tests
 * start a real host or run keytool.
 */
package hec.login;

import static org.junit.jupiter.api.Assertions.*;

import hec.client.ClientServerInfo;
import hec.io.HecAsciiDeserializer;
import hec.io.HecAsciiSerializer;
import hec.login.data.ServerInfo;
import hec.login.data.ServerLoginState;
import hec.login.impl.ServerSuiteFactoryImpl;
import hec.model.UserLoginInfo;
import hec.model.UserLoginStatus;
import hec.server.ServerSuiteHost;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.BufferedWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import rma.net.HostNameIPChecker;

class LoginPiecesTest
{
	@Test
	void clientServerInfoParsesTheKeptAndRegistryForms()
	{
		// In the kept form, the text before // is the display name, and a trailing slash means no
		// service name, so getUrl drops both: "Main//srv:1099/" gives "//srv:1099".
		ClientServerInfo kept = new ClientServerInfo("Main//srv:1099/");
		assertEquals("Main", kept.getDisplayName());
		assertEquals("srv", kept.getHost());
		assertEquals(1099, kept.getPort());
		assertNull(kept.getServerName());
		assertEquals("//srv:1099", kept.getUrl());

		// With nothing before //, the display name is null, and the text after the port's slash
		// becomes the server name, which getUrl keeps.
		ClientServerInfo service = new ClientServerInfo("//srv:1099/FileManager");
		assertNull(service.getDisplayName());
		assertEquals("FileManager", service.getServerName());
		assertEquals("//srv:1099/FileManager", service.getUrl());

		// A port that is not a number gives a null port, and toString returns the input unchanged.
		ClientServerInfo plain = new ClientServerInfo("srv:x");
		assertEquals("srv", plain.getHost());
		assertNull(plain.getPort());
		assertEquals("srv:x", plain.toString());

		// A bare word is taken as the host, with no port.
		ClientServerInfo local = new ClientServerInfo("Local");
		assertEquals("Local", local.getHost());
		assertNull(local.getPort());
		assertEquals("Local", local.toString());
	}

	@Test
	void loopbackNamesAreOneHost()
	{
		assertTrue(HostNameIPChecker.areHostsSame("localhost", "LOCALHOST"));
		assertTrue(HostNameIPChecker.areHostsSame("localhost", "127.0.0.1"));
		assertFalse(HostNameIPChecker.areHostsSame("127.0.0.1", "127.0.0.2"));
		// Names under .invalid never resolve, so such a name cannot match localhost.
		assertFalse(HostNameIPChecker.areHostsSame("localhost", "no-such-host.invalid"));
	}

	@Test
	void loginRecords() throws Exception
	{
		UserLoginInfo info = new UserLoginInfo("Ann Lee", "alee");
		info.setApplication("CWMS-Vue");
		info.setKey(42);
		info.setLoginTime();
		StringWriter text = new StringWriter();
		BufferedWriter w = new BufferedWriter(text);
		new HecAsciiSerializer(w).serializeObject(info);
		UserLoginInfo read = new UserLoginInfo();
		assertTrue(new HecAsciiDeserializer(new BufferedReader(new StringReader(text.toString()))).deserializeObject(read));
		assertEquals("Ann Lee", read.getUserName());
		assertEquals("alee", read.getUserId());
		assertEquals("CWMS-Vue", read.getApplication());
		assertEquals(42, read.getKey());
		// The login time set before serializing must read back as an equal value after the text
		// round trip.
		assertEquals(info.getLoginTime(), read.getLoginTime());
		// Once a callback service is set, getUrl takes its value from that service.
		read.setServerCallbackService(() -> "//client:5000/");
		assertEquals("//client:5000/", read.getUrl());

		UserLoginStatus status = new UserLoginStatus();
		status.userId = "alee-7";
		// With neither a callback nor an earlier URL, getUrl returns the empty string.
		assertEquals("", status.getUrl());
		status.callback = () -> "//client:5000";
		// The callback's base and the userId are joined by a slash: "//client:5000" and "alee-7"
		// give "//client:5000/alee-7".
		assertEquals("//client:5000/alee-7", status.getUrl());
		status.callback = null;
		// With the callback removed, getUrl still answers from the URL built by the previous call.
		assertEquals("//client:5000/alee-7", status.getUrl(), "the base url is kept");
		// getLoginName drops the hyphen and what follows it from userId: "alee-7" gives "alee".
		assertEquals("alee", status.getLoginName());
	}

	@Test
	void secondServerOfAHostSignsInAtItsOwnPort(@TempDir Path dir) throws Exception
	{
		// An offset port, so that this host does not share the PORT that SignInTest's host listens
		// on.
		int port = LoginScreens.PORT + 10;
		try (ServerSuiteHost half = LoginScreens.startHost(dir, port))
		{
			// the factory keeps one suite for the host name, made for the first server (nothing at its port)
			ServerSuiteFactoryImpl factory = new ServerSuiteFactoryImpl();
			factory.add(new ClientServerInfo("Host//127.0.0.1:" + (port + 2) + "/"));
			ServerInfo chosen = new ClientServerInfo("Half//127.0.0.1:" + port + "/");
			factory.add(chosen);
			ServerSuite suite = factory.get(chosen);
			// Although the suite was made for the server at port + 2, login reaches the chosen
			// server, as LOGGED_IN and the display name "Half" show.
			suite.login(factory, chosen, "Test", "alice".toCharArray(), "secret1".toCharArray());
			assertEquals(ServerLoginState.LOGGED_IN, suite.getState());
			assertEquals("Half", suite.getServer().getDisplayName());
			// Logoff runs inside the try, before try-with-resources closes the host.
			suite.logoff();
		}
	}

	@Test
	void anExpiredCardCertificateIsNotTheKeyPair(@TempDir Path dir) throws Exception
	{
		String ca = dir.resolve("ca.p12").toString(), user = dir.resolve("user.p12").toString();
		String csr = dir.resolve("user.csr").toString(), cert = dir.resolve("user.crt").toString();
		KeyStores.keytool("-genkeypair", "-alias", "ca", "-keyalg", "RSA", "-dname", "CN=Test CA", "-ext", "bc:c", "-keystore", ca, "-storepass", "capass");
		KeyStores.keytool("-genkeypair", "-alias", "user", "-keyalg", "RSA", "-dname", "CN=DOE.JOHN.1234567890", "-keystore", user, "-storepass", "userpass");
		KeyStores.keytool("-certreq", "-alias", "user", "-keystore", user, "-storepass", "userpass", "-file", csr);
		// A start ten days back and a validity of two days give a certificate that expired eight
		// days ago.
		KeyStores.keytool("-gencert", "-alias", "ca", "-keystore", ca, "-storepass", "capass", "-infile", csr, "-outfile", cert,
			"-ext", "KeyUsage=digitalSignature,keyEncipherment", "-startdate", "-10d", "-validity", "2");
		KeyStore users = KeyStore.getInstance(new File(user), "userpass".toCharArray());
		KeyStore cas = KeyStore.getInstance(new File(ca), "capass".toCharArray());
		Certificate signed = CertificateFactory.getInstance("X.509").generateCertificate(new FileInputStream(cert));
		// Replaces the user entry's chain with the expired certificate and the CA, so validity is
		// the only thing that differs from a good card.
		users.setKeyEntry("user", users.getKey("user", "userpass".toCharArray()), "userpass".toCharArray(),
			new Certificate[] {signed, cas.getCertificate("ca")});
		// getKeyPair returns null instead of a pair when the certificate is outside its validity
		// period.
		assertNull(KeyPairFinder.getKeyPair(users, "userpass".toCharArray(), cas));
	}
}
