package hec.login;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

/**
 * Looks up a certificate/private-key pair in a user keystore that is usable for encryption and is
 * signed by an entry in a trust store.
 */
public class KeyPairFinder {

    /**
     * Returns a new Logger lookup on each call rather than caching a field.
     */
    public static Logger getLogger() {
        return Logger.getLogger(KeyPairFinder.class.getName());
    }

    /**
     * Checks if the keystore contains a private key for the given alias
     *
     * @param a the alias of the keystore entry
     * @param k the keystore to search
     * @param pwd the key password
     * @return true if the entry holds a private key
     */
    public static boolean hasPrivateKey(String a, KeyStore k, char[] pwd) {
        getLogger().fine("Checking for private key " + a);
        try {
            // A missing alias yields null and a secret-key entry yields a non-PrivateKey, so both
            // give false; a wrong password throws and also ends as false.
            if (k.getKey(a, pwd) instanceof PrivateKey) {
                return true;
            }
        } catch (Exception ex) {
            getLogger().warning("Error getting key for " + a + ":" + ex.getMessage());
        }
        getLogger().fine("No private key for " + a);
        return false;
    }

    /**
     * Checks if the keystore has an x509 certificate with the given key usage bit for the given alias
     *
     * @param alias the alias of the keystore entry
     * @param keyStore the keystore to search
     * @param usageBit the index of the key usage bit to check
     * @return true if the certificate has the key usage bit set
     */
    public static boolean hasGivenKeyUsage(String alias, KeyStore keyStore, int usageBit) {
        getLogger().fine("Checking for key usage " + alias);
        try {
            // The keystore returns null for an unknown alias.
            Certificate c = keyStore.getCertificate(alias);
            if (c == null) {
                getLogger().warning("Error getting certificate for " + alias);
            }
            // Reflection lets any Certificate subtype that declares getKeyUsage be checked; for
            // X509Certificate it returns the key usage bits, or null when the extension is absent.
            // An X509Certificate's method is taken from the public class, as the JDK's own
            // implementation class can't be called into.
            Method m = (c instanceof X509Certificate ? X509Certificate.class : c.getClass()).getMethod("getKeyUsage");
            if (m == null) {
                getLogger().warning("No getKeyUsage method for " + alias);
            }
            if (m != null && m.getReturnType().equals(boolean[].class)) {
                boolean[] encryption = (boolean[]) m.invoke(c);
                // A usageBit at or past the array length throws here; the exception is caught
                // below and the result is false.
                if (encryption != null && encryption[usageBit]) {
                    return true;
                }
                if (encryption == null) {
                    getLogger().warning("Key Usage returns null for " + alias);
                    return false;
                }
                // Reached only when the requested bit is clear; all bits are dumped at FINE level
                // for diagnosis.
                for (int i = 0; i < encryption.length; i++) {
                    getLogger().fine("Key Usage [ " + i + " ] " + encryption[i]);
                }
            } else {
                getLogger().warning("Return type not boolean[] for: " + alias);
            }
        } catch (Exception ex) {
            getLogger().warning("Error getting key usage " + ex.getMessage());
        }

        return false;
    }

    public static boolean hasEdipi(String usName) {
        getLogger().fine("Checking for edipi " + usName);
        // Matches a dot followed by ten digits anywhere in the name, e.g.
        // "CN=USER.NAME.1234567890" matches via ".1234567890". The trailing reluctant quantifier
        // does not change the exact count of ten.
        Pattern p = Pattern.compile("\\.(\\d{10}?)");
        Matcher m = p.matcher(usName);
        // This pattern always has exactly one group, so the count test never rejects a match that
        // find accepts.
        if (m.find() && m.groupCount() == 1) {
            getLogger().fine("Found edipi " + usName);
            return true;
        }
        return false;
    }

