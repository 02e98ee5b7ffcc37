/*
 * Links two Sigmob listener interfaces to static calls on the captured ad object. A click passes
 * on its flag and info, and an action passes only the ad.
 */
package app.dispatch;

import com.sigmob.sdk.base.a;
import com.sigmob.sdk.base.common.ac;
import com.sigmob.sdk.nativead.ab;
import com.sigmob.sdk.nativead.d;

public final class NativeAdListener implements d, ac {
    public final ab ad;

    public NativeAdListener(ab ad) {
        this.ad = ad;
    }

    @Override
    public void onAdClick(boolean clickFlag, a clickInfo) {
        ab.a(this.ad, clickFlag, clickInfo);
    }

    @Override
    public void onAction() {
        ab.i(this.ad);
    }
}
