/*
 * Passes two SDK callbacks back to one AdActivity: the clicked and timer-finished callbacks each
 * hand the held activity to a static AdActivity method.
 */
package app.dispatch;

import com.sigmob.sdk.base.common.AdActivity;

public final class AdActivityCallbacks implements com.sigmob.sdk.base.common.j.a, com.sigmob.sdk.base.utils.m.a {
    public final AdActivity activity;
    public AdActivityCallbacks(AdActivity adActivity) { this.activity = adActivity; }
    @Override public void onAdClicked() { AdActivity.d(activity); }
    @Override public void onTimerFinished() { AdActivity.e(activity); }
}
