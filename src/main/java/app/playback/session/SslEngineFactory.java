package app.playback.session;

import buffer.BufferAllocator;

import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLEngine;

/**
 * Subclasses supply the engine and the enabled flag; createEngineWrapper wraps whatever
 * createSslEngine returns.
 */
public abstract class SslEngineFactory {

    public static final CertificateFactory certificateFactory;

    public SslEngineFactory() {}

    public SslEngineFactory(int unused) {}

    public final boolean isNotEnabled() {
        return !isEnabled();
    }

    public abstract boolean isEnabled();

    public ListContentLambda createEngineWrapper(BufferAllocator allocator, String peerHost) {
        return new ListContentLambda(createSslEngine(allocator, peerHost));
    }

    public abstract SSLEngine createSslEngine(BufferAllocator allocator, String peerHost);

    static {
        // The X.509 factory is built once at class load. A failure becomes IllegalStateException,
        // and then the class fails to initialize.
        CertificateFactory factory;
        try {
            factory = CertificateFactory.getInstance("X.509");
        } catch (CertificateException e) {
            throw new IllegalStateException("unable to instance X.509 CertificateFactory", e);
        }

        certificateFactory = factory;
    }
}
