/*
 * Runs the JDK keytool as an external process to build a CA key store, a JKS trust store holding
 * the CA certificate, and a PKCS12 user key store whose certificate the CA signed, then points the
 * cac.* system properties at the user and trust stores. Every keytool call must exit with 0, or
 * the test fails showing its output.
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
 * for key encipherment that the CA signed. Sets the cac.* settings to them.
 */
class KeyStores
{
	static void make(Path dir) throws Exception
	{
		String ca = dir.resolve("ca.p12").toString(), user = dir.resolve("user.p12").toString();
		String trust = dir.resolve("trust.jks").toString(), caCert = dir.resolve("ca.crt").toString();
		String csr = dir.resolve("user.csr").toString(), userCert = dir.resolve("user.crt").toString();
		// bc:c marks the CA certificate as a certificate authority, so it may sign the user
		// certificate.
		keytool("-genkeypair", "-alias", "ca", "-keyalg", "RSA", "-dname", "CN=Test CA", "-ext", "bc:c", "-keystore", ca, "-storepass", "capass");
		keytool("-exportcert", "-alias", "ca", "-keystore", ca, "-storepass", "capass", "-file", caCert);
		keytool("-importcert", "-noprompt", "-alias", "ca", "-file", caCert, "-keystore", trust, "-storetype", "JKS", "-storepass", "trustpass");
		keytool("-genkeypair", "-alias", "user", "-keyalg", "RSA", "-dname", "CN=DOE.JOHN.1234567890", "-keystore", user, "-storepass", "userpass");
		keytool("-certreq", "-alias", "user", "-keystore", user, "-storepass", "userpass", "-file", csr);
		// The signed certificate is allowed digital signature and key encipherment.
		keytool("-gencert", "-alias", "ca", "-keystore", ca, "-storepass", "capass", "-infile", csr, "-outfile", userCert,
			"-ext", "KeyUsage=digitalSignature,keyEncipherment");
		// The CA certificate goes into the user store before the signed reply, so keytool can
		// build the chain when the reply is imported.
		keytool("-importcert", "-noprompt", "-alias", "ca", "-file", caCert, "-keystore", user, "-storepass", "userpass");
		// Importing under the user alias replaces the self-signed certificate with the CA-signed
		// one.
		keytool("-importcert", "-alias", "user", "-file", userCert, "-keystore", user, "-storepass", "userpass");
		System.setProperty("cac.keyStore", user);
		System.setProperty("cac.keyStoreType", "PKCS12");
		System.setProperty("cac.keyStorePasswd", "userpass");
		System.setProperty("cac.trustStore", trust);
		System.setProperty("cac.trustStorePassword", "trustpass");
	}

	static void keytool(String... args) throws Exception
	{
		List<String> cmd = new ArrayList<>();
		// keytool is taken from the running JDK's bin folder, so no PATH lookup is needed.
		cmd.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool");
		cmd.addAll(Arrays.asList(args));
		// stderr is merged into stdout and read to the end before waitFor, so the process cannot
		// block on a full pipe and its output is at hand for the failure message.
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes());
		assertEquals(0, p.waitFor(), out);
	}
}
