/*
 * Routes a view click to one of two static handlers on the native ad view type, chosen by the kind
 * fixed at construction. Both handlers receive the stored ad view and the clicked view.
 */
package app.dispatch;

import android.view.View;

/** Click listener that delegates to the Sigmob native ad view. */
public final class AdClickListener implements View.OnClickListener {
    public final int kind;
    public final com.sigmob.sdk.nativead.z_2 adView;

    public AdClickListener(com.sigmob.sdk.nativead.z_2 adView, int kind) {
        this.kind = kind;
        this.adView = adView;
    }

    @Override
    public void onClick(View view) {
        // Only 0 selects s. Kind 1 and every other value, such as 7 or -1, fall through to r.
        switch (kind) {
            case 0:
                com.sigmob.sdk.nativead.z_2.s(adView, view);
                return;
            case 1:
            default:
                com.sigmob.sdk.nativead.z_2.r(adView, view);
                return;
        }
    }
}