    /**
     * Returns the first alias that passes every check, or null if either store is null or no alias
     * qualifies. Aliases are tried in the keystore's enumeration order.
     */
    public static CertKeyPair getKeyPair(KeyStore userKeyStore, char[] keyPassword, KeyStore trustStore) {
        // The key pair to be returned
        CertKeyPair keyPair = null;

        if (userKeyStore != null && trustStore != null) {
            try {
                // Get all the aliases for the keys in the user's keystore/wallet
                Enumeration<String> aliases = userKeyStore.aliases();

                // For each alias we need to determine if the key has the required characteristics and if it is
                // a key that we should use.  Required characteristics include:
                // 1. Has a private key
                // 2. Is marked as an encryption certificate
                // 3. Holds an EDIPI in its subject name (<name>.<edipi>)
                // 4. Is from a trusted source
                while (aliases.hasMoreElements()) {
                    String alias = aliases.nextElement();

                    // See if the key store entry has a private key
                    if (hasPrivateKey(alias, userKeyStore, keyPassword) &&
                            // See if the key store entry has the required key usage (encryption)
                            hasGivenKeyUsage(alias, userKeyStore, 2)) {
                        // We got the key so now we can get the associated X509 certificate
                        X509Certificate cert = (X509Certificate) userKeyStore.getCertificate(alias);

                        // In X.509 key usage, bit 2 (checked above) is keyEncipherment.
                        if (hasEdipi(cert.getSubjectX500Principal().getName())) {
                            getLogger().info("Verifying: Alias: " + alias);
                            getLogger().info("Verifying: subject: " + cert.getSubjectX500Principal().getName());
                            getLogger().info("Verifying: issuer: " + cert.getIssuerX500Principal().getName());

                            // Get all aliases of trusted certificates
                            Enumeration<String> trustAliases = trustStore.aliases();

                            // For each trusted certificate, try to verify the key we are examining
                            while (trustAliases.hasMoreElements()) {
                                // Reset for each trusted entry so a failure against one entry does
                                // not carry over to the next.
                                boolean isVerified = false;
                                X509Certificate trustedCert = (X509Certificate) trustStore.getCertificate(trustAliases.nextElement());

                                try {
                                    // Succeeds only when the trusted certificate's key directly
                                    // signed this certificate; chains through intermediates are
                                    // not walked.
                                    cert.verify(trustedCert.getPublicKey());
                                    cert.checkValidity();
                                    isVerified = true;
                                }
                                catch (InvalidKeyException | CertificateException | NoSuchAlgorithmException | NoSuchProviderException | SignatureException e) {
                                    getLogger().fine("Error verifying certificate: " + trustedCert.getSubjectX500Principal().getName()
                                            + ":" + e.getMessage());
                                }
                                // If it was verified, we still need to make sure it works, so try to encrypt and decrypt
                                if (isVerified) {
                                    getLogger().info("Verified with: " + cert.getSubjectX500Principal().getName());

                                    // Simple string to encrypt for testing
                                    String secret = "Hello World";

                                    // Encrypt the test text using the certificate's public key
                                    byte[] encrypted = encrypt(secret, cert.getPublicKey());

                                    // Verify that we were able to encrypt
                                    if (encrypted != null) {

                                        // The key is read again here because hasPrivateKey only
                                        // reported its type.
                                        PrivateKey pkey = (PrivateKey) userKeyStore.getKey(alias, keyPassword);
                                        String decryptedText = decrypt(encrypted, pkey);

                                        // We were able to do both encryption and decryption
                                        if (decryptedText != null && decryptedText.equals(secret)) {
                                            keyPair = new CertKeyPair(cert.getPublicKey(), pkey, cert);
                                            // A successful round trip proves the public and
                                            // private keys belong together.
                                            return keyPair;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            catch (KeyStoreException | UnrecoverableKeyException | NoSuchAlgorithmException exception) {
                // Any of these aborts the whole search, not just the current alias, and null is
                // returned.
                getLogger().info("Exception during keypair generation: " + exception.getMessage());
            }
        }
        getLogger().severe("Unable to find a successful keypair");
        return keyPair;
    }

    public static byte[] encrypt(String data, PublicKey pubkey) {
        byte[] encryptedbyte = null;
        try {
            // PKCS#1 padding limits plaintext to the modulus size minus 11 bytes, e.g. 256 - 11 =
            // 245 bytes for a 2048-bit key. The 11-byte test string fits any usual key size.
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.ENCRYPT_MODE, pubkey);
            encryptedbyte = rsa.doFinal(data.getBytes(StandardCharsets.UTF_8));
        }
        catch (Exception e) {
            // Any failure, including a non-RSA key, gives null rather than an exception.
            getLogger().severe("Error in encryption: " + e.getMessage());
        }
        return encryptedbyte;
    }

    public static String decrypt(byte[] data, PrivateKey pvkey) {
        String decrypted = null;
        try {
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.DECRYPT_MODE, pvkey);
            // Returns null on failure, including a key that does not match the ciphertext.
            decrypted = new String(rsa.doFinal(data), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            getLogger().severe("Error in decryption: " + e.getMessage());
        }
        return decrypted;
    }
}
