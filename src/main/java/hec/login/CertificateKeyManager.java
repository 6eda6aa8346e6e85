package hec.login;

import java.net.Socket;
import java.security.KeyStoreException;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509KeyManager;

/**
 * Gives a TLS connection the user's card certificate: the pair that KeyPairFinder picks from the
 * key and trust stores named by the cac.* settings (see CacSessionKeyClient).
 */
public class CertificateKeyManager implements X509KeyManager {

    private static final String ALIAS = "cac";
    private final CertKeyPair keyPair;

    /**
     * @throws KeyStoreException when the stores hold no usable certificate
     */
    public CertificateKeyManager() throws KeyStoreException {
        CacSessionKeyClient stores = new CacSessionKeyClient();
        keyPair = KeyPairFinder.getKeyPair(stores.keyStore, stores.keyStorePassword, stores.trustStore);
        if (keyPair == null) {
            throw new KeyStoreException("No usable certificate in the key store");
        }
    }

    @Override
    public String[] getClientAliases(String keyType, Principal[] issuers) {
        return new String[]{ALIAS};
    }

    @Override
    public String chooseClientAlias(String[] keyType, Principal[] issuers, Socket socket) {
        return ALIAS;
    }

    /** A client key manager serves no server side. */
    @Override
    public String[] getServerAliases(String keyType, Principal[] issuers) {
        return null;
    }

    @Override
    public String chooseServerAlias(String keyType, Principal[] issuers, Socket socket) {
        return null;
    }

    @Override
    public X509Certificate[] getCertificateChain(String alias) {
        return ALIAS.equals(alias) ? new X509Certificate[]{keyPair.getCert()} : null;
    }

    @Override
    public PrivateKey getPrivateKey(String alias) {
        return ALIAS.equals(alias) ? keyPair.getPrivateKey() : null;
    }
}
