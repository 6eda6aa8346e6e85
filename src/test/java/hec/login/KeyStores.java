/*
 * Runs the JDK's keytool in order: a CA pair, then a user pair with its CA-signed certificate,
 * then a server pair named for 127.0.0.1. Afterwards make points system properties at the
 * resulting stores. The one trust store holds both the CA certificate and the server's own
 * certificate. The user and server stores also carry the CA certificate. make must run before any
 * code that reads the cac.*, hec.server.* or trust store settings.
 */
package hec.login;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Card key and trust stores made with keytool: a CA, and a user certificate "DOE.JOHN.1234567890"
 * for key encipherment that the CA signed, and the host's key for its HTTPS card login, which trusts
 * the CA and which the client trusts. Sets the cac.* and host settings to them.
 */
class KeyStores
{
	static void make(Path dir) throws Exception
	{
		String ca = dir.resolve("ca.p12").toString(), user = dir.resolve("user.p12").toString();
		String trust = dir.resolve("trust.jks").toString(), caCert = dir.resolve("ca.crt").toString();
		String csr = dir.resolve("user.csr").toString(), userCert = dir.resolve("user.crt").toString();
		// The bc:c extension marks this certificate as a certificate authority, so the user
		// certificate it signs can chain to it.
		keytool("-genkeypair", "-alias", "ca", "-keyalg", "RSA", "-dname", "CN=Test CA", "-ext", "bc:c", "-keystore", ca, "-storepass", "capass");
		keytool("-exportcert", "-alias", "ca", "-keystore", ca, "-storepass", "capass", "-file", caCert);
		keytool("-importcert", "-noprompt", "-alias", "ca", "-file", caCert, "-keystore", trust, "-storetype", "JKS", "-storepass", "trustpass");
		keytool("-genkeypair", "-alias", "user", "-keyalg", "RSA", "-dname", "CN=DOE.JOHN.1234567890", "-keystore", user, "-storepass", "userpass");
		keytool("-certreq", "-alias", "user", "-keystore", user, "-storepass", "userpass", "-file", csr);
		keytool("-gencert", "-alias", "ca", "-keystore", ca, "-storepass", "capass", "-infile", csr, "-outfile", userCert,
			"-ext", "KeyUsage=digitalSignature,keyEncipherment");
		// The CA certificate must be in the user store before the next import, which keytool
		// accepts only when it can build a chain from the signed reply to a trusted certificate.
		keytool("-importcert", "-noprompt", "-alias", "ca", "-file", caCert, "-keystore", user, "-storepass", "userpass");
		keytool("-importcert", "-alias", "user", "-file", userCert, "-keystore", user, "-storepass", "userpass");
		String server = dir.resolve("server.p12").toString(), serverCert = dir.resolve("server.crt").toString();
		keytool("-genkeypair", "-alias", "server", "-keyalg", "RSA", "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1", "-keystore", server, "-storepass", "serverpass");
		keytool("-exportcert", "-alias", "server", "-keystore", server, "-storepass", "serverpass", "-file", serverCert);
		// The server certificate is self-signed, so clients trust it directly from the trust store
		// rather than through the CA.
		keytool("-importcert", "-noprompt", "-alias", "server", "-file", serverCert, "-keystore", trust, "-storepass", "trustpass");
		keytool("-importcert", "-noprompt", "-alias", "ca", "-file", caCert, "-keystore", server, "-storepass", "serverpass");
		// These JVM-wide properties stay set after make returns, for every later test in the same
		// JVM.
		System.setProperty("hec.server.keyStore", server);
		System.setProperty("hec.server.keyStorePassword", "serverpass");
		System.setProperty("javax.net.ssl.cwms.trustStore", trust);
		System.setProperty("cac.keyStore", user);
		System.setProperty("cac.keyStoreType", "PKCS12");
		System.setProperty("cac.keyStorePasswd", "userpass");
		System.setProperty("cac.trustStore", trust);
		System.setProperty("cac.trustStorePassword", "trustpass");
	}

	/**
	 * Runs keytool from the running JDK's bin directory. Stderr is merged into stdout so that a
	 * single read drains all output before waitFor. A nonzero exit code fails the test, with that
	 * output as the message.
	 */
	static void keytool(String... args) throws Exception
	{
		List<String> cmd = new ArrayList<>();
		cmd.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool");
		cmd.addAll(Arrays.asList(args));
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes());
		assertEquals(0, p.waitFor(), out);
	}
}
