/*
 * Holds at most one splash eye ad in an atomic slot and destroys the ads handed to discard.
 */
package com.yy.myuko.feature.advertising.types.splash;

import androidx.compose.runtime.internal.StabilityInferred;

import com.velrilio.sdk.splash.IWMSplashEyeAd;

import java.util.concurrent.atomic.AtomicReference;

@StabilityInferred(parameters = 0)
public final class AndroidSplashEyeAdOwner {
    private final AtomicReference<IWMSplashEyeAd> resource = new AtomicReference<>(null);

    /**
     * If the slot is empty, the ad is stored and then taken back out and destroyed by release. If
     * the slot already holds an ad, the given ad is destroyed and the held one stays. The loop
     * retries only when the CAS fails but the slot reads empty again.
     */
    public final void discard(IWMSplashEyeAd ad) {
        if (ad == null) {
            return;
        }
        do {
            if (resource.compareAndSet(null, ad)) {
                release();
                return;
            }
        } while (resource.get() == null);
        ad.destroy();
    }

    public final void release() {
        // getAndSet ensures that only one caller receives and destroys a held ad.
        IWMSplashEyeAd ad = resource.getAndSet(null);
        if (ad != null) {
            ad.destroy();
        }
    }

}
