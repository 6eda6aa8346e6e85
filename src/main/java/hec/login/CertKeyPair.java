/*
 * Keeps a public key, a private key and an X.509 certificate together, set once in the constructor
 * and only read after that; CertificateKeyManager gets one from KeyPairFinder and hands its
 * certificate and private key to a TLS connection.
 */
package hec.login;

import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.X509Certificate;

/**
 * A user's certificate with the keys that belong to it.
 */
public class CertKeyPair {

    private final PublicKey publicKey;
    private final PrivateKey privateKey;
    private final X509Certificate cert;

    public CertKeyPair(PublicKey publicKey, PrivateKey privateKey, X509Certificate cert) {
        this.publicKey = publicKey;
        this.privateKey = privateKey;
        this.cert = cert;
    }

    public PublicKey getPublicKey() {
        return publicKey;
    }

    public PrivateKey getPrivateKey() {
        return privateKey;
    }

    public X509Certificate getCert() {
        return cert;
    }
}
