// Stand-in for a Sigmob ad SDK internal that app/dispatch/AdUtils implements: only that callback type.
package com.sigmob.sdk.base.common;

public final class ae {
    private ae() {}

    /** Receives an extra the SDK adds to an ad event. */
    public interface a {
        void onAddExtra(Object object);
    }
}
