/*
 * Obtains a session key for a server by proving possession of a client certificate. The
 * constructor reads system properties and loads a key store, which is the Windows certificate
 * store by default or else a file. It also loads a JKS trust store, then renames Windows store
 * aliases so that duplicates differ. getSessionKey picks a certificate and private key from those
 * stores, sends the certificate to the server over a plain socket and decrypts the byte array it
 * returns. The trust store path, its password and the socket timeout are static, so every
 * construction rewrites them for all instances.
 */
package hec.login;

import hec.login.data.ServerInfo;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.net.Socket;
import java.security.KeyStore;
import java.security.KeyStoreSpi;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.logging.Logger;

public class CacSessionKeyClient {

    private static String DEFAULT_TRUST_STORE_FILE = "CWMSClientTrust.ts";
    private static String trustStorePath = DEFAULT_TRUST_STORE_FILE;
    private static String trustStorePassword = "KEYSTORE_PASSWORD";
    /**
     * Socket read timeout in milliseconds used by getSessionKey; 60000 is one minute.
     */
    private static int DEFAULT_TIME_OUT = 60000;
    private static int timeOut = DEFAULT_TIME_OUT;

    public static int getTimeOut() {
        return timeOut;
    }

    /**
     * Looks the logger up by class name on each call rather than caching it.
     */
    public static Logger getLogger() {
        return Logger.getLogger(CacSessionKeyClient.class.getName());
    }

    // Makes WINDOWS-MY aliases unique by appending the certificate hash to each one.
    private static void fixDuplicateAliases(KeyStore keyStore) {
    try {
        getLogger().info("Fixing duplicate aliases");
        // Reads the provider object behind the KeyStore through reflection; any missing field or
        // denied access falls to the outer catch, is only logged as a warning, and leaves the
        // aliases unchanged.
        Field keyStoreVeField = keyStore.getClass().getDeclaredField("keyStoreSpi");
        keyStoreVeField.setAccessible(true);
        KeyStoreSpi keyStoreVeSpi = (KeyStoreSpi) keyStoreVeField.get(keyStore);
        // Only the Windows MY store is touched; any other store type passes through unchanged.
        if ("sun.security.mscapi.KeyStore$MY".equals(keyStoreVeSpi.getClass().getName())){
            getLogger().info("Found WINDOWS-MY Key Store");
            Field entriesField = keyStoreVeSpi.getClass().getEnclosingClass().getDeclaredField("entries");
            entriesField.setAccessible(true);
            Collection entries = (Collection) entriesField.get(keyStoreVeSpi);
            for (Object entry : entries) {
                Field certChainField = entry.getClass().getDeclaredField("certChain");
                certChainField.setAccessible(true);
                X509Certificate[] certChain = (X509Certificate[]) certChainField.get(entry);
                // The suffix is the hash code of the first certificate in the chain; an entry with
                // an empty chain throws here and ends the loop through the outer catch.
                String alias = Integer.toString(certChain[0].hashCode());
                Field entryAliasField = entry.getClass().getDeclaredField("alias");
                entryAliasField.setAccessible(true);
                String oldAlias = (String) entryAliasField.get(entry);
		try {
                    // An alias already equal to the hash is left alone; otherwise, for example,
                    // alias signing with hash 12345 becomes signing - 12345.
                    if (oldAlias.equals(alias)) {
                        continue;
                    }
                    getLogger().info("Fixing alias : " + oldAlias + " with hash: " + alias);
                    entryAliasField.set(entry, oldAlias.concat(" - ").concat(alias));
                } catch (Exception ex) {
                    throw ex;
                }
            }
        }
        } catch (Exception ex) {
            getLogger().warning("Error in fixing aliases: " + ex.getMessage());
        }
    }
    KeyStore keyStore = null;
    KeyStore trustStore = null;
    String keyStoreType = "WINDOWS-MY";
    String keyStorePath = "NONE";
    char[] keyStorePassword = null;

