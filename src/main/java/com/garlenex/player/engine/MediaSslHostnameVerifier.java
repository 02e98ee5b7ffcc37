/*
 * HostnameVerifier whose verify result comes entirely from
 * Media3Engine$mediaOkHttpClient$2.verifyHost, which receives the hostname and session unchanged.
 */
package com.garlenex.player.engine;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

public final class MediaSslHostnameVerifier implements HostnameVerifier {
    public MediaSslHostnameVerifier() {
    }

    @Override
    public final boolean verify(String hostname, SSLSession session) {
        return Media3Engine$mediaOkHttpClient$2.verifyHost(
            hostname,
            session
        );
    }
}
