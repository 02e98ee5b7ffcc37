/*
 * Receives WebView download callbacks and hands all five values, unchanged, to a static method on
 * the owner's concrete class. The owner is stored under one declared type and cast per kind: 0
 * casts it to one type and any other value to the other. The kind given at construction must
 * therefore match the object passed in, or the cast fails when a download starts.
 */
package app.dispatch;

import android.webkit.DownloadListener;

/** Forwards WebView download requests to the owning ad view; {@code kind} selects its type. */
public final class DownloadStartListener implements DownloadListener {

    public final int kind;

    public final com.sigmob.sdk.base.common.j owner;

    public DownloadStartListener(com.sigmob.sdk.base.common.j owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        switch (this.kind) {
            case 0:
                com.sigmob.sdk.videoAd.j.Z((com.sigmob.sdk.videoAd.j) this.owner, url, userAgent, contentDisposition, mimeType, contentLength);
                break;
            default:
                com.sigmob.sdk.base.common.w.r((com.sigmob.sdk.base.common.w) this.owner, url, userAgent, contentDisposition, mimeType, contentLength);
                break;
        }
    }
}