    public CacSessionKeyClient() {
            // Setting cac.keyStore also sets a default password, which cac.keyStorePasswd, read
            // after it, can replace.
            if (System.getProperty("cac.keyStore") != null) {
                keyStorePath = System.getProperty("cac.keyStore");
                keyStorePassword = "KEYSTORE_PASSWORD".toCharArray();
            }
	    try {
                    if (System.getProperty("cac.keyStoreType") != null) {
                            keyStoreType = System.getProperty("cac.keyStoreType");
                    }
            } catch (Exception ex) {
                    throw ex;
            }
            try {
                if (System.getProperty("cac.keyStorePasswd") != null) {
                        keyStorePassword = System.getProperty("cac.keyStorePasswd").toCharArray();
                }
            } catch (Exception ex) {
                throw ex;
            }
	    try {
                if (System.getProperty("cac.trustStore") != null) {
                    trustStorePath = System.getProperty("cac.trustStore");
                }
            } catch (Exception ex) {
                throw ex;
            }
            try {
                if (System.getProperty("cac.trustStorePassword") != null) {
                        trustStorePassword = System.getProperty("cac.trustStorePassword");
                }
            } catch (Exception ex) {
                throw ex;
            }
            // A non-numeric value is logged and ignored, so timeOut keeps its previous value.
            if (System.getProperty("cac.socket.timeout") != null) {
                try {
                        timeOut = Integer.parseInt(System.getProperty("cac.socket.timeout"));
                } catch (Exception ex){
                        getLogger().warning("Error setting socket timeout : " + ex.getMessage());
                }
            }
            try {
                try {
                    keyStore = KeyStore.getInstance(keyStoreType);
                    // The Windows store is opened from the operating system with no stream or
                    // password; any other type is read from keyStorePath, which stays NONE unless
                    // cac.keyStore is set, so that case fails to open a file.
                    if (keyStoreType.equals("WINDOWS-MY")) {
                        keyStore.load(null, null);
                    } else {
                        try (FileInputStream keyStoreFis = new FileInputStream(keyStorePath)) {
                            try {
                                if (keyStorePassword != null) {
                                    keyStore.load(keyStoreFis, keyStorePassword);
                                } else {
                                    keyStore.load(keyStoreFis, null);
                                }
                            } catch (Exception ex) {
                                throw ex;
                            }
                        }
                    }
                } catch (Exception ex) {
                    throw ex;
                }
                // A failure loading either store is logged as severe and the constructor still
                // completes; if the key store failed first, trustStore stays null and the alias
                // fix is skipped.
                trustStore = KeyStore.getInstance("JKS");
                try (FileInputStream trustStoreFile = new FileInputStream(trustStorePath)) {
                    trustStore.load(trustStoreFile, trustStorePassword.toCharArray());
                }
                fixDuplicateAliases(keyStore);
            } catch (Exception ex) {
                getLogger().severe("Error loading keystore/truststore:" + ex.getMessage());
            }
    }

    public String getSessionKey(ServerInfo serverInfo) {
        // Key pair selection runs on every call; a null result skips the exchange and the method
        // returns null.
        CertKeyPair keyPair = KeyPairFinder.getKeyPair(keyStore, keyStorePassword, trustStore);
        try {
            if (null != keyPair) {
                // The key exchange service listens one port below the server port.
                try (Socket socket = new Socket(serverInfo.getHost(), serverInfo.getPort() - 1)) {
                    // Applies to each read; if the server sends nothing within timeOut
                    // milliseconds, a SocketTimeoutException is caught below and null is returned.
                    socket.setSoTimeout(timeOut);
                    // The certificate is written before the input stream is created because the
                    // ObjectInputStream constructor blocks until it reads the server's stream
                    // header.
                    new ObjectOutputStream(socket.getOutputStream()).writeObject(keyPair.getCert());
                    ObjectInputStream in = new ObjectInputStream(socket.getInputStream());
                    // The filter is installed before readObject so only a byte array can be
                    // deserialized; any other class fails with an InvalidClassException, which is
                    // logged like other I/O errors and yields null.
                    in.setObjectInputFilter(CacSessionKeyClient::filterSessionKeyData);
                    return KeyPairFinder.decrypt((byte[]) in.readObject(), keyPair.getPrivateKey());
                }
            }
        } catch (IOException | ClassNotFoundException ex) {
                getLogger().severe("Error while getting session Key: " + ex.getMessage());
        }
        return null;
    }

    private static ObjectInputFilter.Status filterSessionKeyData(ObjectInputFilter.FilterInfo info) {
        Class<?> serialClass = info.serialClass();
        // Checks made only for limits such as depth or array length carry no class, so they are
        // left undecided for other filters or the default.
        if (serialClass == null) {
            return ObjectInputFilter.Status.UNDECIDED;
        }
        return serialClass == byte[].class ? ObjectInputFilter.Status.ALLOWED : ObjectInputFilter.Status.REJECTED;
    }
}
