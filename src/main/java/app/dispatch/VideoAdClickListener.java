package app.dispatch;

import android.view.View;

// OnClickListener — two handler bodies on one captured host + a selector.

/**
 * <p>FORWARDS TO: {@code j.e0(host, v)}, {@code j.f0(host, v)}</p>
 */
public final class VideoAdClickListener implements View.OnClickListener {
    public final int selector;
    public final com.sigmob.sdk.videoAd.j host;
    public VideoAdClickListener(com.sigmob.sdk.videoAd.j host, int selector) {
        this.host = host; this.selector = selector;
    }

    @Override
    public final void onClick(View v) {
        // Selector 0 calls e0 and every other value calls f0, each with the captured host and the
        // clicked view.
        switch (selector) {
            case 0:
                com.sigmob.sdk.videoAd.j.e0(this.host, v);
                return;
            default:
                com.sigmob.sdk.videoAd.j.f0(this.host, v);
                return;
        }
    }
}
