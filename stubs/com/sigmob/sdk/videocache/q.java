// Plain stand-in for the Sigmob ad SDK's video-cache helper (the SDK is not to be had): only the
// member the tree calls, q.d, the name a cached video's URL is stored under (its MD5, hex).
package com.sigmob.sdk.videocache;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class q {
    private q() {}

    public static String d(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
